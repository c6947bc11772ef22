/*
 * Shows a list of price options, one row per string in the price array, with the unit 元 appended
 * to each. The row at index gets the chosen-background drawable and every other row gets plain
 * white, and setIndex redraws the list so only one row looks selected. Every row's height is fixed
 * once from the screen width.
 */
package com.obberel.service.module.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.user.app.R;

public class PayAdapter extends BaseAdapter {

	Context context;
	String[] price;
	int w,h,index;
	public PayAdapter(Context context,String[] price){
		this.context=context;
		this.price=price;
		// The context must be an Activity or this cast throws.
		w=DeviceInfoUtil.getWidth((Activity)context);
		// Row height is a third of the width left after 40dp, scaled by 150/320: if w is 1080 and
		// dip2px gives 120, (1080-120)/3 is 320, and 320*150/320 is 150 pixels.
		h=(int) ((w-DisplayUtil.dip2px(context, 40f))/3f*150f/320f);
	}

	public void setIndex(int index){
		this.index=index;
		notifyDataSetChanged();
	}
	public int getIndex(){
		return index;
	}
	
	@Override
	public int getCount() {
		return price.length;
	}

	@Override
	public Object getItem(int position) {
		return price[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_pay,null);
		}
		TextView mTitle=(TextView) convertView.findViewById(R.id.item_pay_title);
		mTitle.setText(price[position]+"元");
		if(position==index){
			mTitle.setBackgroundResource(R.drawable.ic_pay_choose);
		}else{
			mTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		setParam(mTitle);
		return convertView;
	}
	void setParam(View v){
		ViewGroup.LayoutParams param=v.getLayoutParams();
		param.height=h;
		v.setLayoutParams(param);
	}

}
