/*
 * Renders Date entries as rows, each with a formatted label and a check mark that is shown only
 * when the entry's isCheck is true. Every getView call inflates a new row. The list is held by
 * reference, so callers change entries and then notify the adapter.
 */
package com.obberel.service.module.express.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.model.Date;
import com.obberel.user.app.R;

import java.util.List;

@SuppressLint("InflateParams")
@SuppressWarnings("rawtypes")
public class DateAdapter extends BaseAdapter {

	private List<Date> list;

	private Context context;

	public DateAdapter(Context context, List<Date> list) {

		this.list = list;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getCount() {
		// A null list is reported as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint({ "InflateParams", "NewApi" })
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.item_date,
				null);

		TextView tvPopuTime = (TextView) view.findViewById(R.id.tv_popu_time);
		ImageView ivPopuCheck = (ImageView) view
				.findViewById(R.id.iv_popu_check);

		Date date = list.get(position);
		// The name "default" shows the default label. Any other name is split at its first '-':
		// the text before it becomes the year and the rest the month, so "A-B" shows A年B月.
		if ("default".equals(date.getDateName())) {
			tvPopuTime.setText("默认");
		} else {
			String dateName = date.getDateName();
			// A name with no '-' makes indexOf return -1, and substring(0, -1) then throws.
			String year = dateName.substring(0, dateName.indexOf("-"));
			String month = dateName.substring(dateName.indexOf("-") + 1,
					dateName.length());
			tvPopuTime.setText(year + "年" + month + "月");
		}
		if (list.get(position).isCheck()) {
			ivPopuCheck.setVisibility(View.VISIBLE);
		} else {
			ivPopuCheck.setVisibility(View.GONE);
		}
		return view;
	}

}
