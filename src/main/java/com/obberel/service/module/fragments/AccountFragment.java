/*
 * Builds the account tab: a pull-to-zoom profile screen with a background image, an avatar header
 * and a list of menu rows, where each tap opens another screen and logs an analytics event. After
 * the views are bound, afterview sets up the title bar, inflates and attaches the three profile
 * views, registers a broadcast receiver on the host activity and fills in the user data. The
 * receiver and onHiddenChanged both refresh the certification icons, display name and points from
 * BaseApplication.getUserInfo(). A message broadcast puts a badge on the top-right image until
 * that image is tapped.
 */
package com.obberel.service.module.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberel.service.base.BaseApplication;
import com.obberel.service.base.BaseFragment;
import com.obberel.service.common.BadgeUtil;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.pullrefresh.PullToZoomScrollView;
import com.obberel.service.model.UserInfo;
import com.obberel.service.module.account.CommentsFeedbackActivity_;
import com.obberel.service.module.account.IntegralDetailsActivity_;
import com.obberel.service.module.account.MessageActivity_;
import com.obberel.service.module.account.SettingActivity_;
import com.obberel.service.module.body.ClientServiceActivity_;
import com.obberel.service.module.user.UserInfoActivity_;
import com.obberel.service.utils.BadgeView;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Covers the inflate calls in loadViewForCode, which pass a null parent.
 */
