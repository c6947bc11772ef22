/*
 * Splash screen that fades in its logo and, after a delay, routes to the guide, main or login
 * screen. afterview starts a one-shot timer, then either routes straight to login when the stored
 * user name or password is empty, or asks HttpForServer to log in and reply through the handler.
 * goToNextActivity stops the timer, and delaySkip posts the navigation. When the stored startUP
 * flag is not true, that navigation shows the guide instead and writes the flag, so later launches
 * follow the login result.
 */
package com.obberel.service.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;

import com.umeng.analytics.MobclickAgent;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.base.SharedPreferencesUtil;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.module.user.LoginActivity_;
import com.obberel.user.app.R;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_loading)
public class LoadingActivity extends InstrumentedActivity {
	private Timer timer;
	private int elapsedTime = 0;
	private Activity context;
	@ViewById(R.id.loading)
	ImageView img;
	private boolean startUP;

	/**
	 * Receives the login reply posted by HttpForServer: a message with what equal to 10001 maps to
	 * flag 1 (main screen), and any other value maps to flag 2 (login screen).
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10001) {
				goToNextActivity(1);
			} else {
				goToNextActivity(2);
			}
		}
	};

	@AfterViews
	void afterview() {
		context = this;
		// This must run before the branch below, because goToNextActivity cancels the timer and
		// may be called synchronously there.
		startTimer();
		/*** 判断用户帐号密码是否存在，显示相应界面 ***/
		if (TextUtils.isEmpty(BaseApplication.getUserName())
				|| TextUtils.isEmpty(BaseApplication.getPassword())) {
			goToNextActivity(2);
		} else {// 自己登陆
			HttpForServer.getInstance().login(false, context, handler);
		}
		MobclickAgent.setDebugMode(true);
	}

	/**
	 * Fades the view from 20% to full opacity over 1.5 s; since onResume calls it, the fade
	 * replays whenever the screen returns to the foreground.
	 */
	private void startAnim(View v) {
		Animation an = new AlphaAnimation(0.2f, 1.0f);
		an.setDuration(1500);
		v.startAnimation(an);
	}

	/**
	 * 改变value部分的文本颜色
	 */
	public SpannableString getText(String name, String value, String end) {
		SpannableString ss = new SpannableString(name + value + end);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffba00")),
				name.length(), (name + value).toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	// 开启计时器
	private void startTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				elapsedTime++;
			}
		};
		// A delay of 0 and no period means the task runs once, so elapsedTime rises by at most 1.
		timer.schedule(task, 0);
	}

	private void goToNextActivity(final int flag) {
		timer.cancel();
		elapsedTime = 0;
		int time = 0;
		int startTime = 2;
		// elapsedTime is zeroed just above, so time is 2 - 0 = 2 and the delay is always 2000 ms.
		time = startTime - elapsedTime;
		delaySkip(time > 0 ? time : 0, flag);
	}

	private void delaySkip(int time, final int flag) {

		Handler handler = new Handler();

		Runnable run = new Runnable() {
			public void run() {
				startUP = SharedPreferencesUtil
						.getBoolean(context, "startUP");
				// The guide branch ignores flag, so the login outcome is dropped on that launch.
				if (!startUP) {
					SharedPreferencesUtil.putBoolean(context, "startUP", true);
					GuidActivity_.intent(context).start();
				} else {
					if (flag == 1) {
						MainActivity_.intent(context).start();
					} else if (flag == 2) {
						LoginActivity_.intent(context).start();
					}
				}
				// Finishing removes the splash from the back stack, and the override right after
				// replaces the default animation for this switch.
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		};
		// The delay is given in seconds, so it is multiplied by 1000 because postDelayed takes
		// milliseconds.
		handler.postDelayed(run, time * 1000);

	}
	@Override
	protected void onResume() {
		super.onResume();
		startAnim(img);
		UmengUtil.onEvent(context, "start_app");
	}
}
