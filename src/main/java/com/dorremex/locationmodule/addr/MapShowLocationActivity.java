/*
 * Shows a target point, passed in the Intent as "latitude,longitude" text with an optional name,
 * on a Baidu map with a label bubble. It also locates the device once and offers navigation from
 * the device to the target through the Baidu Maps app. The fields ll (target) and my_ll (device)
 * join the two steps: the navigation button appears only once the first usable fix sets my_ll
 * while ll is already set. initDate must create the listener before initView calls initMap to
 * register it. getDate needs tv_title from initView.
 */
package com.dorremex.locationmodule.addr;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.locationmodule.R;
import com.dorremex.locationmodule.manager.LocationManager;

public class MapShowLocationActivity extends BaseAppCompatActivity {


    /**
     * Intent extra keys: LOCATION carries "latitude,longitude" as text, and LOCATION_NAME carries
     * the label used for the title and the bubble.
     */
    public static String LOCATION = "location";
    public static String LOCATION_NAME = "location_name";

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    private BitmapDescriptor bitmap;
    private BDLocationListener mLocationListener;
    /**
     * Only the first usable fix sets the location layer and my_ll; after that this flag stays
     * false.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private LinearLayout ll_top_title, ll_title;
    private ImageView iv_back;
    private TextView tv_title;
    private UiSettings mUiSettings;
    private ImageView iv_daohang;

    /**
     * ll is parsed from the LOCATION extra and my_ll comes from the device fix; navigation uses
     * both.
     */
    private LatLng ll, my_ll;
    private String name;
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPause() {
        // MapView must be given the activity's lifecycle calls to pause and resume its rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        // The map view is destroyed before the field is nulled; the listener checks that field for
        // null, so fixes that arrive later are ignored.
        mMapView.onDestroy();
        // The listener removes itself only after a usable fix, so this call is what removes it
        // when no such fix came.
        LocationManager.getInstence().unRegisterListener(mLocationListener);
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.location_activity_map_show_location;
    }

    @Override
    protected void destoryPre() {
    }

    @Override
    protected void initDate() {
        // This must run before initView, because initMap registers this listener with the location
        // manager.
        mLocationListener = new MyLocationListenner();
    }

    @Override
    protected void initView() {
        ll_top_title = (LinearLayout) findViewById(R.id.ll_top_title);

        ll_title = (LinearLayout) ll_top_title.findViewById(R.id.ll_title);
        tv_title = (TextView) ll_top_title.findViewById(R.id.tv_title);
        iv_back = (ImageView) ll_top_title.findViewById(R.id.iv_back);

        iv_daohang = (ImageView) findViewById(R.id.iv_daohang);

        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.map_show_company_location);

        initMap();

    }

    private void initMap() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);

        //隐藏缩放按钮
        mMapView.showZoomControls(false);

        // showLocation, moveMapCentre, the listener and onDestroy all use mBaiduMap, so this
        // method must run before any of them.
        mBaiduMap = mMapView.getMap();

        // Turns on the my-location layer, which draws the MyLocationData the listener sets.
        mBaiduMap.setMyLocationEnabled(true);

        mUiSettings = mBaiduMap.getUiSettings();
        //取消旋转
        mUiSettings.setRotateGesturesEnabled(false);

        LocationManager.getInstence().registerListener(mLocationListener);
    }

    @Override
    protected void getDate() {
        name = getIntent().getStringExtra(MapShowLocationActivity.LOCATION_NAME);
        location = getIntent().getStringExtra(MapShowLocationActivity.LOCATION);

        
        // Without a name the title keeps the default text set in initView.
        if(name != null){
            tv_title.setText(name);
            tv_title.setSingleLine(true);
        }


        // The result arrives in MyLocationListenner, which unregisters itself after the first
        // usable fix.
        LocationManager.getInstence().requestLocation();

        if (location != null) {
            // For "31.23,121.47" the split gives two parts, latitude 31.23 and longitude 121.47.
            // For "31.23" or "1,2,3" the count is wrong and a toast appears. For "a,b" there are
            // two parts, but Double.valueOf throws; the catch only logs it, and ll stays null.
            String[] locations = location.split(",");

            if (locations.length == 2) {
                try {
                    double latitude = Double.valueOf(locations[0]);//纬度
                    double longitude = Double.valueOf(locations[1]);//经度

                    ll = new LatLng(latitude, longitude);
                    // Zoom 17 centres the map closely on the target, and the bubble is drawn at
                    // the same point.
                    moveMapCentre(ll, 17f);
                    showLocation(ll, name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.makeText(this, getString(R.string.map_show_get_location_fail));
            }
        }
    }

    @Override
    protected void initCustomFunction() {

    }


    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // The listener runs for each location update until it unregisters itself.
            double latitude = location.getLatitude();
            double lontitude = location.getLongitude();

            // A fix with both coordinates within 1e-8 of zero is treated as unusable; isFirstLoc
            // stays true, so a later fix can still be used.
            if (Math.abs(latitude) < 1e-8 && Math.abs(lontitude) < 1e-8)
                return;

            if (isFirstLoc) {
                isFirstLoc = false;
                // Only the first usable fix is needed, and this is the only place my_ll is set.
                LocationManager.getInstence().unRegisterListener(this);
                // Accuracy comes from the fix radius, while the direction is a fixed 100 degrees,
                // not the device's heading.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 方向，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);

                my_ll = new LatLng(latitude, lontitude);

                // my_ll was just set, so this depends on ll: if the target text was missing or did
                // not parse, the navigation button stays hidden.
                if(MapShowLocationActivity.this.ll!=null &&
                        MapShowLocationActivity.this.my_ll!=null){
                    iv_daohang.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    private void showLocation(LatLng ll, String name) {

        // The bubble layout is inflated with no parent, since the InfoWindow shows it as its
        // content.
        View view = LayoutInflater.from(this).inflate(R.layout.location_layout_map_bubble, null);
        TextView textView=(TextView)view.findViewById(R.id.tv_addr);
        textView.setText(name);

        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        };

        // The third argument is the vertical offset; 0 puts the bubble right at the point.
        mInfoWindow = new InfoWindow(view, ll, 0);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }


    /**
     * 移动地图中心点
     *
     * @param latLng 新的中心点
     * @param zoom   缩放级别
     */

    private void moveMapCentre(LatLng latLng, float zoom) {
        // The map animates to the new centre and zoom instead of jumping.
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(zoom).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this screen; onDestroy then releases the map and the listener.
                finish();
            }
        });

        iv_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user must confirm before the app hands off to Baidu Maps navigation.
                new MaterialDialog.Builder(getActivity())
                        .content(getString(R.string.map_show_is_open_navigation))
                        .negativeText("取消")
                        .positiveText("确定")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {

                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {

                                try{
                                    NaviParaOption para = new NaviParaOption();
                                    // The route starts at the device fix and ends at the target,
                                    // using the target's name as the end label.
                                    para.startPoint(my_ll);
                                    para.startName(getString(R.string.map_show_start_from_here));
                                    para.endPoint(ll);
                                    para.endName(name);

                                    // If the installed Baidu Maps app cannot navigate, the
                                    // exception is caught and a toast tells the user.
                                    BaiduMapNavigation.openBaiduMapNavi(para, getApplication());
                                }catch (BaiduMapAppNotSupportNaviException e){
                                    e.printStackTrace();

                                    ToastUtil.makeText(MapShowLocationActivity.this,
                                            getString(R.string.map_show_error_by_no_baidu_map));
                                }

                            }
                        }).show();

            }
        });
    }

}
