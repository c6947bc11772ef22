/*
 * Binds points records. seqflag "0" is shown as income in green with a plus sign, and any other
 * value as spending in yellow with a minus sign.
 */
package com.obberel.service.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.model.IntegralsParam;
import com.obberel.user.app.R;

import java.util.List;

/**我的积分
 * 适配器
 *
 */
public class IntegralsAdapter extends BaseAdapter{
	Context context;
	List<IntegralsParam> mBList;
	public IntegralsAdapter(Context context,List<IntegralsParam> mBList) {
		this.context = context;
		this.mBList = mBList;
	}
	@Override
	public int getCount() {
		return mBList==null?0:mBList.size();
	}

	@Override
	public IntegralsParam getItem(int position) {
		return mBList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// There is no holder, so the four views are looked up again on each bind.
		if (v==null) {
			 v = View.inflate(context, R.layout.item_balance
	    			,null);
		}
		
		TextView mState = (TextView) v.findViewById(R.id.ib_state);
		TextView mTime = (TextView) v.findViewById(R.id.ib_time);
		TextView mTitle = (TextView) v.findViewById(R.id.ib_title);
		TextView mForm = (TextView) v.findViewById(R.id.ib_form);
		// This shares the item_balance layout and hides ib_next on every row.
		v.findViewById(R.id.ib_next).setVisibility(View.GONE);
		IntegralsParam cm = getItem(position);
		
		mTime.setText(cm.createtime);
		// The label uses the same seqflag test as the sign and colour below.
		mForm.setText(((TextUtils.equals("0", cm.seqflag))?"收入":"消费")+"");
		mTitle.setText(cm.title);
		if (TextUtils.equals("0", cm.seqflag)) {
			mState.setTextColor(context.getResources().getColor(R.color.tv_green));
			// Strips any sign already present, so exactly one shows: "20" and "+20" both become
			// "+20". integrals must be non-null.
			mState.setText("+"+cm.integrals.replace("+", ""));
		}else{
			mState.setTextColor(context.getResources().getColor(R.color.tv_yellow));
			// "-15" and "15" both become "-15".
			mState.setText("-"+cm.integrals.replace("-", ""));
		}
		
		return v;
	}

}
