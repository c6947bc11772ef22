/*
 * Real-name certification screen: the user enters a name and an ID card number, picks a sex,
 * attaches one photo, and submits these details for upload. Text listeners on the two inputs,
 * together with the stored photo path, decide how the submit button looks. The photo comes from a
 * camera or album choice dialog, whose result returns through onActivityResult, and later taps
 * preview it full-screen. On submit, checkText validates the inputs in order, and HttpForServer
 * uploads them with this activity's handler. A success message refreshes the user and leaves the
 * screen.
 */
package com.obberel.service.module.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.photopicker.util.CutPhotoUtil;
import com.obberel.service.libs.photopicker.util.TakePhoneToolUtil;
import com.obberel.service.libs.photopicker.widget.PopupWindows;
import com.obberel.service.module.body.ImagePagerActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_certification)
public class UserCertificationActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.set_name)
    SpecialLLWithEditText  setName;
    @ViewById(R.id.set_id_card)
    SpecialLLWithEditText  setIdCard;
    @ViewById(R.id.iv_uploadPic)
    ImageView              ivUploadPic;                  // 显示照片
    @ViewById(R.id.tv_uploadPic)
    TextView               tvUploadPic;                  // 上传证明的图片
    @ViewById(R.id.tv_uploadHint)
    TextView               tvUploadHint;
    @ViewById(R.id.btn_submit)
    SpecialButton          btnSubmit;
    @ViewById(R.id.sll_sex)
    SpecialLinearLayout    sllSex;
    @ViewById(R.id.iv_delete)
    ImageView              ivDelete;                     // 删除照片
    @ViewById(R.id.tv_error_hint)
    TextView               tvErrorHint;
    /**
     * An extra passed in when the activity is started.
     */
    @Extra String           codeStatus;

    /**
     * Both start true because the inputs start empty. They change only when the listeners report.
     */
    private boolean        mIsNameEmpty   = true;
    private boolean        mIsIdCardEmpty = true;

    @AfterViews
    void initView() {
        setBackListener(imgBack, 0);
        setTitle("实名认证");
        // mSex is set to "0" when the activity is constructed, so the row first shows the first
        // option.
        setSex();
        btnSubmit.setBackGround(R.color.btndefault, R.color.btndefault);
        setName.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {

            @Override
            public void afterTextChange(String str, boolean isNull) {

                mIsNameEmpty = isNull;
                updateButtonState();
            }
        });
        setIdCard.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {

            @Override
            public void afterTextChange(String str, boolean isNull) {
                mIsIdCardEmpty = isNull;
                updateButtonState();
            }
        });
    }

    private void setSex() {
        // "0" selects the first label and any other value selects the second. This matches the
        // position order in chooseSexDialog.
        if (mSex.equals("0")) {
            sllSex.setRightText("男");
        } else {
            sllSex.setRightText("女");
        }
    }

    private void updateButtonState() {
        // All three must hold: name present, ID present, and a non-empty photo path. Only then is
        // the button's check flag cleared. Otherwise it is repainted in the default colour.
        if (mIsNameEmpty == false && mIsIdCardEmpty == false) {
            if (!TextUtils.isEmpty(mPicPath)) {
                btnSubmit.setIsNeedCheck(false);
                return;
            }
        }
        btnSubmit.setBackGround(R.color.btndefault, R.color.btndefault);
    }

    /**
     * Returns the first failing message in field order, or null when everything passes. An empty
     * ID and a malformed ID get the same message.
     */
    private String checkText() {

        // The inputs are cached into fields here because toUploadFile sends those fields, not the
        // views.
        mName = setName.getText();
        mIdCard = setIdCard.getText();
        if (CommonFunction.isEmpty(mName)) {
            return "真实姓名不能为空";
        } else if (CommonFunction.isEmpty(mIdCard)) {
            return "请输入正确的身份证号码";
        } else if (!CommonFunction.isIdCardNo(mIdCard)) {
            return "请输入正确的身份证号码";

        } else if (CommonFunction.isEmpty(mPicPath)) {
            return "请选择需要上传的图片";
        }
        return null;
    }

    // 触摸界面时隐藏软键盘
    public boolean onTouchEvent(MotionEvent event) {
        // tvErrorHint is passed only as a view reference for hiding the soft keyboard.
        CommonFunction.isHideKeyboard(tvErrorHint, context);
        return super.onTouchEvent(event);
    }

    /**
     * mSex holds the chosen position as a string.
     */
    private String          mName, mIdCard, mSex = "0"; // 0表示男 1表示女
    private DialogBottomChoose dialog  = null;
    /**
     * Reused by getDialog, which clears it before each fill so the options do not pile up across
     * openings.
     */
    private List<String>    mlist     = new ArrayList<String>();

    @Override
    @Click({ R.id.tv_uploadHint, R.id.sll_sex, R.id.btn_submit, R.id.iv_delete, R.id.iv_uploadPic, R.id.tv_uploadPic })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_uploadHint:
            	UmengUtil.onEvent(context, "certification_instroduction");
                // Opens the upload instructions in the in-app web screen.
                WebActivity_.intent(context).url("http://help.example/wenzhang/shangchuan.html").title("上传说明").type("3").start();
                UserCertificationActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.sll_sex:
                chooseSexDialog();
                break;
            case R.id.tv_uploadPic:
            case R.id.iv_uploadPic:
                // 未选图片时弹出选择框，否则预览已选图片
                if (CommonFunction.isEmpty(mPicPath)) {
                    getDialog();
                } else {
                    ArrayList<String> urlList = new ArrayList<String>();
                    urlList.add("file://" + mPicPath);
                    Intent intent = new Intent(context, ImagePagerActivity_.class);
                    intent.putExtra("position", 0);
                    intent.putStringArrayListExtra("imageUrls", urlList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
                break;
            case R.id.iv_delete:
                // Clearing the path, then resetting the image and swapping the views back, returns
                // the screen to its state before a photo was chosen. updateButtonState then sees
                // the empty path and restores the default button.
                mPicPath = "";
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_pic);
                ivUploadPic.setImageBitmap(bm);
                ivUploadPic.setVisibility(View.GONE);
                tvUploadPic.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
                updateButtonState();
                break;
            case R.id.btn_submit:
                // checkText runs again here even though the button looks enabled, and the first
                // failing message is shown.
                String result = checkText();
                if (CommonFunction.isEmpty(result)) {
                    toUploadFile();
                } else {
                    ToastUtil.show(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Title: chooseSexDialog
     * @return void
     * @Description: 性别选择窗口
     */
    void chooseSexDialog() {
        // Uses its own local list instead of the field.
        List<String> mlist = new ArrayList<String>();
        mlist.clear();
        mlist.add("男");
        mlist.add("女");
        DialogBottomChoose.ItemClickListener listener = new DialogBottomChoose.ItemClickListener() {

            @Override
            public void onItemClick(int postion) {
                // The clicked index becomes the code. For example, position 1 gives mSex "1".
                mSex = postion + "";
                setSex();
                // The field dialog is assigned before this listener can run, so it is set when
                // dismiss is called.
                dialog.dismiss();
            }
        };

        dialog = new DialogBottomChoose(context, listener, mlist);
        dialog.showDialog();
    }

    private ArrayList<String> picPaths; // 返回的图片路径数组

    /*
     * 上传照片的选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PopupWindows.getList handles the result of the picker that getDialog launched. A crop
        // result arrives through the back callback, and a direct selection arrives in the returned
        // list, where only the first path is used.
        picPaths = new ArrayList<String>();
        picPaths = (ArrayList<String>) PopupWindows.getList(requestCode, resultCode, data, picPaths, this, new CutPhotoUtil.onCutPhotoUtil() {

            @Override
            public void back(String url) {
                showPhoto(url);
            }
        });
        if (picPaths != null && picPaths.size() > 0) {
            showPhoto(picPaths.get(0));
        }

    }

    /**
     * @Title: showPhoto
     * @return void
     * @param pic
     * @Description: 展示上传的图片
     */
    private void showPhoto(String pic) {
        // Empty or null paths are ignored, so a cancelled pick keeps the current photo.
        if (!TextUtils.isEmpty(pic)) {
            mPicPath = pic;
            ImageLoader.getInstance().displayImage("file://" + mPicPath, ivUploadPic);
            // Runs after mPicPath is set, so the button can become enabled once both text fields
            // are filled.
            updateButtonState();
            tvUploadPic.setVisibility(View.GONE);
            ivUploadPic.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    private String mPicPath;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        // Upload accepted: the user data is refreshed from the
                                        // server and the activity goes back.
                                        case 10000:
                                            ToastUtil.show("上传成功");
                                            HttpForServer.getInstance().reflushUserRequest(context);
                                            onBackPressed();
                                            break;
                                    }
                                };
                            };

    private void toUploadFile() {
        // Sends the values cached by checkText, so it must run only after checkText has passed.
        HttpForServer.getInstance().gettoUploadFile(context, handler, mSex, mName, mIdCard, mPicPath);
    }

    private void getDialog() {
        mlist.clear();
        mlist.add("拍照");
        mlist.add("从手机相册选择");
        DialogBottomChoose.ItemClickListener listener = new DialogBottomChoose.ItemClickListener() {

            @Override
            public void onItemClick(int postion) {
                // Position 0 is the camera and position 1 is the album, following the order of the
                // items added above.
                if (postion == 0) {
                    new PopupWindows(context, 1, 0, 0);
                    // The camera is opened first, and the toast is only a hint shown when the
                    // camera is not usable.
                    if (!TakePhoneToolUtil.isCameraCanUse()) {
                        ToastUtil.show("请前往设置获取权限");
                    }
                } else if (postion == 1) {
                    new PopupWindows(context, 1, 0, 1);
                }
            }
        };
        DialogBottomChoose dialog = new DialogBottomChoose(context, listener, mlist);
        dialog.showDialog();
    }
}
