/*
 * Shows a paged list of messages taken from ObbeRelCache for one category tag, with pull-down
 * refresh and pages of ten loaded on scroll. Both refresh callbacks set pageNo and call refelsh,
 * which fills listAll, the same list object MessageAdapter draws from. It then calls
 * setLoadingResult, which shows an empty prompt and tells the hosting MessageActivity whether its
 * buttons should respond. Tapping a row marks it read and opens either the express detail screen
 * or a web page. setTag switches the category and reloads once the views are bound.
 */
package com.obberel.service.module.account.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.base.BaseFragment;
import com.obberel.service.common.ObbeRelCache;
import com.obberel.service.libs.pullrefresh.PullToRefreshBase;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.service.module.account.MessageActivity;
import com.obberel.service.module.adapter.MessageAdapter;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.module.express.ExpressDetailActivity_;
import com.obberel.service.widget.SpecialButton;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**消息列表
 */
@EFragment(R.layout.fragment_message)
public class FragmentMessage extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewById(R.id.ll_layout)
	protected LinearLayout llLayout;
	@ViewById(R.id.search_lv)
	protected PullToRefreshListView lv;
	@ViewById(R.id.view_line)
	protected View viewLine;
	@ViewById(R.id.btn_read)
	protected SpecialButton btRead;
	@ViewById(R.id.btn_delete)
	protected SpecialButton btDelete;
	@ViewById(R.id.lp_prompt)
	protected View rlPrompt;
	@ViewById(R.id.lp_prompt_title)
	protected TextView lpTitle;
	@ViewById(R.id.lp_prompt_img)
	protected ImageView lpimg;
	private MessageAdapter adapter;
	/**
	 * The adapter holds this exact list object, so each clear or addAll here changes the rows
	 * shown once notifyDataSetChanged runs.
	 */
	private List<MyMessageInfo> listAll = new ArrayList<MyMessageInfo>();
	/**
	 * Zero-based page index; every page requested from the cache holds 10 items.
	 */
	private int pageNo = 0;
	/**
	 * 0，全部
	 * 1，系统消息
	 * 2，活动消息
	 */
	private String tag = "0";
	
	public void setTag(String tag) {
		this.tag = tag;
		// Before afterViews has run, lv is null, so the tag is only stored and is read by the
		// first load.
		if (lv != null) {
			// Hides the old empty prompt while the new category is loading.
			rlPrompt.setVisibility(View.GONE);
			lv.doPullRefreshing(true);
		}
	}
	
	
	
	/**
	 * False, so the adapter starts with the selection checkboxes hidden.
	 */
	private boolean isCheck = false;
	@AfterViews
	void afterViews() {
		initPullListView(lv, this);
		// A null handler means checkbox clicks only flip the item's check flag, and no message is
		// sent.
		adapter = new MessageAdapter(context, null, listAll, isCheck);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listAll.size() > 0) {
					// Ignores any position past the end of listAll, so get never throws.
					if (listAll.size() > position) {
						MyMessageInfo info = listAll.get(position);
						ObbeRelCache.getInstance().editInfo(info);
						// A nonzero status makes MessageAdapter draw the row in the read colour.
						listAll.get(position).setStatus(1);
						adapter.notifyDataSetChanged();
						// An express id takes priority over a URL. If both are empty, nothing
						// opens, but the row is still marked read.
						if (!TextUtils.isEmpty(info.getExpid())) {
							ExpressDetailActivity_.intent(context).expid(info.getExpid()).start();
	                    	getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if (!TextUtils.isEmpty(info.getUrl())) {
	                    	WebActivity_.intent(context).url(info.getUrl()).type("2").title("活动").start();
	                    	getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
				}
				
			}
		});
	}
	
	private void refelsh() {
		if (adapter != null) {
			// Page 0 replaces the list. Later pages are appended after it.
			if (pageNo == 0)
				listAll.clear();
			listAll.addAll(ObbeRelCache.getInstance().getListByPage(tag,pageNo,10));
			adapter.notifyDataSetChanged();
			lv.doComplete();
		}
		// Runs even when the adapter is null, so the prompt views must already be bound.
		setLoadingResult();
	}
	public void initPullListView(PullToRefreshListView pListView, PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener) {
		pListView.setOnRefreshListener(onRefreshListener);
		// Pull-up loading is off and scroll loading is on, so more pages arrive through
		// onPullUpToLoadMore as the list scrolls.
		pListView.setPullLoadEnabled(false);
		pListView.setPullRefreshEnabled(true);
		pListView.setScrollLoadEnabled(true);
		// Starts the first refresh as soon as the list is set up.
		pListView.doPullRefreshing(true);
		// With no divider line, the height of 20 only adds a gap between rows.
		pListView.getListView().setDivider(null);
		pListView.getListView().setDividerHeight(20);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 0;
		refelsh();
		Log.i("refelsh", "refelsh");
	}
	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Stops when the last page came back short. With pageNo 0 and 7 items, 10 > 7, so there is
		// no more data. With exactly 10 items, page 1 is fetched. If that page adds nothing, the
		// next check is 20 > 10 and loading stops.
		if ((pageNo + 1) * 10 > listAll.size()) {
			lv.setHasMoreData(false);
			lv.getFooterLoadingLayout().setHintText("无更多内容");
		} else {
			pageNo += 1;
			refelsh();
		}
	}
	/**
	 * getActivity is cast to MessageActivity, so this fragment must be hosted by that activity. A
	 * tag other than "0", "1" or "2" leaves the previous title text in place.
	 */
	public void setLoadingResult() {
		if(listAll.size() == 0) {
			rlPrompt.setVisibility(View.VISIBLE);
			lpimg.setImageResource(R.drawable.xiaoren_message);
			if("0".equals(tag)){
				lpTitle.setText("还没有最新消息~");
			}else if ("1".equals(tag)) {
				lpTitle.setText("还没有最新系统消息~");
			}else if ("2".equals(tag)) {
				lpTitle.setText("还没有最新活动消息~");
			}
			((MessageActivity)getActivity()).setClickStautus(false);
		}else{
			rlPrompt.setVisibility(View.GONE);
			((MessageActivity)getActivity()).setClickStautus(true);
		}
	}
}
