/*
 * Supplies the rows of a single-choice list. Each row shows an item's text and a check image
 * picked from the item's isChecked flag and the tag style. The last row gets a bottom background
 * and every other row gets a center background. Rows are recycled through a ViewHolder stored as
 * the view's tag, so each call must reset every image and background it sets.
 */
package com.obberel.service.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.model.DialogSingleChooseObejct;
import com.obberel.user.app.R;

import java.util.List;

public class DialogSingleChooseAdapter extends BaseAdapter {

	private List<DialogSingleChooseObejct> objects;

	private LayoutInflater inflater;
	
	/**
	 * Selects the icon pair: 0 uses the ic_single images and 1 uses the ic_single1 images. Any
	 * other value sets no image.
	 */
	public int tag = 0; 
	
	
	public DialogSingleChooseAdapter(Context context,
			List<DialogSingleChooseObejct> objects) {
		super();
		this.objects = objects;
		inflater = LayoutInflater.from(context);
	}

	public DialogSingleChooseAdapter(Context context,
			List<DialogSingleChooseObejct> objects,int tag) {
		super();
		this.objects = objects;
		this.tag = tag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return objects == null ? 0 : objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects == null ? null : objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return objects == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its children; a recycled row reuses the
		// holder kept in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_signal_dialog, null);
			holder.imgChoose = (ImageView) convertView.findViewById(R.id.img_choose);
			holder.tv_chooseText = (TextView) convertView.findViewById(R.id.tv_chooseText);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		DialogSingleChooseObejct object = objects.get(position);
		// Example: with tag 1 and an unchecked item, the first three tests fail and the fourth
		// sets ic_single1_unchoosed.
		if(object.isChecked&&tag ==0){
			holder.imgChoose.setImageResource(R.drawable.ic_single_choosed);
		}else if(tag ==0){
			holder.imgChoose.setImageResource(R.drawable.ic_single_unchoosed);
		} else if(object.isChecked&&tag ==1){
			holder.imgChoose.setImageResource(R.drawable.ic_single1_choosed);
		}else if(tag ==1){
			holder.imgChoose.setImageResource(R.drawable.ic_single1_unchoosed);
		}
		// Example: with 3 items only position 2 gets the bottom background. Both branches set a
		// background because a recycled view may carry the other one.
		if (position == objects.size() - 1) {
			convertView.setBackgroundResource(R.drawable.dialog_selector_bottom);
		} else {
			convertView.setBackgroundResource(R.drawable.dialog_selector_center);
		}
		holder.tv_chooseText.setText(object.text);
		return convertView;
	}

	class ViewHolder {
		ImageView imgChoose;
		TextView tv_chooseText;
	}
	
	

}
