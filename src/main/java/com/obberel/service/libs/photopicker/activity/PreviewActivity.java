/*
 * Shows a pager over a copy of the incoming path list, one page for each path. The delete button
 * removes the current page's path and makes the adapter rebuild every page. After each change or
 * page switch, showCount refreshes the title and the number on the commit button. Every way out
 * goes through callBackResult, which always puts the current list in the result, whether the code
 * is RESULT_OK or RESULT_CANCELED, and then finishes with a slide animation.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberel.user.app.R;
import com.obberel.service.libs.photopicker.util.ImageDisplayer;

import java.util.ArrayList;

/**
 * The chosen pictures (image_list) one page each, before they are sent. The shown one can be taken
 * out; commit returns RESULT_OK with the rest as image_list. Back, or taking out the last one,
 * returns RESULT_CANCELED.
 */
@SuppressLint("NewApi")
public class PreviewActivity extends Activity {

    ImageView back;
    TextView title;
    ViewPager viewPager;
    TextView del;
    LinearLayout btnCommit;
    TextView mNum;
    private PreviewAdapter adapter;
    /**
     * A copy of the caller's list; taking a picture out changes only this one.
     */
    private ArrayList<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        back = (ImageView) findViewById(R.id.preview_back);
        title = (TextView) findViewById(R.id.preview_title);
        viewPager = (ViewPager) findViewById(R.id.preview_pager);
        del = (TextView) findViewById(R.id.preview_del);
        btnCommit = (LinearLayout) findViewById(R.id.preview_btn_commit);
        mNum = (TextView) findViewById(R.id.preview_btn_num);
        // Requires image_list in the starting intent, because the working copy is built from it.
        mImages = new ArrayList<String>(getIntent().getStringArrayListExtra("image_list"));

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow acts like the back key, so it also cancels.
                onBackPressed();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Page indexes match list indexes one to one, so the current item is the index to
                // remove. This is remove(int), which removes by position rather than by value.
                mImages.remove(viewPager.getCurrentItem());
                // Removing the last picture closes the screen as cancelled, and the now empty list
                // is still sent back.
                if (mImages.size() == 0) {
                    callBackResult(RESULT_CANCELED);
                } else {
                    // Because getItemPosition answers POSITION_NONE, the pager drops and
                    // re-creates every page, so the pages after the removed index show their
                    // shifted paths.
                    adapter.notifyDataSetChanged();
                    // Runs after the adapter update, so the title reads the pager's position after
                    // the change.
                    showCount();
                }
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBackResult(RESULT_OK);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the "shown/all" title in step with swiping.
                showCount();
            }
        });

        // The adapter is set after the listeners are in place, and the showCount call that follows
        // shows "1/n" at the start.
        adapter = new PreviewAdapter();
        viewPager.setAdapter(adapter);
        showCount();
    }

    /**
     * Title "shown/all", and the number that commit sends.
     */
    private void showCount() {
        // Java evaluates left to right, so the int addition happens before the string join: on
        // index 0 with 4 images this gives "1/4", not "01/4".
        title.setText(viewPager.getCurrentItem() + 1 + "/" + mImages.size());
        // The "" prefix turns the count into text; setText(int) would read a bare int as a
        // resource id.
        mNum.setText("" + mImages.size());
    }

    @Override
    public void onBackPressed() {
        callBackResult(RESULT_CANCELED);
    }

    /**
     * Always puts the working list in the result, so the caller receives the list even on cancel.
     */
    private void callBackResult(int resultCode) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("image_list", mImages);
        setResult(resultCode, intent);
        finish();
        // Called after finish so the exit uses these slide animations.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Each page is a plain ImageView that fills the pager and shows the path at the same index.
     */
    class PreviewAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // Every page is built again after a picture is taken out.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A fresh ImageView is made for every page; none is reused.
            ImageView iv = new ImageView(PreviewActivity.this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // No thumbnail path and showThumb false, so the full file at the path is shown.
            ImageDisplayer.getInstance(PreviewActivity.this).displayBmp(iv, null,
                    mImages.get(position), false);
            ((ViewPager) container).addView(iv);
            // The view itself is the page key, and isViewFromObject matches it by identity.
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The count follows the list, so after a removal the pager has one page fewer.
            return mImages.size();
        }
    }
}
