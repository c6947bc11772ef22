/*
 * Shows the selected images full-size in a ViewPager, lets the user delete them one at a time, and
 * returns the list that remains. The list and the starting index come in the Intent. The pager
 * adapter builds one ImageView per path up front. A deletion removes the entry both from the path
 * list the adapter shares and from the adapter's view list, which keeps the two in step. Back, the
 * back button and deleting the last image all return the list with result code
 * OPEN_PICTURE_PREVIEW and close the screen.
 */
package com.obberel.service.libs.photopicker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.user.app.R;
import com.obberel.service.libs.photopicker.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览
 */
@SuppressLint("NewApi")
public class ImageZoomActivity extends Activity {
    // 返回按钮
    public ImageView back;
    // 显示数目

    public TextView title;
    // 主页面的ViewPager
    ViewPager viewPager;
    private MyPageAdapter adapter;
    private List<String> mSelectedImage = new ArrayList<>();// 保存的图片List
    // 当前的位置
    private int currentPosition;
    // 删除操作按钮
    public TextView del;
    /**
     * 02 is an octal literal, equal to 2; callers have to test for this result code rather than
     * RESULT_OK.
     */
    public static final int OPEN_PICTURE_PREVIEW = 02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_act_zoom);
        // 获得控件
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        back = (ImageView) findViewById(R.id.pz_back);
        del = (TextView) findViewById(R.id.pz_del);
        title = (TextView) findViewById(R.id.pz_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackResult();
            }
        });
        // 删除图片
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting the final image clears the list and leaves at once, so the pager is
                // never shown empty.
                if (mSelectedImage.size() == 1) {// 只剩下一张图片的时候
                    removeImgs();
                    callBackResult();
                } else {
                    // removeImg edits mSelectedImage, which is also the adapter's dataList, so
                    // getCount drops by one; removeView drops the matching entry from mViews.
                    // Together with POSITION_NONE, the notify call makes the pager rebuild its
                    // pages from the shortened view list.
                    removeImg(currentPosition);
                    viewPager.removeAllViews();
                    adapter.removeView(currentPosition);
                    adapter.notifyDataSetChanged();
                    // Title is the current item plus 1 over the new count; if the pager stays on
                    // index 2 after one of five images is deleted, it reads 3/4.
                    title.setText(viewPager.getCurrentItem() + 1 + "/"
                            + adapter.getCount());
                }

            }
        });

        initData();
        viewPager.setOnPageChangeListener(pageChangeListener);
        adapter = new MyPageAdapter(mSelectedImage);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        title.setText(currentPosition + 1 + "/" + adapter.getCount());
    }

    private void initData() {
        // The list is read as a Serializable extra and cast; the start position defaults to 0.
        mSelectedImage = (List<String>) getIntent().getSerializableExtra(
                "image_list");
        currentPosition = getIntent().getIntExtra("current_img_position", 0);
    }

    /**
     * 删除集合中的所有图片
     *
     */
    private void removeImgs() {
        mSelectedImage.clear();
    }

    /**
     * 删除单张图片
     *
     * @param location
     */
    private void removeImg(int location) {
        // The index has to be below size, so an out-of-range position is ignored.
        if (location + 1 <= mSelectedImage.size()) {
            mSelectedImage.remove(location);
        }
    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps currentPosition in step with swipes so that delete acts on the visible page.
        public void onPageSelected(int position) {
            // 当前的位置
            currentPosition = position;
            title.setText(currentPosition + 1 + "/" + adapter.getCount());
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onBackPressed() {
        callBackResult();
    }

    private void callBackResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("image_list",
                (ArrayList<String>) mSelectedImage);
        setResult(OPEN_PICTURE_PREVIEW, intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    class MyPageAdapter extends PagerAdapter {
        private List<String> dataList = new ArrayList<>();
        /**
         * One prebuilt view per path, in the same order as dataList.
         */
        private ArrayList<ImageView> mViews = new ArrayList<>();

        public MyPageAdapter(List<String> dataList) {
            this.dataList = dataList;
            int size = dataList.size();
            for (int i = 0; i != size; i++) {
                ImageView iv = new ImageView(ImageZoomActivity.this);
                ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(
                        iv, null, dataList.get(i), false);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                mViews.add(iv);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so after a deletion the pages are
            // recreated from mViews at their new indexes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Reuses the prebuilt view for this index rather than creating a new one.
            ImageView iv = mViews.get(position);
            ((ViewPager) container).addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removal is skipped when position is past the end of mViews, which can happen after a
            // view has been removed.
            if (mViews.size() >= position + 1) {
                ((ViewPager) container).removeView(mViews.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * Has to be called together with removal from the path list, since getCount reads dataList
         * while the pages come from mViews.
         */
        public void removeView(int position) {
            if (position + 1 <= mViews.size()) {
                mViews.remove(position);
            }
        }

    }
}
