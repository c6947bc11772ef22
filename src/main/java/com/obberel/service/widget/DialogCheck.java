/*
 * Shows an input dialog with a title, info text and an editable field with a clear icon. Below the
 * field is either a cancel/confirm pair or a single common button. Every static showDialog
 * overload funnels into the eleven-argument version. That version dismisses and drops any dialog
 * held in dialogCheck, then creates and shows a new one, so at most one is tracked at a time.
 * onCreate inflates the layout, initView wires views and listeners, and initData fills them from
 * the constructor fields. Each tap goes to the matching listener, or dismisses when none is set;
 * the confirm listener also receives the field's text.
 */
package com.obberel.service.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberel.user.app.R;

public class DialogCheck extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    /**
     * Static, so it always refers to the field of the most recently created dialog; initView
     * assigns it.
     */
    public static EditText edContent;
    private LinearLayout llBtns;
    private TextView tvInfo;
    private Button btnCancel;
    private Button btnSure;
    private Button btnComm;
    private ImageView ivDelete;
    /**
     * The single instance the static methods manage; showDialog replaces it and dismissDialog
     * clears it.
     */
    private static DialogCheck dialogCheck;
    private String title;
    private String content;
    private String cancelText;
    private String sureText;
    private String inputText;
    private OnClickCancelListener cancelListener;
    private OnClickSureListener sureListener;
    private OnClickCommListener commListener;
    /**
     * An EditText input type applied in initView; 0 keeps the type declared in the layout.
     */
    private int mInputType;

    private DialogCheck(Context context) {
        super(context);
    }

    private DialogCheck(int inputType, Context context, String title, String content, String inputText, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        super(context);
        this.mInputType = inputType;
        this.title = title;
        this.content = content;
        this.inputText = inputText;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.cancelListener = cancelListener;
        this.sureListener = sureListener;
        this.commListener = commListener;
    }

    /**
     * Two-button form with no listeners and no preset text, so either button just dismisses the
     * dialog.
     */
    public static void showDialog(int inputType, Context context, String title, String content, String cancelText, String sureText) {
        showDialog(inputType, context, title, content, cancelText, sureText, null, null);
    }

    /**
     * cancelText is passed as null, so initData hides the pair and shows only the common button,
     * labelled sureText.
     */
    public static void showDialog(int inputType, Context context, String title, String content, String sureText, OnClickCommListener commListener) {
        showDialog(inputType, context, title, content, null, null, sureText, null, null, commListener);
    }

    public static void showDialog(int inputType, Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener) {
        showDialog(inputType, context, title, content,null, cancelText, sureText, cancelListener, sureListener, null);
    }
    public static void showDialog(int inputType, Context context, String title, String content,String inputText, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener) {
        showDialog(inputType, context, title, content,inputText, cancelText, sureText, cancelListener, sureListener, null);
    }

    public static void showDialog(int inputType, Context context, String title, String content,String inputText, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        showDialog(inputType, context, title, content,inputText, cancelText, sureText, cancelListener, sureListener, commListener, null);
    }

    /**
     * A non-null backListener becomes the dialog's cancel listener. Because cancelable is left at
     * its default, pressing back calls backClick with a null view.
     */
    public static void showDialog(int inputType, Context context, String title, String content,String inputText, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener, OnBackListener backListener) {
        if (dialogCheck != null) {
            if (dialogCheck.isShowing()) {
                dialogCheck.dismiss();
            }
            dialogCheck = null;
        }

        dialogCheck = new DialogCheck(inputType,context, title, content,inputText, cancelText, sureText, cancelListener, sureListener, commListener);
        if (backListener != null) {
            dialogCheck.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    backListener.backClick(null);
                }
            });
        } else {
            dismissDialog();
        }
        dialogCheck.show();
    }


    /**
     * The static reference is cleared only while the dialog is showing; a tracked dialog that is
     * hidden stays referenced.
     */
    public static void dismissDialog() {
        if (dialogCheck != null && dialogCheck.isShowing()) {
            dialogCheck.dismiss();
            dialogCheck = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check);
        // initView has to run first, since initData writes into the views it looks up.
        initView();
        initData();
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        edContent = (EditText) findViewById(R.id.ed_content);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnComm = (Button) findViewById(R.id.btn_common);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnComm.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        if(mInputType !=0){
            edContent.setInputType(mInputType);
        }

        edContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Uses the window of the static dialogCheck, the latest instance, to keep the
                    // soft keyboard shown once the field gains focus.
                    dialogCheck.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        edContent.addTextChangedListener(textWatcher);

        // Taps outside the dialog do not close it, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent window background, so only the drawn content of the layout is
        // visible.
        window.setBackgroundDrawable(dw);

    }

    private void initData() {
        tvTitle.setText(title);
        // With null, the field keeps whatever the layout inflated; a non-null value replaces it.
        if (inputText != null) {
            edContent.setText(inputText);
        }
        tvInfo.setText(content);

        // Both labels must be non-empty to get the pair. For example, cancelText null with any
        // sureText leaves only the common button, showing sureText.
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
        // When a listener is set, the dialog stays open, and that listener must dismiss it.
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the text fires textWatcher, which hides this icon again.
                edContent.setText("");
                break;
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.clickCancel(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_sure:
                if (sureListener != null) {
                    // Passes the field's current text, which is an empty string if nothing was
                    // typed.
                    sureListener.clickSure(v, edContent.getText().toString());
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

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is visible only while the field holds at least one character.
            if (edContent.getText().toString().length() > 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public interface OnClickCancelListener {
        void clickCancel(View view);
    }

    public interface OnClickSureListener {
        void clickSure(View view, String inputText);
    }

    public interface OnClickCommListener {
        void clickCommon(View view);
    }

    public interface OnBackListener {
        void backClick(View view);
    }
}
