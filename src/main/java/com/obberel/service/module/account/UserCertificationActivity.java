/*
 * Collects a real name, an ID card number and one photo, then posts them with the photo as a File
 * in the parameter map. Text listeners and the photo handlers update the empty flags and mPicPath,
 * and updateButtonState reads them to restyle the submit button. On submit, checkText validates in
 * a fixed order, and only a passing result leads to toUploadFile. The photo comes from getDialog,
 * which opens a camera or album picker whose result returns through onActivityResult into
 * showPhoto. A successful upload refreshes the user info and closes the screen.
 */
package com.obberel.service.module.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.constant.PublicRequestUtils;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.libs.photopicker.util.CutPhotoUtil;
import com.obberel.service.libs.photopicker.util.TakePhoneToolUtil;
import com.obberel.service.libs.photopicker.widget.PopupWindows;
import com.obberel.service.model.UserInfo;
import com.obberel.service.module.body.ImagePagerActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用户认证
 */

@EActivity(R.layout.activity_certification)
public class UserCertificationActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.set_name)
    SpecialLLWithEditText setName;
    @ViewById(R.id.set_id_card)
    SpecialLLWithEditText setIdCard;
    @ViewById(R.id.btn_submit)
    SpecialButton btnSubmit;
    @ViewById(R.id.tv_error_hint)
    TextView tvErrorHint;
    @ViewById(R.id.iv_uploadPic)
    ImageView ivUploadPic;
    @ViewById(R.id.tv_uploadPic)
    TextView tvUploadPic;
    @ViewById(R.id.tv_uploadHint)
    TextView tvUploadHint;
    @ViewById(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Both flags start true because both fields begin empty; each text listener overwrites its
     * flag with the widget's isNull value.
     */
    private boolean mIsNameEmpty = true;// 姓名设置是否为空
    private boolean mIsIdCardEmpty = true;// 身份证号码设置是否为空
    /**
     * Rebuilt on every onActivityResult, and only its first entry is ever shown.
     */
    private ArrayList<String> picPaths;// 保存上传图片的集合
    private RequestTaskManager manager;
    private String mName;
    private String mIdCard;
    /**
     * Local path of the chosen photo; null or "" means no photo for both updateButtonState and
     * checkText, and the delete button resets it to "".
     */
    private String mPicPath;

    @AfterViews
    void initView() {
        manager = new RequestTaskManager();
        setBackListener(imgBack, 0);
        setTitle("实名认证");
        ivUploadPic.setOnClickListener(this);
        tvUploadPic.setOnClickListener(this);
        tvUploadHint.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // Starts in the default colour because nothing has been entered yet.
        btnSubmit.setBackGround(R.color.btndefault, R.color.btndefault);
        setName.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {

            @Override
            public void afterTextChange(String str, boolean isNull) {
                // Records emptiness and then recomputes the button state, so the button follows
                // every edit of either field.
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

    // 更新按钮状态
    private void updateButtonState() {
        // All three inputs must be present to leave the default style; for example, a typed name
        // and ID with no photo still take this branch.
        if (mIsNameEmpty || mIsIdCardEmpty || CommonFunction.isEmpty(mPicPath)) {
            btnSubmit.setBackGround(R.color.btndefault, R.color.btndefault);
        } else {
            btnSubmit.setIsNeedCheck(false);
        }
    }

    // 检查输入框提示文本
    private String checkText() {
        // Caches the field values in mName and mIdCard, which toUploadFile reads, so submit must
        // run checkText before uploading.
        mName = setName.getText();
        mIdCard = setIdCard.getText();
        // 检查身份证格式正确性
        if (CommonFunction.isEmpty(mName)) {
            return "真实姓名不能为空";
        } else if (CommonFunction.isEmpty(mIdCard)) {
            return "请输入正确的身份证号码";
        } else if (!CommonFunction.isIdCardNo(mIdCard)) {
            return "请输入正确的身份证号码";
        } else if (CommonFunction.isEmpty(mPicPath)) {
            return "请选择需要上传的图片";
        } else {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard for touches that reach the activity, then lets default handling
        // run.
        CommonFunction.isHideKeyboard(tvErrorHint, context);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete://删除本地图片文件
                // Clears the path, restores the placeholder, hides the delete icon and recomputes
                // the button so submit reverts to its default style.
                mPicPath = "";
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_pic);
                ivUploadPic.setImageBitmap(bm);
                ivDelete.setVisibility(View.GONE);
                updateButtonState();
                break;
            case R.id.iv_uploadPic:
            case R.id.tv_uploadPic:
                if (CommonFunction.isEmpty(mPicPath)) {
                    getDialog();
                } else {
                    ArrayList<String> urlList = new ArrayList<String>();
                    urlList.add("file://" + mPicPath);
                    Intent intent = new Intent(context, ImagePagerActivity_.class);
                    intent.putExtra("position", 0);// 点击第几张图片
                    intent.putStringArrayListExtra("imageUrls", urlList);// 图片list
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
                break;
            case R.id.tv_uploadHint:
                UserInfo userInfo = BaseApplication.getUserInfo();
                // Each link in the chain may be absent, so the help page opens only when an upload
                // explanation URL exists; otherwise a toast is shown.
                if (userInfo != null && userInfo.getExplain() != null && (!CommonFunction.isEmpty(userInfo.getExplain().getUpload()))) {
                    WebActivity_.intent(context).url("" + userInfo.getExplain().getUpload()).title("上传说明").type("3") // 3:上传说明
                            .start();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    ToastUtil.show(context, "暂未获取到版本说明地址");
                }
                break;
            case R.id.btn_submit:
                String result = checkText();
                // checkText signals success with null, so only that case reaches the upload; any
                // message is shown as a toast instead.
                if (CommonFunction.isEmpty(result)) {
                    toUploadFile();
                } else {
                    ToastUtil.show(context, result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // The list is reset before each result so an earlier pick does not carry over. Picker
        // results come back in the list, while the crop callback hands its path straight to
        // showPhoto.
        picPaths = new ArrayList<>();
        picPaths = (ArrayList<String>) PopupWindows.getList(requestCode, responseCode, data, picPaths, this, new CutPhotoUtil.onCutPhotoUtil() {
            @Override
            public void back(String path) {
                showPhoto(path);
            }
        });
        if (!CommonFunction.isEmpty(picPaths)) {
            if (picPaths.size() > 0) {
                showPhoto(picPaths.get(0));
            }
        }
    }

    void showPhoto(String pic) {
        // Blank paths are ignored, so a pick that yields nothing keeps the current photo.
        if (!TextUtils.isEmpty(pic)) {
            mPicPath = pic;
            ImageLoader.getInstance().displayImage("file://" + mPicPath, ivUploadPic);
            updateButtonState();
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    //提交上传的文件
    private void toUploadFile() {
        // Sends the account's user name, the entered real name under "description", the ID number,
        // and the photo as a File.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", BaseApplication.getUserName());
        params.put("description", mName);
        params.put("idnumber", mIdCard);
        File file = new File(mPicPath);
        params.put("image", file);
        manager.requestDataByPost(context, "/EboxCI/app/upload.do", "Upload", params,
                new MyRequestHandler() {
                    @Override
                    public void onSuccess(Object result, String url) {
                        ToastUtil.show(context, "上传成功");
                        // 刷新用户信息请求
                        PublicRequestUtils request = new PublicRequestUtils(manager, context);
                        request.reflushUserRequest();
                        finishActivity();
                    }

                    @Override
                    public void onFailure(Object result) {
                        ToastUtil.show(context, result.toString());
                    }
                });
    }

    /**
     * Option list for getDialog: index 0 is the camera and index 1 is the album. It is cleared on
     * each open so repeated opens do not duplicate entries.
     */
    List<String> mlist = new ArrayList<>();

    void getDialog() {
        mlist.clear();
        mlist.add("拍照");
        mlist.add("从手机相册选择");
        DialogBottomChoose.ItemClickListener listener = new DialogBottomChoose.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (postion == 0) {
                    // Opens the camera picker first and checks camera availability afterwards; if
                    // the camera is unusable, a toast points the user to settings.
                    new PopupWindows(context, 1, 0, 0);
                    if (!TakePhoneToolUtil.isCameraCanUse()) {
                        ToastUtil.show(context, "请前往设置获取权限");
                    }
                    // 拍照
                } else if (postion == 1) {
                    new PopupWindows(context, 1, 0, 1);
                    // 从手机相册选择
                }
            }
        };
        DialogBottomChoose dialog = new DialogBottomChoose(context, listener, mlist);
        dialog.showDialog();
    }

    /**
     * Closes with the reverse of the slide animation used when entering.
     */
    private void finishActivity() {
        this.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
