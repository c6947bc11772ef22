/*
 * Hosts the message screen: a ViewPager of three FragmentMessage_ pages under a three-button
 * RadioGroup, with an underline view beneath each button. Checking a radio button moves the pager,
 * and selecting a page checks the matching button, colours its underline, logs an analytics event
 * and records the page index in tag. The right-hand title action opens MyEditorActivity_ with that
 * tag, so the editor starts on the page the user was viewing.
 */
package com.obberel.service.module.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.module.account.fragment.FragmentMessage_;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的消息界面
 */
@EActivity(R.layout.activity_my_message)
public class MessageActivity extends BaseActivity {

    @ViewById(R.id.pager)
    ViewPager pager;

    @ViewById(R.id.rg_message)
    RadioGroup rgMessage;

    @ViewById(R.id.rb_all_message)
    RadioButton rbAllMesage;
    @ViewById(R.id.rb_system_message)
    RadioButton rbSystemMesage;
    @ViewById(R.id.rb_activity_message)
    RadioButton rbActivityMessage;

    @ViewById(R.id.tv_back)
    TextView tvBack;

    @ViewById(R.id.iv_back)
    ImageView ivBack;
    
    @ViewById(R.id.view_left)
    View lineLeft;
    
    @ViewById(R.id.view_center)
    View lineCenter;

    @ViewById(R.id.view_right)
    View lineRight;

    private FragmentMessage_ fragmentAll;
    private FragmentMessage_ fragmentActivity;
    private FragmentMessage_ fragmentSystem;

    /**
     * Filled once by addFragments and then only read, both by the adapter and by onPageSelected to
     * reach the fragment at a page index.
     */
    private List<Fragment> fragments = null;
    
    /**
     * Page index as a string, "0" to "2"; it stays "0" until a page change is reported, which
     * matches the all-messages button checked at start.
     */
    private String tag = "0";

    @AfterViews
    void afterview() {
        // initView runs before addFragments, so checking rbAllMesage there happens before the
        // check-change listener exists and cannot move the pager.
        initView();
        addFragments();
    }
    
    
    
    /**
     * Shows or hides the right-hand action by clickable, but only while its text is still the edit
     * label; any other text leaves it as it is.
     */
    public void setClickStautus(boolean clickable){
        if ("编辑".equals(tvRightText.getText())){
            tvRightText.setVisibility(clickable ? View.VISIBLE : View.GONE);
        }
    }
    private void initView() {
        rbAllMesage.setChecked(true);
        setBackListener(ivBack);
        setTitle("我的消息");
        setRightText("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current tag as the editor's extra, so the editor loads the messages
                // of the page being viewed.
                MyEditorActivity_.intent(context).tag(tag).start();
            }
        });
        
        tvRightText.setTextColor(getResources().getColor(R.color.express_blue));

    }

    /**
     * Builds the three pages and the two listeners that keep the pager and the radio buttons in
     * step. The pager shows the fragments in list order, so the order of the add calls decides
     * which fragment sits at each index.
     */
    private void addFragments() {
        fragments = new ArrayList<>();
        fragmentSystem = new FragmentMessage_();
        fragmentActivity = new FragmentMessage_();
        fragmentAll = new FragmentMessage_();

        fragments.add(fragmentSystem);
        fragments.add(fragmentActivity);
        fragments.add(fragmentAll);

        FragAdapter adapte = new FragAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapte);
        
        // Maps each button id to a page index: all 0, system 1, activity 2; any other id is
        // ignored.
        rgMessage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_all_message) {
                    pager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_system_message) {
                    pager.setCurrentItem(1);
                } else if (checkedId == R.id.rb_activity_message) {
                    pager.setCurrentItem(2);
                }
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // All three underlines are cleared first, so afterwards only the one for the new
                // page is coloured.
                reasetBackground();
                switch (position) {
                case 0:
                    UmengUtil.onEvent(context, "message_all");
                    rbAllMesage.setChecked(true);
                    rbSystemMesage.setChecked(false);
                    rbActivityMessage.setChecked(false);
                    lineLeft.setBackgroundResource(R.color.express_blue);
                    break;
                case 1:
                    UmengUtil.onEvent(context, "message_sys");
                    rbAllMesage.setChecked(false);
                    rbSystemMesage.setChecked(true);
                    rbActivityMessage.setChecked(false);
                    lineCenter.setBackgroundResource(R.color.express_blue);
                    break;

                case 2:
                    UmengUtil.onEvent(context, "message_activity");

                    rbAllMesage.setChecked(false);
                    rbSystemMesage.setChecked(false);
                    rbActivityMessage.setChecked(true);
                    lineRight.setBackgroundResource(R.color.express_blue);
                    break;
                }
                // The index is kept as a string, for example page 2 gives "2", and is also handed
                // to the fragment at that index; this is the value later sent to the editor.
                tag = position + "";
                ((FragmentMessage_) fragments.get(position)).setTag(tag);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    
    
    private void reasetBackground(){
        lineLeft.setBackgroundDrawable(null);
        lineCenter.setBackgroundDrawable(null);
        lineRight.setBackgroundDrawable(null);
    }

    /**
     * Pager adapter over a fixed list: getCount is the list size and getItem returns the stored
     * instance, so each index always maps to the same fragment object.
     */
    private class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
