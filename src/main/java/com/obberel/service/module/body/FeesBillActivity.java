/*
 * Shows the bills owed on one account and lets the user pay a selected bill. On start it reads the
 * saved fees settings, then a pull refresh sends the bill query. The shared handler receives both
 * the bill list and the payment order reply, either filling mBalance or launching a payment.
 * Tapping a bill copies its contract, payment day and balance into fields that requestPay reads
 * after the user picks a method in a bottom dialog. Alipay pays through a web page opened for
 * result, whose return reloads the bills; WeChat reports back through a "weixin_pay" broadcast
 * handled by FeesReceiver.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.pullrefresh.PullToRefreshBase;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.AliPayParam;
import com.obberel.service.model.FeesBalanceParam;
import com.obberel.service.model.FeesParam;
import com.obberel.service.module.adapter.FeesBillAdapter;
import com.obberel.service.thirdparty.pay.PayUtil;
import com.obberel.service.thirdparty.pay.WXPayOrder;
import com.obberel.service.utils.SharedPreferencesUtil;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.service.widget.DialogTips;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fees_bill)
public class FeesBillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @ViewById(R.id.lv_fb)
    PullToRefreshListView lv;
    @ViewById(R.id.fb_company)
    TextView mCompany;
    @ViewById(R.id.fb_info)
    TextView mInfo;// 用户编号

    @Extra
    int type; //1:水费，2电费,3燃气费
    @Extra
    String group;
    @Extra
    String code;
    @Extra
    String company;
    @Extra
    String payProjectId;
    @Extra
    String activityType;
    @Extra
    String payUnitId;
    @Extra
    String cityId;
    @Extra
    String productId;// 产品ID
    @Extra
    String provinceId;
    private FeesReceiver receiver;

    private FeesParam feesparam;

    private FeesBillAdapter adapter;
    /**
     * Set from the dialog position just before requestPay, and read again when the payment reply
     * arrives to choose how that reply is parsed.
     */
    private int payType = 0; //0：支付宝  1：微信
    /**
     * These three fields are copied from the tapped bill and sent by requestPay, so they must be
     * set before payWay opens the dialog.
     */
    public String contractNo;
    public String payMentDay;
    public String needPrice;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<FeesBalanceParam> mBalance = new ArrayList<FeesBalanceParam>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every reply, including unknown codes, ends the refresh indicator first.
            lv.doComplete();
            if (msg.what == 10032) {
                if (msg.obj != null) {
                    // The list is cleared only when a reply body exists; a null body leaves the
                    // previous bills on screen.
                    mBalance.clear();
                    List<FeesBalanceParam> list = JSON.parseArray(CommonFunction.getResultList(msg.obj), FeesBalanceParam.class);
                    if (list != null) {
                        mBalance.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // An empty list passes 1 to setLoadingResult and any bills pass 0, with the
                    // same text in both cases.
                    if (mBalance.size() == 0) {
                        setLoadingResult(1, "亲，新账单尚未查询到");
                    } else {
                        setLoadingResult(0, "亲，新账单尚未查询到");
                    }
                }
            } else if (msg.what == 10023) {
                if (msg.obj != null) {
                    // payType still holds the choice from the last dialog: 0 parses Alipay
                    // parameters, any other value a WeChat order.
                    if (payType == 0) {
                        AliPayParam param = JSON.parseObject(CommonFunction.getResultList(msg.obj), AliPayParam.class);
                        // The address is url followed by parms; it is both stored under "pay_info"
                        // and passed to the web page, and request code 1 makes onActivityResult
                        // reload bills when that page closes.
                        SharedPreferencesUtil.putString(context, "pay_info", param.url + param.parms);
                        Intent intent = new Intent(FeesBillActivity.this, WebPayActivity_.class);
                        intent.putExtra("pay_url", param.url + param.parms);
                        FeesBillActivity.this.startActivityForResult(intent, 1);

                    } else {
                        // Unlike the other branches, the WeChat order is parsed from the whole
                        // reply text, not through getResultList.
                        WXPayOrder param = JSON.parseObject(msg.obj.toString(), WXPayOrder.class);
                        PayUtil.getInstant().doPayWX(context, param);
                    }

                }
            } else {
                // Any other message code is shown as no bills.
                setLoad();
            }
        }

    };
    @SuppressLint("HandlerLeak")
    Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }

    };

    @AfterViews
    void afterview() {
        initview();
        BaseApplication.getUserInfo();
        feesparam = FeesParam.getFeesParam(context);
        // Without saved fees settings there is no province or city to query with, so the screen
        // closes before the adapter, listeners or receiver are set up.
        if (feesparam == null) {
            ToastUtil.show("请选择城市");
            finish();
            return;
        }

        mCompany.setText(company == null ? "" : company);
        // A null code is shown as empty, so the text is group followed by a space.
        mInfo.setText(group + " " + (code == null ? "" : code));

        adapter = new FeesBillAdapter(context, mBalance);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                FeesBalanceParam cm = adapter.getItem(position);
                contractNo = cm.contractNo;
                payMentDay = cm.payMentDay;
                needPrice = cm.balance;
                payWay();
            }

        });
        lv.setOnRefreshListener(this);
        lv.setPullLoadEnabled(false);
        lv.setPullRefreshEnabled(true);
        lv.setScrollLoadEnabled(true);
        lv.setScrollLoadEnabled(false);
        // Starts a pull refresh; the bill query itself is sent from onPullDownToRefresh.
        lv.doPullRefreshing(true);
        initBroadcast();

    }

    /**
     * The dialog position becomes payType directly, so the list order must match it: index 0 is
     * Alipay, index 1 WeChat.
     */
    private void payWay() {
        List<String> list = new ArrayList<String>();
        list.add("支付宝");
        list.add("微信");
        DialogBottomChoose dialog = new DialogBottomChoose(context, new DialogBottomChoose.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                payType = postion;
                requestPay();
            }
        }, list);
        dialog.showDialog();
    }

    private void initview() {
        if (type == 1) {
            setTitle("水费账单");
        } else if (type == 2) {
            setTitle("电费账单");
        } else if (type == 3) {
            setTitle("燃气费账单");
        }
        setBackListener(imgBack);
        setBottomLineVisible(true);
        tvTitle.setTextColor(getResources().getColor(R.color.tv_col3));
    }

    /**
     * 查询账单
     */
    private void requestBill() {
        // The category is "00" followed by type, so type 2 sends "002"; province and city names
        // come from the saved settings.
        HttpForServer.getInstance().getBillList(
                context, handler, feesparam.provinceName, feesparam.cityName, "00" + type,
                payUnitId, company, code, productId);
    }

    /**
     * 支付
     */
    private void requestPay() {
        // The payment category is type + 9, so types 1, 2 and 3 send 10, 11 and 12; here the saved
        // settings supply IDs rather than names.
        HttpForServer.getInstance().getBillPay(
                context, handler, type + 9, needPrice, contractNo, payMentDay,
                code, feesparam.provinceId, feesparam.cityId, payUnitId, productId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the web payment page uses request code 1, and bills are reloaded whatever its
        // result code.
        if (requestCode == 1) {
            requestBill();
        }
    }

    /**
     * 支付完成之后的提示
     */
    private void successPayResult() {
        // The dialog offers going back or staying; the bill list is reloaded at once, without
        // waiting for the choice.
        DialogTips.showDialog(context, "提示", "云柜缴费成功，是否继续缴费！", "返回上一页", "继续缴费",
                new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                        onBackPressed();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                    }
                });
        requestBill();

    }


    private void setLoad() {
        setLoadingResult(1, "亲，你还没有新账单！");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestBill();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Pull load is disabled, so this only ends the indicator.
        lv.doComplete();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

    }

    public void initBroadcast() {
        receiver = new FeesReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin_pay");
        // The receiver exists only when afterview got past the settings check, which is why
        // onDestroy tests it for null.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private class FeesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("weixin_pay")) {
                // A missing "result" extra defaults to 3 and, like any value other than 1 or 2, is
                // reported as a cancelled WeChat payment.
                int result = intent.getIntExtra("result", 3);
                if (result == 1) {// 支付成功
                    successPayResult();
                } else if (result == 2) {
                    ToastUtil.show("支付失败");
                } else {
                    ToastUtil.show("微信支付取消");
                }
            }
        }
    }

}
