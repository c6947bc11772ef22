/*
 * Lists the payment units fetched for a province, city and payProjectId, and returns the tapped
 * one to the caller. afterview builds the adapter over an empty list and sends the request; the
 * handler's reply refills that same list and refreshes the adapter, and a tap ends the screen with
 * the chosen unit as its result.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.model.FeesCompanyParam;
import com.obberel.service.module.adapter.FeesCompanyAdapter;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fees_company)
public class FeesCompanyActivity extends BaseActivity{
	@ViewById(R.id.lv_fc)
	ListView lv;
	@Extra
	int type; //1:水费，2电费,3燃气费
	@Extra
	String name;
	@Extra
	String payProjectId;
	@Extra
	String provinceId;
	@Extra
	String cityId;

	private FeesCompanyAdapter adapter;

	private List<FeesCompanyParam> mList = new ArrayList<FeesCompanyParam>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only code 10000 with a body updates the list; anything else leaves it empty.
			if (msg.what == 10000) {
				if (msg.obj != null){
					response(msg.obj.toString());
				}
			}
		}

	};

	@AfterViews
	void afterview() {
		initview();

		adapter = new FeesCompanyAdapter(context, name, mList);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FeesCompanyParam cm = adapter.getItem(position);
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// The caller reads the choice as a Serializable under the "FeesCompanyParam" key
				// of the returned extras.
				bundle.putSerializable("FeesCompanyParam", cm);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

			}

		});

		request();
	}

	private void initview() {
		setTitle("缴费单位");
		setBackListener(imgBack);
		setBottomLineVisible(true);
		tvTitle.setTextColor(getResources().getColor(R.color.tv_col3));
	}

	private void request() {
		// The arguments here are province, city and fee project, unlike the type-and-province form
		// used by the city picker.
		HttpForServer.getInstance().getPublicUtilitiesList(
				provinceId, cityId, payProjectId, context, handler);
	}

	private void response(String result) {
		mList.clear();
		// The list is replaced in place so the adapter, which holds mList, shows the new rows
		// after notifyDataSetChanged.
		mList.addAll(JSON.parseArray(CommonFunction.getResultList(result),
				FeesCompanyParam.class));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
