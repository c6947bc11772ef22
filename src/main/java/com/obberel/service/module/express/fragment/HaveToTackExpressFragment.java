/*
 * Lists express records fetched for status EXPSTATUSTWO, page by page, and opens the detail screen
 * for a tapped row. loadPage stores the requested page in pageNo and asks HttpForServer for that
 * page, with handler as the callback. When the reply arrives, pageNo decides whether the parsed
 * rows replace listAll or are appended, and the adapter that shares listAll is notified. Scroll
 * loading calls onPullUpToLoadMore, which either stops or asks for the next page.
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
 * 已完成--取件
 * 
 * 
 */
@EFragment(R.layout.fragment_express)
public class HaveToTackExpressFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	@ViewById(R.id.cc_lv)
	PullToRefreshListView lv;
	@ViewById(R.id.view_line)
	View viewLine;
	@ViewById(R.id.lp_prompt)
	View rlPrompt;
	@ViewById(R.id.lp_prompt_img)
	ImageView lpimg;
	@ViewById(R.id.lp_prompt_title)
	TextView lpTitle;
	private TackExpressAdapter adapter;
	private List<TackExpress> listAll = new ArrayList<TackExpress>();
	/**
	 * Index of the last requested page. The reply handler reads it, so it must be set before the
	 * request is sent.
	 */
	private int pageNo = 0;
	@SuppressLint("InflateParams")
	@AfterViews
	void afterView() {
		initPullListView(lv, this);
		adapter = new TackExpressAdapter(context, listAll, 2);
		lv.setAdapter(adapter);
	}

	public void initPullListView(PullToRefreshListView pListView,PullToRefreshBase.OnRefreshListener<ListView> listener) {
		pListView.setOnItemClickListener(this);
		pListView.setPullLoadEnabled(false);
		pListView.setPullRefreshEnabled(false);
		pListView.setScrollLoadEnabled(true);
		// Pull gestures are off, so refreshing is started in code here, and later pages come only
		// from scroll loading.
		pListView.doPullRefreshing(true, 500);
		pListView.setOnRefreshListener(listener);
		pListView.getListView().setDividerHeight(0);
	}

	public void loadPage(int page) {
		pageNo = page;
		if (page == 0) {
			lv.setHasMoreData(true); // a new first page (another month) may have more pages again
		}
		// The reply is delivered later to handler; this method does not change the list.
		HttpForServer.getInstance().getTackExpressFragment(ConstantParam.EXPSTATUSTWO, page, context, handler);
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				setHaveToTackExpressFragment(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	void setHaveToTackExpressFragment(Object result) {
		// The refresh state is ended first, whether or not the reply contains rows.
		lv.doComplete();
		List<TackExpress> parseArray = JSON.parseArray(CommonFunction.getResultList(result), TackExpress.class);
		// For a non-empty page, page 0 replaces the rows and hides the prompt, and later pages
		// append. For an empty page, only page 0 shows the no-record prompt; a later empty page
		// leaves the list unchanged.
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
		// Treats pages as ten rows and stops once the row count is less than ten times pageNo.
		// With pageNo 2 and 13 rows, 20 > 13 stops loading; with pageNo 1 and 20 rows, 10 > 20 is
		// false, so page 2 is requested.
		if (10 * pageNo > listAll.size()) {
            lv.setHasMoreData(false);
            lv.getFooterLoadingLayout().setHintText("无更多内容");
        } else {
            // pageNo is advanced here, and loadPage then sets it again to the same value.
            pageNo ++;
        	loadPage(pageNo);
        }
	}

	public void setLoadingResult() {
		rlPrompt.setVisibility(View.VISIBLE);
		lpimg.setImageResource(R.drawable.xiaoren_message);
		lpTitle.setText("无记录");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the loaded rows are ignored before listAll is indexed.
		if (position < listAll.size()) {
			TackExpress tackExpress = listAll.get(position);
			ExpressDetailActivity_.intent(context).expid(tackExpress.getExpId()).expStatus(tackExpress.getExpstatus()).start();
			overridePendingTransition();
		}
	}
}
