/*
 * Shows and edits the logged-in user's profile from the UserInfo cached in BaseApplication:
 * nickname, sex, phone and certification status. initData fills the views, and it runs again when
 * a login or refresh broadcast arrives. Editing the nickname in a dialog, or changing sex in a
 * bottom chooser, calls updateUserInfo, which posts both current values and on success requests a
 * user-info refresh. Tapping the certification row opens the upload or the view screen depending
 * on the status code.
 */
package com.obberel.service.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.constant.PublicRequestUtils;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.model.UserInfo;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.service.widget.DialogCheck;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 用户个人信息
 */

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.sll_phoneNumber)
    SpecialLinearLayout sllPhoneNumber;// 手机号码
    @ViewById(R.id.sll_sex)
    SpecialLinearLayout sllSex;// 用户性别
    @ViewById(R.id.sll_certification)
    SpecialLinearLayout sllCertification;// 用户认证
    @ViewById(R.id.et_nickName)
    TextView etNickName;// 用户昵称
    @ViewById(R.id.btn_save)
    SpecialButton btnSave;// 提交修改
    private Broadcast mReceiver;
    private UserInfo userInfo;//用户信息
    /**
     * mSex keeps the display text ("男" or "女") of the last loaded value; it is used to detect a
     * change and to restore the display after a failed save.
     */
    private String mCertificationStatus, mNickName = "", mSex = "";

    private RequestTaskManager manager;
    private boolean sexIsUpdate = false;
    /**
     * Kept in a field so the item listener can dismiss it.
     */
    private DialogBottomChoose dialog = null;

    @AfterViews
    void initView() {
        setBackListener(imgBack, 0);
        setTitle("个人信息");
        bottomLine.setVisibility(View.VISIBLE);
        btnSave.setTextColor(getResources().getColor(R.color.white));
        btnSave.setBackGround(R.color.btndefault, R.color.btndefault);
        manager = new RequestTaskManager();
        // The receiver is registered before the first load and is unregistered in onDestroy.
        initBroadcast();
        initData();
        setonClick(sllPhoneNumber, sllSex, sllCertification, btnSave);
    }

    void setonClick(View... view) {
        for (int i = 0; i < view.length; i++) {
            view[i].setOnClickListener(this);
        }
    }

    // 更新界面数据
    @UiThread
    void initData() {
        // Returns without touching views when no user is cached, and the remaining work runs only
        // when the certification status is non-empty.
        userInfo = BaseApplication.getUserInfo();
        if (userInfo == null) return;
        mCertificationStatus = userInfo.getCertificationstatus();
        String status = "";
        if (!CommonFunction.isEmpty(mCertificationStatus)) {
            // Status codes: -1 not certified, 0 under review (no arrow), 1 certified, 2 review
            // failed. Any other value leaves the status text blank.
            if ("-1".equals(mCertificationStatus)) {
                status = "立即认证";
                sllCertification.setNextImageVisible(true);
            } else if ("0".equals(mCertificationStatus)) {
                status = "审核中";
                sllCertification.setNextImageVisible(false);
            } else if ("1".equals(mCertificationStatus)) {
                status = "已认证";
                sllCertification.setNextImageVisible(true);
            } else if ("2".equals(mCertificationStatus)) {
                status = "审核失败，重新认证";
                sllCertification.setNextImageVisible(true);
            }
            mNickName = userInfo.getNickname();
            mSex = userInfo.getSex();
            // A server code of "0" is shown as 男 and any other code as 女; updateUserInfo maps the
            // text back to "0" or "1".
            if (mSex.equals("0")) {
                mSex = "男";
            } else {
                mSex = "女";
            }
            sllSex.setRightText(mSex);
            // Falls back to the account name when no nickname is set.
            if (TextUtils.isEmpty(mNickName)) {
                mNickName = userInfo.getName();
            }
            etNickName.setText(mNickName);
            sllCertification.setRightText(status);
            sllPhoneNumber.setRightText(userInfo.getName());
            sllPhoneNumber.setRightText(userInfo.getTel());
            // The listener is re-attached on every initData, so the dialog always starts from the
            // current text.
            etNickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCheck.showDialog(0, context, "系统提示", "请输入您的昵称", etNickName.getText().toString(), "取消", "确定", new DialogCheck.OnClickCancelListener() {
                        @Override
                        public void clickCancel(View view) {
                            DialogCheck.dismissDialog();
                        }
                    }, new DialogCheck.OnClickSureListener() {
                        @Override
                        public void clickSure(View view, String context) {
                            // Copies the dialog's edit field into the view and saves at once, so
                            // the nickname is sent from the view in updateUserInfo.
                            etNickName.setText(DialogCheck.edContent.getText().toString());
                            DialogCheck.dismissDialog();
                            updateUserInfo();
                        }
                    });
                }
            });
        }
    }

    // 更新性别显示
    @UiThread
    void updateSex(String sex) {
        // Only a choice that differs from mSex changes the display and sends an update; picking
        // the current sex does nothing.
        if (!mSex.equals(sex)) {
            sllSex.setRightText(sex);
            sexIsUpdate = true;
        } else {
            sexIsUpdate = false;
        }
        if (sexIsUpdate) {
            updateUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sll_certification:
                // For status 0 or an empty status no screen opens, though the transition and the
                // analytics event still run.
                if ("2".equals(mCertificationStatus) || "-1".equals(mCertificationStatus)) {// 未认证或审核失败
                    UserCertificationActivity_.intent(context).start();
                } else if ("1".equals(mCertificationStatus)) {// 认证成功
                    UserCertificationShowActivity_.intent(context).start();
                }
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                UmengUtil.onEvent(context, "approve_id");
                break;
            case R.id.sll_sex:
                chooseSexDialog();
                break;
            default:
                break;
        }
    }

    //选择性别Dialog
    void chooseSexDialog() {
        // A fresh list is built on each call, holding 男 at index 0 and 女 at index 1.
        List<String> mlist = new ArrayList<>();
        mlist.clear();
        mlist.add("男");
        mlist.add("女");
        DialogBottomChoose.ItemClickListener listener = new DialogBottomChoose.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (postion == 0) {
                    updateSex("男");
                } else if (postion == 1) {
                    updateSex("女");
                }
                // The dialog is dismissed after the choice is handled.
                dialog.dismiss();
            }
        };
        dialog = new DialogBottomChoose(context, listener, mlist);
        dialog.showDialog();
    }

    // 修改用户的信息
    private void updateUserInfo() {
        String sex = "";
        // The code is derived from the displayed text rather than mSex, so a value just picked
        // through updateSex is the one sent; for example, after choosing 女 the code "1" goes out.
        if (sllSex.getRightText().equals("男")) {
            sex = "0";// 男
        } else {
            sex = "1";// 女
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Nickname and sex are both sent on every save, even when only one of them changed.
        params.put("nickname", etNickName.getText());
        params.put("sex", sex);
        // 用户id
        params.put("userId", userInfo.getUserid());
        params.put("app_type", "1");
        params.put("app_version", "3.0");
        params.put("app_role", "1");
        manager.requestDataByPost(context, true, "/EboxCI/app/changeUserInfo.do", "feedBckRequest",
                params, new MyRequestHandler() {
                    @Override
                    public void onSuccess(Object result, String url) {
                        ToastUtil.show(context, "修改成功");
                        sexIsUpdate = false;
                        btnSave.setBackGround(R.color.btndefault, R.color.btndefault);
                        // 刷新用户信息请求
                        PublicRequestUtils request = new PublicRequestUtils(manager, context);
                        request.reflushUserRequest();
                    }

                    @Override
                    public void onFailure(Object result) {
                        ToastUtil.show(context, "修改个人信息失败");
                        // On failure only the sex display is restored from mSex; the nickname text
                        // keeps the edited value.
                        sllSex.setRightText(mSex);
                    }
                });
    }

    //监听广播
    private void initBroadcast() {
        mReceiver = new Broadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_succeed");
        filter.addAction("REFLUSH_USER_INFO");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            // Either action reloads the profile from the cached user info.
            if (action.equals("login_succeed") || action.equals("REFLUSH_USER_INFO")) {
                initData();
            }
        }
    }
}
