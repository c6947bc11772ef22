/*
 * Collects an installation request (community name, district, detailed address, property company,
 * phone and remarks) and submits it to the server. Every text field, and the district result, runs
 * isNext. isNext re-reads all inputs into the fields and sets the next button's check flag, so
 * those fields hold the latest screen values. The district comes from ChooseCityActivity through
 * onActivityResult, which also sets areaId. Tapping next checks the phone and sends the request,
 * and the handler leaves the screen once the server answers with code 10000.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.module.account.ChooseCityActivity_;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_apply_for)
public class ApplyForBoxActivity extends BaseActivity{

	@ViewById(R.id.af_name) SpecialLLWithEditText name; //社区名称
	@ViewById(R.id.af_address) SpecialLinearLayout mAddress; //所在区
	@ViewById(R.id.af_address_info) SpecialLLWithEditText mAddressInfo;  //详细地址信息
	@ViewById(R.id.af_other) SpecialLLWithEditText other;  //其他备注
	@ViewById(R.id.af_wuye) SpecialLLWithEditText wuye;  //物业公司
	@ViewById(R.id.af_phone) SpecialLLWithEditText phone;  //联系电话
	@ViewById(R.id.af_next) SpecialButton next;  //下一步
	
	String areaId;
	private String address,addressInfo;
	private String comment,community="",company="";
	private String mobile;
	@AfterViews
	void afterview(){
		initview();
		// Start flagged, since the required fields are empty when the screen opens.
		next.setIsNeedCheck(true);
		name.setMyChangeTextListener(myListener);
		mAddressInfo.setMyChangeTextListener(myListener);
		other.setMyChangeTextListener(myListener);
		wuye.setMyChangeTextListener(myListener);
		phone.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {
			@Override
			public void afterTextChange(String text, boolean isNull) {
				// The phone field re-checks the form and hides the keyboard only once it reaches
				// 11 characters. At any other length the button stays flagged, even if the rest of
				// the form is filled.
				if(text.length()==11){
					if(isNext()){
						next.setIsNeedCheck(false);
					}else{
						next.setIsNeedCheck(true);
					}
					InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);        
				}else{
					next.setIsNeedCheck(true);
				}
			}
		});
	}

	void initview(){
		setTitle("申请安装");
		setBackListener(imgBack);
	}

	/**
	 * 所在区域
	 */
	@Click(R.id.af_address)
	void getAddress(){
		ChooseCityActivity_.intent(context).startForResult(1);
		overridePendingTransition();
	}
	/**
	 * 提交
	 */
	@Click({R.id.af_next})
	void next(){
		if(isNext()){
			// A mobile number is accepted only when it is exactly 11 characters and starts with 1;
			// isNext has just refreshed mobile, so this reads the current input.
			if(mobile.length()==11&&"1".equals(mobile.substring(0, 1))){
				request();	
			}else{
				ToastUtil.show("手机号格式有误");
			}
		}else
			ToastUtil.show("请完善信息");
	}

	/**
	 * 监听
	 */
	private SpecialLLWithEditText.MyChangeTextListener myListener = new SpecialLLWithEditText.MyChangeTextListener() {
		@Override
		public void afterTextChange(String text, boolean isNull) {
			if(isNext()){
				next.setIsNeedCheck(false);
			}else{
				next.setIsNeedCheck(true);
			}
		}
	};
	
	private boolean isNext(){
		community=name.getText().toString();
		company=wuye.getText().toString();
		address=mAddress.getRightText().toString();
		addressInfo=mAddressInfo.getText().toString();
		comment=other.getText().toString();
		mobile=phone.getText().toString();
		// Property company and remarks are optional; only community, district, phone and detailed
		// address must be non-empty.
		return !TextUtils.isEmpty(community)&&!TextUtils.isEmpty(address)&&!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(addressInfo);
	}
	
	private void request() {
		// The detailed address is joined to the district with a space. Submitting twice does not
		// repeat it, because next calls isNext first, which reloads address from the view.
		address=address+" "+addressInfo;
		// Blank optional fields are sent as the text 空 rather than as empty strings.
		company=company.trim().length()==0?"空":company;
		comment=comment.trim().length()==0?"空":comment;
		HttpForServer.getInstance().commitBox(context, handler,community,company,areaId,address,comment,mobile);	
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				ToastUtil.show("申请提交成功");
				onBackPressed();
				break;
				
			default:
				break;
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startForResult call in getAddress.
		if(requestCode==1&&resultCode==RESULT_OK&&data!=null){
			areaId=data.getStringExtra("id");
			mAddress.setRightText(data.getStringExtra("name1") + " "
					+ data.getStringExtra("name2") + " "
					+ data.getStringExtra("name3"),3);
			if(isNext()){
				next.setIsNeedCheck(false);
			}else{
				next.setIsNeedCheck(true);
			}
		}
	}
}
