/*
 * Sends user-action events to the Umeng analytics agent by fixed string ids. The nested class
 * holds those ids as constants, and the two static methods pass a caller's context and id straight
 * to MobclickAgent. There is no state of its own and no required call order beyond what the agent
 * itself needs.
 */
package com.obberel.service.constant;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengUtil {

    /**
     * Only the string values reach MobclickAgent, so renaming a constant changes nothing in the
     * reported data, while editing a value reports under a different id from then on.
     */
    public static class UmengEventId {
        //首次启动
        public static final String START_APP ="start_app";
        //首页
        public static final String HOME_ID = "home_id";
        /**
         * These home ids share the home_ prefix with HOME_ID above and follow the same naming
         * rule, a lowercase value that mirrors the constant name.
         */
        public static final String HOME_EXPRESS_ID ="home_express_id";
        public static final String HOME_RECHARGE_ID = "home_recharge_id";
        public static final String HOME_PAYMENT_ID ="home_payment_id";
        public static final String HOME_SIGN_ID = "home_sign_id";
        //首页导航轮播图回调
        public static final String HOME_BANNER_ID ="home_banner_id";
        //首页“附近”事件回调
        public static final String HOME_NEARBY_ID="Home_nearby_id";
        //首页“我的”事件回调
        public static final String HOME_ME_ID="home_me_id";
        //身份认证说明界面
        public static final String CERTIFICATION_INSTRODUCTION="certification_instroduction";

        //签到页面跳转
        public static final String SIGN_ID ="sign_id";

        //寄件折线页面回调
        public static final String EXPRESS_MONTH_ID ="express_month_id";
        //寄件单搜索
        public static final String EXPRESS_SEARCH_ID="express_search_id";
        //寄件审核
        public static final String APPROVE_ID="approve_id";
        //寄件未审核
        public static final String EXPRESS_UNACCEPT_ID="express_unaccept_id";
        //寄件已受理
        public static final String EXPRESS_ACCEPT_ID ="express_accept_id";
        //寄件单电话
        public static final String EXPRESS_DEATIL_TEL_ID="express_deatil_tel_id";
        //寄件单期望送达时间
        public static final String EXPRESS_DEATIL_TIME_ID="express_deatil_time_id";

        //登陆-电话登陆
        public static final String LOGIN_PHONE_ID ="login_phone_id";
        //登陆-忘记密码
        public static final String PWD_FORGET_ID ="pwd_forget_id";
        //更改登陆密码
        public static final String SET_PWD_CHANGE_ID ="set_pwd_change_id";
        //注册手机号码登陆界面
        public static final String REGIST_PHONE_ID ="regist_phone_id";
        //退出登陆回调
        public static final String SET_QUIT_ID ="set_quit_id";

        /**
         * The message ids drop the _id suffix used elsewhere, so their values must be written
         * exactly as shown when events are looked up by id.
         */
        public static final String MESSAGE_ALL ="message_all";
        public static final String MESSAGE_ACTIVITY="message_activity";
        public static final String MESSAGE_READ="message_read";
        public static final String MESSAGE_DEL="message_del";
        public static final String MESSAGE_SYS="message_sys";

        //充值页面--微信充值
        public static final String RECHARGE_WX_ID="recharge_wx_id";
        //充值页面--支付
        public static final String RECHARGE_PAY_ID="recharge_pay_id";

        //游戏转盘游戏界面
        public static final String GAME_TURNTABLE_ID ="game_turntable_id";
        //我的 积分按钮
        public static final String MY_INTEGRAL_ID ="my_integral_id";

        //我的页面 意见反馈
        public static final String MY_OPNION_ID="my_opnion_id";


        //我的页面 头像点击回调
        public static final String MY_HEAD_ID ="my_head_id";
        /**
         * Unlike its neighbours, this value ends in _button rather than _id.
         */
        public static final String MY_HEAD_BUTTON="my_head_button";
        //我的页面-基本资料，我的快递，设置
        public static final String MY_EDIT_ID ="my_edit_id";
        public static final String MY_CLIENT_ID ="my_client_id";
        public static final String MY_SET_ID="my_set_id";



        //附近界面--导航
        public static final String NEARBY_NAVIGATE_ID="nearby_navigate_id";
        //附近界面--程序安装
        public static final String NEARBY_INSTALL_ID="nearby_install_id";




    }

    /**
     * Does no checking of its own: the context and id are handed to MobclickAgent.onEvent
     * unchanged, so any id string is reported as given.
     */
    public static final void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Calling onEvent(ctx, RECHARGE_PAY_ID, map, 50) reports recharge_pay_id with the map's
     * key-value pairs as attributes and 50 as the event's numeric value.
     */
    @Deprecated
    public static final void onEvent(Context context, String eventId,
            HashMap<String, String> map, int accumulation) {
        // The int is passed through as the value argument of onEventValue, not as a count of how
        // many times the event is recorded.
        MobclickAgent.onEventValue(context, eventId, map, accumulation);
    }
}
