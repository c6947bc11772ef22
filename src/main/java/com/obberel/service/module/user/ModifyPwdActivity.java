/*
 * Screen where a signed-in user changes a six-character password. Text listeners on the old and
 * new password fields keep two emptiness flags, and these flags set how the confirm button looks.
 * Pressing confirm validates both values locally and then passes them, with the context and this
 * activity's handler, to HttpForServer. The server result comes back as a Message on the handler,
 * which on success clears the saved password and restarts the app at the login screen.
 */
package com.obberel.service.module.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLToggleButton;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 修改密码界面
 */
@EActivity(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * Each field reports its text and an isNull flag on every change, and can show or hide its
     * characters.
     */
    @ViewById(R.id.set_oldPassword)
    SpecialLLToggleButton  setOldPassword;
    @ViewById(R.id.set_newPassword)
    SpecialLLToggleButton  setNewPassword;
    @ViewById(R.id.btn_confirm)
    SpecialButton          btnConfirm;

    /**
     * Runs once the injected views are bound, so every listener set here can use the fields.
     */
    @AfterViews
    void initView() {
        setBackListener(imgBack, 0);
        setTitle("修改密码");
        btnConfirm.setOnClickListener(this);
        // The button starts in the default colour because both fields start empty.
        btnConfirm.setBackGround(R.color.btndefault, R.color.btndefault);
        setOldPassword.setMyChangeTextListener(new SpecialLLToggleButton.MyChangeTextListener() {

            @Override
            public void afterTextChange(String str, boolean isNull) {
                // The flag is stored before the refresh so that updateButtonState sees the latest
                // state of both fields.
                mIsOldPwdEmpty = isNull;
                updateButtonState();
            }
        });
        // Starts masked. The toggle's onChange then shows the characters when change is true and
        // masks them when it is false.
        setOldPassword.changePwdVisible(false);
        setOldPassword.setOnChangeListener(new SpecialLLToggleButton.OnChangeLister() {

            @Override
            public void onChange(boolean change) {
                setOldPassword.changePwdVisible(change);
            }
        });
        setNewPassword.setMyChangeTextListener(new SpecialLLToggleButton.MyChangeTextListener() {

            @Override
            public void afterTextChange(String str, boolean isNull) {
                mIsNewPwdEmpty = isNull;
                updateButtonState();
            }
        });
        setNewPassword.changePwdVisible(false);
        setNewPassword.setOnChangeListener(new SpecialLLToggleButton.OnChangeLister() {

            @Override
            public void onChange(boolean change) {
                setNewPassword.changePwdVisible(change);
            }
        });

    }

    /**
     * Both start true to match the empty fields. Only when both listeners have reported text does
     * updateButtonState clear the button's check flag.
     */
    private boolean mIsOldPwdEmpty = true;
    private boolean mIsNewPwdEmpty = true;

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper, and
     * its callbacks may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        // The only message code this screen acts on. Any other
                                        // code is ignored.
                                        case 10009:
                                            ToastUtil.show("密码修改成功，请重新登录");
                                            // The saved password is cleared because the old one no
                                            // longer matches the account.
                                            BaseApplication.setPassword("");
                                            // CLEAR_TASK together with NEW_TASK removes this
                                            // screen and everything under it, so Back from login
                                            // cannot return here.
                                            LoginActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                                            ModifyPwdActivity.this.overridePendingTransition();
                                            break;
                                    }
                                };
                            };

    @Override
    public void onClick(View v) {
        // Both start empty and are filled only for the confirm button.
        String mOldPwd = "", mNewPwd = "";
        switch (v.getId()) {
            case R.id.btn_confirm:
                mOldPwd = setOldPassword.getValue();
                mNewPwd = setNewPassword.getValue();
                // The checks run in order and stop at the first failure. A value passes when it is
                // non-empty and exactly six characters long. For example, old "123456" and new
                // "654321" reach the request, while new "123456" stops at the equality check.
                if (TextUtils.isEmpty(mOldPwd) || mOldPwd.length() != 6) {
                    ToastUtil.show("原密码应为6位数字");
                } else if (TextUtils.isEmpty(mNewPwd) || mNewPwd.length() != 6) {
                    ToastUtil.show("新密码应为6位数字");
                } else if (mNewPwd.equals(mOldPwd)) {
                    ToastUtil.show("新密码不可以与原密码相同");
                } else {
                    modifyPwdRequest(mOldPwd, mNewPwd);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both non-empty clears the button's need-check flag and returns early. Otherwise the button
     * is repainted in the default colour.
     */
    private void updateButtonState() {
        if (mIsOldPwdEmpty == false && mIsNewPwdEmpty == false) {
            btnConfirm.setIsNeedCheck(false);
            return;
        }
        btnConfirm.setBackGround(R.color.btndefault, R.color.btndefault);
    }

    /**
     * The result is delivered asynchronously to handler, not returned.
     */
    public void modifyPwdRequest(String oldPwd, String newPwd) {
        HttpForServer.getInstance().modifyPwdRequest(oldPwd, newPwd, context, handler);
    }
}
