/*
 * Backs an expandable list of cities. Each group row shows a city name, and once that city's
 * RegionInfo has an area list, a single child row holds a GridView of area names. getChildView
 * builds a fresh ArrayAdapter on each call, sizes the grid to its full height with fitHeight, and
 * routes grid taps to cityitemClick.back. Area lists are read from mList on every call, so a
 * city's grid appears once its list is set and the rows are bound again.
 */
package com.obberel.service.widget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obberel.service.model.RegionInfo;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City list of the area dialog: one group per city and, once the city's areas are loaded, one
 * child holding a grid of them. Tapping an area reports city name, area name and area id.
 */
public class DialogCityAdapter extends BaseExpandableListAdapter {

	/**
	 * Areas per grid row.
	 */
	private static final int COLUMNS = 3;

	private Activity context;
	private List<RegionInfo> mList;
	private cityitemClick click;
	private LayoutInflater inflater;

	public DialogCityAdapter(Activity context, List<RegionInfo> mList, cityitemClick click) {
		this.context = context;
		this.mList = mList;
		this.click = click;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	/**
	 * 0 until the city's areas are loaded, then 1 (the grid).
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).getRegionList() == null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the whole area list rather than one area, matching one grid row per city.
		return mList.get(groupPosition).getRegionList();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds returns false, so the list does not rely on
		// them across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_area, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.ica_title);
		title.setText(mList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_gv, parent, false);
		}
		final RegionInfo city = mList.get(groupPosition);
		final List<RegionInfo> areas = city.getRegionList();
		List<String> names = new ArrayList<String>();
		// Only reached with a non-null list, since getChildrenCount returns 0 until it is set.
		for (RegionInfo area : areas) {
			names.add(area.getName());
		}
		GridView gv = (GridView) convertView.findViewById(R.id.icg_gv);
		gv.setNumColumns(COLUMNS);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_city_area,
				R.id.ica_title, names);
		gv.setAdapter(adapter);
		fitHeight(gv, adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The captured final city and areas belong to this bind. Rebinding a recycled view
				// sets a new listener with that row's data.
				RegionInfo area = areas.get(position);
				click.back(city.getName(), area.getName(), area.getId());
			}
		});
		return convertView;
	}

	/**
	 * A grid inside a list row is measured one row high, so its height is set to all its rows.
	 */
	private void fitHeight(GridView gv, ArrayAdapter<String> adapter) {
		// Ceiling division: e.g. 7 areas in 3 columns give (7 + 2) / 3 = 3 rows.
		int rows = (adapter.getCount() + COLUMNS - 1) / COLUMNS;
		int height = gv.getPaddingTop() + gv.getPaddingBottom();
		if (rows > 0) {
			// The first cell's height stands for every row. UNSPECIFIED lets the cell report its
			// natural height.
			View cell = adapter.getView(0, null, gv);
			cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// E.g. 3 rows of 40px cells with 10px vertical spacing add 3 * 40 + 2 * 10 = 140px to
			// the padding.
			height += rows * cell.getMeasuredHeight() + (rows - 1) * gv.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gv.getLayoutParams();
		params.height = height;
		gv.setLayoutParams(params);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The grid handles its own taps, so the child row itself is not selectable.
		return false;
	}

	public interface cityitemClick {
		/**
		 * @param id area id
		 */
		void back(String cityName, String areaName, String id);
	}
}
