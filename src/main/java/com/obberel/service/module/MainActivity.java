/*
 * Hosts three bottom tabs and switches between lazily created fragments inside R.id.fl by hiding
 * all of them, then showing or adding the selected one. The fragments list starts with three null
 * slots, and changeFragment creates a tab's fragment on its first selection and only shows it
 * afterwards. A registered broadcast receiver puts a badge on the account tab when its action
 * arrives, and choosing that tab hides the badge. A static reference to the latest instance backs
 * getInstantActivity, and Back must be pressed twice within two seconds to exit.
 */
package com.obberel.service.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.BadgeUtil;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.module.fragments.AccountFragment_;
import com.obberel.service.module.fragments.NearGuiFragment_;
import com.obberel.service.module.fragments.ObberelFragment_;
import com.obberel.service.utils.BadgeView;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {
	/**
	 * Static, so it is shared by all instances; it is true for two seconds after the first Back
	 * press.
	 */
	private static Boolean isExit = false;
	/**
	 * Index into fragments: 0, 1 or 2, one per radio button.
	 */
	public int currentPosition = 0;
	@ViewById(R.id.rg_btns)
	RadioGroup rgBtns;
	private ObberelFragment_ newOrangeClubFragment;
	private NearGuiFragment_ orangeClubMeetingFragment;
	private AccountFragment_ myFragment;
	private int tabCount;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private BadgeView home_Account;

	/**
	 * Returns the instance stored by afterview, or null before any MainActivity has bound its
	 * views.
	 */
	public static MainActivity getInstantActivity() {
		return mainActivity;
	}

	private Broadcast mReceiver;

	@AfterViews
	void afterview() {
		initBroadcast();
		mainActivity = this;
		// 检测更新
		UmengUpdateAgent.update(this);
		// The check happens before the listener is attached, so it fires no tab event; tab 0 is
		// shown directly by the changeFragment call below.
		rgBtns.check(R.id.rb_newOrangeClub);
		initFragments();
		changeFragment(currentPosition);

		rgBtns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_newOrangeClub:
					currentPosition = 0;
					UmengUtil.onEvent(context, "home_id");
					break;
				case R.id.rb_orangeclubMeeting:
					currentPosition = 1;
					UmengUtil.onEvent(context, "Home_nearby_id");
					break;
				case R.id.rb_me:
					currentPosition = 2;
					UmengUtil.onEvent(context, "home_me_id");
					if (home_Account != null) {
						home_Account.hide();
					}
					break;
				}
				changeFragment(currentPosition);
			}
		});
		setSwipeBackEnable(false);

	}

	/**
	 * Adds the three fields while they are still null, so the list holds one empty slot per tab
	 * for changeFragment to fill.
	 */
	private void initFragments() {
		fragments.add(newOrangeClubFragment);
		fragments.add(orangeClubMeetingFragment);
		fragments.add(myFragment);
	}

	/**
	 * @param position
	 * @Description 控制显示隐藏fragment
	 */
	public void changeFragment(int position) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		hideFragment(ft);
		// With three slots and positions 0 to 2, the first selection of a tab finds null here and
		// takes the else branch; later selections only show the fragment.
		if (position < fragments.size() && fragments.get(position) != null) {
			Fragment fragment = fragments.get(position);
			ft.show(fragment).commitAllowingStateLoss();
		} else {
			Fragment fragment = getFragment(position);
			// Only the nearby tab receives arguments: tabCount stored as a string, for example 0
			// becomes "0".
			if (position == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("tabCount", tabCount + "");
				fragment.setArguments(bundle);
			}
			// The new fragment fills its tab's null slot, so each tab is created once.
			fragments.set(position, fragment);
			ft.add(R.id.fl, fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Maps a position to a new fragment instance; any position other than 0, 1 or 2 yields null.
	 */
	private Fragment getFragment(int position) {
		Fragment fragment = null;
		if (position == 0) {
			fragment = new ObberelFragment_();
		} else if (position == 1) {
			fragment = new NearGuiFragment_();
		} else if (position == 2) {
			fragment = new AccountFragment_();
		}
		return fragment;
	}

	/**
	 * Hides every fragment created so far in the same transaction, so only the one shown or added
	 * afterwards stays visible.
	 */
	private void hideFragment(FragmentTransaction f) {
		for (Fragment fragment : fragments) {
			if (fragment != null)
				f.hide(fragment);
		}
	}

	// 当用户按下键时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * The first press sets isExit and shows a toast; a second press within 2000 ms, before the
	 * timer task resets isExit, calls BaseApplication.exitApp.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					isExit = false;
				}

			}, 2000); // 设置两秒后执行上面的代码

		} else {
			BaseApplication.exitApp();
		}
	}

	/*** 初始化广播接受者 ***/
	private void initBroadcast() {
		mReceiver = new Broadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("jphsh_send");
		// Registered here and unregistered in onDestroy, so each instance pairs one registration
		// with one removal.
		context.registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		context.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Set in afterview to the newest instance; the receiver passes it to BadgeUtil as the badge's
	 * activity.
	 */
	private static MainActivity mainActivity;

	/*** 自定义广播接收者 ***/
	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// The returned badge is kept in home_Account, so later broadcasts pass it back in and
			// selecting the account tab can hide it.
			if (data.getAction().equals("jphsh_send")) {
				// 我的
				home_Account = BadgeUtil.showBadgeHome_Account(home_Account,
						mainActivity, rgBtns);
			}
		}
	}

}
