/*
 * Screen that binds a phone number to the user's account, using an SMS code and a six-character
 * login password. Every text change re-reads the three inputs into fields and sets the next
 * button's check flag, and the click checks then validate those cached values. The send button
 * asks the server for a code. When the server confirms, a 60-second CountDownTimer locks the
 * button and counts down, and a counter allows a limited number of rounds. The server results
 * arrive as Messages on the handler, which updates the stored user or returns to the main screen.
 */
package com.obberel.service.module.user;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.model.UserInfo;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 手机号码绑定
 */
@EActivity(R.layout.activity_phone_bind)
public class PhoneBindActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.iv_del)
    ImageView                     ivDel;
    @ViewById(R.id.tv_webTips)
    TextView                      tvWebTips;
    @ViewById(R.id.set_invitation_code)
    SpecialLLWithEditText         setInvitationCode;
    @ViewById(R.id.btn_send)
    Button                        btnSend;
    @ViewById(R.id.btn_next)
    SpecialButton                 btnNext;
    @ViewById(R.id.set_phone)
    EditText                      setPhone;
    @ViewById(R.id.et_password)
    SpecialLLWithEditText         etPassword;
    /**
     * These are refreshed by updateButtonState on each text change, and the check methods read
     * them rather than the views.
     */
    private String                mPhone, mCode, password;

    /**
     * 60000 ms total with 1000 ms ticks gives a countdown shown from about 59 down to 0 seconds.
     */
    private TimeCount             timeCount = new TimeCount(60000, 1000);                      // 计时器
    // start可以开始计时 cancel可以停止计时 onTick在计时过程中回调 onFinish在计时完成时回调
    private int                   count     = 5;                                               // 最多能发五次

    /**
     * Locks the send button while counting down and unlocks it when time runs out.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时间 间隔时间
        }

        @Override
        public void onFinish() {
            // Each completed countdown uses up one round. Starting at 5, five full countdowns
            // bring count to 0, and after that the send click shows the limit message instead of
            // requesting a code.
            if (count >= 0) {
                --count;
                btnSend.setText("发送验证码");
                btnSend.setClickable(true);
                btnSend.setTextColor(getResources().getColor(R.color.btnStartUnClicked));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is integer division, so 59400 ms shows as 59 seconds.
            btnSend.setText("已发送（" + millisUntilFinished / 1000 + "秒）");
            // The button is disabled again on every tick, which keeps it locked for the whole
            // countdown.
            btnSend.setClickable(false);
            btnSend.setTextColor(getResources().getColor(R.color.btndefault));
        }

    }

    @AfterViews
    void initView() {
        setTitle("绑定手机");
        setBackListener(imgBack, 0);
        setTextListener(setInvitationCode);
        setTextListener(etPassword);
        tvWebTips.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
    }

    /**
     * AndroidAnnotations resolves the watched view from the method name and calls this on every
     * change to the phone text.
     */
    @TextChange
    void setPhone() {
        mPhone = setPhone.getText().toString().trim();
        // The clear icon shows only while the trimmed phone text is non-empty.
        if (mPhone.length() > 0) {
            ivDel.setVisibility(View.VISIBLE);
        } else {
            ivDel.setVisibility(View.GONE);
        }
        updateButtonState();
    }

    /**
     * @Title: setTextListener
     * @return void
     * @Description: 设置输入框内边距及文本变化监听
     */
    private void setTextListener(SpecialLLWithEditText layout) {
        // Shared setup for the code and password rows: a left padding of 10, and a listener that
        // refreshes the button on each edit.
        layout.setEditTextPadding(10, 0, 0, 0);
        layout.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {

            @Override
            public void afterTextChange(String str, boolean isNull) {
                updateButtonState();
            }
        });
    }

    /**
     * @Title: updateButtonState
     * @return void
     * @Description: 更新button状态
     */
    private void updateButtonState() {
        mPhone = setPhone.getText().toString().trim();
        mCode = setInvitationCode.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // The button's check flag is cleared only when all three lengths match. For example, 11, 6
        // and 6 clears it, while 10, 6 and 6 sets it again.
        if (mPhone.length() == 11 && mCode.length() == 6 && password.length() == 6) {
            btnNext.setIsNeedCheck(false);
        } else {
            btnNext.setIsNeedCheck(true);
        }
    }

    /**
     * @Title: checkInputPhone
     * @return boolean
     * @Description: 进行手机号码的验证
     */
    private boolean checkInputPhone() {
        boolean flag = false;
        // mPhone is null until the first phone text change, and TextUtils.isEmpty treats null as
        // empty. This check also keeps substring from running on an empty string.
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.show("请输入手机号");
        } else if (!("1".equals(mPhone.substring(0, 1))) || mPhone.length() != 11) {
            ToastUtil.show("手机号格式有误");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Runs only after checkInputPhone passes. A non-empty phone means a text change has already
     * run updateButtonState, so mCode is set.
     */
    private boolean checkInputCode() {
        boolean flag = false;
        if (mCode.length() != 6) {
            // 短信验证码
            ToastUtil.show("请输入6位验证码");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * @Title: checkPassword
     * @return boolean
     * @Description: 校验密码
     */
    private boolean checkPassword() {
        boolean flag = false;
        if (password.length() != 6) {
            ToastUtil.show("请输入6位数字的登录密码");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                setPhone.setText("");
                break;
            case R.id.btn_next:
                // The && short-circuits, so only the first failing check shows its toast.
                if (checkInputPhone() && checkInputCode() && checkPassword()) {
                    bindPhone();
                }
                break;
            case R.id.tv_webTips:
                MainActivity_.intent(context).start();
                break;
            case R.id.btn_send:
                // This is tested before the phone, so once the limit is reached the server is not
                // called. Cancelling the timer stops any further ticks or finish callbacks from
                // changing the button's text.
                if (count <= 0) {
                    btnSend.setText("发送次数超过限制");
                    btnSend.setClickable(false);
                    ToastUtil.show("发送次数超过限制");
                    timeCount.cancel();
                    return;
                }
                if (checkInputPhone()) {
                    sendCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Title: bindPhone
     * @return void
     * @Description: 绑定手机号码
     */
    private void bindPhone() {
        HttpForServer.getInstance().bindPhone(mPhone, mCode, password, context, handler);
    }

    /**
     * @Title: sendCode
     * @return void
     * @Description: 请求验证码接口
     */
    private void sendCode() {
        // The "1" is passed through as the request's second argument.
        HttpForServer.getInstance().sendVerifiCodeRequest(mPhone, "1", context, handler);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        // Success of the bind request: the stored user is updated
                                        // locally and the app returns to the main screen.
                                        case 10006:
                                            ToastUtil.show("绑定成功");
                                            // The stored user takes the new phone, so the home
                                            // tab's entries no longer ask to bind one.
                                            UserInfo user = BaseApplication.getUserInfo();
                                            user.setTel(mPhone);
                                            BaseApplication.setUserInfo(user);
                                            finishAcivity();
                                            break;
                                        // The main screen is opened without changing the stored
                                        // user.
                                        case 10004:
                                            finishAcivity();
                                            break;
                                        // The countdown starts only once the server has reported
                                        // the code as sent, not when the button is pressed.
                                        case 10003:
                                            ToastUtil.show("已发送验证码到手机" + mPhone);
                                            btnSend.setClickable(false);
                                            timeCount.start();
                                            break;
                                    }

                                };
                            };

    /**
     * Opens MainActivity_ and applies the base class's transition.
     */
    private void finishAcivity() {
        MainActivity_.intent(context).start();
        overridePendingTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks stop updating btnSend after the activity is
        // destroyed.
        timeCount.cancel();
    }

}
