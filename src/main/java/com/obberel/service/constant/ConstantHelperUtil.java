/*
 * Holds app-wide configuration: a table of base server addresses, fixed app identity strings,
 * external-storage paths for cached images and a page size. It also groups request paths, key
 * strings and action names in nested classes. Most fields are mutable statics shared across the
 * process. The storage paths are computed once, when the class loads.
 */
package com.obberel.service.constant;

import android.os.Environment;

public class ConstantHelperUtil {
	/**
	 * Public and non-final, so any code can change it at runtime for every later reader.
	 */
	public static int environmentCode = 2;
	/**
	 * Filled with three entries by the static block right below, during class initialisation,
	 * before outside code can read it.
	 */
	public static String[] URLS = null;

	static {
		URLS = new String[] {"http://10.1.166.214:8080",
				"http://203.0.113.14:8080",
				"http://appserver.example:8080" };
	}

	public static final String APP_VERSION = "3.0";
	public static final String APP_TYPE = "1";// 1：android 2：ios
	public static final String APP_ROLE = "1";// 1.用户

	/**
	 * Read from Environment when the class loads, and SD_IMAGE_CACHE and LOADING_IMAGE_PATH are
	 * built from it at that moment. Reassigning SD_CARD later leaves them unchanged. With a
	 * storage root of /sdcard, the image file resolves to
	 * /sdcard/obberel/image/cache/loadingimage.jpeg.
	 */
	public static String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String SD_IMAGE_CACHE = SD_CARD + "/obberel/image/cache/";
	public static String LOADING_IMAGE_PATH = SD_IMAGE_CACHE + "loadingimage.jpeg";
	/**
	 * Process-wide mutable flag that stays false until some code sets it.
	 */
	public static boolean isBinded = false;
	/**
	 * Mutable and shared, so a change here is seen by every later read.
	 */
	public static int PAGE_SIZE = 10;

	/**
	 * Paths that follow a server base address. These inner classes are non-static but hold only
	 * compile-time constants, so callers read them as RequestURL.LOGIN without an instance.
	 */
	public class RequestURL {
		public static final String LOGIN = "/EboxCI/app/userLogIn.do";// 登录
		public static final String REGISTER = "/EboxCI/app/register.do";// 注册
		public static final String VERIFI_AND_SEND = "/EboxCI/app/verifiAndSend.do";// 查询验证码并且发送短信
		public static final String UPLOAD = "/EboxCI/app/upload.do";// 上传图片
		public static final String RESET_PWD = "/EboxCI/app/resetPassword.do";// 找回密码
		public static final String VERIFI_NAME = "/EboxCI/app/verifiName.do";// 验证账号是否已经被注册
		public static final String GET_EXPLIST_APP = "/EboxCI/app/getExpListApp.do";// 取快递列表
		public static final String GET_REGION = "/EboxCI/app/getRegion.do";// 取地址省市区列表
		public static final String VERIFI_CODE = "/EboxCI/app/verifiCode.do";// 验证验证码
		public static final String COMMIT_BOX = "/EboxCI/app/applyObbeRel.do";// 申请云柜
		public static final String JUDESIGN_MES = "/EboxCI/app/judgeSignMes.do";// 判断是否签到
		public static final String SIGN_ADD = "/EboxCI/app/signAdd.do";// 签到
		public static final String OUFEI_LIST = "/EboxCI/ofpay/getPublicUtilitiesList.do";// 欧飞水电煤
		public static final String PHONE_CHECK = "/EboxCI/app/judgePhoneLocation.do";// 充值手机号判断
		/**
		 * PHONE_NEXT and GET_PAY_URL hold the same path, as do PHONE_NEXT_ALI and GET_ALIPAY_URL;
		 * changing one of a pair does not change the other.
		 */
		public static final String PHONE_NEXT = "/EboxCI/app/getPayUrl.do";// 下一步
		public static final String PHONE_NEXT_ALI = "/EboxCI/app/getAliPayUrl.do";
		public static final String FEEDBACK = "/EboxCI/app/feedback.do";// 反馈意见/评论
		public static final String COMMIT_RELUST = "/EboxCI/luckdraw/setLuckDraw.do";// 转千直抽奖
		public static final String GET_INTEGRALLOG = "/EboxCI/app/signAddIntegral.do";// 取积分明细
		public static final String GET_SERVICE_INFO = "/EboxCI/app/getMessageApp.do";// 取客服信息
		public static final String GET_USER_INTEGRALLOG = "/EboxCI/app/getUserIntegralLog.do";// 取积分
		public static final String BILL_LIST = "/EboxCI/ofpay/queryBalance.do";// 账户管理
		public static final String GET_EXPRESS_DETAIL = "/EboxCI/app/getExpressDetail.do";// 获取快递详情
		public static final String GET_ALIPAY_URL = "/EboxCI/app/getAliPayUrl.do";// 支付宝下一步
		public static final String GET_USERINFO_APP = "/EboxCI/app/getUserInfoApp.do";// 个人信息
		public static final String UPDATE_USER_INFO = "/EboxCI/app/changeUserInfo.do";// 个人信息变更
		public static final String SEND_VERIFI_CODE = "/EboxCI/app/sendVerifiCode.do";// 发VERIFI_CODE
		public static final String UPDATE_PWD = "/EboxCI/app/updatePassword.do";// 修改密码
		public static final String SEARCH_EXP = "/EboxCI/app/serchExp.do";// 查询快递
		public static final String GET_EXP_COMPANY = "/EboxCI/app/getExpCompany.do";// 快递公司信息
		public static final String UPDATE_TEL = "/EboxCI/app/updateTel.do";// 修改电话号码
		public static final String SEND_EXP_NOTICE = "/EboxCI/app/sendExpNotice.do";// 发送取件码
		public static final String REFLUSH_PAGE = "/EboxCI/app/reflushPage.do";// 刷新页面
		public static final String REFLUSH_USER = "/EboxCI/app/reflushUser.do";// 刷新用户信息
		public static final String GET_PAY_URL = "/EboxCI/app/getPayUrl.do";// 微信下一步
		public static final String GET_USER_INFO = "/EboxCI/website/getUserInfo.do";// 获取用户信息
	}

