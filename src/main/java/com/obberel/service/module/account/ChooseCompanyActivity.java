/*
 * Shows a searchable list of express companies and returns the picked one to the caller. The list
 * is requested once after the views bind. The Handler's reply fills the backing list and resets
 * the adapter's filter text, and each edit in the search box passes its text to the adapter as a
 * filter. Tapping a row puts that row's name and id into the result Intent and closes the screen.
 */
package com.obberel.service.module.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.ChooseCParam;
import com.obberel.service.module.adapter.ChooseCommpanyAdapter;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 快递公司筛选界面
 *
 */
@EActivity(R.layout.activity_choose_company)
public class ChooseCompanyActivity extends BaseActivity {
	@ViewById(R.id.cc_edit)
	EditText edit;
	@ViewById(R.id.cc_lv)
	PullToRefreshListView lv;
	private ChooseCommpanyAdapter adapter;
	private List<ChooseCParam> mList;

	@AfterViews
	void afterview() {
		setBackListener(imgBack);
		setTitle("输入快递公司");
		mList = new ArrayList<ChooseCParam>();
		lv.setPullRefreshEnabled(false);
		lv.setScrollLoadEnabled(false);
		request();
		// The adapter shares mList, which response() fills when the company list arrives.
		adapter = new ChooseCommpanyAdapter(this, mList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent data = new Intent();
				// Name and id come from the adapter's item at the tapped position, not from mList
				// directly.
				data.putExtra("name",adapter.getItem(position).expname);
				data.putExtra("id",adapter.getItem(position).expuuid);
				setResult(RESULT_OK, data);
				onBackPressed();
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changedEdit(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 修改搜索框
	private void changedEdit(String commpany) {
		adapter.setText(commpany);
		// When the filter leaves no rows, a not-found notice is shown through setLoadingResult(1,
		// ...); otherwise state 0 with an empty message clears it.
		if (adapter.getCount() == 0) {
			setLoadingResult(1, "亲，云柜君没有搜到该公司，请重新搜索");
		} else {
			setLoadingResult(0, "");
		}
	}

	// 请求快递公司列表
	void request() {
		HttpForServer.getInstance().getChooseCompanyActivity(context, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10000) {// 快递公司
				response(msg.obj);
			}
		};
	};

	// 处理服务器返回的信息
	private void response(Object obj) {
		// The reply is reduced to its result list by CommonFunction.getResultList, parsed as JSON
		// and appended; setText("") then resets the adapter's filter text to empty.
		mList.addAll(JSON.parseArray(CommonFunction.getResultList(obj),
				ChooseCParam.class));
		adapter.setText("");
	}
}
