/*
 * Shows the home screen for the parcel-locker service. After view injection, afterview reads the
 * cached user, sizes the banner area and the wheel image, builds one banner page per cached banner
 * entry, wires the click targets and fills the counters from the cached user. Whenever the
 * fragment becomes visible or resumes, reflushHome may ask the server for fresh home data, at most
 * once per 15 seconds, and a message with code 10000 on the handler then reloads the counters from
 * the application's base-info cache. Clicks log an analytics event, and some targets first require
 * a bound phone number.
 */
package com.obberel.service.module.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.base.BaseFragment;
import com.obberel.service.base.SharedPreferencesUtil;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.constant.ImageLoaderInitUtil;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.model.UserBaseInfo;
import com.obberel.service.model.UserInfo;
import com.obberel.service.model.UserInfo_Baner;
import com.obberel.service.module.adapter.HomePageAdapter;
import com.obberel.service.module.body.LifeFeesActivity_;
import com.obberel.service.module.body.PayPhoneActivity_;
import com.obberel.service.module.body.SignActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.module.express.ExpressMainActivity_;
import com.obberel.service.module.user.PhoneBindActivity_;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.BaseViewPager;
import com.obberel.service.widget.CirclePageIndicator;
import com.obberel.service.widget.DialogTips;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @功能描述:云柜
 */
@EFragment(R.layout.frag_yun)
public class ObberelFragment extends BaseFragment implements View.OnClickListener {
	@ViewById(R.id.iv_rightImage)
	ImageView imgRightImage;
	@ViewById(R.id.iv_home_mail)
	ImageView ivHomeMail;
	@ViewById(R.id.tv_service_number)
	TextView tvServiceNumber;
	@ViewById(R.id.tv_day)
	TextView tvDay;
	@ViewById(R.id.tv_express_number)
	TextView tvExpressNumber;
	@ViewById(R.id.rl_home_phone)
	RelativeLayout rlHomePhone;
	@ViewById(R.id.rl_home_people)
	RelativeLayout rlHomePeople;

	@ViewById(R.id.yun_rela1)
	View rela1;
	@ViewById(R.id.iv_pan)
	ImageView ivPan;// 大大的转盘
	/**
	 * Screen width in pixels, read in afterview before setViewParam uses it.
	 */
	private int w;

	@ViewById(R.id.rl_header)
	RelativeLayout rlHeader;

	@ViewById(R.id.fh_vp)
	BaseViewPager fhVp;
	@ViewById(R.id.fh_indicator)
	CirclePageIndicator indicator;
	private List<UserInfo_Baner> mlist;
	private DisplayImageOptions options = ImageLoaderInitUtil
			.getDisplayImageOptions(R.drawable.ic_bg_loading, R.drawable.ic_bg_loading,
					R.drawable.ic_bg_loading, false);

