/*
 * Lets the user choose a city and shows which utility bills, water, electricity or gas, can be
 * paid there. On start it reads the stored city and province through FeesParam; with none stored
 * it opens the city chooser for a result, otherwise it requests the pay-project list. The handler
 * parses the reply, shows one row per recognised project name and stores the current city back
 * through FeesParam. Tapping a row opens the add-payment screen with that project's id and a type
 * code 1, 2 or 3.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.model.CityParam;
import com.obberel.service.model.FeesParam;
import com.obberel.service.model.ProjectParam;
import com.obberel.service.model.ProvinceParam;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_life_fees)
public class LifeFeesActivity extends BaseActivity {
	@ViewById(R.id.lf_notice)TextView notice;
	@ViewById(R.id.lf_wather)SpecialLinearLayout	mWather;
	@ViewById(R.id.lf_electricity)SpecialLinearLayout	mElectricity;
	@ViewById(R.id.lf_air)SpecialLinearLayout	mAir;
	/**
	 * Only tagPayproject is passed to request; it is handed to the server call as the request tag.
	 */
	private final String tagCity = "city",tagPayproject="payproject";
	private List<ProvinceParam> mProvince=new ArrayList<ProvinceParam>();
	private List<CityParam> mCity=new ArrayList<CityParam>();
	private List<ProjectParam> mProject=new ArrayList<ProjectParam>();
	private String CityName,provName;
	/**
	 * typenum holds the project id of the last tapped row and is also sent with later list
	 * requests.
	 */
	private String cityId,provId,typenum,payunitid,paymodeid;
	/**
	 * Filled from the project list by name match; null until a list containing that name arrives.
	 */
	private String watherId,eleId,airId;
	private FeesParam feesparam;
	private int type;
	@AfterViews
	void afterview(){
		initview();
		mWather.setTitleText("水费");
		mElectricity.setTitleText("电费");
		mAir.setTitleText("燃气费");
		
		feesparam =FeesParam.getFeesParam(context);
		// Both a missing record and a missing city id send the user to the chooser, whose result
		// returns to onActivityResult with request code 1.
		if(feesparam==null||feesparam.cityId==null){
			FeesChooseCityActivity_.intent(context).cityName(CityName).startForResult(1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}else{
			Log.e("feesparam", JSON.toJSONString(feesparam));
			provId=feesparam.provinceId;
			provName=feesparam.provinceName;
			cityId=feesparam.cityId;
			CityName=feesparam.cityName;
			// tvRightText comes from BaseActivity; here it replaces the "select city" label with
			// the stored city name.
			tvRightText.setText(CityName);
			request(tagPayproject);
		}
	}
	private void initview(){
		setTitle("水电煤");
		setBackListener(imgBack);
		setBottomLineVisible(true);
		setRightText("选择城市", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeesChooseCityActivity_.intent(context).cityName(CityName).startForResult(1);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		tvRightText.setTextColor(getResources().getColor(R.color.tv_col66));
	}
	@Click({R.id.lf_wather,R.id.lf_electricity,R.id.lf_air})
	void click(View v){
		// type stays 0 only if the view matches none of the three rows; typenum then keeps its
		// previous value.
		type=0;
		if(v.getId()==R.id.lf_wather){
			typenum = watherId;
			type=1;
		}
		else if(v.getId()==R.id.lf_electricity){
			typenum = eleId;
			type=2;
		}
		else if(v.getId()==R.id.lf_air){
			typenum = airId;
			type=3;
		}
		// For example, tapping the electricity row sends type 2 with eleId as the payProjectId.
		FeesAddActivity_.intent(context).type(type).cityId(cityId).provinceId(provId).payProjectId(typenum).start();
	}
	private void request(String tag){
		HttpForServer.getInstance().getPublicUtilitiesList(tag,provId, cityId,typenum,payunitid,paymodeid, context, handler);
	}
	/**
	 * Returns the first province whose name equals the fixed name, otherwise the first entry in
	 * the list.
	 */
	private ProvinceParam getProvinceParam(){
		ProvinceParam param;
		for(int i=0;i<mProvince.size();i++){
			if("江苏".equals(mProvince.get(i).provinceName)){
				param=mProvince.get(i);
				return param;
			}
		}
		// no match: fall back to the first province
		param=mProvince.get(0);
		return param;
	}
	@SuppressLint("HandlerLeak")
	private Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When msg.obj is null, json stays null and case 10030 does nothing.
			String json=null;if(msg.obj!=null){json=msg.obj.toString();}
			switch (msg.what) {
			// pay project list loaded
			case 10030:
				if(json!=null){
					mProject.clear();
					// Replaces the previous city's projects with the ones parsed from the result
					// list text in the reply.
					mProject.addAll(JSON.parseArray(CommonFunction.getResultList(json), ProjectParam.class));
					SetVisibility();
					// The city is stored only after a reply has arrived, and null fields are
					// stored as empty strings.
					feesparam=new FeesParam();
					feesparam.cityId=cityId!=null?cityId:"";
					feesparam.provinceId=provId!=null?provId:"";
					feesparam.provinceName=provName!=null?provName:"";
					feesparam.cityName=CityName!=null?CityName:"";
					FeesParam.saveUserInfo(context, JSON.toJSONString(feesparam));
				}
				break;
			default:
				break;
			}
		};
	};
	public void SetVisibility(){
		// Every row is hidden first, so rows from a previously chosen city disappear when the new
		// list lacks them.
		notice.setVisibility(View.GONE);
		mWather.setVisibility(View.GONE);
		mElectricity.setVisibility(View.GONE);
		mAir.setVisibility(View.GONE);
		if (mProject != null && mProject.size() > 0) {
			setLoadingResult(0,"");
			notice.setVisibility(View.VISIBLE);
			// Matching is by exact project name; unknown names are ignored, and with duplicate
			// names the last id wins.
			for(int i=0;i<mProject.size();i++){
				if("水费".equals(mProject.get(i).payProjectName)){
					mWather.setVisibility(View.VISIBLE);	
					watherId=mProject.get(i).payProjectId;
				}else if("电费".equals(mProject.get(i).payProjectName)){
					mElectricity.setVisibility(View.VISIBLE);
					eleId=mProject.get(i).payProjectId;
				}else if("燃气费".equals(mProject.get(i).payProjectName)){
					mAir.setVisibility(View.VISIBLE);		 
					airId=mProject.get(i).payProjectId;
				}
			}
		}else{
			// An empty list shows a message telling the user to switch city from the top-right
			// button.
			setLoadingResult(1,"当前城市生活缴费还没开通\n点击右上角可切换城市");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful chooser result carrying data reloads; the new city is read back from
		// FeesParam, not from the returned intent.
		if(requestCode==1&&data!=null&&resultCode==RESULT_OK){
			feesparam=FeesParam.getFeesParam(context);
			provId=feesparam.provinceId;
			cityId=feesparam.cityId;
			CityName = feesparam.cityName;
			provName = feesparam.provinceName;
			tvRightText.setText(""+feesparam.cityName);
			request(tagPayproject);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
