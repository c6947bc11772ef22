/*
 * Hosts two swipeable parcel lists, uncollected and collected, with a radio-button tab bar and a
 * month filter. The RadioGroup and the ViewPager each update the other and move the underline, so
 * tapping a tab and swiping end in the same state. The month popup shows a single-choice list
 * built in initView. It stores the choice in the static BEGINDATE and reloads both fragments from
 * page 0. BEGINDATE is reset to "default" each time this screen is built.
 */
package com.obberel.service.module.express;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.constant.DateUtil;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.model.Date;
import com.obberel.service.module.express.adapter.DateAdapter;
import com.obberel.service.module.express.fragment.HaveToTackExpressFragment_;
import com.obberel.service.module.express.fragment.NotToTackExpressFragment_;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description 快件主界面
 */
@SuppressLint("InlinedApi")
@EActivity(R.layout.activity_express_main)
public class ExpressMainActivity extends BaseActivity {

	@ViewById(R.id.rb_not_express)
	RadioButton rbNotExpress;

	@ViewById(R.id.rb_have_express)
	RadioButton rbHaveExpress;

	@ViewById(R.id.line_left)
	View lineLeft;

	@ViewById(R.id.line_right)
	View lineRight;

	@ViewById(R.id.pager)
	ViewPager pager;

	@ViewById(R.id.rg_express)
	RadioGroup rgExpress;

	@ViewById(R.id.iv_backs)
	ImageView ivBacks;

	@ViewById(R.id.iv_rightImages)
	ImageView ivRightImages;

	@ViewById(R.id.tv_month)
	TextView tvMonth;

	@ViewById(R.id.ll_month)
	LinearLayout llMonth;

	private PopupWindow mPopupWindow;
	private NotToTackExpressFragment_ notToTackExpress;
	private HaveToTackExpressFragment_ haveToTackExpress;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private View popupView;
	private View view_show;
	private List<String> dateList = new ArrayList<String>();
	private List<Date> list = new ArrayList<Date>();
	/**
	 * Public and static so other classes can read the month filter; "default" means no month has
	 * been chosen.
	 */
	public static String BEGINDATE = "default";// 月筛选 默认传递default   进行判断
	private DateAdapter adapter;

	@AfterViews
	void initView() {
		// Reset so that a month chosen on an earlier visit does not carry over to a new instance.
		BEGINDATE = "default";
		// Must run before setChecked so the group listener already exists and moves the pager and
		// underline for the first tab.
		addFragments();
		rbNotExpress.setChecked(true);
		popupView = this.getLayoutInflater().inflate(R.layout.ecpress_month_popuwindow, null);
		tvMonth.setText("默认");// 初始化月显示默认
		dateList = DateUtil.getDateObbeRel();
		// The loop runs dateList.size() + 1 times: index 0 adds a checked "default" entry, and the
		// rest add dateList shifted by one. Three months give four entries; an empty dateList
		// leaves list empty.
		if (dateList.size() > 0) {
			for (int i = 0; i <= dateList.size(); i++) {
				if (i == 0) {
					list.add(new Date("default", true));
				} else {
					list.add(new Date(dateList.get(i - 1), false));
				}
			}
		}
	}

