/*
 * Binds MyMessageInfo rows. Each row shows a type-prefixed content line, a relative day label,
 * read or unread colours, and an optional checkbox. Checkbox clicks flip the item's check flag
 * and, when a handler was given, send it an empty message with what 0.
 */
package com.obberel.service.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obberel.service.constant.DateUtil;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.user.app.R;

import java.util.List;

/**
 * Shows the caller's list directly. showCheck decides whether the selection checkboxes are visible.
 */
public class MessageAdapter extends BaseAdapter{
	
	
	/**
	 * setIsCheck does not call notifyDataSetChanged, so the caller must do that for the change to
	 * appear.
	 */
	private boolean showCheck;
	/**
	 * Public and shared with the caller, so changes the caller makes show on the next notify.
	 */
	public List<MyMessageInfo> listAll;
	private Context context;
	/**
	 * May be null, in which case checkbox clicks notify no one.
	 */
	private Handler handler;
	/**
	 * Reset at the start of each getView call, so it only holds the row currently being bound.
	 */
	private ViewHolder holder;
	
	public MessageAdapter(Context context,Handler handler,List<MyMessageInfo> listAll,boolean showCheck) {
		this.context = context;
		this.handler = handler;
		this.listAll = listAll;
		this.showCheck = showCheck;
	}
	public void setIsCheck(boolean showCheck){
		this.showCheck = showCheck;
	}
	
	@Override
	public int getCount() {
		return listAll == null ? 0 : listAll.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		final MyMessageInfo info = listAll.get(position);
		holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.item_system, null);
			holder = new ViewHolder();
			holder.cbCheck = (CheckBox) view.findViewById(R.id.item_cb);
			holder.content = (TextView) view.findViewById(R.id.tv_content);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.datetime = (TextView) view.findViewById(R.id.tv_datetime);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// A hidden checkbox is also unchecked, so a recycled row never carries an old tick.
		if (showCheck) {
			holder.cbCheck.setChecked(info.isCheck());
			holder.cbCheck.setVisibility(View.VISIBLE);
		}else {
			holder.cbCheck.setVisibility(View.GONE);
			holder.cbCheck.setChecked(false);
		}
		// The title is set first. Type "0" overwrites it with the waybill number.
		holder.name.setText(info.getTitle());
		
		// "0" is express, "2" is activity, and any other type, including null, is shown as system.
		if ("0".equals(info.getType())) {
			holder.content.setText("【快件】"+ info.getContent());
			holder.name.setText("运单号： " + info.getName());
		}else if ("2".equals(info.getType())) {
			holder.content.setText("【活动】"+ info.getContent());
		}else{
			holder.content.setText("【系统】"+info.getContent());
		}
		
		// day comes from getCurrentTime, while the text comes from getDateTime. Results 1, 2 and 3
		// prefix today, yesterday and the day before. substring(11) drops the date part of
		// "yyyy-MM-dd HH:mm:ss", leaving "HH:mm:ss", so getDateTime needs at least 11 characters.
		int day = DateUtil.getJisuan(info.getCurrentTime());
		switch (day) {
		case 1:
			holder.datetime.setText("今天  "+info.getDateTime().substring(11, info.getDateTime().length()));
			break;
		case 2:
			holder.datetime.setText("昨天  "+info.getDateTime().substring(11, info.getDateTime().length()));
			break;
		case 3:
			holder.datetime.setText("前天  "+info.getDateTime().substring(11, info.getDateTime().length()));
			break;
		default:
			holder.datetime.setText(info.getDateTime());
			break;
		}
		
		// Status 0 is unread and gets black content. Any other status uses btndefault for all
		// three texts.
		if (info.getStatus() == 0) {
			holder.content.setTextColor(Color.BLACK);
			holder.name.setTextColor(context.getResources().getColor(R.color.tv_col9));
			holder.datetime.setTextColor(context.getResources().getColor(R.color.tv_col9));
		}else{
			holder.content.setTextColor(context.getResources().getColor(R.color.btndefault));
			holder.name.setTextColor(context.getResources().getColor(R.color.btndefault));
			holder.datetime.setTextColor(context.getResources().getColor(R.color.btndefault));
		}
		
		// A new listener is set on every bind, so a recycled checkbox toggles the info for its
		// current position and not an earlier one.
		holder.cbCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setCheck(!info.isCheck());
				if (handler!=null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
		
		
		return view;
	}
	/**
	 * Caches the four child views of a row, stored in the row's tag.
	 */
	private class ViewHolder{
		private CheckBox cbCheck;
		private TextView content;
		private TextView name;
		private TextView datetime;
	}
}
