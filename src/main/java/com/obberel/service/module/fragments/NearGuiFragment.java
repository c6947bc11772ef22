/*
 * Shows a Baidu map centred on the user's position and marks the points returned by a cloud nearby
 * search. afterview starts a LocationClient that reports a fix every second. MyLocationListenner
 * sets up the map on the first usable fix and redraws the user's marker on every fix; only while
 * isFirstLoc is true does it also centre the map and call request. The answer arrives in
 * onGetSearchResult, which redraws the markers and keeps the point list, so that a tapped marker
 * can be matched back to its data and shown in a sliding info panel. The location button resets
 * isFirstLoc so the centre-and-search step runs again.
 */
package com.obberel.service.module.fragments;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.obberel.service.base.BaseFragment;
import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.module.body.ApplyForBoxActivity_;
import com.obberel.service.utils.ToastUtil;
import com.obberel.user.app.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_near)
public class NearGuiFragment extends BaseFragment implements CloudListener{
    @ViewById(R.id.near_pro)
    ProgressBar mPro;
    @ViewById(R.id.bmapView)
    MapView mMapView;
    /**
     * Null until the first usable fix; everything that reaches it runs after MyLocationListenner
     * has set it.
     */
    BaiduMap mBaiduMap;
    // UI相关
    MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * location() sets this back to true, so the next fix centres the map and searches again.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Both stay 0 until a fix arrives; initOverlay treats a zero latitude as having no position
     * yet.
     */
    double lat, lon;// 纬度 经度
    /**
     * Passed as NearbySearchInfo.radius in request.
     */
    int radius = 1000;// 查询的范围
    /**
     * Applied once, when the map is first set up in the location listener.
     */
    float zoom = 17;// 初始化缩放级别
    @ViewById(R.id.near_address)
    TextView address;
    @ViewById(R.id.near_address_lin)
    View lin;
    /**
     * The user's own marker; it is kept so that it can be removed before the next one is drawn,
     * and so that marker taps can tell it apart from result markers.
     */
    Marker mymMarker;
    /**
     * Created once for the fragment and recycled in onDestroy.
     */
    BitmapDescriptor mybd = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);

    @ViewById(R.id.apply_install)
    TextView applyInstall;
    @ViewById(R.id.tv_right)
    TextView tvRight;
    @ViewById(R.id.tv_address)
    TextView tvAddress;
    /**
     * The latest non-empty search result list; getCloudPoiInfo reads it to map a tapped marker
     * back to its data.
     */
    private List<CloudPoiInfo> mList;
    @ViewById(R.id.obberel_ll)
    View obberelLL;
    @ViewById(R.id.obberel_info)
    View obberelInfo;
    /**
     * The last fix handed to the listener, possibly null; its address fills the popup on the
     * user's marker.
     */
    private BDLocation myLocation = null;

    InfoWindow mInfoWindow;

    @AfterViews
    void afterview() {
        // A fix is requested every 1000 ms in bd09ll coordinates with address text, so
        // onReceiveLocation keeps firing until onPause stops the client.
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);// 定位间隔，单位：ms
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Registers this fragment as the CloudListener, so nearby answers come back to
        // onGetSearchResult and detail answers to onGetDetailSearchResult.
        CloudManager.getInstance().init(this);
        // The progress bar stays visible until the next location callback hides it, whether or not
        // that fix succeeded.
        mPro.setVisibility(View.VISIBLE);
        obberelInfo.setVisibility(View.GONE);

        applyInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengUtil.onEvent(context, "nearby_install_id");
                ApplyForBoxActivity_
                        .intent(NearGuiFragment.this.context)
                        .start();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        // This is only a hint; the location client has already been started either way.
        if (!DeviceInfoUtil.isOPen(context)) {
            ToastUtil.show("请前往设置-隐私开启定位");
        }
    }

    @Click(R.id.bt_location2)
    void location() {
        // Restarting the client and resetting the flag makes the next fix recentre the map and
        // repeat the search.
        isFirstLoc = true;
        mLocClient.start();
        mPro.setVisibility(View.VISIBLE);
        closeMapObberelInfo();
    }

    /**
     * Called once, when the map is first obtained, to hook taps on markers and on the map.
     */
    void setDialog() {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
            @Override
            public void onMapClick(LatLng point) {
                mBaiduMap.hideInfoWindow();
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
                View v = View.inflate(context, R.layout.layout_map_popu, null);
                TextView mpTitle = (TextView) v.findViewById(R.id.mp_title);
                TextView mpAddress = (TextView) v.findViewById(R.id.mp_address);
                InfoWindow.OnInfoWindowClickListener listener = null;
                LatLng ll = marker.getPosition();
                CloudPoiInfo info = getCloudPoiInfo(ll.latitude, ll.longitude);
                // An identity check against the stored marker separates the user's position from
                // the result markers.
                if (marker == mymMarker) {
                    mpTitle.setText("您的位置");
                    if (null != myLocation)
                        mpAddress.setText(myLocation.getAddrStr());
                    int y = -100;
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), ll, y, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                } else {
                    mBaiduMap.hideInfoWindow();
                    // A null info is ignored by showMapObberelInfo, so the panel stays shut.
                    showMapObberelInfo(info);
                }
                return true;
            }
        });
        // A tap on empty map hides the popup and slides the info panel shut.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {
                mBaiduMap.hideInfoWindow();
                closeMapObberelInfo();
            }
        });

    }
    /**
     * The panel height is read first, then obberelLL slides up from that offset to its place over
     * 300 ms, and fillAfter keeps it at the end position.
     */
    private void showMapObberelInfo(CloudPoiInfo info) {
        if (null != info) {
            setTextInfo(info);
            final int h = obberelInfo.getHeight();
            obberelInfo.setMinimumHeight(0);
            obberelInfo.setVisibility(View.VISIBLE);
            Animation translateIn = new TranslateAnimation(0, 0, h, 0);
            translateIn.setDuration(300);
            translateIn.setFillAfter(true);
            obberelLL.startAnimation(translateIn);
        }

    }
    private void closeMapObberelInfo() {
        // This is skipped when the panel is already GONE, so a second close does not replay the
        // slide.
        if (obberelInfo.getVisibility() != View.GONE) {
            // Slides down by the panel's own height; onAnimationEnd then sets it to GONE so it
            // stops taking space.
            Animation animation = new TranslateAnimation(0, 0, 0, obberelInfo.getHeight());
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(animation);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    obberelInfo.setVisibility(View.GONE);

                }
            });
            obberelLL.startAnimation(animationSet);
        }
    }

    private void setTextInfo(CloudPoiInfo info) {
        // info.address 地址
        // info.distance 距离
        if (null != info) {
            // Both labels are filled from the matched result point, and the distance line is then
            // styled by setSpans.
            tvAddress.setText("详细地址：" + info.address);
            tvRight.setText("距离您 " + info.distance + " m");
            setSpans(tvRight);

        }

    }

    private void setSpans(TextView view) {
        Spannable span;
        span = new SpannableString(view.getText());
        // The spans run from index 3 to one before the end; for "距离您 120 m" (length 9), indices 3
        // to 7 cover " 120 ", leaving the three-character prefix and the final "m" plain.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btnStartUnClicked)), 3, view.getText().length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 3, view.getText().length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(span);
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // This is stored before the null check, so a failed fix also clears the address used
            // by the user-marker popup.
            myLocation = location;
            // mMapView is null after onDestroy, so callbacks that arrive late stop here.
            if (location == null || mMapView == null) {
                mPro.setVisibility(View.GONE);
                ToastUtil.show("尚未定位成功");
                return;
            }
            mPro.setVisibility(View.GONE);
            // The map is set up lazily on the first usable fix: zoom level, my-location layer and
            // the tap listeners.
            if (mBaiduMap == null) {
                mBaiduMap = mMapView.getMap();
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
                mBaiduMap.setMyLocationEnabled(true);
                mBaiduMap.setMapStatus(msu);
                setDialog();
            }
            lat = location.getLatitude();
            lon = location.getLongitude();
            // The user's marker is redrawn on every fix, not only the first.
            initOverlay();
            if (isFirstLoc) {// 首次定位
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                // The search takes longitude first; for example, longitude 116.4 and latitude 39.9
                // give "116.4,39.9".
                request(location.getLongitude() + "," + location.getLatitude());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Matches by exact double equality with the marker position; result markers are built from
     * these same coordinates in onGetSearchResult. Returns the first match, or null when the list
     * is missing or nothing matches.
     */
    CloudPoiInfo getCloudPoiInfo(double la, double lo) {
        CloudPoiInfo info = null;
        if (null != mList) {
            for (int i = 0; i < mList.size(); i++) {
                if (la == mList.get(i).latitude && lo == mList.get(i).longitude) {
                    info = mList.get(i);
                    return info;
                }
            }
        }
        return info;
    }

    /**
     * 我的标志
     */
    void initOverlay() {
        // Skipped until a fix has stored a non-zero latitude.
        if (lat != 0) {
            LatLng llA = new LatLng(lat, lon);
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(mybd).zIndex(9);
            // Only the own marker is replaced, so the result markers stay between fixes.
            if (null != mymMarker) {
                mymMarker.remove();
            }
            mymMarker = (Marker) mBaiduMap.addOverlay(ooA);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The panel is hidden at once without the slide, and showing the tab again leaves it
        // closed.
        if (hidden) {
            obberelInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // The panel is hidden and location updates stop; the client starts again only in afterview
        // or through the location button.
        obberelInfo.setVisibility(View.GONE);
        mMapView.onPause();
        mLocClient.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The map view is destroyed and nulled, which the location listener checks for, and the
        // shared marker bitmap is released.
        mMapView.onDestroy();
        mMapView = null;
        mybd.recycle();
        super.onDestroy();
    }

    @Override
    public void onGetDetailSearchResult(DetailSearchResult result, int error) {
        // Redraws the user's marker, hides the address row and shows either the point title or the
        // status code.
        if (result != null) {
            initOverlay();
            lin.setVisibility(View.GONE);
            if (result.poiInfo != null) {
                Toast.makeText(context, result.poiInfo.title, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "status:" + result.status, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 周边搜索
     */
    void request(String location) {
        NearbySearchInfo info = new NearbySearchInfo();
        // geoTableId selects the cloud table that is searched, q is the keyword and radius comes
        // from the field above.
        info.ak = "YOUR_BAIDU_AK";
        info.geoTableId = 95766;
        info.radius = radius;
        info.q = "云柜";
        info.location = location;
        Log.e("request", location);
        // The search is asynchronous; its answer comes back through onGetSearchResult.
        CloudManager.getInstance().nearbySearch(info);
    }

    @Override
    public void onGetSearchResult(CloudSearchResult result, int error) {
        // Any exception raised while drawing is printed and swallowed, leaving the map as it was
        // at that moment.
        try {
            if (result != null && result.poiList != null && result.poiList.size() > 0) {
                Log.d("onGetSearchResult", "onGetSearchResult, result length: " + result.poiList.size());
                // clear() removes every overlay, the user's marker included, so initOverlay draws
                // it again before the result markers are added.
                mBaiduMap.clear();
                initOverlay();
                // 标注检索结果点
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_near_box);
                mList = result.poiList;
                for (CloudPoiInfo info : result.poiList) {
                    LatLng ll = new LatLng(info.latitude, info.longitude);
                    OverlayOptions oo = new MarkerOptions().icon(bd).position(ll);
                    mBaiduMap.addOverlay(oo);
                }
            } else {
                // An empty or missing result keeps the previous mList and the markers already
                // shown, and only redraws the user's marker.
                lin.setVisibility(View.GONE);
                ToastUtil.show("亲，您附近还未安装云柜，请申请安装吧");
                initOverlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
