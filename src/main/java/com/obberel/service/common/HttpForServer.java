/*
 * Wraps each server call the app makes in one method. Each method fills a RequestParams (or, for
 * the upload, a MultipartRequestParams) with form fields, most often the stored user name from
 * BaseApplication as "account". It then wraps a CallBackListener in a ResponseListener and hands
 * both to RequestManager.post or get. The response content reaches onResult, which stores it in
 * BaseApplication, forwards it to the caller's Handler as a Message, or both, so callers read
 * results in handleMessage rather than from a return value. Several calls share a what code
 * (10000, and 10024 to 10027), so one handler used for more than one of them cannot tell the
 * replies apart by what alone.
 */
package com.obberel.service.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.ConstantParam;
import com.obberel.service.constant.PushHelperUtil;
import com.obberel.service.libs.common.CryptUtil;
import com.obberel.service.model.IntegralsParam;
import com.obberel.service.model.WXtokenInfo;
import com.obberel.service.module.express.ExpressMainActivity;
import com.obberel.service.volleyutil.CallBackListener;
import com.obberel.service.volleyutil.MultipartRequestParams;
import com.obberel.service.volleyutil.RequestManager;
import com.obberel.service.volleyutil.RequestParams;
import com.obberel.service.volleyutil.ResponseListener;

import java.io.File;

public class HttpForServer {

	/**
	 * Created lazily: getInstance builds it on the first call and returns that same object on
	 * every later call, so the class holds no per-request state.
	 */
	private static HttpForServer instance = null;
	private HttpForServer() {
	}

	public static HttpForServer getInstance() {
		if (instance == null) {
			instance = new HttpForServer();
		}

		return instance;
	}

	/**
	 * @Description: 自动登录
	 */
	public void login() {
		// Logs in again with the credentials saved by the last successful login. There is no
		// context or handler, so a success only updates BaseApplication and the push alias and
		// notifies nobody.
		login(BaseApplication.getUserName(),
				BaseApplication.getPassword(), false, null, null);
	}

	/**
	 * Same stored credentials as the no-argument login, but the caller picks isShow and gets
	 * message 10001 on its handler after success.
	 */
	public void login(boolean isShow, Activity context, Handler handler) {
		login(BaseApplication.getUserName(),
				BaseApplication.getPassword(), isShow, context, handler);
	}

	public void login(String mPhone, String mPwd, Activity context,
			Handler handler) {
		// This public overload always passes isShow true to ResponseListener; the no-argument
		// login is the path that passes false.
		login(mPhone, mPwd, true, context, handler);
	}

