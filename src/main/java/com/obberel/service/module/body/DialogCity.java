/*
 * Presents a region picker as a dialog three quarters of the screen wide, placed below the status
 * bar and a 50dp strip. Top-level regions come in through the constructor. Each group's
 * sub-regions are fetched from the server only when the group is expanded and has none yet. The
 * reply is stored on the group whose index request last saved in groupPosition, and then the
 * adapter is refreshed. Only one group stays open at a time, and item clicks go to the click
 * callback handed to the adapter.
 */
package com.obberel.service.module.body;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.service.model.RegionInfo;
import com.obberel.service.widget.adapter.DialogCityAdapter;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

public class DialogCity extends Dialog {
	private Activity context;
	private List<RegionInfo> mList;
	private ExpandableListView lv;
	private DialogCityAdapter adapter;
	/**
	 * Screen size in pixels and status bar height are measured once in the constructor and used
	 * for both the content size and the window position.
	 */
	private int w, h, statusBarHeight;
	private TextView notice;
	private Window window = null;
	private DialogCityAdapter.cityitemClick click;
	private String province;
	private int groupPosition;//选择的一级菜单分组

	public DialogCity(Activity context, List<RegionInfo> mList,
			DialogCityAdapter.cityitemClick click, String province) {
		super(context, R.style.add_dialog);
		this.context = context;
		this.mList = mList;
		this.click = click;
		this.province = province;
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		w = display.getWidth();
		h = display.getHeight();
		statusBarHeight = getStatusBarHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_city);

		lv = (ExpandableListView) findViewById(R.id.lcc_lv);
		LinearLayout lin = (LinearLayout) findViewById(R.id.lcc_lin);
		ViewGroup.LayoutParams param = lin.getLayoutParams();
		// Width and height match the window set in windowDeploy, so the content fills the dialog;
		// on a 1080-pixel-wide screen the width is 810.
		param.width = w * 3 / 4;
		param.height = h - statusBarHeight
				- DisplayUtil.dip2px(context, 50);
		lin.setLayoutParams(param);
		notice = (TextView) findViewById(R.id.icc_notice);

		if (mList != null && mList.size() > 0) {
			adapter = new DialogCityAdapter(context, mList, click);
			lv.setAdapter(adapter);
			// The expand listener is not attached yet, so expanding group 0 here starts no fetch;
			// that is why request(0) is called directly.
			lv.expandGroup(0);
			request(0);	//默认点击一级菜单会自动请求二级菜单
			//若第一次 请求二级菜单 失败则会再次进入
		}

		lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) { // group展开
																// 的事件
				if (mList.get(groupPosition).getRegionList() == null) {
					request(groupPosition);  //当二级菜单不存在直接请求
				}
				// Collapsing every other group keeps a single group open; errors from collapse are
				// ignored.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 关闭其他分组
						try {
							lv.collapseGroup(i);
						} catch (Exception e) {
						}
					}
				}
			}
		});
	}

	public void showDialog() {
		windowDeploy();
		this.setCanceledOnTouchOutside(true);
		show();
	}

	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.dialogWindowAnim2); // 设置弹出窗口动画
		WindowManager.LayoutParams wl = window.getAttributes();
		// The x offset is a quarter of the screen width, and the y offset clears the status bar
		// and 50dp, which are the same amounts taken off the window's size.
		wl.x = w / 4;
		wl.y = DisplayUtil.dip2px(context, 50) + statusBarHeight;
		wl.width = w * 3 / 4;
		wl.height = h - DisplayUtil.dip2px(context, 50) - statusBarHeight;
		wl.alpha = 1.0f; // 设置透明度
		window.setAttributes(wl);
	}

	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is missing, which leaves the height at 0.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	void request(int pos) {
		// groupPosition is overwritten on each call, so a reply is always attached to the most
		// recently requested group.
		groupPosition=pos;
		String cityId = mList.get(groupPosition).getId();
		HttpForServer.getInstance().getArea(context, handler,
				cityId);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10026:
				response(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	private void response(Object result) {
		List<RegionInfo> regionList = new ArrayList<RegionInfo>();
		regionList.addAll(JSON.parseArray(result.toString(), RegionInfo.class));
		mList.get(groupPosition).setRegionList(regionList);
		adapter.notifyDataSetChanged();
	}
}
