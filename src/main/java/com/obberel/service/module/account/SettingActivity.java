/*
 * Settings screen: the change-password and about rows open their screens, and the exit button asks
 * for confirmation in a bottom dialog before logging the user out. Logging out clears application
 * state through BaseApplication, sets the push alias to the device id, finishes MainActivity if it
 * is still open, starts the login screen and closes this one.
 */
package com.obberel.service.module.account;

import android.view.View;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.constant.PushHelperUtil;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.module.MainActivity;
import com.obberel.service.module.user.LoginActivity_;
import com.obberel.service.module.user.ModifyPwdActivity_;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置界面
 *
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {


    @ViewById(R.id.btn_exit)
    SpecialButton btnExit;
    @ViewById(R.id.sll_about)
    SpecialLinearLayout sllAbout;
    @ViewById(R.id.sll_certification)
    SpecialLinearLayout sllCertification;
    @ViewById(R.id.sll_modify_pwd)
    SpecialLinearLayout sllModifyPwd;

    @AfterViews
    void initView() {
        setBackListener(imgBack, 0);
        setTitle("设置");
        // onClick receives clicks from these three views; any other id falls to the default case
        // and does nothing.
        btnExit.setOnClickListener(this);
        sllAbout.setOnClickListener(this);
        sllModifyPwd.setOnClickListener(this);
        btnExit.setBackGround(R.color.btnStartClicked, R.color.btnStartClicked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sll_modify_pwd:
            UmengUtil.onEvent(this, "set_pwd_change_id");
            ModifyPwdActivity_.intent(context).start();
            break;
        case R.id.sll_about:
            AboutActivity_.intent(context).start();
            break;
        case R.id.btn_exit:
            UmengUtil.onEvent(context, "set_quit_id");
            exitAccount();
            break;
        default:
            break;
        }
    }

    /**
     * The dialog offers a single option, so any item click counts as confirmation and the position
     * is not read.
     */
    void exitAccount() {
        List<String> list = new ArrayList<String>();
        list.add("确认退出");
        DialogBottomChoose dialog = new DialogBottomChoose(context, new DialogBottomChoose.ItemClickListener() {

            @Override
            public void onItemClick(int postion) {
                BaseApplication.clearAll();
                PushHelperUtil.setAlians(context, DeviceInfoUtil.getDeviceId(context));
                // The null and isFinishing checks skip finish when no main screen instance exists
                // or it is already closing.
                if (MainActivity.getInstantActivity() != null && !MainActivity.getInstantActivity().isFinishing()) {
                    MainActivity.getInstantActivity().finish();
                }
                LoginActivity_.intent(context).start();
                // Settings closes as well, once the login screen has been started.
                finish();
            }
        }, list);
        dialog.showDialog();
    }
}
