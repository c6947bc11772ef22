/*
 * Daily sign-in screen that shows points, sign count and a seven-day strip, and runs the sign-in
 * request and its animations. On view setup it asks HttpForServer for the sign state and passes
 * along the Handler. That Handler reacts to message code 10019 by filling the screen and to 10020
 * by showing the point gain. signMessInfo holds the latest parsed reply and stays null until the
 * first message, so clicks do nothing before then. A Runnable posted on the same Handler every 5
 * ms steps the SectorProgressView up to timeEnd, and each message sets timeEnd to the target for
 * its state.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.DateUtil;
import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.service.libs.view.SectorProgressView;
import com.obberel.service.model.DateInfo;
import com.obberel.service.model.SignMessInfo;
import com.obberel.user.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sign)
public class SignActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * dateImg1 to dateImg4 mark the first four entries of the seven-day list: three days before
	 * the server date, then the server date itself.
	 */
	@ViewById(R.id.sign_day1)
	ImageView dateImg1;
	@ViewById(R.id.sign_day2)
	ImageView dateImg2;
	@ViewById(R.id.sign_day3)
	ImageView dateImg3;
	@ViewById(R.id.sign_day4)
	ImageView dateImg4;
	/**
	 * dateText1 to dateText7 show "MM.dd" labels for the server date minus three days through plus
	 * three days.
	 */
	@ViewById(R.id.sign_day1_text)
	TextView dateText1;
	@ViewById(R.id.sign_day2_text)
	TextView dateText2;
	@ViewById(R.id.sign_day3_text)
	TextView dateText3;
	@ViewById(R.id.sign_day4_text)
	TextView dateText4;
	@ViewById(R.id.sign_day5_text)
	TextView dateText5;
	@ViewById(R.id.sign_day6_text)
	TextView dateText6;
	@ViewById(R.id.sign_day7_text)
	TextView dateText7;
	@ViewById(R.id.iv_pan)
	ImageView ivPan;
	@ViewById(R.id.tv_sign_number)
	TextView tvSignNumber;
	@ViewById(R.id.tv_sign_status)
	TextView tvSignStatus;
	@ViewById(R.id.tv_sign_add_integral)
	TextView tvSignAddIntegral;
	@ViewById(R.id.tv_integral_number)
	TextView tvIntegralNumber;
	@ViewById(R.id.iv_sign_status)
	ImageView ivSignStaytus;
	@ViewById(R.id.ll_sign_bt)
	LinearLayout llSignBt;
	@ViewById(R.id.spv)
	SectorProgressView spv;
	@ViewById(R.id.tv_week)
	TextView tvWeek;
	/**
	 * Null until a handler message parses a reply; onClick checks it before doing anything.
	 */
	private SignMessInfo signMessInfo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 10019) {
				if (!CommonFunction.isEmpty(msg.obj)) {

					signMessInfo = JSON.parseObject(msg.obj.toString(),
							SignMessInfo.class);
					// setSignState reads signMessInfo, so it must run after the parse; it changes
					// nothing while isSign is "0".
					setSignState("已签到");
					tvIntegralNumber
							.setText(CommonFunction.isEmpty(signMessInfo
									.getTotal()) ? "" : signMessInfo.getTotal());
					tvSignNumber
							.setText(CommonFunction.isEmpty(signMessInfo
									.getTotalSign()) ? "" : signMessInfo
									.getTotalSign());
					tvWeek.setText(CommonFunction.isEmpty(signMessInfo.getDate()) ? ""
							: (signMessInfo.getDate())
									+ " "
									+ DateUtil.getDateTimeAnWeek(
											signMessInfo.getDate(), 2));
					String recentSignInfo = signMessInfo.getRecentSignInfo();
					// Builds the seven-day strip and starts the progress animation; the date is
					// parsed there, so a bad date leaves the strip unchanged.
					getDate(signMessInfo.getDate(), recentSignInfo);
					// Copies the server total into the application-wide user info.
					BaseApplication.getUserInfo().setIntegrals(signMessInfo.getTotal());
				}
			} else if (msg.what == 10020) {
				if (!CommonFunction.isEmpty(msg.obj)) {
					signMessInfo = JSON.parseObject(msg.obj.toString(),
							SignMessInfo.class);
					tvIntegralNumber
							.setText(CommonFunction.isEmpty(signMessInfo
									.getTotal()) ? "" : signMessInfo.getTotal());
					tvSignNumber
							.setText(CommonFunction.isEmpty(signMessInfo
									.getTotalSign()) ? "" : signMessInfo
									.getTotalSign());
					// Floats the "+points" text away; when it ends, the total is written again.
					startAnim();
					tvSignStatus.setText(getResources().getString(
							R.string.sign_status_succeed));
					ivSignStaytus.setImageResource(R.drawable.ic_sign_yes);
					// time is never reset, so if the first run stopped at 70 the Runnable adds 35
					// more steps and ends at a percent of -105 / 5 = -21.
					timeEnd = 105;
					getTimeAnim();
					// Marks the local copy as signed, so later clicks fail the "0" check in
					// onClick.
					signMessInfo.setIsSign("1");
					BaseApplication.getUserInfo().setIntegrals(signMessInfo.getTotal());
				}
			}
		};
	};

	@AfterViews
	void afterViews() {
		// Starts the state request, whose reply arrives as message 10019.
		setBackGround();
		setTitle("每日签到");
		setBackListener(imgBack, 0);
		llSignBt.setOnClickListener(this);
		int w = DeviceInfoUtil.getWidth(context);
		// The height is a fixed fraction of the screen width, e.g. 1080 × 0.234666… ≈ 253 px and
		// 720 × 0.24 = 172.8 → 172 px; width 0 leaves the width unchanged in setView.
		float f = w >= 1080 ? w * 0.2346666666666666666666f : w * 0.24f;
		setView(ivPan, (int) f, 0);
	}

	@Override
	public void onClick(View v) {
		// Acts only once state has loaded with a date and the user is not yet signed ("0").
		if (!CommonFunction.isEmpty(signMessInfo)
				&& !CommonFunction.isEmpty(signMessInfo.getDate())
				&& "0".equals(signMessInfo.getIsSign())) {
			tvSignAddIntegral.setVisibility(View.VISIBLE);
			// The total sign count is passed as the day argument of the add-points request.
			setBackGroundAddInteger(CommonFunction.isEmpty(signMessInfo
					.getTotalSign()) ? "" : signMessInfo.getTotalSign());
			// When the 500 ms button animation ends it calls setSignState, which applies only if a
			// 10020 reply has already set isSign to "1".
			setAnimation(v);
		}
	}

	@Click(R.id.iv_pan)
	void ivPan() {
		// 幸运大转盘
		UmengUtil.onEvent(context, "game_turntable_id");
		// Type "3" shows a header with a close button, and this exact title is what makes
		// WebActivity install its JavaScript bridge.
		WebActivity_.intent(context)
				.url(BaseApplication.getUserInfo().getAppad().getLuckdraw())
				.type("3").title("幸运大转盘").start();
		startAnimRightToLeft();
	}

	/**
	 * 加分动画
	 */
	void startAnim() {
		// Moves up 100 dp while fading from 1 to 0.1 and scaling to 1.5× around the top-left
		// corner, all over 1000 ms; the set shares one interpolator.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0,
				-DisplayUtil.dip2px(context, 100));
		ta.setDuration(1000);
		AnimationSet set = new AnimationSet(true);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The animation has no fill-after, so the text is hidden explicitly once it ends.
				tvSignAddIntegral.setVisibility(View.GONE);
				tvIntegralNumber.setText(CommonFunction.isEmpty(signMessInfo
						.getTotal()) ? "" : signMessInfo.getTotal());
				BaseApplication.getUserInfo().setIntegrals(signMessInfo.getTotal());
			}
		});
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, .1f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f,
				1.5f);
		alphaAnimation.setDuration(1000);
		scaleAnimation.setDuration(1000);
		set.addAnimation(ta);
		set.addAnimation(alphaAnimation);
		set.addAnimation(scaleAnimation);
		tvSignAddIntegral.startAnimation(set);
	}

	/**
	 * 获取后台签到状态信息
	 */
	public void setBackGround() {
		// The handler is passed so the reply can be delivered as a message.
		HttpForServer.getInstance().sendSignState(context, handler);
	}

	/**
	 * 设置签到加分
	 */
	public void setBackGroundAddInteger(String day) {
		HttpForServer.getInstance().signInteger(context, handler, day);
	}

	/**
	 * 设置签到状态
	 */
	@SuppressWarnings("deprecation")
	private void setSignState(String text) {
		// Anything other than "0" counts as signed; a BitmapDrawable with a null bitmap replaces
		// the button background.
		if (!"0".equals(signMessInfo.getIsSign())) {
			tvSignStatus.setText(text);
			tvSignStatus.setTextColor(Color.RED);
			tvSignStatus.setTextSize(18);
			ivSignStaytus.setImageResource(R.drawable.qd_chengg);
			llSignBt.setBackgroundDrawable(new BitmapDrawable(getResources(),
					(Bitmap) null));
		}
	}

	/**
	 * 设置动画
	 * 
	 * @param view
	 */
	private void setAnimation(View view) {
		// With false, each child keeps its own interpolator: the move is linear, the scale uses
		// the default.
		AnimationSet animationSet = new AnimationSet(false);
		// Moves right by half the view's own width while the X scale shrinks to 0.1 around the
		// left edge, over 500 ms; the view snaps back afterwards.
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f,
				1.0f, 1.0f, 1.0f);
		scaleAnimation.setDuration(500);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(animation);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setSignState("签到成功");
			}
		});
		view.startAnimation(animationSet);
	}

	@SuppressLint("SimpleDateFormat")
	public void getDate(String date, String recentSignInfo) {

		// recentSignInfo must be non-null; an empty string gives one empty entry, which never
		// matches a date.
		String[] split = recentSignInfo.trim().split(",");
		List<DateInfo> list = new ArrayList<DateInfo>();
		// On a ParseException the method returns before touching any view or starting the progress
		// Runnable.
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		Date d = null;
		try {
			d = f.parse(date);
			c.setTime(d);
			DateInfo dateInfo = new DateInfo();
			// addDays works on a clone, so every offset is counted from the parsed date, and month
			// or year ends roll over correctly.
			dateInfo.setDate(f.format((addDays(c, -3).getTime())));
			dateInfo.setSign(false);
			list.add(dateInfo);
			DateInfo dateInfo1 = new DateInfo();
			dateInfo1.setDate(f.format((addDays(c, -2).getTime())));
			dateInfo1.setSign(false);
			list.add(dateInfo1);
			DateInfo dateInfo2 = new DateInfo();
			dateInfo2.setDate(f.format((addDays(c, -1).getTime())));
			dateInfo2.setSign(false);
			list.add(dateInfo2);
			DateInfo dateInfo3 = new DateInfo();
			// Today's entry keeps the server string as sent, not reformatted, and the contains
			// check below matches against it.
			dateInfo3.setDate(date);
			dateInfo3.setSign(false);
			list.add(dateInfo3);
			DateInfo dateInfo4 = new DateInfo();
			dateInfo4.setDate(f.format((addDays(c, 1).getTime())));
			dateInfo4.setSign(false);
			list.add(dateInfo4);
			DateInfo dateInfo5 = new DateInfo();
			dateInfo5.setDate(f.format((addDays(c, 2).getTime())));
			dateInfo5.setSign(false);
			list.add(dateInfo5);
			DateInfo dateInfo6 = new DateInfo();
			dateInfo6.setDate(f.format((addDays(c, 3).getTime())));
			dateInfo6.setSign(false);
			list.add(dateInfo6);

		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}

		// A day counts as signed if any comma-separated entry contains its date text; duplicate
		// entries just set true again.
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < split.length; j++) {
				if (split[j].contains(list.get(i).getDate())) {
					list.get(i).setSign(true);
				}
			}
		}

		// Only the first four days get an image; days five to seven have labels only.
		if (list.get(0).isSign()) {
			dateImg1.setImageResource(R.drawable.ic_sign_day_left_down);
		} else {
			dateImg1.setImageResource(R.drawable.ic_sign_day_left_up);
		}

		if (list.get(1).isSign()) {
			dateImg2.setImageResource(R.drawable.ic_sign_day_left_down);
		} else {
			dateImg2.setImageResource(R.drawable.ic_sign_day_left_up);
		}
		if (list.get(2).isSign()) {
			dateImg3.setImageResource(R.drawable.ic_sign_day_left_down);
		} else {
			dateImg3.setImageResource(R.drawable.ic_sign_day_left_up);
		}
		// Today's state sets the progress target: 105 steps (percent -21) if signed, 70 steps
		// (percent -14) if not.
		if (list.get(3).isSign()) {
			dateImg4.setImageResource(R.drawable.ic_sign_day_down);
			timeEnd = 105;
		} else {
			timeEnd = 70;
			dateImg4.setImageResource(R.drawable.ic_sign_day_up);
		}
		dateText1.setText(getDate(list.get(0).getDate()));

		dateText2.setText(getDate(list.get(1).getDate()));

		dateText3.setText(getDate(list.get(2).getDate()));

		dateText4.setText(getDate(list.get(3).getDate()));

		dateText5.setText(getDate(list.get(4).getDate()));

		dateText6.setText(getDate(list.get(5).getDate()));

		dateText7.setText(getDate(list.get(6).getDate()));
		getTimeAnim();
	}

	private String getDate(String text) {
		// Keeps the last five characters and swaps dashes for dots, e.g. "yyyy-MM-dd" becomes
		// "MM.dd"; strings of five characters or fewer are kept whole, and null or empty gives "".
		if (!TextUtils.isEmpty(text)) {
			text = text.length() > 5 ? text.substring(
					text.length() - 5, text.length()) : text;
			return text.replace("-", ".");
		}
		return "";
	}

	/**
	 * 取相对给定日期偏移若干天的日期
	 */
	public static Calendar addDays(Calendar c, int day) {
		// Cloning leaves the caller's calendar unchanged, and adding to DATE carries into month
		// and year.
		Calendar cc = (Calendar) c.clone();
		cc.add(Calendar.DATE, day);
		return cc;
	}

	/**
	 * Step counter shared across runs and never reset.
	 */
	int time = 0;

	/**
	 * The step count the progress Runnable stops at; it is set to 70 or 105 by sign state.
	 */
	int timeEnd = 105;

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Each tick adds one step and sets percent to -time / 5, e.g. step 35 gives -7, then
			// reposts itself after 5 ms until time reaches timeEnd.
			if (time < timeEnd) {
				time++;
				float per = -time / 5f;
				spv.setPercent(per);
				handler.postDelayed(runnable, 5);
			} else {
				// Only the signed target of 105 switches today's image to its signed form when the
				// run ends.
				if (timeEnd == 105)
					dateImg4.setImageResource(R.drawable.ic_sign_day_down);
				// This also drops any other pending post of this Runnable, so chains started by
				// repeated getTimeAnim calls stop together.
				handler.removeCallbacks(runnable);
			}
		}
	};

	void getTimeAnim() {
		handler.postDelayed(runnable, 5);
	}

	@Override
	public void setView(View v, int h, int w) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (h != 0)
			params.height = h;
		if (w != 0)
			params.width = w;
		v.setLayoutParams(params);
	}
}
