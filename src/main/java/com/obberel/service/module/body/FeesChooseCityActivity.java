/*
 * Lets the user pick a province and then a city, saving the choice as the fees settings. One
 * activity serves both steps: with no provId it loads provinces, and choosing one starts a second
 * instance with that provId to load its cities. Choosing a city saves a FeesParam and returns
 * RESULT_OK, which the province instance passes on before finishing, so both screens close
 * together. Loaded names get a pinyin spelling and initial and are sorted, and the side letter bar
 * jumps to the first entry with the touched initial, caching each position it finds.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.ObjectComparator;
import com.obberel.service.constant.PinYinUtils;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.CityParam;
import com.obberel.service.model.FeesParam;
import com.obberel.service.model.ProvinceParam;
import com.obberel.service.module.adapter.ChooseOufeiAdapter;
import com.obberel.service.widget.SlideBarBaseView;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_city)
public class FeesChooseCityActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    @ViewById(R.id.cc_lv)
    PullToRefreshListView plstCitys;
    @ViewById(R.id.cc_block)
    SlideBarBaseView sbvBlock;
    @ViewById(R.id.list_position)
    TextView txtListPostionHint;
    /**
     * Maps a side-bar letter to the list position found for it, so repeated touches of that letter
     * skip the search.
     */
    private WeakHashMap<String, Integer> positionsCache;
    private ChooseOufeiAdapter adapter;
    @Extra
    String provId;
    @Extra
    String cityName;
    @Extra
    String provName;

    @Bean(PinYinUtils.class)
    PinYinUtils pinYinUtils;

    private List<ProvinceParam> mProvince = new ArrayList<ProvinceParam>();
    private List<CityParam> mCity = new ArrayList<CityParam>();
    /**
     * Null in province mode and "city" in city mode; response uses it to decide how to parse the
     * reply.
     */
    private String type = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                // Only code 10000 with a body is handled; other messages are ignored and the list
                // stays empty.
                if (msg.obj != null)
                    response(msg.obj.toString());
            }
        }

    };

    @AfterViews
    void afterView() {

        initView();

        plstCitys.setPullLoadEnabled(false);
        plstCitys.setPullRefreshEnabled(false);
        plstCitys.setOnItemClickListener(this);

        positionsCache = new WeakHashMap<String, Integer>();

        sbvBlock.setFlipListener(new SlideBarFlipListener());

        request();

    }

    private void initView() {

        if (TextUtils.isEmpty(provId)) {
            setTitle("选择省份");
        } else {
            setTitle("选择城市");
        }
        setBackListener(imgBack);
        setBottomLineVisible(true);
        tvTitle.setTextColor(getResources().getColor(R.color.tv_col3));

    }

    /* 城市选择
        */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter's mode, 0 for provinces and 1 for cities, picks the branch; position indexes
        // straight into the matching list.
        int type = adapter.getType();
        if (type == 0) {//选择省份
            // Request code 1 lets onActivityResult learn whether a city was chosen in the child
            // screen; the province ID and name go along because the child saves them together with
            // the city.
            FeesChooseCityActivity_.intent(context).cityName(cityName).provId(mProvince.get(position).provinceId).provName(mProvince.get(position).provinceName).startForResult(1);

            overridePendingTransition();

        } else {//选择城市
            FeesParam feesparam = new FeesParam();
            feesparam.cityId = mCity.get(position).cityId;
            feesparam.cityName = mCity.get(position).cityName;
            feesparam.provinceId = provId;
            feesparam.provinceName = provName;
            // The province fields come from this instance's extras, the city fields from the
            // tapped row, and the whole object is stored as JSON.
            FeesParam.saveUserInfo(context, JSON.toJSONString(feesparam));
            Intent data = new Intent();
            // The intent carries no extras but is non-null, which the province screen's
            // onActivityResult requires before it finishes.
            setResult(RESULT_OK, data);
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A back press in the city screen returns RESULT_CANCELED, so the province list stays
            // open for another choice.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Intent date = new Intent();
                    setResult(RESULT_OK, date);
                    finish();
                }
            }
        }

    }

    private void request() {

        // An empty or null provId means province mode and sends a null type.
        type = TextUtils.isEmpty(provId) ? null : "city";

        HttpForServer.getInstance().getPublicUtilitiesList(
                type, provId, context, handler);
    }

    private void response(String result) {
        if ("city".equals(type)) {//城市
            setCity(result);
        } else {//省份
            setProvince(result);
        }
    }

    //加载城市
    private void setCity(String result) {
        mCity.clear();
        // The list is filled in place, then a new adapter is built in city mode instead of
        // notifying an old one.
        mCity.addAll(JSON.parseArray(CommonFunction.getResultList(result),
                CityParam.class));
        for (int i = 0; i < mCity.size(); i++) {
            // Pinyin and its initial are filled in before sorting, and the letter bar later
            // matches on pinyinInitial.
            mCity.get(i).pinyin = pinYinUtils.getPingYin(mCity.get(i).cityName);
            mCity.get(i).pinyinInitial = pinYinUtils.getPingYinInitial(mCity.get(i).cityName);
        }
        Collections.sort(mCity, new ObjectComparator<CityParam>());
        adapter = new ChooseOufeiAdapter(context, 1, mCity, mProvince);
        plstCitys.setAdapter(adapter);
    }

    //加载省份
    private void setProvince(String result) {
        mProvince.clear();
        mProvince.addAll(JSON.parseArray(CommonFunction.getResultList(result),
                ProvinceParam.class));
        for (int i = 0; i < mProvince.size(); i++) {
            mProvince.get(i).pinyin = pinYinUtils.getPingYin(mProvince.get(i).provinceName);
            mProvince.get(i).pinyinInitial = pinYinUtils.getPingYinInitial(mProvince.get(i).provinceName);
        }
        Collections.sort(mProvince, new ObjectComparator<ProvinceParam>());
        // Mode 0 marks provinces; both lists are passed, and mCity is still empty in a
        // province-mode instance.
        adapter = new ChooseOufeiAdapter(context, 0, mCity, mProvince);
        plstCitys.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("DefaultLocale")
    private class SlideBarFlipListener implements SlideBarBaseView.OnSlideBarBaseViewFlipListener {
        @Override
        public void onFlip(int index, String mChar) {
            txtListPostionHint.setVisibility(View.VISIBLE);
            txtListPostionHint.setText(mChar);
            // Each instance shows only one list, so a cached position always refers to the list
            // currently shown.
            Integer indexInList = positionsCache.get(mChar);

            if (indexInList != null) {
                plstCitys.getListView().setSelection(indexInList);
            } else {
                // No adapter yet means the reply has not arrived, so there is nothing to search.
                if (adapter == null) {
                    // 还有数据正在加载中
                    return;
                }
                if (adapter != null && adapter.getCount() > 0) {
                    int type = adapter.getType();
                    if (type == 0) {//省份
                        if (mProvince != null) {
                            ProvinceParam province;
                            // Linear search for the first province whose initial matches the
                            // letter, ignoring case; with no match nothing is cached and the list
                            // does not move.
                            for (int i = 0; i < mProvince.size(); i++) {
                                province = mProvince.get(i);
                                if (mChar.equalsIgnoreCase(province.pinyinInitial)) {
                                    indexInList = i;
                                    break;
                                }
                            }
                            if (indexInList != null && indexInList != -1) {
                                positionsCache.put(mChar, indexInList);
                                plstCitys.getListView().setSelection(indexInList);
                            }
                        }
                    } else {
                        if (mCity != null) {
                            CityParam city;
                            for (int i = 0; i < mCity.size(); i++) {
                                city = mCity.get(i);
                                if (mChar.equalsIgnoreCase(city.pinyinInitial)) {
                                    indexInList = i;
                                    break;
                                }
                            }
                            if (indexInList != null && indexInList != -1) {
                                positionsCache.put(mChar, indexInList);
                                plstCitys.getListView().setSelection(indexInList);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFlipUp() {
            // Releasing the bar hides the letter hint that onFlip showed.
            txtListPostionHint.setVisibility(View.GONE);

        }
    }
}
