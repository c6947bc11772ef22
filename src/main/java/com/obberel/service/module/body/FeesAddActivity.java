/*
 * Adds a utility account (water, electricity or gas, chosen by type 1, 2 or 3). The user picks a
 * paying company, enters an account number and picks a group label. The company comes back from
 * FeesCompanyActivity in onActivityResult, which sets company and payUnitId. Next starts a
 * two-step lookup on the same handler: a pay-mode query whose reply sets payModeId, then a product
 * query whose first result opens FeesBillActivity with everything gathered and closes this screen.
 * Both queries use the same request method and differ only in the tag string.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.model.FeesCompanyParam;
import com.obberel.service.model.FeesGoodsParam;
import com.obberel.service.model.FeesPayWayParam;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.CustomerWheelDialog;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fees_add)
public class FeesAddActivity extends BaseActivity{
	
	@Extra int type;
	@Extra String  provinceId;
	@Extra String  cityId;
	@Extra String payProjectId;
	@ViewById(R.id.fa_type_name) TextView mTName;
	@ViewById(R.id.fa_add_company) SpecialLinearLayout mCompany;
	@ViewById(R.id.fa_add_code) EditText mCode;
	@ViewById(R.id.fa_add_groud) SpecialLinearLayout mGroup;
	@ViewById(R.id.fa_next) SpecialButton mNext;
	/**
	 * The group label defaults to the first wheel option until the user picks another.
	 */
	private String group="我家";
	private String payUnitId;
	/**
	 * Request code used for the company picker and checked in onActivityResult.
	 */
	private final int tagCompay=1;
	private String payModeId;
	private String company;
	private String code;
	
	private List<FeesPayWayParam> mWayQuery=new ArrayList<FeesPayWayParam>();
	private List<String> groudList=new ArrayList<String>();
	private final String tagQuery="paymode";
	private final String tagQueryclassid="queryclassid";
	@AfterViews
	void afterview(){
		initview();
		mCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-checked on every keystroke so the next button follows the account number's
				// length.
				isNext();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		setlist();
	}

	
	private void initview(){
		if(type==1){
			setTitle("水费");
		}else if (type==2) {
			setTitle("电费");
		}else if (type==3) {
			setTitle("燃气费");
		}
		setBackListener(imgBack);
		setBottomLineVisible(true);
		tvTitle.setTextColor(getResources().getColor(R.color.tv_col3));
	}
	
	private void setlist(){
		groudList.add("我家");
		groudList.add("其它");
	}
	/**
	 * 下一步
	 */
	@Click(R.id.fa_next)
	void next(){
		if(!TextUtils.isEmpty(company)){
			code=mCode.getText().toString();
			// The account number must have at least five characters: 12345 passes, 1234 shows the
			// warning.
			if(!CommonFunction.isEmpty(code)&&code.length()>4){
				request(tagQuery);
			}else{
				ToastUtil.show("请注意户号是否正确");
			}
		}else{
			ToastUtil.show("请选择公司");
		}
	}
	
	@Click({R.id.fa_add_company,R.id.fa_add_groud})
	void choose(View v){
		if(v.getId()==R.id.fa_add_company){
			// The current company name and region ids are passed to the picker; startForResult(1)
			// matches tagCompay.
			FeesCompanyActivity_.intent(context).type(type).name(company).payProjectId(payProjectId).cityId(cityId).provinceId(provinceId).startForResult(1);
			overridePendingTransition();
		}else if(v.getId()==R.id.fa_add_groud){
			// The selection comes back through listener, which reads only leftValue.
			CustomerWheelDialog.showDialog(context,1,listener, groudList);
		}
	}
	
	/**
	 * 是否足以下一步
	 */
	private void isNext(){
		// Set the flag first, then clear it only when a company is chosen and the account number
		// is longer than four characters.
		mNext.setIsNeedCheck(true);
		if(!CommonFunction.isEmpty(company)){
			code=mCode.getText().toString();
			if(!CommonFunction.isEmpty(code)&&code.length()>4){
				mNext.setIsNeedCheck(false);
			}
		}
	}
	
	private CustomerWheelDialog.MySureClickListener listener=new CustomerWheelDialog.MySureClickListener() {
		@Override
		public void onSureClick(String leftValue, String centerValue,
				String rightValue) {
			if(!CommonFunction.isEmpty(leftValue)){
				group=leftValue;
				mGroup.setRightText(group);
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&requestCode==tagCompay){
			FeesCompanyParam cm=(FeesCompanyParam) data.getSerializableExtra("FeesCompanyParam");
			if(!CommonFunction.isEmpty(cm)){
				company=cm.payUnitName;
				payUnitId=cm.payUnitId;
				mCompany.setRightText(company);
				isNext();
			}
		}
	}
	/**
	 * The parameter is the query tag, not the type extra it shadows. payModeId is still unset on
	 * the paymode query and is filled in before the queryclassid one.
	 */
	private void request(String type) {
		HttpForServer.getInstance().getPublicUtilitiesList(type,
				provinceId, cityId, payProjectId, payUnitId,payModeId, context, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// 10029 leads to the pay-mode handling and 10028 to the product handling; null
			// payloads are dropped without a message.
			if(msg.what==10029){
				if(msg.obj!=null)
					responsePaymode(msg.obj.toString());
			}else if(msg.what==10028){
				if(msg.obj!=null)
					responseQueryclassid(msg.obj.toString());
			}
			
		};
	};
	private void responseQueryclassid(String result) {
		List<FeesGoodsParam> mlist=JSON.parseArray(CommonFunction.getResultList(result), FeesGoodsParam.class);
		if(mlist!=null&&mlist.size()>0){
			// Only the first product's productId is used. activityType is sent as 1, and this
			// screen finishes, so back from the bill screen skips it.
			FeesBillActivity_.intent(context).code(code).company(company).group(group).type(type)
			.payProjectId(payProjectId).payUnitId(payUnitId).productId(mlist.get(0).productId)
			.cityId(cityId).provinceId(provinceId).activityType("1").start();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			finish();
		}else{
			ToastUtil.show("查询失败");
		}
	}

	private void responsePaymode(String result) {
		// Cleared first so pressing next again does not mix old pay modes with the new reply.
		mWayQuery.clear();
		List<FeesPayWayParam> list=JSON.parseArray(CommonFunction.getResultList(result), FeesPayWayParam.class);
		if(list!=null)
			mWayQuery.addAll(list);
		if(mWayQuery!=null&&mWayQuery.size()>0){
			// use the first pay mode that works with an account number
			for(int i=0;i<mWayQuery.size();i++){
				if(!TextUtils.isEmpty(mWayQuery.get(i).payModeName)&&mWayQuery.get(i).payModeName.contains("户号")){
					payModeId=mWayQuery.get(i).payModeId;
					request(tagQueryclassid);
					return;
				}
			}
			// Reached when modes exist but none mentions 户号; an empty reply gives the generic
			// failure instead.
			ToastUtil.show("暂不支持该公司缴费");
		}else{
			ToastUtil.show("查询失败");
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