	private UserInfo user;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10000) {
				initData(1);
			}
		};
	};

	@AfterViews
	void afterview() {
		user = BaseApplication.getUserInfo();
		// Banner list from the cached user; getViews and the banner click handlers both index into
		// it, so it must be set before getViews runs.
		mlist = user.getBaner();
		w = DeviceInfoUtil.getWidth(context);
		setViewParam();
		// The adapter gets one page per banner, and the indicator can only bind once the pager has
		// its adapter.
		HomePageAdapter adapter = new HomePageAdapter(context, getViews());
		fhVp.setAdapter(adapter);
		indicator.setViewPager(fhVp);
		fhVp.setIsOutScroll(true);
		fhVp.startScroll();
		ivPan.setOnClickListener(this);
		ivHomeMail.setOnClickListener(this);
		rlHomePhone.setOnClickListener(this);
		rlHomePeople.setOnClickListener(this);
		imgRightImage.setOnClickListener(this);
		startAnimation(ivHomeMail);
		// Flag 0 fills the counters from the UserInfo read above.
		initData(0);
	}

	// 刷新首页
	private void reflushHome() {
		// Skips the refresh while the fragment is not the visible page.
		if (getUserVisibleHint()) {

			// The last refresh time is kept in shared preferences, so the 15-second limit also
			// holds across fragment instances; for example, a call 10 s after the last one is
			// skipped.
			long time = SharedPreferencesUtil.getLong(context, "home_time", 0);
			if (System.currentTimeMillis() - time > 15000) {
				// The timestamp is saved before the request is sent, so a failed request still
				// blocks another attempt for 15 seconds.
				SharedPreferencesUtil.putLong(context, "home_time",
						System.currentTimeMillis());
				HttpForServer.getInstance().reflushHomeRequest(user.getUserid(), context,
						handler);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			reflushHome();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		reflushHome();
	}

	private void initData(int flag) {
		String number;
		String signTotal;
		String count;
		// Uses the cached UserInfo only on the first fill with a user present; any other call,
		// including flag 0 with a null user, reads UserBaseInfo.
		if (flag == 0 && user != null) {
			number = user.getTotalCount();
			signTotal = user.getSignTotal();
			count = user.getUnRecCount();
		} else {
			UserBaseInfo userBaseInfo = BaseApplication.getUserBaseInfo();
			number = userBaseInfo.getTotalCount();
			signTotal = userBaseInfo.getSignTotal();
			count = userBaseInfo.getUnRecCount();
		}
		tvServiceNumber.setText(number);
		tvDay.setText(signTotal);
		tvExpressNumber.setText("云柜小贴士：您有 " + count + " 件未取件");
	}

	private void setViewParam() {

		// 图片区域宽高比 750:420
		ViewGroup.LayoutParams params = rela1.getLayoutParams();
		// Keeps a 750:420 ratio; for example, w = 1080 gives 604.8, cut to 604 px.
		params.height = (int) (w * 420 / 750.0F);
		rela1.setLayoutParams(params);

		int screenWidth = DeviceInfoUtil.getWidth(context);

		float panWidth;

		// For example, 1080 px gives 253.44, cut to 253, and 720 px gives 0.24 × 720 = 172.8, cut
		// to 172.
		if (screenWidth >= 1080) {
			panWidth = screenWidth * 0.23466666f;
		} else {
			panWidth = screenWidth * 0.24f;
		}

		setView(ivPan, (int) panWidth, 0);

	}

	/**
	 * 初始化ViewPager的轮播图片
	 */
	private List<View> getViews() {

		List<View> mViewList = new ArrayList<View>();

		// One full-width ImageView per banner, with its click listener tied to the same index; an
		// empty list gives a pager with no pages.
		for (int i = 0; i < mlist.size(); i++) {
			ImageView img = new ImageView(context);
			ImageLoader.getInstance().displayImage(mlist.get(i).picUrl, img, options);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setBackgroundColor(Color.parseColor("#efefef"));
			toActivity(i, img);
			mViewList.add(img);
		}
		return mViewList;
	}

	private void toActivity(final int postion, View v) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the banner by index when the page is clicked, so the list must not
				// shrink after the pages are built.
				UserInfo_Baner cm = mlist.get(postion);
				// Banners with no link do nothing; a link with a jump type other than "1" or "0"
				// opens nothing but still logs the event and runs the transition.
				if (!TextUtils.isEmpty(cm.adUrl)) {
					if ("1".equals(cm.jumptype)) {
						WebActivity_.intent(context).url(cm.adUrl).type("2")
								.title(cm.note).start();
					} else if ("0".equals(cm.jumptype)) {
						SignActivity_.intent(context).start();
					}
					UmengUtil.onEvent(context, "home_banner_id");
					overridePendingTransition();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 大转盘
		case R.id.iv_pan:
			UmengUtil.onEvent(context, "game_turntable_id");
			// The wheel, the mailbox and the sign icon require a bound phone; their early return
			// also skips the transition at the end.
			if (TextUtils.isEmpty(user.getTel())) {
				showBindPhone();
				return;
			}
			String luckdraw = user.getAppad().getLuckdraw();
			if (!TextUtils.isEmpty(luckdraw)) {
				WebActivity_.intent(context).url(luckdraw).type("3").title("幸运大转盘")
						.start();
			} else {
				ToastUtil.show("没有获取到链接");
			}
			break;

		case R.id.iv_home_mail: // 大大的信箱
			UmengUtil.onEvent(context, "home_express_id");
			if (TextUtils.isEmpty(user.getTel())) {
				showBindPhone();
				return;
			}
			ExpressMainActivity_.intent(context).start();
			break;
		// 生活缴费
		case R.id.rl_home_people:
			UmengUtil.onEvent(context, "home_payment_id");
			LifeFeesActivity_.intent(context).start();
			break;
		// 手机充值
		case R.id.rl_home_phone:
			UmengUtil.onEvent(context, "home_recharge_id");
			PayPhoneActivity_.intent(context).start();
			break;
		// 签收
		case R.id.iv_rightImage:
			UmengUtil.onEvent(context, "home_sign_id");
			if (TextUtils.isEmpty(user.getTel())) {
				showBindPhone();
				return;
			}
			SignActivity_.intent(context).start();
			break;
		}
		// Runs for every click that reaches the end of the switch, including ids that match no
		// case.
		overridePendingTransition();

	}

	// 启动图片的帧动画
	private void startAnimation(ImageView view) {

		// The mailbox image must hold an AnimationDrawable, or this cast throws.
		AnimationDrawable drawable = (AnimationDrawable) view.getDrawable();
		drawable.start();
		view.setVisibility(View.VISIBLE);
	}

	private void showBindPhone() {
		// Two-button dialog: cancel only closes it, and confirm closes it and then opens phone
		// binding.
		DialogTips.showDialog(context, "", "绑定手机才能体验哦！", "稍后再说", "现在就去",
				new DialogTips.OnClickCancelListener() {

					@Override
					public void clickCancel(View view) {

						DialogTips.dismissDialog();
					}
				}, new DialogTips.OnClickSureListener() {

					@Override
					public void clickSure(View view) {
						DialogTips.dismissDialog();
						PhoneBindActivity_.intent(context).start();
					}
				});
	}

}
