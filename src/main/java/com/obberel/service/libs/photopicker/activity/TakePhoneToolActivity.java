/*
 * Offers a picture source, camera or on-device album, and returns the chosen image path or paths
 * to the caller. Extras decide whether a single 1:1 crop follows (isCap) and how many images may
 * be picked; the count also overwrites the shared ImageConstants.MAX_IMAGE_SIZE. Results arrive in
 * onActivityResult by request code: 0 for the camera, 1 for the album screen, 2 for the system
 * crop. Uncropped camera shots are compressed, album picks are returned as a list, and crops are
 * saved to picPath, each ending with RESULT_OK. picPath is kept in the saved state so a recreated
 * activity can still finish the camera or crop step.
 */
package com.obberel.service.libs.photopicker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberel.user.app.R;
import com.obberel.service.libs.photopicker.util.CompressUtils;
import com.obberel.service.libs.photopicker.util.FileUtil;
import com.obberel.service.libs.photopicker.util.ImageConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

@SuppressLint("NewApi")
public class TakePhoneToolActivity extends Activity implements View.OnClickListener {

    private Button btnChoosePhone;
    private Button btnTakePhone;
    private Button btnCancel;

    private String picPath;// 拍照保存的路径
    /**
     * When true, a taken or picked image goes through the crop step and a single path is returned
     * under picPath.
     */
    private boolean isCap = false;

    /**
     * Upper limit for the album screen; it defaults to 1 when the extra is missing.
     */
    private int mImageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takephone_tool);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(
                getResources().getColor(R.color.trans));
        getWindow().setBackgroundDrawable(dw);
        receiveExtra();
        initView();
        // PopupWindows names the source the caller's own menu chose (0 camera, 1 album): go there
        // at once instead of asking again; recreated after the system killed it meanwhile, it only
        // takes its path back and waits for that result.
        int type = getIntent().getIntExtra("type", -1);
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("picPath");
        } else if (type == 0) {
            startTakePhotoActivity();
        } else if (type == 1) {
            startChoosePicActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a camera or crop result can still find its file if this activity is
        // recreated while that screen is open.
        outState.putString("picPath", picPath);
    }

    private void receiveExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            isCap = intent.getBooleanExtra("isCap", false);
            mImageCount = intent.getIntExtra("mImageCount", 1);
            // A count of 0 is stored as 1 in the global maximum, but mImageCount itself stays 0
            // and is passed that way to the album screen.
            ImageConstants.MAX_IMAGE_SIZE = mImageCount == 0 ? 1 : mImageCount;
        }
    }

    private void initView() {
        btnTakePhone = (Button) findViewById(R.id.btn_take_photo);
        btnChoosePhone = (Button) findViewById(R.id.btn_choose_from_device);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        (findViewById(R.id.rl)).setOnClickListener(this);
        btnTakePhone.setOnClickListener(this);
        btnChoosePhone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 开启照相
     */
    private void startTakePhotoActivity() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID name gives each shot a new file.
        String name = UUID.randomUUID().toString() + ".jpg";
        File photoFile = FileUtil.getNewFile(name);
        // The path is kept both here and in the shared ImageConstants.TAKE_PHOTO_PAHT.
        picPath = ImageConstants.TAKE_PHOTO_PAHT = photoFile.getAbsolutePath();
        Uri imageCaptureUri = Uri.fromFile(photoFile);
        // EXTRA_OUTPUT makes the camera write the image to this file, so the result for request 0
        // reads picPath and not the returned Intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
        startActivityForResult(openCameraIntent, 0);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

    }

    /**
     * 选择图片
     *
     */
    private void startChoosePicActivity() {
        Intent intent = new Intent(this, ImageBucketChooseActivity.class);
        intent.putExtra("can_add_image_size", mImageCount);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and this activity stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {// 拍照后;
                if (isCap) {
                    Uri imageCaptureUri = Uri.parse("file://" + picPath);
                    cropPic(imageCaptureUri);
                } else {
                    // picPath is replaced by the path of the compressed copy before it is
                    // returned.
                    picPath = CompressUtils.getInstant(null).compressBitmap(
                            picPath, null);
                    Intent intent = new Intent();
                    intent.putExtra("picPath", picPath);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.alpha, R.anim.login_exit);
                }
            } else if (requestCode == 1) {// 图库选择后
                if (data != null) {
                    ArrayList<String> list = data
                            .getStringArrayListExtra("image_list");
                    if (isCap) {
                        // In crop mode, only the first returned image is cropped, into a new file
                        // so the user's picture stays as it is.
                        if (list.size() > 0) {

                            Uri imageCaptureUri = Uri.parse("file://" + list.get(0));
                            // picPath now names the file that the request 2 branch writes the
                            // cropped bitmap into.
                            picPath = FileUtil.getNewFile(UUID.randomUUID().toString()
                                    + ".jpg").getAbsolutePath();
                            cropPic(imageCaptureUri);
                        }
                    } else {
                        // An empty list leaves this activity open.
                        if (list.size() > 0) {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("picPaths", list);
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.alpha,
                                    R.anim.login_exit);
                        }
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    // Because of return-data, the crop sends its bitmap inside the Intent, and
                    // FileUtil writes it to picPath. For a shot that is the camera file; for an
                    // album pick it is the new file chosen above.
                    FileUtil.saveImage(data, picPath);
                    Intent intent = new Intent();
                    intent.putExtra("picPath", picPath);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.alpha, R.anim.login_exit);
                }

            }
        }
    }

    private void cropPic(Uri uri) {
        // 调用系统裁剪图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        // Output is 150 by 150 pixels, which matches the 1:1 aspect ratio requested above.
        intent.putExtra("outputX", 150); // 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v) {
        // A tap on the rl layout is handled the same way as Cancel.
        if (v.getId() == R.id.btn_cancel || v.getId() == R.id.rl) {
            finish();
            overridePendingTransition(R.anim.alpha, R.anim.login_exit);
        }
        if (v.getId() == R.id.btn_take_photo) {
            startTakePhotoActivity();
        }
        if (v.getId() == R.id.btn_choose_from_device) {
            startChoosePicActivity();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.alpha, R.anim.login_exit);

    }

}
