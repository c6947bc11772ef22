/*
 * Shows one folder's images in a grid for multi-selection and returns compressed copies of the
 * chosen ones. The folder name, path, image list and remaining slot count all arrive in the
 * launching Intent. The grid adapter fills the shared mSelectedImage list and reports each change
 * so the counter can update. Committing, or a RESULT_OK coming back from the preview screen,
 * compresses every selected path on a worker thread into mYaImage. The Handler then dismisses the
 * progress dialog, returns that list under image_list with RESULT_OK, and closes the screen.
 */
package com.obberel.service.libs.photopicker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.user.app.R;
import com.obberel.service.libs.photopicker.adapter.ImageGridAdapter;
import com.obberel.service.libs.photopicker.util.CompressUtils;
import com.obberel.service.libs.photopicker.util.ImageConstants;
import com.obberel.service.libs.photopicker.widget.CustomeProgressDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ImageChooseActivity extends Activity implements
        ImageGridAdapter.ImgeGridListOnClick {

    // 完成按钮
    LinearLayout btnCommit;
    GridView gridView;

    ImageView ivBack;
    private ImageLoader loader;
    private String mBucketName = "请选择";
    /**
     * Number of slots still free, read from can_add_image_size; it falls back to
     * ImageConstants.MAX_IMAGE_SIZE when the extra is absent.
     */
    private int availableSize = 0;
    private ImageGridAdapter mAdapter;// 自定义的适配器
    private int count = 0;// 选中图片的数量
    private List<String> mImgsList = new ArrayList<String>();
    private String filePath;
    /**
     * Shared with the adapter, which adds and removes paths; the preview launch and the
     * compression step both read it.
     */
    public List<String> mSelectedImage = new ArrayList<String>();// 保存的图片List
    /**
     * Paths of the compressed copies; cleared and rebuilt on each commit that has a selection,
     * then returned to the caller.
     */
    public List<String> mYaImage = new ArrayList<String>();
    private CustomeProgressDialog pd;
    TextView tvTitle;
    TextView txtEdit;
    TextView mNum;

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing() && pd != null) {
                pd.dismiss();
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("image_list",
                    (ArrayList<String>) mYaImage);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_act_image_choose);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        txtEdit = (TextView) findViewById(R.id.txt_edit);
        gridView = (GridView) findViewById(R.id.grid_view);
        btnCommit = (LinearLayout) findViewById(R.id.btn_commit);
        mNum = (TextView) findViewById(R.id.btn_num);
        txtEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ic_look).setVisibility(View.VISIBLE);
        findViewById(R.id.ic_look).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preview opens only when something is selected; a RESULT_OK from it leads to
                // the same compression as Commit, in onActivityResult.
                if (mSelectedImage.size() > 0) {
                    Intent intent = new Intent(ImageChooseActivity.this,
                            PreviewActivity.class);
                    intent.putStringArrayListExtra("image_list",
                            (ArrayList<String>) mSelectedImage);
                    startActivityForResult(intent, 1);

                }

            }
        });

        Intent intent = getIntent();
        mBucketName = intent.getStringExtra("buck_name");
        filePath = intent.getStringExtra("buck_path");
        mImgsList = intent.getStringArrayListExtra("image_list");
        availableSize = getIntent().getIntExtra("can_add_image_size",
                ImageConstants.MAX_IMAGE_SIZE);
        initView();
        initListener();
    }

    private void initView() {
        tvTitle.setText(mBucketName);
        txtEdit.setText(getString(R.string.cancel));
        txtEdit.setTextColor(getResources().getColor(R.color.txt_color_black));
        txtEdit.setVisibility(View.VISIBLE);

        loader = ImageLoader.getInstance();
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置gridview点击的背景

        // The adapter is given the number of slots already taken, MAX_IMAGE_SIZE minus
        // availableSize; with a maximum of 9 and 6 free, that is 3.
        mAdapter = new ImageGridAdapter(this, mImgsList, filePath,
                mSelectedImage, ImageConstants.MAX_IMAGE_SIZE - availableSize,
                loader);
        gridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLinster(this);
        mNum.setText(availableSize + "");
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        btnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBackResult();
            }
        });
    }

    private void callBackResult() {
        // The dialog is shown before the worker starts and is dismissed by mhandler.
        pd = CustomeProgressDialog.show(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 压缩选中的图片，完成后通知handler
                if (mSelectedImage.size() > 0) {
                    mYaImage.clear();
                    for (int i = 0; i < mSelectedImage.size(); i++) {
                        // compressBitmap is called twice per image, once to test for null and
                        // again for the path that is stored; a null result leaves that image out
                        // of mYaImage.
                        if (CompressUtils.getInstant(null).compressBitmap(
                                mSelectedImage.get(i), null) != null) {
                            mYaImage.add(CompressUtils.getInstant(null)
                                    .compressBitmap(mSelectedImage.get(i), null));
                        }
                    }
                    mhandler.sendEmptyMessage(2);
                } else {
                    mhandler.sendEmptyMessage(1);
                }

            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 选择某个图片，改变选择状态
     *
     */
    @Override
    public void OnChangeSelectCountListener() {
        // The counter shows the selected count plus availableSize; with 2 selected and 6 free it
        // displays 8.
        count = mSelectedImage.size();
        mNum.setText("" + (count + availableSize));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK counts as confirmation, because requestCode is not checked.
        if (resultCode == RESULT_OK) {
            callBackResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared ImageLoader's memory cache when this screen is destroyed.
        loader.clearMemoryCache();
    }

}
