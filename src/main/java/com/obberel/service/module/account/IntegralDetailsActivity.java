/*
 * Shows the user's points log as a paged pull-to-refresh list, with a popup that filters it to all
 * entries, spending or income. The filter lives in seqflag and the page index in pageNo. Each
 * popup choice and each pull-down resets pageNo to 0 and requests again, while pull-up asks for
 * the next page only when the last one looked full. The Handler ends the list's refresh animation
 * and passes replies to response, which clears the list on page 0, appends the new rows and shows
 * an empty notice matching the filter.
 */
package com.obberel.service.module.account;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.pullrefresh.PullToRefreshBase;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.IntegralsParam;
import com.obberel.service.module.adapter.IntegralsAdapter;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 积分收支明细
 */
@EActivity(R.layout.activity_search)
public class IntegralDetailsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	// 搜索集合
	@ViewById(R.id.search_lv)
	PullToRefreshListView lv;
	private View popupView;
	private ImageView ivChooseAll, ivChooseTo, ivChooseGet;
	private PopupWindow mPopupWindow;
	private int pageNo = 0;
	private List<IntegralsParam> mIList;
	/**
	 * null means all entries, "1" spending and "0" income. It is sent with every request and also
	 * picks the popup tick and the empty notice.
	 */
	private String seqflag = null;// 1：支出；0：收入
	// 适配器
	private IntegralsAdapter adapteri;

	@AfterViews
	void afterview() {

		setBackListener(imgBack);
		// Both the title and the header arrow open the filter popup.
		setTitle("积分明细", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopuwindow();
			}
		});
		imgHeaderNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopuwindow();
			}
		});
		mIList = new ArrayList<IntegralsParam>();
		adapteri = new IntegralsAdapter(context, mIList);
		lv.setAdapter(adapteri);
		initPullListView(lv, this);
	}

	// 弹出弹框
	@SuppressLint("InlinedApi")
	public void showPopuwindow() {
		// The popup view is inflated anew on each open, and its tick marks are set from the
		// current seqflag.
		popupView = getLayoutInflater().inflate(
				R.layout.popuwindow_integral_choose, null);
		LinearLayout llChooseAll = (LinearLayout) popupView
				.findViewById(R.id.ll_choose_all);
		LinearLayout llChooseTo = (LinearLayout) popupView
				.findViewById(R.id.ll_choose_to);
		LinearLayout llChooseGet = (LinearLayout) popupView
				.findViewById(R.id.ll_choose_get);
		ivChooseAll = (ImageView) popupView.findViewById(R.id.iv_choose_all);
		ivChooseTo = (ImageView) popupView.findViewById(R.id.iv_choose_to);
		ivChooseGet = (ImageView) popupView.findViewById(R.id.iv_choose_get);
		if (TextUtils.isEmpty(seqflag)) {
			ivChooseAll.setVisibility(View.VISIBLE);
			ivChooseTo.setVisibility(View.INVISIBLE);
			ivChooseGet.setVisibility(View.INVISIBLE);
		} else if ("1".equals(seqflag)) {
			ivChooseAll.setVisibility(View.INVISIBLE);
			ivChooseTo.setVisibility(View.VISIBLE);
			ivChooseGet.setVisibility(View.INVISIBLE);
		} else if ("0".equals(seqflag)) {
			ivChooseAll.setVisibility(View.INVISIBLE);
			ivChooseTo.setVisibility(View.INVISIBLE);
			ivChooseGet.setVisibility(View.VISIBLE);
		}
		View view_show = popupView.findViewById(R.id.view_show);
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.dialogWindowAnim4);
		// A background drawable is set together with outside-touchable, so touches outside the
		// popup can dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		llChooseAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTitle("积分明细", true, null);
				seqflag = null;
				ivChooseAll.setVisibility(View.VISIBLE);
				ivChooseTo.setVisibility(View.GONE);
				ivChooseGet.setVisibility(View.GONE);
				mPopupWindow.dismiss();
				// Changing the filter restarts from the first page, so response() replaces the
				// list instead of appending to it.
				pageNo = 0;
				getIntegralDetails(true);
			}
		});
		llChooseTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTitle("支出明细", true, null);
				seqflag = "1";
				ivChooseAll.setVisibility(View.GONE);
				ivChooseTo.setVisibility(View.VISIBLE);
				ivChooseGet.setVisibility(View.GONE);
				mPopupWindow.dismiss();
				pageNo = 0;
				getIntegralDetails(true);
			}
		});
		llChooseGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTitle("收入明细", true, null);
				seqflag = "0";
				ivChooseAll.setVisibility(View.GONE);
				ivChooseTo.setVisibility(View.GONE);
				ivChooseGet.setVisibility(View.VISIBLE);
				mPopupWindow.dismiss();
				pageNo = 0;
				getIntegralDetails(true);
			}
		});
		// view_show is the dimmed area of the popup; tapping it only dismisses the popup and
		// leaves the filter unchanged.
		view_show.setAlpha(0.5f);
		view_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.showAsDropDown(bottomLine);
	}

	// 上拉下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 0;
		getIntegralDetails(true);
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Pages are taken to hold 10 rows. With pageNo 0 and 10 rows loaded, 10 > 10 is false, so
		// page 1 is requested; with 7 rows, 10 > 7 stops further loading.
		if ((pageNo + 1) * 10 > mIList.size()) {
			lv.setHasMoreData(false);
		} else {
			pageNo++;
			getIntegralDetails(false);
		}
	}

	// 查询
	private void getIntegralDetails(boolean isShow) {
		HttpForServer.getInstance().getUserIntegralLog(pageNo, seqflag,
				context, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// doComplete runs for every message, so the refresh or load indicator stops even for
			// codes that are not handled.
			lv.doComplete();
			switch (msg.what) {
			case 10010:// 积分明细
				response(msg.obj);
				break;
			default:
				break;
			}
		};
	};

	// 处理数据
	private void response(Object obj) {
		// Page 0 means a refresh or a filter change, so old rows are dropped before the new page
		// is added.
		if (pageNo == 0) {
			mIList.clear();
		}

		try {
			@SuppressWarnings("unchecked")
			List<IntegralsParam> list = (List<IntegralsParam>) obj;
			if (list != null) {
				mIList.addAll(list);
			}
		} catch (Exception e) {
		}
		adapteri.notifyDataSetChanged();
		// When nothing is loaded, the notice text follows seqflag; otherwise setLoadingResult(0,
		// "") clears the notice.
		if (mIList.size() == 0) {
			String notice = "";
			if (TextUtils.isEmpty(seqflag)) {
				notice = "亲，你还没有收支明细哦！";
			} else if ("1".equals(seqflag)) {
				notice = "亲，你还没有支出明细哦！";
			} else if ("0".equals(seqflag)) {
				notice = "亲，你还没有收入明细哦！";
			}
			setLoadingResult(1, notice);
		} else {
			setLoadingResult(0, "");
		}
	}

}
