/*
 * Starts a mobile payment through the Alipay or WeChat SDK from an order object the caller has
 * already prepared. doPay chooses the channel by an integer type code. For Alipay, the order
 * fields are joined into a quoted key=value string and the signature carried by the order is
 * appended. The SDK's blocking pay call then runs on a new thread, and its result string comes
 * back through the caller's Handler. For WeChat, the order fields are copied into a PayReq and
 * sent, and no result is reported here. One lazily created instance is shared.
 */
package com.obberel.service.libs.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obberel.service.libs.common.Constant;

public class PayUtil {

    private static PayUtil payUtil;

    private PayUtil() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static PayUtil getInstant() {
        if (payUtil == null) {
            payUtil = new PayUtil();
        }
        return payUtil;
    }

    /**
     * Type 3 goes to Alipay and type 2 to WeChat; any other value does nothing. The Handler is
     * used only on the Alipay path and may be null.
     */
    public void doPay(final Activity context, final int payType, final Object object, final Handler handler) {
        if (payType == 3) {
            AliPay(context, payType, object, handler);
        } else if (payType == 2) {
            WXPay(context, object);
        }

    }

    private void AliPay(final Activity context, final int payType, final Object object, final Handler handler) {
        // An object that is not an AliPayOrder yields an empty order string and an empty
        // signature, and the request is still built and sent.
        String order = getOrderInfo(object);
        String sign = "";
        if (object instanceof AliPayOrder) {
            sign = ((AliPayOrder) object).sign;
        }
        // For an order string a="1" and signature S this gives a="1"&sign="S"&sign_type="RSA".
        final String payInfo = order + "&sign=\"" + sign + "\"&" + PayRsa.getSignType();

        // PayTask.pay blocks until the payment finishes, so it runs on a separate thread and the
        // Handler carries the result back.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo);
                if (handler != null) {
                    Message msg = new Message();
                    // 256 is the what code the caller's Handler has to test for; obj holds the
                    // SDK's raw result string.
                    msg.what = 256;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void WXPay(Context context, final Object object) {
        // Constant.SHARE_APP_KEY is passed as the app id when the WeChat API object is created.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.SHARE_APP_KEY);
        PayReq req = new PayReq();

        // If object is not a WXPayOrder, the PayReq is sent with its fields left unset.
        if (object instanceof WXPayOrder) {
            WXPayOrder tempPayOrder = (WXPayOrder) object;
            req.appId = tempPayOrder.getAppId();
            req.partnerId = tempPayOrder.getPartnerId();
            req.prepayId = tempPayOrder.getPrepayId();
            // The package field is always the fixed value Sign=WXPay rather than a value taken
            // from the order.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = tempPayOrder.getNonceStr();
            req.timeStamp = tempPayOrder.getTimeStamp();
            req.sign = tempPayOrder.getSign();
        }

        api.sendReq(req);
    }

    /**
     * Each order field is written as key="value" and the fields are joined by &. The order's own
     * fields come first, followed by fixed values for service, payment type, charset, a 30m unpaid
     * timeout and return_url. A getter that returns null appears as the text null inside its
     * quotes.
     */
    private String getOrderInfo(Object object) {

        StringBuilder orderInfo = new StringBuilder();
        // 合作者身份ID
        if (object instanceof AliPayOrder) {
            AliPayOrder tempAliPayOrder = (AliPayOrder) object;
            orderInfo.append("partner=");
            orderInfo.append("\"" + tempAliPayOrder.getPartner() + "\"");
            // 卖家支付宝账号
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
            orderInfo.append("&notify_url=\"" + tempAliPayOrder.getNotify_url() + "\"");
            // 接口名称， 固定值
            orderInfo.append("&service=\"mobile.securitypay.pay\"");
            // 支付类型， 固定值
            orderInfo.append("&payment_type=");
            orderInfo.append("\"1\"");
            // 参数编码， 固定值
            orderInfo.append("&_input_charset=");
            orderInfo.append("\"utf-8\"");
            // 设置未付款交易的超时时间
            orderInfo.append("&it_b_pay=\"30m\"");
            // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
            orderInfo.append("&return_url=\"m.alipay.com\"");
        }
        return orderInfo.toString();
    }
}
