/*
 * Lists express records fetched for status EXPSTATUSONE, one page of ten at a time, and opens the
 * detail screen for a tapped row with a slide animation. Each request records its page in pageNo
 * before the call to HttpForServer. When the reply reaches the handler,
 * setNotToTackExpressFragment uses that value to replace or extend listAll, which the adapter
 * reads directly. A failed or empty first page shows a "no record" prompt in place of the list.
 */
package com.obberel.service.module.express.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseFragment;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.ConstantParam;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.pullrefresh.PullToRefreshBase;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.TackExpress;
import com.obberel.service.module.express.ExpressDetailActivity_;
import com.obberel.service.module.express.adapter.TackExpressAdapter;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 取件--待取
 * 
 * 
 */
@EFragment(R.layout.fragment_express)
public class NotToTackExpressFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> , AdapterView.OnItemClickListener {

	@ViewById(R.id.cc_lv)
	PullToRefreshListView lv;
	@ViewById(R.id.lp_prompt)
	View rlPrompt;
	@ViewById(R.id.view_line)
	View viewLine;
	private TackExpressAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	List<TackExpress> listAll = new ArrayList<TackExpress>();
	/**
	 * Read by the reply handler and by the stop check in onPullUpToLoadMore; loadPage writes it
	 * before each request.
	 */
	int pageNo = 0;
	@SuppressLint("InflateParams")
	@AfterViews()
	void afterView() {
		initPullListView(lv, this);
		adapter = new TackExpressAdapter(context, listAll, 1);
		lv.setAdapter(adapter);
	}

	public void initPullListView(PullToRefreshListView pListView,PullToRefreshBase.OnRefreshListener<ListView> listener) {
		pListView.setOnItemClickListener(this);
		pListView.setOnRefreshListener(listener);
		pListView.setPullLoadEnabled(false);
		pListView.setPullRefreshEnabled(false);
		pListView.setScrollLoadEnabled(true);
		// With pull gestures disabled, this refresh started in code and scroll loading are the
		// only ways loading begins.
		pListView.doPullRefreshing(true, 500);
		pListView.getListView().setDividerHeight(0);
	}

	public void loadPage(int page) {
		pageNo = page;
		if (page == 0) {
			lv.setHasMoreData(true); // a new first page (another month) may have more pages again
		}
		// No rows change here; the reply is handled later by handler.
		HttpForServer.getInstance().getTackExpressFragment(ConstantParam.EXPSTATUSONE, page, context, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				setNotToTackExpressFragment(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	void setNotToTackExpressFragment(Object result) {
		// The refresh indicator is completed before parsing, so it stops even when the reply is
		// empty.
		lv.doComplete();
		List<TackExpress> parseArray = JSON.parseArray(CommonFunction.getResultList(result), TackExpress.class);
		// Only page 0 clears old rows and hides the prompt; later pages are appended. An empty
		// reply shows the prompt only on page 0.
		if (!CommonFunction.isEmpty(result) && !CommonFunction.isEmpty(parseArray) && parseArray.size() > 0) {
			if (pageNo == 0) {
				rlPrompt.setVisibility(View.GONE);
				viewLine.setVisibility(View.VISIBLE);
				listAll.clear();
			}
			listAll.addAll(parseArray);
			adapter.notifyDataSetChanged();
		}else{
			if (pageNo == 0) {
				setLoadingResult();
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(0);
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// pageNo 0 never stops, because 0 > size is false, so page 1 is always requested after the
		// first page. Loading ends when a later page leaves too few rows; for example, pageNo 1
		// with 7 rows gives 10 > 7.
		if (10 * pageNo > listAll.size()) {
            lv.setHasMoreData(false);
            lv.getFooterLoadingLayout().setHintText("无更多内容");
        } else {
            pageNo ++;
        	loadPage(pageNo);
        }
	}
	/**
	 * These are injected like the views above, even though they are declared here;
	 * setLoadingResult depends on them.
	 */
	@ViewById(R.id.lp_prompt_title)
	TextView lpTitle;
	@ViewById(R.id.lp_prompt_img)
	ImageView lpimg;

	public void setLoadingResult() {
		rlPrompt.setVisibility(View.VISIBLE);
		lpimg.setImageResource(R.drawable.xiaoren_message);
		lpTitle.setText("无记录");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < listAll.size()) {
			TackExpress tackExpress = listAll.get(position);
			ExpressDetailActivity_.intent(context).expid(tackExpress.getExpId()).expStatus(tackExpress.getExpstatus()).start();
			// Applies the push_right_in and push_left_out animation pair through the host context
			// after the detail screen is started.
			context.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}
	}

}
