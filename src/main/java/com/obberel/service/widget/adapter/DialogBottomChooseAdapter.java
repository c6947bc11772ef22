/*
 * Feeds a list with one TextView row per string. It recycles row views and keeps each row's
 * TextView in the row's tag, so getView skips the lookup when a row is reused.
 */
package com.obberel.service.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.user.app.R;

import java.util.List;

/**
 * Rows of the bottom choice dialog, one text each; the dialog handles the taps.
 */
public class DialogBottomChooseAdapter extends BaseAdapter {

	private List<String> mlist;
	private LayoutInflater inflater;

	public DialogBottomChooseAdapter(Context context, List<String> mlist) {
		this.mlist = mlist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem and getView are
		// never reached with it.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			// attachToRoot is false because the list adds the row itself.
			convertView = inflater.inflate(R.layout.item_dialog_text, parent, false);
			text = (TextView) convertView.findViewById(R.id.id_text);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(mlist.get(position));
		return convertView;
	}
}
