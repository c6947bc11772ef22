/*
 * Starts app payments through the WeChat and Alipay SDKs from order objects whose fields,
 * including the signature, arrive ready-made. For WeChat it copies the order into a PayReq and
 * sends it through the IWXAPI obtained from LoginUtil. For Alipay it builds a quoted key=value
 * order string and appends the signature and sign type. It then runs the blocking PayTask on a new
 * thread and posts the result to the caller's Handler.
 */
package com.obberel.service.thirdparty.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.obberel.service.thirdparty.login.LoginUtil;

public class PayUtil {

	private static PayUtil payUtil;

	private PayUtil() {
	};

	/**
	 * Created lazily on the first call; every later call returns the same instance.
	 */
	public static PayUtil getInstant() {
		if (payUtil == null) {
			payUtil = new PayUtil();
		}
		return payUtil;
	}

	public void doPayWX(Activity context,WXPayOrder param) {
		//通过工具获取微信注册类
		IWXAPI api = LoginUtil.getInstance().getIWXAPI(context);
		PayReq req = new PayReq();
		req.appId = param.getAppId();
		req.partnerId = param.getPartnerId();
		req.prepayId = param.getPrepayId();
		// Fixed package value; every other field is copied from the order unchanged.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = param.getNonceStr();
		req.timeStamp = param.getTimeStamp();
		req.sign = param.getSign();

		api.sendReq(req);
	}

	public void doPayAli(final Activity context,AliPayOrder payOrder,final Handler handler) {
		String order = getOrderInfo(payOrder);
		String sign = payOrder.sign;

		// The result has the form partner="..."&...&sign="<sign>"&sign_type="RSA"; the signature
		// is wrapped in quotes but not encoded.
		final String payInfo = order + "&sign=" + "\"" + sign + "\"" + "&" + PayRsa.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				// PayTask.pay blocks until the payment flow ends, hence the separate thread. The
				// raw result string reaches the handler as message 256, or is dropped when no
				// handler was given.
				if (handler != null) {
					Message msg = new Message();
					msg.what = 256;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Only AliPayOrder is handled; any other argument yields an empty string.
	 */
	private String getOrderInfo(Object payOrder){
		StringBuilder orderInfo = new StringBuilder();
		
		if (payOrder instanceof AliPayOrder) {
			AliPayOrder tempAliPayOrder = (AliPayOrder) payOrder;
			// 签约合作者身份ID
			orderInfo.append("partner=");
			orderInfo.append("\"" + tempAliPayOrder.getPartner() + "\"");
			// 签约卖家支付宝账号
			orderInfo.append("&seller_id=");
			orderInfo.append("\"" + tempAliPayOrder.getSeller_id() + "\"");
			// 商户网站唯一订单号
			orderInfo.append("&out_trade_no=");
			orderInfo.append("\"" + tempAliPayOrder.getOut_trade_no() + "\"");
			// 商品名称
			orderInfo.append("&subject=");
			orderInfo.append("\"" + tempAliPayOrder.getSubject() + "\"");
			// 商品详情
			orderInfo.append("&body=");
			orderInfo.append("\"" + tempAliPayOrder.getBody() + "\"");
			// 商品金额
			orderInfo.append("&total_fee=");
			orderInfo.append("\"" + tempAliPayOrder.getTotal_fee() + "\"");
			// 服务器异步通知页面路径
			orderInfo.append("&notify_url=" + "\"" + tempAliPayOrder.getNotify_url() + "\"");
			// 服务接口名称， 固定值
			orderInfo.append("&service=" + "\"mobile.securitypay.pay\"");
			// 支付类型， 固定值
			orderInfo.append("&payment_type=");
			orderInfo.append("\"1\"");
			// 参数编码， 固定值
			orderInfo.append("&_input_charset=");
			orderInfo.append("\"utf-8\"");
			// 设置未付款交易的超时时间：30分钟
			orderInfo.append("&it_b_pay=\"30m\"");
			orderInfo.append("&return_url=\"m.alipay.com\"");
		}

		return orderInfo.toString();
	}
	
}
