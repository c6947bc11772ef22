/*
 * Shows the certification record already submitted for the current user. After the views are bound
 * it posts the user name with fixed app parameters, parses the JSON reply into
 * UserCertificationShowInfo, and fills in the name, the ID number and the image. mPicPath is
 * shared between setText and the image click handler, which opens a full-screen pager on the same
 * URL.
 */
package com.obberel.service.module.account;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.ConstantUtil;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.model.UserCertificationShowInfo;
import com.obberel.service.module.body.ImagePagerActivity_;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 查看用户实名认证
 */

@EActivity(R.layout.activity_user_certification_show)
public class UserCertificationShowActivity extends BaseActivity {
    @ViewById(R.id.tv_name)
    TextView tvName;//姓名
    @ViewById(R.id.tv_id_card)
    TextView tvIdCard;//身份证号码
    @ViewById(R.id.iv_img)
    ImageView ivImag;

    TextView tvArea;//地址
    /**
     * Holds the remote image URL built in setText; it stays "" until the request succeeds.
     */
    private String mPicPath = "";
    private RequestTaskManager manager;

    @AfterViews
    void afterViews() {
        manager = new RequestTaskManager();
        setTitle("认证信息");
        setBackListener(imgBack);
        // Issued only after views are bound, because the response handler writes straight into
        // them.
        getUserInfoApp();
    }

    @Click(R.id.iv_img)
    void ivImag() {
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add(mPicPath);
        Intent intent = new Intent(context, ImagePagerActivity_.class);
        intent.putExtra("position", 0);// 点击第几张图片
        intent.putStringArrayListExtra("imageUrls", urlList);// 图片list
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    //获取用户实名认证信息
    public void getUserInfoApp() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("name", BaseApplication.getUserName());
        values.put("app_type", "1");
        values.put("app_version", "3.0");
        values.put("app_role", "1");
        manager.requestDataByPost(context, true, "/EboxCI/app/getUserInfoApp.do",
                "get_user_info_app", values, new MyRequestHandler() {
                    @Override
                    public void onSuccess(Object result, String url) {
                        super.onSuccess(result, url);
                        // The result is turned into text, and an empty body is skipped; otherwise
                        // fastjson maps the JSON onto the info model.
                        if (!CommonFunction.isEmpty(result + "")) {
                            UserCertificationShowInfo info = JSON.parseObject(result + "", UserCertificationShowInfo.class);
                            setText(info);
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        super.onFailure(result);
                        ToastUtil.show(context, result + "");
                    }
                });
    }

    private void setText(UserCertificationShowInfo info) {
        // The server path is appended to the base URL with a slash; for example, an imagepath of
        // "a/b.jpg" gives URL + "/a/b.jpg".
        mPicPath = ConstantUtil.URL + "/" + info.getImagepath();
        // Empty values are shown as blank text. The description holds the real name, which the
        // upload screen sends under "description".
        tvName.setText(CommonFunction.isEmpty(info.getDescription()) ? "" : info.getDescription());
        tvIdCard.setText(CommonFunction.isEmpty(info.getId_number()) ? "" : info.getId_number());
        ImageLoader.getInstance().displayImage(mPicPath, ivImag);
    }
}
