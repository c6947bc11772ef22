/*
 * Base screen for the app's activities. It adds each instance to BaseApplication.activitys and
 * turns on swipe-back, with a short vibration on edge touch and past the threshold. It reports
 * resume and pause to MobclickAgent only while tag is 0. Most helpers null-check the shared header
 * and prompt views first, so a layout without those views turns the call into a no-op. Back
 * navigation through a header view, backHandler or the system back key finishes the activity and
 * then sets the exit animation, optionally returning a string result.
 */
package com.obberel.service.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obberel.service.libs.pullrefresh.PullToRefreshBase;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.libs.swipebacklayout.SwipeBackActivity;
import com.obberel.service.libs.swipebacklayout.SwipeBackLayout;
import com.obberel.user.app.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BaseActivity extends SwipeBackActivity {

	@ViewById(R.id.tv_back)
	protected TextView tvBack;

	@ViewById(R.id.rl_header)
	protected RelativeLayout rlHeader;

	@ViewById(R.id.tv_Title)
	protected TextView tvTitle;
	
	@ViewById(R.id.iv_back)
	protected ImageView imgBack;
	
	@ViewById(R.id.tv_rightText)
	protected TextView tvRightText;

	@ViewById(R.id.iv_rightImage)
	protected ImageView imgRightImage;

	@ViewById(R.id.img_header_next)
	protected ImageView imgHeaderNext;

	@ViewById(R.id.bottom_Line)
	protected View bottomLine;
	
	@ViewById(R.id.lp_prompt)
	protected View rlPrompt;
	
	@ViewById(R.id.lp_prompt_title)
	protected TextView lpTitle;
	
	@ViewById(R.id.lp_prompt_img)
	protected ImageView lpimg;
	
	private SwipeBackLayout mSwipeBackLayout;
	
	public Activity context;

	public int tag = 0; // 0:友盟统计；1：不做统计

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every created activity joins the shared list that BaseApplication.exitApp walks to
		// finish them all.
		BaseApplication.activitys.add(this);
		context = this;
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
				
			}
			
			@Override
			public void onScrollOverThreshold() {
				// Edge touch and crossing the threshold both give the same 20 ms pulse.
				vibrate(VIBRATE_DURATION);
			}
			
			@Override
			public void onEdgeTouch(int edgeFlag) {
				vibrate(VIBRATE_DURATION);
			}
		});
		setSwipeBackEnable(true);
	}
	
	private static final int VIBRATE_DURATION = 20;
	/**
	 * Pattern {0, ms} means no initial delay and then one pulse of the given length; repeat index
	 * -1 plays it only once.
	 */
	private void vibrate(long milliseconds) {
		Vibrator vibrator =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] pattern = new long[]{0, milliseconds};
		vibrator.vibrate(pattern, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// tag is read in both onResume and onPause, so a subclass must set it before the first
		// onResume and keep it fixed, or the session calls go unpaired.
		if (tag == 0) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (tag == 0) {
			MobclickAgent.onPause(this);
		}
	}
	
	public void setTitle(String title) {
		setTitle(title, false);
	}
	
	/**
	 * Colours only the header title view, not the window title. setTitle(String, ...) resets the
	 * colour to tv_col3, so call this afterwards.
	 */
	@Override
	public void setTitleColor(int color) {
		if (tvTitle != null) {
			tvTitle.setTextColor(color);
		}
	}

	public void setTitle(String title, boolean flag) {
		setTitle(title, flag, null);
	}
	
	public void setTitle(String title, boolean flag, View.OnClickListener Listener) {
		if (tvTitle != null) {
			// Concatenating "" turns a null title into the text "null" instead of failing.
			tvTitle.setText(title + "");
			tvTitle.setTextColor(getResources().getColor(R.color.tv_col3));
			// A null listener leaves any earlier click listener on the title in place.
			if (Listener != null) {
				tvTitle.setOnClickListener(Listener);
			}
			setBottomLineVisible(true);
		}
		if (imgHeaderNext != null) {
			if (flag) {
				imgHeaderNext.setVisibility(View.VISIBLE);
			} else {
				imgHeaderNext.setVisibility(View.GONE);
			}
		}
	}
	
	public void setTitle(String title, View.OnClickListener Listener) {
		setTitle(title, false, Listener);
	}
	
	public void setBackImage(int id) {
		if (imgBack != null) {
			imgBack.setVisibility(View.VISIBLE);
			imgBack.setImageResource(id);
		}
	}
	
	public void setBackTitle(String back) {
		if (tvBack != null) {
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setText(back);
		}
	}

	public void setRightImage(int raId, View.OnClickListener listenter) {
		if (imgRightImage != null) {
			imgRightImage.setVisibility(View.VISIBLE);
			imgRightImage.setImageResource(raId);

			if (listenter != null) {
				imgRightImage.setOnClickListener(listenter);
			}
		}
	}
	
	public void setRightText(String text, View.OnClickListener listen) {
		if (tvRightText != null) {
			tvRightText.setText(text);
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setTextColor(getResources().getColor(R.color.white));
			if (listen != null) {
				tvRightText.setOnClickListener(listen);
			}
		}
	}
	
	public void setBottomLineVisible(boolean flag) {
		if (bottomLine != null) {
			if (flag) {
				bottomLine.setVisibility(View.VISIBLE);
			} else {
				bottomLine.setVisibility(View.GONE);
			}
		}
	}

	public void setBackListener(View bl) {
		setBackListener(bl, 0);
	}

	public void setBackListener(View bl, final int backStyle) {
		setBackListener(bl, backStyle, null);
	}

	public void setBackListener(View bl, final int backStyle, final Object returnValue) {
		bl.setVisibility(View.VISIBLE);
		bl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backHandler(returnValue, backStyle);
			}
		});
	}

	/**
	 * A non-null returnValue goes back as its toString() under "backValue" with RESULT_OK, so
	 * backHandler(42, 1) returns "42". With null, no result is set. finish() comes first because
	 * the animation pair applies to the transition that finish starts. Any backStyle other than 0
	 * or 1 keeps the system default animation.
	 */
	protected void backHandler(Object returnValue, int backStyle) {
		if (returnValue != null) {
			Intent intent = new Intent();
			intent.putExtra("backValue", returnValue.toString());
			setResult(RESULT_OK, intent);
		}
		finish();
		if (backStyle == 0) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (backStyle == 1) {
			overridePendingTransition(R.anim.alpha, R.anim.login_exit);
		}
	}
	
	/**
	 * 
	 * @param flag  1：没数据；2：加载失败
	 * @param prompt  提示
	 */
	public void setLoadingResult(int flag,String prompt) {
		setLoadingResult(flag, prompt,null);
	}
	
	/**
	 * Flag 1 shows the caller's prompt. Flag 2 ignores prompt and shows a fixed load-failure
	 * message. Both use the same image, and any other flag hides the panel. The listener is set on
	 * every call, so passing null removes an earlier one.
	 */
	public void setLoadingResult(int flag,String prompt,View.OnClickListener listener) {
		if (rlPrompt != null) {
			if (flag == 1) {
				rlPrompt.setVisibility(View.VISIBLE);
				lpimg.setImageResource(R.drawable.ic_empty_data);
				lpTitle.setText(prompt);
			} else if(flag == 2){
				rlPrompt.setVisibility(View.VISIBLE);
				lpimg.setImageResource(R.drawable.ic_empty_data);
				lpTitle.setText("数据未加载成功！");
			} else {
				rlPrompt.setVisibility(View.GONE);
			}
			rlPrompt.setOnClickListener(listener);
		}
	}
	
	public void initPullListView(PullToRefreshListView listView,PullToRefreshBase.OnRefreshListener<ListView> refreshListener){
		// The listener is attached before doPullRefreshing(true), so it is in place when that call
		// starts the first refresh.
		listView.setOnRefreshListener(refreshListener);
		listView.setPullLoadEnabled(false);  //不允许上啦
		listView.setPullRefreshEnabled(true); //允许下拉
		listView.setScrollLoadEnabled(true);
		listView.doPullRefreshing(true);
	}

	/**
	 * context is this activity (set in onCreate), so this gives the same entry animation as
	 * startAnimRightToLeft.
	 */
	protected void overridePendingTransition() {
		context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onBackPressed() {
		// Does not call super.onBackPressed(). It finishes with the same animations as backStyle 0
		// and sets no result.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	/**
	 * A zero height or width keeps that dimension, so setView(v, 200, 0) sets the height to 200 px
	 * and leaves the width. The view must already have layout params, because they are read and
	 * changed in place.
	 */
	public void setView(View view,int heigth,int width){
		ViewGroup.LayoutParams param=view.getLayoutParams();
		if(heigth!=0){
			param.height=heigth;
		}
		if(width!=0){
			param.width=width;
		}
		view.setLayoutParams(param);
	}
	
	/**
	 * 获取BaseActivity
	 * @return
	 */
	public Activity getBaseActivity(){
		return this;
	}
	
	/**
	 * Push (Right) In (现在Activity进) (从右边进入)
	 */
	public void startAnimRightToLeft(){
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	
	
}