@SuppressLint("InflateParams")
@EFragment(R.layout.frag_account)
public class AccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Receives the head, zoom and content views built in loadViewForCode.
     */
    @ViewById(R.id.scroll_view)
    PullToZoomScrollView pullToZoomScrollView;
    /**
     * These are looked up in the inflated head and zoom views rather than bound by id, so they
     * stay null until loadViewForCode has run.
     */
    private ImageView ivZoom,ivAuthenticationIcon,ivAuthenticationFlag;
    private TextView tvName;
    @ViewById(R.id.tv_Title)
    TextView tvTitle;
    @ViewById(R.id.rl_header)
    RelativeLayout rlHeader;
    private LayoutInflater inflater;
    /**
     * Menu rows from the content view; slIntegrals also shows the user's point total as its right
     * text.
     */
    private SpecialLinearLayout slIntegrals;
    private SpecialLinearLayout slServiceTel;
    private SpecialLinearLayout slOpinionFeedback;
    private SpecialLinearLayout slSetting;
    private ImageView ivEdit;
    private ImageView ivPic;
    /**
     * Registered on the host activity in initBroadcast and unregistered in onDestroy.
     */
    private Broadcast mReceiver;
    /**
     * 右边留言
     */
    @ViewById(R.id.iv_rightImage)
    ImageView imgRightImage;
    /**
     * Null until the first message broadcast; it holds whatever badge BadgeUtil returns, and
     * ivRightImage hides it.
     */
    private BadgeView account_Message;
    @ViewById(R.id.bottom_Line)
    View bottomLine;
    @Override
    public void onClick(View v) {
        // Every view passed to setonClick lands here and is told apart by id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.sl_integrals://积分
                IntegralDetailsActivity_.intent(context).start();
                UmengUtil.onEvent(context, "my_integral_id");
                break;
            case R.id.sl_service_tel://客户电话
                ClientServiceActivity_.intent(context).start();
                UmengUtil.onEvent(context, "my_client_id");
                break;
            case R.id.sl_opinion_feedback://反馈意见
                CommentsFeedbackActivity_.intent(context).start();
                UmengUtil.onEvent(context, "my_opnion_id");
                break;
            case R.id.sl_setting://设置
                SettingActivity_.intent(context).start();
                UmengUtil.onEvent(context, "my_set_id");
                break;
            // There is no break here, so an avatar tap logs its own event and then falls into the
            // edit case, opening the user info screen and logging the edit event as well.
            case R.id.iv_pic://头像
                UmengUtil.onEvent(context, "my_head_id");
            case R.id.iv_edit://修改资料页
                UserInfoActivity_.intent(context).start();
                UmengUtil.onEvent(context, "my_edit_id");
                break;
        }
    }

    @AfterViews
    void afterview() {
        // Order matters: the inflater must exist before loadViewForCode uses it, and
        // initCertificationStatus writes to tvName, slIntegrals and the icons that loadViewForCode
        // looks up.
        initHeader();
        inflater = LayoutInflater.from(context);
        loadViewForCode();
        initBroadcast();
        initCertificationStatus();
    }
    /**
     * message留言
     */
    @Click(R.id.iv_rightImage)
    void ivRightImage(){
        // The badge exists only after a message broadcast, so on a first visit there is nothing to
        // hide.
        if (account_Message != null){
            account_Message.hide();
        }
        UmengUtil.onEvent(context, "my_head_button");
        MessageActivity_.intent(context).start();
        context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
    /**
     * 初始化header
     */
    private void initHeader() {
        // Transparent, so the zoom image shows through behind the title bar.
        rlHeader.setBackgroundColor(Color.TRANSPARENT);
        tvTitle.setText("我的");
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setVisibility(View.VISIBLE);
        rlHeader.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化控件
     */
    private void loadViewForCode() {
        // Views are inflated with no parent so that the zoom scroll view can attach them itself
        // through the setters below.
        View zoomView = inflater.inflate(R.layout.profile_zoom_view, null, false);
        ivZoom = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        View headView = inflater.inflate(R.layout.profile_head_view, null, false);
        ivPic = (ImageView) headView.findViewById(R.id.iv_pic);
        ivAuthenticationIcon = (ImageView) headView.findViewById(R.id.iv_authentication_icon);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        ivEdit = (ImageView) headView.findViewById(R.id.iv_edit);
        ivAuthenticationFlag = (ImageView) headView.findViewById(R.id.iv_authentication_flag);
        View contentView = inflater.inflate(R.layout.profile_content_view, null, false);
        slIntegrals = (SpecialLinearLayout) contentView.findViewById(R.id.sl_integrals);
        slServiceTel = (SpecialLinearLayout) contentView.findViewById(R.id.sl_service_tel);
        slOpinionFeedback = (SpecialLinearLayout) contentView.findViewById(R.id.sl_opinion_feedback);
        slSetting = (SpecialLinearLayout) contentView.findViewById(R.id.sl_setting);
        // The avatar and the edit icon share onClick with the four menu rows.
        setonClick(ivPic, slIntegrals, slServiceTel, slOpinionFeedback, slSetting, ivEdit);

        ivPic.setImageResource(R.drawable.ic_my_head);
        ivZoom.setImageResource(R.drawable.ic_my_bg);

        pullToZoomScrollView.setHeaderView(headView);
        pullToZoomScrollView.setZoomView(zoomView);
        pullToZoomScrollView.setScrollContentView(contentView);
        pullToZoomScrollView.setParallax(false);
    }

    /**
     * 为所有控件设置点击监听
     */
    private void setonClick(View... views) {
        // Each view must be non-null, so this only works after the findViewById calls above.
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(this);
        }
    }

    /**
     * 初始化广播
     */
    private void initBroadcast(){
        mReceiver = new Broadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("jphsh_send");			// 显示消息角标
        filter.addAction("login_succeed");      //登陆成功
        filter.addAction("REFLUSH_USER_INFO");
        // The receiver is registered on the activity, so the matching unregister in onDestroy also
        // goes through getActivity().
        getActivity().registerReceiver(mReceiver, filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when initBroadcast never ran.
        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);
    }

    private class Broadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取intent的action标识
            String action = intent.getAction();
            // Login and user-info refresh both re-read the stored user, while the message action
            // only touches the badge.
            if (action.equals("login_succeed") || action.equals("REFLUSH_USER_INFO")) {
                initCertificationStatus();
            } else if (action.equals("jphsh_send")) {
                // The current badge is passed in and the returned one kept, so repeated messages
                // go through the same field.
                account_Message = BadgeUtil.showBadgeAccount_Message(account_Message, getActivity(), imgRightImage);
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so the header data is re-read each time the tab is switched.
        initCertificationStatus();
    }

    /**
     * 初始化认证相关状态
     */

    @UiThread
    void initCertificationStatus(){
        // UiThread lets the receiver and lifecycle callbacks call this while the view updates run
        // on the main thread; with no stored user nothing changes and the header keeps what it
        // showed last.
        UserInfo userInfo = BaseApplication.getUserInfo();
        if (null != userInfo){
            //设置认证状态
            String mCertificationStatus = userInfo.getCertificationstatus();
            // An empty status leaves the icons unchanged; a non-empty value other than "-1", "0",
            // "1" or "2" clears both icons, since both drawables stay null.
            if (!TextUtils.isEmpty(mCertificationStatus)){
                Drawable flagDrawable = null;
                Drawable iconDrawable=null;
                // "-1" and "2" share one pair of drawables, while "0" and "1" each get their own
                // flag and icon.
                if ("-1".equals(mCertificationStatus) || "2".equals(mCertificationStatus)){
                    flagDrawable = getResources().getDrawable(R.drawable.ic_authentication_no);
                    iconDrawable=getResources().getDrawable(R.drawable.ic_authentication_status1);
                }else if ("0".equals(mCertificationStatus)){
                    flagDrawable = getResources().getDrawable(R.drawable.ic_authentication_underway);
                    iconDrawable=getResources().getDrawable(R.drawable.ic_authentication_status2);
                }else if ("1".equals(mCertificationStatus)){
                    flagDrawable = getResources().getDrawable(R.drawable.ic_authentication_yes);
                    iconDrawable=getResources().getDrawable(R.drawable.ic_authentication_status3);
                }
                ivAuthenticationFlag.setImageDrawable(flagDrawable);
                ivAuthenticationIcon.setImageDrawable(iconDrawable);
            }

            // An empty nickname falls back to the name field; for example, nickname "" and name
            // "A" shows A.
            if (TextUtils.isEmpty(userInfo.getNickname())){
                tvName.setText(userInfo.getName());
            }else{
                tvName.setText(userInfo.getNickname());
            }

            // Appending an empty string turns the points value into text, for example 120 becomes
            // "120".
            slIntegrals.setRightText(userInfo.getIntegrals() + "");
        }
    }
}
