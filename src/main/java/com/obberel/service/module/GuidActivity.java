/*
 * Shows a swipeable run of full-screen guide images and leaves for the login screen when the last
 * one is tapped. After the views are bound, initView builds one inflated image page per entry in
 * guidIcons, hands the pages to the pager adapter and draws the page indicator for position 0. The
 * page-change listener redraws that indicator for each newly selected page, so the dots track the
 * pager position.
 */
package com.obberel.service.module;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.module.adapter.GuidAdapter;
import com.obberel.service.module.user.LoginActivity_;
import com.obberel.service.widget.BaseViewPager;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guid)
public class GuidActivity extends BaseActivity {
	@ViewById(R.id.vp_guids)
	BaseViewPager vp_guids;
	@ViewById(R.id.gui_indicatora)
	ImageView guiIndicatora;
	/**
	 * Array order is page order, and its length is also the dot count passed to drawPoint.
	 */
	int[] guidIcons = { R.drawable.guide01, R.drawable.guide02,
			R.drawable.guide03 };
	private LayoutInflater inflater;

	private GuidAdapter adapter;

	@AfterViews
	void initView() {
		// Must be set before initViewPagerData runs, because that method inflates every page with
		// it.
		inflater = LayoutInflater.from(this);
		adapter = new GuidAdapter(initViewPagerData());
		vp_guids.setAdapter(adapter);
		guiIndicatora.setImageBitmap(DeviceInfoUtil.drawPoint(0, context,
				guidIcons.length));
		vp_guids.setOnPageChangeListener(listener);
		setSwipeBackEnable(false);
	}

	/**
	 * ViewPager添加图片
	 */
	private List<View> initViewPagerData() {
		List<View> guidViews = new ArrayList<View>();
		for (int i = 0; i < guidIcons.length; i++) {
			ImageView guidView = (ImageView) inflater.inflate(
					R.layout.item_guid, null);
			ImageLoader.getInstance().displayImage("drawable://" + guidIcons[i],
					guidView);
			guidViews.add(guidView);
			// Only the final page gets the click handler (index 2 with three icons), so tapping
			// earlier pages does nothing.
			if (i == guidIcons.length - 1) {
				startActivity(guidView);
			}
		}
		return guidViews;
	}

	/**
	 * Starts nothing right away; it only attaches a click listener that opens the login screen and
	 * finishes this activity, so Back does not return to the guide.
	 */
	private void startActivity(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity_.intent(context).start();
				GuidActivity.this.finish();
			}
		});
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pos) {
			guiIndicatora.setImageBitmap(DeviceInfoUtil.drawPoint(pos, context,
					guidIcons.length));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

}