	/**
	 * Key strings. Changing a value means anything saved under the old string is no longer found
	 * through this key.
	 */
	public class UserInfoKey {
		public static final String User_Base_Info = "User_base_info";
		public static final String PAY_INFO = "pay_info";
		public static final String FEES_INFO = "fees_info";
		public static final String FIRST_STARTUP = "firstStartup";
		public static final String USER_INFO = "user_info";
		public static final String USER_PWD = "user_pwd";
		public static final String USER_PHONE = "user_phone";
	}

	/**
	 * Two more key strings whose values equal their constant names.
	 */
	public final static String GUIDANCE_HOME = "GUIDANCE_HOME";
	public final static String GUIDANCE_EXPRESS_DETAIL = "GUIDANCE_EXPRESS_DETAIL";

	/**
	 * Action name strings. Most values are lowercase and a few are uppercase, so compare them
	 * exactly as written.
	 */
	public class Action {
		public static final String WX_PAY = "weixin_pay";// 微信支付操作
		public static final String LOGIN_SUCCEED = "login_succeed";// 登录成功
		public static final String LOGIN_FAILURE = "login_failure";// 登录失败
		public static final String UPDATE_BIND_PHONE_SUCCEED = "update_bind_phone_succeed";// 绑定手机成功修改支付方式
		public static final String REFLUSH_PAGE_SUCCEES = "reflush_page_succees";// 刷新页面
		public static final String REFLUSH_PAGE_FAILURE = "reflush_page_failure";// 刷新页面
		public static final String REGISTER_SUCCEED = "register_succeed";// 注冊成功
		public static final String DOWNLOAD_IMG = "DOWNLOAD_IMG";// 下载图片
		public static final String SET_PWD_UCCEED = "set_pwd_ucceed";// 修改支付密码
		public static final String REFLUSH_USER_INFO = "REFLUSH_USER_INFO";
		public static final String CLOSE_PAY = "close_pay";
	}
}
