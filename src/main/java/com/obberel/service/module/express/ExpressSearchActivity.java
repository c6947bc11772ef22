/*
 * Searches express orders by a number typed into a field, lists the matches and opens a detail
 * screen for a tapped row. The keyboard search action or Enter key calls onSearch, which sends the
 * text to HttpForServer with this activity's handler as the callback. The reply arrives as a
 * message, and setPreExpressList refills mList, which the adapter also reads. Results come as a
 * single page: pull gestures are off, and scroll loading at once reports that there is no more
 * data.
 */
package com.obberel.service.module.express;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.pullrefresh.PullToRefreshBase;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.TackExpress;
import com.obberel.service.module.express.adapter.TackExpressResultAdapter;
import com.obberel.service.utils.ToastUtil;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索订单
 * 
 */
@EActivity(R.layout.activity_express_search)
public class ExpressSearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.et_search)
	EditText etSearch;
	@ViewById(R.id.tv_cancel)
	TextView tvCancle;
	@ViewById(R.id.iv_del)
	ImageView ivDel;
	@ViewById(R.id.listView)
	PullToRefreshListView listView;
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	public List<TackExpress> mList = new ArrayList<TackExpress>();
	private TackExpressResultAdapter adapter;

	@AfterViews
	void afterView() {
		initHead();
		adapter = new TackExpressResultAdapter(context, mList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps at positions past the last loaded result are ignored before mList is
				// indexed.
				if (mList.size() > position) {
					if (mList.size() == 0) {
						return;
					}
					TackExpress info = mList.get(position);
					ExpressDetailActivity_.intent(context).expid(info.getExpId()).expStatus(info.getExpstatus()).start();
					overridePendingTransition();
				}
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Handles both the soft keyboard's search action and a hardware Enter key; event
				// may be null for keyboard actions, hence the null check before reading its key
				// code.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| ((event != null)
								&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// 处理事件
					if (!TextUtils.isEmpty(etSearch.getText())
							&& etSearch.getText().length() > 5) {
						// Reached only for input longer than five characters: "12345" falls
						// through to the toast, while "123456" starts a search.
						onSearch();
					} else {
						ToastUtil.show("运单号必须在5位以上");
					}
					// Returning true consumes the action in both branches, so the keyboard's
					// default handling is skipped; any other action returns false and passes
					// through.
					return true;
				}
				return false;
			}
		});
	}

	public void initHead() {
		// With both pull gestures off and scroll load on, scroll loading is the only refresh path,
		// and onPullUpToLoadMore ends it at once.
		listView.setPullLoadEnabled(false);
		listView.setPullRefreshEnabled(false);
		listView.setScrollLoadEnabled(true);
		listView.doPullRefreshing(false);
		listView.setOnRefreshListener(this);
	}

	@Click
	void ivDel() {
		etSearch.setText("");
	}

	@Click
	void tvCancel() {
		// The click acts only while the view shows the cancel label; with any other text it does
		// nothing.
		String str = tvCancle.getText().toString();
		if ("取消".equals(str)) {
			onBackPressed();
		}
	}

	public void onSearch() {
		// The result comes back later through handler; this call does not change the list itself.
		HttpForServer.getInstance().getExpressSearchResult(
				etSearch.getText().toString(), context, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages whose what is 10000 are handled; all others are dropped.
			switch (msg.what) {
			// 获取搜索内容
			case 10000:
				setPreExpressList(msg.obj);
				break;
			}
		}
	};

	private void setPreExpressList(Object result) {
		// A null result or the literal string "{}" returns before anything changes, so the
		// previous rows and loading state stay on screen.
		if (result == null || "{}".equals(result))
			return;
		setLoadingResult(false, "", 0);
		listView.doComplete();
		// Old rows are cleared before parsing, so a reply that fails to parse leaves the list
		// empty and leads to the no-results prompt below.
		mList.clear();
		try {
			mList.addAll(JSON.parseArray(CommonFunction.getResultList(result),
					TackExpress.class));
		} catch (Exception e) {

		}
		adapter.notifyDataSetChanged();
		if (CommonFunction.isEmpty(mList) || mList.size() <= 0) {
			setLoadingResult(1, "没有相符的结果~");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onSearch();
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Search has only one page, so every scroll-to-load request just marks the list as having
		// no more data.
		listView.setHasMoreData(false);
	}

	/**
	 * When isVisible is true, shows the prompt with the given image and text; otherwise hides it
	 * and ignores text and resId, which is why setPreExpressList passes "" and 0.
	 */
	public void setLoadingResult(boolean isVisible, String text, int resId) {
		if (isVisible) {
			rlPrompt.setVisibility(View.VISIBLE);
			lpimg.setImageResource(resId);
			lpTitle.setText(text);
		} else {
			rlPrompt.setVisibility(View.GONE);
		}

	}

}
