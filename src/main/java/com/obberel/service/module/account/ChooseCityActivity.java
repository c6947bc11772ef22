/*
 * Lets the user pick a province, then a city and area, and returns the choice to the caller.
 * Provinces are requested once after the views bind. The shared Handler gets the reply, adds
 * pinyin fields to each region, sorts the list and shows it. Tapping a province either reopens its
 * cached city list or requests it, and the city reply is stored on that province before the city
 * dialog opens. A side letter bar jumps the list to the first province whose pinyin initial
 * matches the letter.
 */
package com.obberel.service.module.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.ObjectComparator;
import com.obberel.service.constant.PinYinUtils;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.RegionInfo;
import com.obberel.service.module.adapter.ChooseCityAdapter;
import com.obberel.service.module.body.DialogCity;
import com.obberel.service.widget.SlideBarBaseView;
import com.obberel.service.widget.adapter.DialogCityAdapter;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

// 选择城市
@EActivity(R.layout.activity_choose_city)
public class ChooseCityActivity extends BaseActivity {
	@Bean(PinYinUtils.class)
	PinYinUtils pinYinUtils;
	@ViewById(R.id.cc_lv)
	PullToRefreshListView plstCitys;
	@ViewById(R.id.cc_block)
	SlideBarBaseView sbvBlock;
	@ViewById(R.id.list_position)
	TextView txtListPostionHint;
	// 适配器
	private ChooseCityAdapter adapter;
	// 数据源
	private List<RegionInfo> mList;// 省、直辖市
	/**
	 * These hold the name, list position and id of the last tapped row; responseCity relies on
	 * index to know which province a city reply belongs to.
	 */
	private String provinceId;
	private String provinceName;
	private int index;
	// 相对于第一个字母，position数据缓存
	private WeakHashMap<String, Integer> positionsCache;

	@AfterViews
	void afterview() {
		setBackListener(imgBack);
		setTitle("选择城市");
		plstCitys.setPullLoadEnabled(false);
		plstCitys.setPullRefreshEnabled(false);
		positionsCache = new WeakHashMap<String, Integer>();
		// 侧边滑动listener
		sbvBlock.setFlipListener(new SlideBarFlipListener());
		// The adapter is built on this same list object, so later addAll calls followed by
		// notifyDataSetChanged update the view without replacing the adapter.
		mList = new ArrayList<RegionInfo>();
		adapter = new ChooseCityAdapter(context, mList);
		plstCitys.setAdapter(adapter);
		getAllProvince();

		plstCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				provinceName = mList.get(position).getName();
				index = position;
				provinceId = mList.get(index).getId();
				// A null region list means this province's cities were never fetched; once
				// responseCity stores them, later taps skip the request.
				if (mList.get(index).getRegionList() == null) {
					getCity(provinceId);
				} else {
					showArea(mList.get(index).getRegionList(),
							mList.get(index).getName());
				}

			}
		});
	}

	private void showArea(List<RegionInfo> cityarrays, String provinceName) {
		DialogCity dialogCity = new DialogCity(context, cityarrays, click,
				provinceName);
		dialogCity.showDialog();
	}

	private DialogCityAdapter.cityitemClick click = new DialogCityAdapter.cityitemClick() {
		@Override
		public void back(String cityName, String areaName, String id) {
			Intent intent = new Intent();
			// The result extras are name1 for the province, name2 for the city, name3 for the area
			// and id from the dialog's selection; the province name comes from the row tapped
			// last.
			intent.putExtra("name1", provinceName);
			intent.putExtra("name2", cityName);
			intent.putExtra("name3", areaName);
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
	};

	private void getAllProvince() {
		HttpForServer.getInstance().getAllProvince(context, handler);
	}

	private void getCity(String provinceId) {
		HttpForServer.getInstance().getCity(context, handler, provinceId);
	}

	private void responseProvince(Object obj) {
		// The reply's string form is parsed as a JSON array of regions and appended. Pinyin and
		// initial are set on each region before sorting, so the comparator and the letter bar can
		// use them.
		mList.addAll(JSON.parseArray(obj.toString(), RegionInfo.class));
		for (int i = 0; i < mList.size(); i++) {
			RegionInfo cityModel = mList.get(i);
			cityModel.setPinyin(pinYinUtils.getPingYin(cityModel.getName()));
			cityModel.setPinyinInitial(pinYinUtils.getPingYinInitial(cityModel
					.getName()));
		}
		if (mList.size() > 0) {
			Collections.sort(mList, new ObjectComparator());
		}
		adapter.notifyDataSetChanged();
	}

	private void responseCity(Object obj) {
		List<RegionInfo> regionList = new ArrayList<RegionInfo>();
		regionList.addAll(JSON.parseArray(obj.toString(), RegionInfo.class));
		for (int i = 0; i < regionList.size(); i++) {
			RegionInfo cityModel = regionList.get(i);
			cityModel.setPinyin(pinYinUtils.getPingYin(cityModel.getName()));
			cityModel.setPinyinInitial(pinYinUtils.getPingYinInitial(cityModel
					.getName()));
		}
		if (regionList.size() > 0) {
			Collections.sort(regionList, new ObjectComparator());
		}
		adapter.notifyDataSetChanged();
		// The sorted cities are cached on the province at index, which was set by the tap that
		// sent the request.
		mList.get(index).setRegionList(regionList);
		showArea(regionList, mList.get(index).getName());

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message code 10024 carries the province list and 10025 a city list; other codes are
			// ignored.
			if (msg.what == 10024) {
				responseProvince(msg.obj);
			} else if (msg.what == 10025) {
				responseCity(msg.obj);
			}
		}
	};

	@Override
	protected void onDestroy() {
		mList.clear();
		super.onDestroy();
	}

	/**
	 * 侧边滑动条滑动监听
	 * 
	 */
	@SuppressLint("DefaultLocale")
	class SlideBarFlipListener implements SlideBarBaseView.OnSlideBarBaseViewFlipListener {
		@Override
		public void onFlip(int index, String letter) {
			txtListPostionHint.setVisibility(View.VISIBLE);
			txtListPostionHint.setText(letter);
			// 有缓存数据，直接readPositionCache
			Integer pos = positionsCache.get(letter);
			// A cached position is applied directly. Otherwise the list is scanned once, stopping
			// at the first initial that matches regardless of case, and only a found position is
			// cached and selected.
			if (null != pos) {
				plstCitys.getListView().setSelection(pos);
			} else {// 无缓存数据，查找并缓存
				if (null == adapter || adapter.getCount() <= 0 || mList == null)
					return;
				pos = null;
				for (int i = 0, j = mList.size(); i < j; i++) {
					RegionInfo city = mList.get(i);
					if (letter.equalsIgnoreCase(city.getPinyinInitial())) {
						pos = i;
						break;
					}
				}
				if (null != pos && pos != -1) {
					positionsCache.put(letter, pos);
					plstCitys.getListView().setSelection(pos);
				}
			}
		}

		@Override
		public void onFlipUp() {
			// Hides the floating letter hint when the finger leaves the bar.
			txtListPostionHint.setVisibility(View.GONE);
		}
	}
}