	/**
	 * Shared by all login overloads. The server gets an MD5 digest of the password, while the
	 * plain password is what gets stored on success.
	 */
	private void login(final String userName, final String password,
			boolean isShow, final Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", userName);
		// Only the digest goes on the wire. Because login() reads getPassword() and hashes it
		// again here, BaseApplication must hold the raw password; storing the digest instead would
		// send a digest of a digest.
		params.put("password", CryptUtil.string2MD5(password));
		params.put("app_role", ConstantParam.AppRole);
		// The stored token is cleared before the request is sent, so it is already null while the
		// login is in flight and stays null if no result arrives.
		BaseApplication.setToken(null);
		ResponseListener listener = new ResponseListener(context, handler,
				isShow, new CallBackListener() {

					@Override
					public void onResult(String content) {
						// On success the full response becomes the stored user info, and the
						// credentials are saved only now. A failed login therefore leaves the
						// previously saved user name and password untouched.
						BaseApplication.setUserInfo(content);
						BaseApplication.setUserName(userName);
						BaseApplication.setPassword(password);
						// Registers the account name as the push alias, passing the context
						// through, which may be null when called from the no-argument login.
						PushHelperUtil.setAlians(context, userName);
						// The handler is optional here: the silent re-login passes null and relies
						// only on the stored state.
						if (handler != null) {
							Message msg = handler.obtainMessage();
							// 10001 is used only by login in this class, so it uniquely signals a
							// completed login.
							msg.what = 10001;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.LOGIN, params, listener);
	}

	/**
	 * @Description: 获取地区列表
	 */
	public void getRegion(Activity context, Handler handler, String province) {
		RequestParams params = new RequestParams();
		params.put("province", province);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {
					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10027;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.GET_REGION, params, listener);
	}

	/**
	 * @Description:快递公司列表
	 */
	public void getChooseCompanyActivity(Activity context, Handler handler) {
		// Sends no form fields at all; the two-argument RequestManager.post overload is used, and
		// the reply arrives as message 10000 with the raw content.
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.GET_EXP_COMPANY, listener);
	}



	/**
	 * @Description: 意见反馈
	 * @param commonString
	 * @param handler
	 */
	public void feedBack(String commonString, final Activity context,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("str", commonString);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						// Unlike most callbacks here, this one does not check handler for null, so
						// callers must always pass a handler.
						handler.sendEmptyMessage(10000);
					}
				});
		RequestManager.post(ConstantURL.FEEDBACK, params, listener);
	}

	/**
	 * 注册
	 */
	public void register(String mPhone, String password, String stautsCode,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", mPhone);
		params.put("password", CryptUtil.string2MD5(password));
		params.put("checkCode", stautsCode);
		params.put("usertype", ConstantParam.USER_TYPE_USER);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						handler.sendEmptyMessage(10008);
					}
				});
		RequestManager.post(ConstantURL.USER_REGISTER, params, listener);
	}

	/**
	 * 重置密码
	 */
	public void resetPassword(String userName, String password,
			String stautsCode, Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", userName);
		params.put("password", CryptUtil.string2MD5(password));
		params.put("checkCode", stautsCode);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						handler.sendEmptyMessage(10009);
					}
				});
		RequestManager.post(ConstantURL.RESET_PWD, params, listener);
	}

	/**
	 * @Description:修改密码
	 * @param oldPwd
	 * @param password
	 */
	public void modifyPwdRequest(String oldPwd, String password,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("oldpassword", CryptUtil.string2MD5(oldPwd));
		params.put("password", CryptUtil.string2MD5(password));
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						handler.sendEmptyMessage(10009);

					}
				});
		RequestManager.post(ConstantURL.UPDATE_PWD, params, listener);
	}

	/**
	 * 验证验证码是否正确
	 * 
	 * @param phone
	 * @param code
	 */
	public void checkCodeValidRequest(String phone, String code,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", phone);
		params.put("checkcode", code);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {
					@Override
					public void onResult(String content) {
						JSONObject jsonObject = JSON.parseObject(content,
								Feature.OrderedField);
						Message msg = handler.obtainMessage();
						// getString returns null when the key is absent, so the handler must
						// accept a null obj.
						msg.obj = jsonObject.getString("checkCode");
						msg.what = 10004;
						handler.sendMessage(msg);
					}
				});
		RequestManager.post(ConstantURL.VERIFI_CODE, params, listener);
	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 * @param ischeck
	 */
	public void sendVerifiCodeRequest(String phone, String ischeck,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", phone);
		params.put("ischeck", ischeck);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {
					@Override
					public void onResult(String content) {
						handler.sendEmptyMessage(10003);
					}
				});
		RequestManager.post(ConstantURL.SEND_VERIFI_CODE, params, listener);
	}

	/**
	 * @Description:绑定新的手机号码
	 * @param phone
	 * @param checkcode
	 * @param password 新的登录密码
	 */
	public void bindPhone(String phone, String checkcode, String password,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("tel", phone);
		params.put("checkcode", checkcode);
		params.put("password", CryptUtil.string2MD5(password));
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {
					@Override
					public void onResult(String content) {
						handler.sendEmptyMessage(10006);
					}
				});
		RequestManager.post(ConstantURL.UPDATE_TEL, params, listener);
	}

	/**
	 * @Description:获取用户积分日志表
	 */
	public void getUserIntegralLog(int pageNo, String seqflag,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("startrow", pageNo);
		// TextUtils.isEmpty is true for both null and "", so in either case the seqflag field is
		// left out of the request entirely rather than sent empty.
		if (!TextUtils.isEmpty(seqflag)) {
			params.put("seqflag", seqflag);
		}
		ResponseListener listener = new ResponseListener(context, handler,
				false, new CallBackListener() {

					@Override
					public void onResult(String content) {
						JSONObject jsonObject = JSON.parseObject(content,
								Feature.OrderedField);
						Message msg = handler.obtainMessage();
						msg.what = 10010;
						// Here msg.obj is a List of IntegralsParam built from the response's rows
						// array, not the raw string most other methods send, so the handler must
						// cast it accordingly.
						msg.obj = JSON.parseArray(jsonObject.get("rows")
								.toString(), IntegralsParam.class);
						handler.sendMessage(msg);
					}
				});
		RequestManager.post(ConstantURL.GET_USER_INTEGRALLOG, params, listener);
	}

	/**
	 * @Description:快递详情
	 * @param value
	 */
	public void getExpressDetail(String value, Activity context,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("expid", value);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {
					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.GET_EXPRESS_DETAIL, params, listener);
	}

	/**
	 * @Description:获取WXtoken
	 */
	public void getToken(String code, Activity activity, final Handler handler) {
		String tag = "wx_token";
		ResponseListener listener = new ResponseListener(activity, handler,
				tag, new CallBackListener() {
					@Override
					public void onResult(String content) {
						if (handler != null) {
							// The token info is stored only when a handler was passed; with a null
							// handler the response is dropped, and getWXUserInfo has nothing to
							// read.
							BaseApplication.setWXTokenInfo(content);
							handler.sendEmptyMessage(10024);
						}
					}
				});
		// The code is concatenated into the query string as given, with no encoding applied here.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
				+ code + "&grant_type=authorization_code";
		RequestManager.get(url, listener);
	}

	/**
	 * @Description:获取WX用户信息
	 */
	public void getWXUserInfo(Activity activity, final Handler handler) {
		String tag = "wx_userinfo";
		ResponseListener listener = new ResponseListener(activity, handler,
				tag, new CallBackListener() {
					@Override
					public void onResult(String content) {
						if (handler != null) {
							// obtainMessage(what, obj) fills both fields in one call; the result
							// is the same as the explicit form used elsewhere.
							handler.sendMessage(handler.obtainMessage(10025, content));
						}
					}
				});
		WXtokenInfo wXtokenInfo = BaseApplication.getWXTokenInfo();
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ wXtokenInfo.access_token + "&openid=" + wXtokenInfo.openid;
		RequestManager.get(url, listener);
	}

	/**
	 * @Description:判断是否签到
	 * @param context
	 * @param handler
	 */
	public void sendSignState(Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10019;
							msg.obj = content;
							handler.sendMessage(msg);
						}

					}
				});
		RequestManager.post(ConstantURL.JUDESIGN_MES, params, listener);
	}

	/**
	 * @Description:签到增加积分
	 * @param context
	 * @param handler
	 * @param code
	 */
	public void signInteger(Activity context, final Handler handler,
			String code) {

		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {
					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10020;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.SIGN_ADD, params, listener);
	}



	/**
	 * @Description:取件
	 * @param context
	 * @param handler
	 */
	public void getTackExpressFragment(String expstatus, int startRow,
			Activity context, final Handler handler) {

		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("startrow", startRow);
		// begindate is read from a static field of ExpressMainActivity at call time, so its value
		// must be set before this runs or the server gets whatever it currently holds.
		params.put("begindate", ExpressMainActivity.BEGINDATE);
		params.put("expstatus", expstatus);
		params.put("app_role", ConstantParam.AppRole);
		ResponseListener listener = new ResponseListener(context, handler,
				false, new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}

					}
				});
		RequestManager.post(ConstantURL.GET_EXPLIST_APP, params, listener);
	}

	

	/**
	 * 
	 * @Description:根据快递单号和取件码获取快递信息
	 * @param expNo
	 */
	public void getExpressSearchResult(String expNo, final Activity context,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("serparms", expNo);
		params.put("app_role", ConstantParam.AppRole);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}

					}
				});
		RequestManager.post(ConstantURL.SEARCH_EXP, params, listener);
	}

	/**
	 * @Description:缴费公共设施列表
	 */
	public void getPublicUtilitiesList(String provinceId,
			String cityId, String payUnitId, Activity context,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("type", "payunit");
		params.put("provId", provinceId);
		params.put("cityId", cityId);
		params.put("typenum", payUnitId);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}

				});
		RequestManager.post(ConstantURL.OUFEI_LIST, params, listener);
	}

	/**
	 * @Description:缴费公共设施列表
	 * @param type
	 */
	public void getPublicUtilitiesList(String type, String provinceId,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("provId", provinceId);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}

				});
		RequestManager.post(ConstantURL.OUFEI_LIST, params, listener);
	}

	/**
	 * @Description:缴费公共设施列表，按 type 返回不同的消息码
	 * @param type
	 */
	public void getPublicUtilitiesList(String type, String provinceId,
			String cityId, String keyword, String payUnitId, String payModeId,
			Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("provId", provinceId);
		params.put("cityId", cityId);
		params.put("typenum", keyword);
		params.put("payunitid", payUnitId);
		params.put("paymodeid", payModeId);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							// 10000 is the fallback for any type not listed below. For example,
							// "paymode" gives 10029, null gives 10026, and "other" stays 10000.
							// The string literal comes first in each equals, so a null type
							// reaches only the first branch.
							msg.what = 10000;
							if (type == null) {
								msg.what = 10026;
							} else if ("city".equals(type)) {
								msg.what = 10027;
							} else if ("payproject".equals(type)) {
								msg.what = 10030;
							} else if ("payunit".equals(type)) {
								msg.what = 10031;
							} else if ("paymode".equals(type)) {
								msg.what = 10029;
							} else if ("queryclassid".equals(type)) {
								msg.what = 10028;
							}
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}

				});
		RequestManager.post(ConstantURL.OUFEI_LIST, params, listener);
	}

	/**
	 * @Description: 刷新最新的我的剩余福利豆个数
	 */
	public void reflushHomeRequest(String account, Activity context,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("app_role", ConstantParam.AppRole);
		ResponseListener listener = new ResponseListener(context, handler,
				false, new CallBackListener() {

					@Override
					public void onResult(String content) {
						BaseApplication.setUserBaseInfo(content);
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.REFLUSH_PAGE, params, listener);
	}

	/**
	 * @Description: 刷新最新的我的剩余福利豆个数
	 */
	public void reflushUserRequest(final Activity context) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("app_role", ConstantParam.AppRole);
		ResponseListener listener = new ResponseListener(context, null,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						BaseApplication.setUserInfo(content);
						// context is used directly here, so this method needs a non-null Activity.
						context.sendBroadcast(new Intent(
								"REFLUSH_USER_INFO"));
					}
				});
		RequestManager.post(ConstantURL.REFLUSH_PAGE, params, listener);
	}

	/**
	 * @Description:发送箱子地址信息
	 */
	public void commitBox(Activity context, final Handler handler,
			String commuinty, String commpany, String region, String street,
			String building, String phone) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("community", commuinty);
		params.put("company", commpany);
		params.put("addressId", region);
		params.put("address", street);
		params.put("comment", building);
		params.put("mobile", phone);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.COMMIT_BOX, params, listener);
	}

	/**
	 * @Description: 发送抽奖结果
	 */
	public void setLuckDraw(String relust, Activity context,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("drawNum", relust);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.COMMIT_RELUST, params, listener);
	}

	/**
	 * @param phone
	 * @param payPrice
	 * @Description: 判断话费充值是否正确
	 */
	public void checkPayPhone(String phone, String payPrice, Activity context,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("phoneno", phone);
		params.put("pervalue", payPrice);
		params.put("rechargeType", 1);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10022;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.PHONE_CHECK, params, listener);
	}

	/**
	 * @Description: 获取生成的的支付链接
	 * @param phone
	 * @param price
	 * @param pname
	 * @param type
	 */
	public void getPayPhone(String phone, String price, String pname,
			int type, Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("name", BaseApplication.getUserName());
		params.put("tartel", phone);
		params.put("goodstype", 9);
		params.put("total_fee", price);
		params.put("cardnum", pname);
		// paytype is sent as a string here but as an int in requestPay; RequestParams accepts
		// both.
		params.put("paytype", type + "");
		params.put("ofpayType", "phoneRecharge");
		params.put("cardid", 1);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10023;
							msg.obj = content;
							handler.sendMessage(msg);
						}

					}
				});
		RequestManager.post(ConstantURL.GET_PAY_URL, params, listener);

	}

	/**
	 * @Description: 请求支付
	 * @param url
	 * @param handler
	 * @param type
	 */
	public void requestPay(String url, Activity context,
			final Handler handler, String relust, int type) {
		RequestParams params = new RequestParams();
		params.put("name", BaseApplication.getUserName());
		params.put("goodstype", 4);
		params.put("total_fee", relust);
		params.put("paytype", type);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10021;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(url, params, listener);
	}

	/**
	 * @Description: 获取账单列表
	 * @param handler
	 * @param type
	 */
	public void getBillList(Activity context, final Handler handler,
			String province, String city, String type, String payUnitId,
			String companyName, String chargeAccount, String productId) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		params.put("provName", province);
		params.put("cityName", city);
		params.put("type", type);
		params.put("chargeCompanyCode", payUnitId);
		params.put("chargeCompanyName", companyName);
		params.put("chargeAccount", chargeAccount);
		params.put("cardId", productId);
		params.put("payModeId", 2);
		ResponseListener listener = new ResponseListener(context, handler,
				false, new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10032;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.BILL_LIST, params, listener);
	}

	/**
	 * @Description: 账单缴费
	 * @param handler
	 * @param account
	 */
	public void getBillPay(Activity context, final Handler handler,
			int goodsType, String payPrice, String contractNo, String huanQi,
			String account, String provinceId, String cityId, String payUnitId,
			String productId) {
		RequestParams params = new RequestParams();
		params.put("name", BaseApplication.getUserName());
		params.put("ofpayType", "PublicUtilities");
		params.put("payModeId", 2);
		params.put("goodstype", goodsType);
		params.put("total_fee", payPrice);
		params.put("contractNo", contractNo);
		params.put("payMentDay", huanQi);
		params.put("account", account);
		params.put("provId", provinceId);
		params.put("cityId", cityId);
		params.put("chargeCompanyCode", payUnitId);
		params.put("cardId", productId);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10023;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.GET_PAY_URL, params, listener);
	}

	/**
	 * @param name
	 * @param identity
	 * @Description:上传头像
	 * @param idimage
	 */
	public void gettoUploadFile(Activity context, Handler handler, String sex,
			String name, String identity, String idimage) {
		MultipartRequestParams params = new MultipartRequestParams();
		params.put("name", name);
		params.put("idnumber", identity);
		params.put("sex", sex);
		File file = new File(idimage);
		params.put("image", file);
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.UPLOAD, params, listener);
	}

	/**
	 * @Description:刷新实名认证
	 */
	public void getUserInfoApp(Activity context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("account", BaseApplication.getUserName());
		ResponseListener listener = new ResponseListener(context, handler,
				new CallBackListener() {

					@Override
					public void onResult(String content) {
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = 10000;
							msg.obj = content;
							handler.sendMessage(msg);
						}
					}
				});
		RequestManager.post(ConstantURL.GET_USER_INFOAPP, params, listener);
	}

	/**
	 * Sends nikeName as the name field for the stored user; the raw reply is message 10000.
	 */
	public void changeUserInfo(Activity context, final Handler handler, String nikeName) {
		 
			RequestParams params = new RequestParams();
			params.put("account", BaseApplication.getUserName());
			params.put("name", nikeName);
			ResponseListener listener = new ResponseListener(context, handler,
					new CallBackListener() {

						@Override
						public void onResult(String content) {
							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.what = 10000;
								msg.obj = content;
								handler.sendMessage(msg);
							}
						}
					});
			RequestManager.post(ConstantURL.CHANGE_USER_INFO, params, listener);
		
	}

	/**
	 * Posts an empty parameter set. Its code, 10024, is the same one getToken sends, so a handler
	 * should not wait on both.
	 */
	public void getAllProvince(Activity context, final Handler handler) {
		 
			RequestParams params = new RequestParams();
			ResponseListener listener = new ResponseListener(context, handler,
					new CallBackListener() {

						@Override
						public void onResult(String content) {
							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.what = 10024;
								msg.obj = content;
								handler.sendMessage(msg);
							}
						}
					});
			RequestManager.post(ConstantURL.GET_ALL_PROVINCE, params, listener);
		
	}

	/**
	 * Second step of the region cascade: province in, raw city list out as message 10025, which
	 * getWXUserInfo also uses.
	 */
	public void getCity(Activity context, final Handler handler, String province) {
		 
			RequestParams params = new RequestParams();
			params.put("province", province);
			ResponseListener listener = new ResponseListener(context, handler,
					new CallBackListener() {

						@Override
						public void onResult(String content) {
							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.what = 10025;
								msg.obj = content;
								handler.sendMessage(msg);
							}
						}
					});
			RequestManager.post(ConstantURL.GET_CITY, params, listener);
		
	}

	/**
	 * Last step of the cascade: city in, raw area list out as message 10026, the same code the
	 * eight-argument public-utilities query sends for a null type.
	 */
	public void getArea(Activity context, final Handler handler, String city) {
		 
			RequestParams params = new RequestParams();
			params.put("city", city);
			ResponseListener listener = new ResponseListener(context, handler,
					new CallBackListener() {

						@Override
						public void onResult(String content) {
							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.what = 10026;
								msg.obj = content;
								handler.sendMessage(msg);
							}
						}
					});
			RequestManager.post(ConstantURL.GET_AREA, params, listener);
		
	
	}

}
