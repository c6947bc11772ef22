/*
 * Drives a pinyin-grouped list of either provinces or cities, with the choice fixed by type at
 * construction. Counting, item lookup and binding all branch on that type and read the matching
 * list. A letter header shows above the first entry of each initial, in the same way as
 * ChooseCityAdapter. getType lets callers tell which level the adapter is showing.
 */
package com.obberel.service.module.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.model.CityParam;
import com.obberel.service.model.ProvinceParam;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ChooseOufeiAdapter extends BaseAdapter {
	/**
	 * 0 selects provinces and any other value selects cities. Nothing changes it after
	 * construction.
	 */
	int type;
	/**
	 * These empty defaults are replaced by the constructor arguments, which may be null.
	 */
	List<ProvinceParam> mProvince = new ArrayList<ProvinceParam>();
	List<CityParam> mCity = new ArrayList<CityParam>();
	private LayoutInflater inflater;

	public ChooseOufeiAdapter(Context context,int type,List<CityParam> mCity,List<ProvinceParam> mProvince) {
		this.type = type;
		this.mCity = mCity;
		this.mProvince = mProvince;
		inflater = LayoutInflater.from(context);
	}

	public int getType() {
		return type;
	}
	
	@Override
	public int getCount() {
		// Counts only the list chosen by type, and a null list counts as zero.
		return type == 0 ? (mProvince == null ? 0 : mProvince.size()) : (mCity == null ? 0
				: mCity.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns Object, so getView casts according to the same type check.
		return type == 0 ? (mProvince == null ? null : mProvince.get(position)) : (mCity == null ? null
				: mCity.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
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
		if (type == 0) {
			ProvinceParam cm = (ProvinceParam) getItem(pos);
			holder.tvContent.setText(cm.provinceName);
			// The header is hidden only when the previous province has the same initial. Row 0
			// always gets a header. pinyinInitial must be non-null.
			if (pos != 0 && mProvince.get(pos - 1).pinyinInitial.equals(cm.pinyinInitial)) {
				holder.tvHeader.setVisibility(View.GONE);
				holder.middleLine.setVisibility(View.GONE);
			} else {
				holder.tvHeader.setVisibility(View.VISIBLE);
				holder.tvHeader.setText(cm.pinyinInitial.toUpperCase());
				holder.middleLine.setVisibility(View.VISIBLE);
			}
		}else{
			CityParam cm = (CityParam) getItem(pos);
			holder.tvContent.setText(cm.cityName);
			// Same rule as the province branch, applied to the city list.
			if (pos != 0 && mCity.get(pos - 1).pinyinInitial.equals(cm.pinyinInitial)) {
				holder.tvHeader.setVisibility(View.GONE);
				holder.middleLine.setVisibility(View.GONE);
			} else {
				holder.tvHeader.setVisibility(View.VISIBLE);
				holder.tvHeader.setText(cm.pinyinInitial.toUpperCase());
				holder.middleLine.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	class ViewHolder {
		TextView tvHeader;
		TextView tvContent;
		View middleLine;
	}
}
