/*
 * Renders pickup records as rows. Each row shows the express code, a status icon and text, a date
 * split into month and weekday parts, and a labelled second value. What a row shows depends on the
 * record's status string. Pending statuses show a verification code and the stored date; collected
 * statuses show the courier company and the received date. Rows are recycled through ViewHolder,
 * and the adapter reads the caller's list directly, so the owning fragment changes that list and
 * then calls notifyDataSetChanged.
 */
package com.obberel.service.module.express.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.constant.DateUtil;
import com.obberel.service.model.TackExpress;
import com.obberel.user.app.R;

import java.util.List;

/**
 * 可取件/
 * 
 * 
 */
public class TackExpressAdapter extends BaseAdapter {

	private Context context;
	private List<TackExpress> listAll;
	private int tag;
	/**
	 * 
	 * @param context
	 * @param listAll
	 *            数据源
	 * @param tag
	 *            进入方式
	 */
	public TackExpressAdapter(Context context, List<TackExpress> listAll,
			int tag) {
		this.context = context;
		this.listAll = listAll;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		if (listAll == null) {
			return 0;
		} else {
			return listAll.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return listAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up only once. Recycled rows reuse
		// the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_common_take_express, null);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
			holder.tvNumberValue = (TextView) convertView
					.findViewById(R.id.tv_number_value);
			holder.tvTelValue = (TextView) convertView
					.findViewById(R.id.tv_tel_value);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tvNumber2 = (TextView) convertView.findViewById(R.id.tv_number2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listAll != null && listAll.size() > 0) {
			TackExpress item = listAll.get(position);
			holder.tvNumberValue.setText(TextUtils.isEmpty(item.getExpcode()) ? "" : item.getExpcode());
			String dateTimeAnWeek = "";
			String status = item.getExpstatus();
			if (!TextUtils.isEmpty(status)) {
				// Statuses "1", "3" and "5" are treated as awaiting pickup.
				if ("1".equals(status) || "3".equals(status) || "5".equals(status)) {
					// Only the exact value "否" counts as not timed out; null or any other value
					// shows the timeout icon, text and red colour.
					if ("否".equals(item.getIsTimeout())) {
						holder.ivImg.setImageResource(R.drawable.ic_express_l);
						holder.tvTime.setText("待取");
						holder.tvTime.setTextColor(context.getResources().getColor(R.color.express_blue));
					} else {
						holder.ivImg.setImageResource(R.drawable.ic_express_tan);
						holder.tvTime.setText("超时");
						holder.tvTime.setTextColor(context.getResources().getColor(R.color.express_red));
					}
					 // Only the first ten characters of the stored time are passed on, so that
					 // string must be at least ten characters long; a shorter or null value throws
					 // here.
					 dateTimeAnWeek = DateUtil.getDateTimeAnWeek(item.getStoredtime().substring(0, 10),1);
					holder.tvNumber2.setText("验证码：");
					holder.tvTelValue.setText(TextUtils.isEmpty(item.getChecknumber()) ? "" : item.getChecknumber());
				}else if ("2".equals(status) || "4".equals(status) || "6".equals(status) || "7".equals(status)) {
					holder.ivImg.setImageResource(R.drawable.ic_express_gou);
					holder.tvTime.setText("");
					holder.tvTime.setTextColor(context.getResources().getColor(R.color.tv_co80));
					dateTimeAnWeek = DateUtil.getDateTimeAnWeek(item.getReceivetime().substring(0, 10),1);
					holder.tvNumber2.setText("快递公司：");
					holder.tvTelValue.setText(TextUtils.isEmpty(item.getExpCompayName()) ? "" : item.getExpCompayName());
				}
				if (!TextUtils.isEmpty(dateTimeAnWeek)) {
					// The last three characters go to the week view and the rest to the month
					// view, so a 12-character result puts 9 in month and 3 in week. An empty
					// result, as for statuses outside both groups, blanks both views.
					holder.tvMonth.setText(dateTimeAnWeek.substring(0, dateTimeAnWeek.length()-3));
					holder.tvWeek.setText(dateTimeAnWeek.substring(dateTimeAnWeek.length()-3, dateTimeAnWeek.length()));
				}else{
					holder.tvMonth.setText("");
					holder.tvWeek.setText("");
				}
			}
		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views so that a recycled row is rebound without new lookups.
	 */
	public class ViewHolder {
		/** 月份 */
		TextView tvMonth;
		/** 星期 */
		TextView tvWeek;
		/** 快递号值  */
		TextView tvNumberValue;
		/** 验证码或快递公司值  */
		TextView tvTelValue;
		/** 时间状态  */
		TextView tvTime;
		/** 已取和待取图标 */
		ImageView ivImg;
		/** 验证码/快递公司标签 */
		TextView tvNumber2;
	}
}
