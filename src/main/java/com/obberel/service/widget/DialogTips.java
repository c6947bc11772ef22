/*
 * Shows a message dialog with a title, content text and either a cancel/confirm pair or one common
 * button. Every static showDialog overload funnels into the nine-argument version. That version
 * dismisses any dialog held in dialogTips, then builds and shows a new one. onCreate inflates the
 * layout, initView wires the buttons and window settings, and initData fills the text and picks
 * the button layout. Each tap goes to the matching listener, or dismisses the dialog when none is
 * set.
 */
package com.obberel.service.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberel.user.app.R;

public class DialogTips extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llBtns;
    private Button btnCancel;
    private Button btnSure;
    private Button btnComm;
    /**
     * The one instance the static methods manage; replaced on each showDialog and cleared by
     * dismissDialog while showing.
     */
    private static DialogTips dialogTips;
    private String title;
    private String content;
    private String cancelText;
    private String sureText;
    /**
     * Static and set only by the canCancel overload. Other overloads reuse the last value set,
     * which is false until that overload has run.
     */
    private static boolean mCanCancel;
    private OnClickCancelListener cancelListener;
    private OnClickSureListener sureListener;
    private OnClickCommListener commListener;

    private DialogTips(Context context) {
        super(context);
    }

    private DialogTips(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.cancelListener = cancelListener;
        this.sureListener = sureListener;
        this.commListener = commListener;
    }

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText) {
        showDialog(context, title, content, cancelText, sureText, null, null);
    }

    public static void showDialog(Context context, String title, String content, String sureText, OnClickCommListener commListener) {
        // cancelText is null here, so initData shows only the common button, labelled sureText.
        showDialog(context, title, content, null, sureText, null, null, commListener);
    }

    public static void showDialog(Context context, String title, String content, String sureText, OnClickCommListener commListener,boolean canCancel) {
        mCanCancel = canCancel;
        showDialog(context, title, content, null, sureText, null, null, commListener);
    }

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, null);
    }

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener, null);
    }

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener, OnBackListener backListener) {
        if (dialogTips != null) {
            if (dialogTips.isShowing()) {
                dialogTips.dismiss();
            }
            dialogTips = null;
        }

        dialogTips = new DialogTips(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener);
        if(backListener!=null){
            // A back-key cancel reaches this only when mCanCancel is true, because initView passes
            // that flag to setCancelable.
            dialogTips.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    backListener.backClick(null);
                }
            });
        }else {
            dismissDialog();
        }
        dialogTips.show();
    }


    /**
     * The reference is cleared only while the dialog is showing.
     */
    public static void dismissDialog() {
        if (dialogTips != null && dialogTips.isShowing()) {
            dialogTips.dismiss();
            dialogTips = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips);
        initView();
        initData();
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvContent = (TextView) findViewById(R.id.tv_Content);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnComm = (Button) findViewById(R.id.btn_common);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnComm.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        // The back key closes the dialog only when the static mCanCancel is true; outside taps
        // never close it.
        setCancelable(mCanCancel);
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
    }

    private void initData() {
        tvTitle.setText(title);
        tvContent.setText(content);

        // Posted so it runs after layout, when getLineCount reflects the wrapped lines. Multi-line
        // content is left-aligned and a single line is centred.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if(tvContent.getLineCount()>1){
                    tvContent.setGravity(Gravity.LEFT);
                }else {
                    tvContent.setGravity(Gravity.CENTER);
                }
            }
        });

        // Both labels must be non-empty to get the pair; otherwise the common button shows
        // sureText.
        if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(sureText)) {
            btnComm.setVisibility(View.GONE);
            llBtns.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnSure.setText(sureText);
        } else {
            llBtns.setVisibility(View.GONE);
            btnComm.setVisibility(View.VISIBLE);
            btnComm.setText(sureText);
        }
    }

    public void setCancelListener(OnClickCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSureListener(OnClickSureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setCommListener(OnClickCommListener commListener) {
        this.commListener = commListener;
    }

    @Override
    public void onClick(View v) {
        // When a listener is set, the dialog is not dismissed here; the listener must close it.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.clickCancel(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_sure:
                if (sureListener != null) {
                    sureListener.clickSure(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_common:
                if (commListener != null) {
                    commListener.clickCommon(v);
                } else {
                    dismiss();
                }
                break;
        }
    }

    public interface OnClickCancelListener {
        void clickCancel(View view);
    }

    public interface OnClickSureListener {
        void clickSure(View view);
    }

    public interface OnClickCommListener {
        void clickCommon(View view);
    }

    public interface OnBackListener{
        void backClick(View view);
    }

}
