/*
 * Lists RegionInfo cities and shows a letter header above each city whose pinyin initial differs
 * from the row before it. The list must be sorted by initial, or headers repeat.
 */
package com.obberel.service.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.model.RegionInfo;
import com.obberel.user.app.R;

import java.util.List;

public class ChooseCityAdapter extends BaseAdapter {
	private List<RegionInfo> citys;
	private LayoutInflater inflater;

	public ChooseCityAdapter(Context context, List<RegionInfo> citys) {
		this.citys = citys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (citys == null) ? 0 : citys.size();
	}

	@Override
	public RegionInfo getItem(int position) {
		return (citys == null) ? null : citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (citys == null) ? 0 : position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// The holder is stored in the view's tag, so a recycled row skips inflating and
		// findViewById.
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_city, null);
			holder.tvHeader = (TextView) view.findViewById(R.id.tv_header);
			holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
			holder.middleLine = view.findViewById(R.id.middleLine);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// citys is read without the null check used in getCount; getCount returns 0 for null, so
		// this is not reached.
		RegionInfo city = citys.get(pos);
		holder.tvContent.setText(city.getName());
		// For initials a, a, b, headers appear on rows 0 and 2. The middle line follows the
		// header. getPinyinInitial must be non-null.
		if (pos == 0 || !citys.get(pos - 1).getPinyinInitial().equals(city.getPinyinInitial())) {
			holder.tvHeader.setVisibility(View.VISIBLE);
			holder.tvHeader.setText(city.getPinyinInitial().toUpperCase());
			holder.middleLine.setVisibility(View.VISIBLE);
		} else {
			holder.tvHeader.setVisibility(View.GONE);
			holder.middleLine.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		TextView tvHeader;
		TextView tvContent;
		View middleLine;
	}
}
