/*
 * Binds FeesBalanceParam rows, showing the payment day and the balance with a yuan prefix. Each
 * row's tag label is styled and then hidden.
 */
package com.obberel.service.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.model.FeesBalanceParam;
import com.obberel.user.app.R;

import java.util.List;

public class FeesBillAdapter extends BaseAdapter{
	Context context;
	List<FeesBalanceParam> mBalance;
	
	public FeesBillAdapter(Context context,List<FeesBalanceParam> mBalance) {
		this.context = context;
		this.mBalance = mBalance;
	}
	
	@Override
	public int getCount() {
		// mBalance must be non-null, because size is called without a check.
		return mBalance.size();
	}

	@Override
	public FeesBalanceParam getItem(int position) {
		return mBalance.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		viewholder holder;
		if (v==null) {
			v = View.inflate(context, R.layout.item_fees_bill, null);
			// The three views are looked up once per inflated row and kept in the row's tag.
			holder = new viewholder(v.findViewById(R.id.ifb_name), v.findViewById(R.id.ifb_tag), 
					v.findViewById(R.id.ifb_money));
			v.setTag(holder);
		}else{
			holder = (viewholder) v.getTag();
		}
		FeesBalanceParam cm = getItem(position);
		// Always passes type 1, so the blue style is applied before the label is hidden.
		setTag(holder.tag, 1);
		holder.name.setText(cm.payMentDay);
		// A balance of "12.50" shows as "¥ 12.50".
		holder.money.setText("¥ "+cm.balance);
		return v;
	}
	
	/**
	 * Type 1 sets the round blue background and a matching text colour. Other types leave the
	 * style as it is. Whatever the type, the label ends GONE.
	 */
	public void setTag(TextView tag,int type) {
		switch (type) {
		case 1:
			tag.setBackgroundResource(R.drawable.common_round_blue);
			tag.setTextColor(Color.parseColor("#42d5bb"));
			break;
		default:

			break;
		}
		tag.setVisibility(View.GONE);
	}
	
	class viewholder{
		TextView name;
		TextView tag;
		TextView money;
		public viewholder(View name,View tag,View money) {
			this.name = (TextView) name;
			this.tag = (TextView) tag;
			this.money = (TextView) money;
		}
	}
}
