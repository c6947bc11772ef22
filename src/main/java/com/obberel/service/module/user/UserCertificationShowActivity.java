/*
 * Fetches the signed-in user's certification record and shows it. afterViews asks HttpForServer to
 * load the record and passes this activity's handler. The handler hands the reply to reponse,
 * which parses it with fastjson into UserCertificationShowInfo, and setText then fills the views
 * and builds the image URL. Tapping the image opens ImagePagerActivity_ on that single URL.
 * mPicPath is the only state shared by the response path and the click path.
 */
package com.obberel.service.module.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.ConstantURL;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.model.UserCertificationShowInfo;
import com.obberel.service.module.body.ImagePagerActivity_;
import com.obberel.user.app.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_certification_show)
public class UserCertificationShowActivity extends BaseActivity {
	@ViewById(R.id.tv_name)
	TextView tvName;
	@ViewById(R.id.tv_id_card)
	TextView tvIdCard;
	TextView tvArea;
	@ViewById(R.id.iv_img)
	ImageView ivImag;
	/**
	 * Starts empty, so a tap before the reply arrives sends an empty string as the only URL
	 * instead of null.
	 */
	private  String mPicPath="";
	@AfterViews
	void afterViews(){
		setTitle("认证信息");
		setBackListener(imgBack);
		getUserInfoApp();
	}
	@Click(R.id.iv_img)
	void ivImag(){
		ArrayList<String> urlList = new ArrayList<String>();
		// The list always holds exactly one URL, so position 0 below is the only valid index.
		urlList.add(mPicPath);
		Intent intent = new Intent(context,ImagePagerActivity_.class);
		intent.putExtra("position", 0);
		intent.putStringArrayListExtra("imageUrls", urlList);
		startActivity(intent);
		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}
	
	public void getUserInfoApp() {
		HttpForServer.getInstance().getUserInfoApp(context, handler);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 10000 with a non-null obj is used; any other message is ignored and the
			// screen stays blank.
			case 10000:
				if (null != msg.obj) {
					reponse(msg.obj.toString());
				}
				break;
			}
		}

	};
	private void reponse(String result) {
		UserCertificationShowInfo info=JSON.parseObject(result+"", UserCertificationShowInfo.class);
		setText(info);
	}
	private void setText(UserCertificationShowInfo info){
		Log.i("UserCertificationShowActivity", ""+info.getImagepath());
		// The server path is joined to BASE_URL with a slash, so an image path "a/b.jpg" becomes
		// BASE_URL + "/a/b.jpg".
		mPicPath=ConstantURL.BASE_URL+"/"+info.getImagepath();
		// The name view is filled from getDescription, and a null or empty value shows as an empty
		// string.
		tvName.setText(TextUtils.isEmpty(info.getDescription())?"":info.getDescription());
		tvIdCard.setText(TextUtils.isEmpty(info.getId_number())?"":info.getId_number());
	}
}
