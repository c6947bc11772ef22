/*
 * Binds each search-result parcel to a list row that shows its number, the recipient's phone and a
 * coloured state label. Rows are inflated once, and their TextViews are cached in a ViewHolder
 * kept as the row's tag, so recycled rows skip findViewById. The adapter reads the list it was
 * given on every call, so changes to that list appear only after notifyDataSetChanged.
 */
package com.obberel.service.module.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.model.TackExpress;
import com.obberel.user.app.R;

import java.util.List;

/**
 * 快件搜索结果：运单号、收件人手机和状态. The status groups are the ones TackExpressAdapter uses.
 */
public class TackExpressResultAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list, refilled in place.
	 */
	private List<TackExpress> listAll;

	public TackExpressResultAdapter(Context context, List<TackExpress> listAll) {
		this.context = context;
		this.listAll = listAll;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never reached for it.
		return listAll == null ? 0 : listAll.size();
	}

	@Override
	public Object getItem(int position) {
		return listAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with a parcel when the list is
		// refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent supplies layout params without attaching the row, because the
			// ListView attaches rows itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent,
					false);
			holder.tvNum = (TextView) convertView.findViewById(R.id.isl_num);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.isl_phone);
			holder.tvState = (TextView) convertView.findViewById(R.id.isl_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TackExpress item = listAll.get(position);
		holder.tvNum.setText(item.getExpcode());
		holder.tvPhone.setText(item.getReceivertel());
		String status = item.getExpstatus();
		// 1, 3 and 5 wait for pickup (timed out unless isTimeout is "否"); 2, 4, 6 and 7 are done.
		if ("1".equals(status) || "3".equals(status) || "5".equals(status)) {
			// Only the exact text "否" counts as not timed out. For example, null, "" or "是" all
			// show 超时 in red.
			if ("否".equals(item.getIsTimeout())) {
				holder.tvState.setText("待取");
				holder.tvState.setTextColor(context.getResources().getColor(R.color.express_blue));
			} else {
				holder.tvState.setText("超时");
				holder.tvState.setTextColor(context.getResources().getColor(R.color.express_red));
			}
		} else if ("2".equals(status) || "4".equals(status) || "6".equals(status)
				|| "7".equals(status)) {
			holder.tvState.setText("已取");
			holder.tvState.setTextColor(context.getResources().getColor(R.color.tv_co80));
		} else {
			// Any other status, null included, clears the text, so a recycled row shows no stale
			// state from an earlier parcel.
			holder.tvState.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		/** 运单号 */
		TextView tvNum;
		/** 收件人手机 */
		TextView tvPhone;
		/** 状态 */
		TextView tvState;
	}
}