	/**
	 * @Description 添加Fragment
	 */
	private void addFragments() {
		notToTackExpress = new NotToTackExpressFragment_();
		haveToTackExpress = new HaveToTackExpressFragment_();
		// Order matters: the popup casts index 0 and index 1 back to these two types.
		fragments.add(notToTackExpress);
		fragments.add(haveToTackExpress);
		FragAdapter fragAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(fragAdapter);
		rgExpress.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tab tap: switches the page, underlines the chosen side and logs an analytics
				// event.
				if (checkedId == R.id.rb_not_express) {
					pager.setCurrentItem(0);
					lineLeft.setBackgroundResource(R.color.express_blue);
					lineRight.setBackgroundDrawable(null);
					UmengUtil.onEvent(context, "express_unaccept_id");
				} else if (checkedId == R.id.rb_have_express) {
					pager.setCurrentItem(1);
					lineRight.setBackgroundResource(R.color.express_blue);
					lineLeft.setBackgroundDrawable(null);
					UmengUtil.onEvent(context, "express_accept_id");
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipe: checks the matching button and moves the underline. Checking a button
				// here also fires the group listener above, which sets the page already shown and
				// logs its event again.
				if (position == 0) {
					rbNotExpress.setChecked(true);
					rbHaveExpress.setChecked(false);
					lineLeft.setBackgroundResource(R.color.express_blue);
					lineRight.setBackgroundDrawable(null);
				} else if (position == 1) {
					rbNotExpress.setChecked(false);
					rbHaveExpress.setChecked(true);
					lineRight.setBackgroundResource(R.color.express_blue);
					lineLeft.setBackgroundDrawable(null);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * @Description 页面点击
	 * @param view
	 */
	@Click({ R.id.iv_backs, R.id.iv_rightImages, R.id.ll_month })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_backs:
			// Calls BaseActivity's back handling directly.
			super.onBackPressed();
			break;
		case R.id.iv_rightImages:// 进入搜索页面
			UmengUtil.onEvent(context, "express_search_id");
			ExpressSearchActivity_.intent(context).start();
			overridePendingTransition();
			break;
		case R.id.ll_month:// 展示月份选择popuwindow
			showPopuwindow();
			UmengUtil.onEvent(context, "express_month_id");
			break;
		default:
			break;
		}
	}

	/**
	 * Pager adapter over the shared fragments list; it holds the same list reference that was
	 * passed in.
	 */
	private class FragAdapter extends FragmentPagerAdapter {
		private List<Fragment> mFragments;

		public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	@SuppressLint("InlinedApi")
	public void showPopuwindow() {
		// Views come from the popupView inflated once in initView, so the adapter and listeners
		// are replaced each time the popup opens.
		ListView lv = (ListView) popupView.findViewById(R.id.lv);
		view_show = popupView.findViewById(R.id.view_show);
		if (list.size() > 0) {
			// A new adapter is made each time, but the checked flags live in list, so the last
			// choice is still shown.
			adapter = new DateAdapter(ExpressMainActivity.this, list);
			lv.setAdapter(adapter);
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				// adapter.getCount()返回数据项的数目

				View listItem = adapter.getView(i, null, lv);
				// measure(0, 0) uses UNSPECIFIED specs, so each row reports its natural height.
				listItem.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
				if (listItem != null) {
					// 这一步是必须的否则测量的结果总是为0
					listItem.measure(0, 0);
					// 累计所有的item的高度
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			// Row heights plus one divider between each pair: four rows of 100px with a 2px
			// divider give 400 + 2 × 3 = 406.
			params.height = totalHeight + (lv.getDividerHeight() * (lv.getCount() - 1));
			lv.setLayoutParams(params);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every flag and then sets only the tapped one, keeping a single selection.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
				list.get(position).setCheck(true);
				adapter.notifyDataSetChanged();

				BEGINDATE = list.get(position).getDateName();// 获取当前选中日期
				if ("default".equals(BEGINDATE)) {
					tvMonth.setText("默认");
				} else {
					String dateName = list.get(position).getDateName();
					// The text after the first hyphen, with "月" appended, becomes the label; a
					// name without a hyphen is used whole, because indexOf returns -1 and the
					// substring starts at 0.
					String month = dateName.substring(dateName.indexOf("-") + 1, dateName.length());
					tvMonth.setText(month + "月");// 选中哪个月,就显示到铺底
				}
				// Closes the popup, then reloads both lists from page 0 after BEGINDATE has been
				// updated.
				mPopupWindow.dismiss();
				NotToTackExpressFragment_ not = (NotToTackExpressFragment_) fragments.get(0);
				not.loadPage(0);
				HaveToTackExpressFragment_ have = (HaveToTackExpressFragment_) fragments.get(1);
				have.loadPage(0);
			}
		});

		// 创建PopupWindow对象，其中：
		// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
		// 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置PopupWindow可触摸并响应外部点击事件
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.dialogWindowAnim4);
		// PopupWindow needs a background for outside touches to dismiss it; a drawable wrapping a
		// null bitmap meets that need without painting anything.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));// 去背景色
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Tapping view_show also closes the popup.
		view_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// 显示PopupWindow，锚点为bottomLine
		mPopupWindow.showAsDropDown(bottomLine);
	}
}
