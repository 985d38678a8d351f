/*
 * Lets the user pick a place on a Baidu map and returns it as an AddrPosition extra under
 * KEY_PLACE_OBJECT with RESULT_OK. A one-shot location fix centres the map and seeds a candidate
 * list through reverse geocoding. Typed keywords drive suggestion search into the autocomplete
 * box, and choosing a suggestion runs a city POI search that refills the list and recentres the
 * map. A hand drag of the map reverse-geocodes the new centre, while the flag and onlyGeoSearch
 * booleans tell code-driven moves from drags and decide whether geocode results replace or extend
 * the shared mPositionList, mSelectPosition and curCity. Confirming sends the selected entry, and
 * tapping the place label opens a dialog for a free-typed place instead.
 */
package com.dorremex.locationmodule.addr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.MyListView;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.locationmodule.R;
import com.dorremex.locationmodule.adapter.AddrSugAdapter;
import com.dorremex.locationmodule.adapter.MyAddressListAdapter;
import com.dorremex.locationmodule.bean.AddrPosition;
import com.dorremex.locationmodule.manager.LocationManager;

import java.util.ArrayList;
import java.util.List;

@Route("MapSearchActivity")
public class MapSearchActivity extends BaseAppCompatActivity {
    /**
     * Extra key for the chosen AddrPosition in the result Intent; both the confirm button and the
     * custom place dialog put their result under it.
     */
    private static String KEY_PLACE_OBJECT = "placeObject";

    /**
     * Builds the explicit Intent; the choice only comes back through setResult, so callers need to
     * start the activity for a result to receive it.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, MapSearchActivity.class);
    }

    @BindView(R.id.tv_title)
    TextView mTxTitle;
    @BindView(R.id.tv_main_record)
    TextView mTvSubmit;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout mCollapsing;
    @BindView(R.id.map_address_search_back)
    ImageButton mBtnBack1;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.map_address_search_key_words)
    AutoCompleteTextView keyWorldsView;
    @BindView(R.id.map_place_tmp)
    TextView mTvTmp;
    @BindView(R.id.map_place_city)
    TextView mEtCity;
    @BindView(R.id.map_place_locate)
    TextView mTvPlace;
    @BindView(R.id.map_place_lv_address_list)
    MyListView mLvAddress;
    private MyAddressListAdapter mAddressAdapter;
    private AddrSugAdapter mSugAdapter;
    /**
     * Backing list of the suggestion adapter; it is cleared and refilled in place on each
     * suggestion result rather than replaced.
     */
    private List<SuggestionResult.SuggestionInfo> mSugData;
    /**
     * Candidate rows shown in mLvAddress; mAddressAdapter holds this same instance, so every
     * change is made in place and followed by notifyDataSetChanged.
     */
    private List<AddrPosition> mPositionList;
    /**
     * Entry sent on confirm; it stays null until a location fix, a POI result, a list tap or a
     * drag geocode sets it.
     */
    private AddrPosition mSelectPosition;
    /**
     * First usable fix, read only for the coordinates of a custom typed place, which get (0,0)
     * while this is null.
     */
    private BDLocation mLocation;
    private MyLocationListenner mLocationListener;
    /**
     * City used by suggestion and POI searches; starts from GlobalVar.CurSelectedCityName and is
     * overwritten by fix, POI, list tap and geocode results.
     */
    private String curCity;
    private boolean onlyGeoSearch = false;//是否为拖动地图基础搜索，避免冲突解决小问题
    private boolean flag = false;//防止自动定位的时候执行了拖动地图的监听
    // UI相关
    private BaiduMap mBaiduMap;
    boolean isFirstLoc = true;// 是否首次定位,自动定位
    private GeoCoder mGeoSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private ReverseGeoCodeOption mReverseGeoCodeOption;
    private PoiSearch mPoiSearch = null;
    private PoiCitySearchOption mPoiCitySearchOption;
    private SuggestionSearch mSuggestionSearch = null;

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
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
        // The location listener unregisters itself on its first callback; this second call covers
        // the case where no fix arrived before the activity was destroyed.
        LocationManager.getInstence().unRegisterListener(mLocationListener);//注销掉监听
        mBaiduMap.setMyLocationEnabled(false);
        //地图销毁，重要！！！！，不然内存泄漏
        mMapView.onDestroy();
        // onReceiveLocation checks for this null to drop a fix that arrives after the map is gone.
        mMapView = null;
        // The three search objects come from initMapView, so destruction relies on it having run.
        mPoiSearch.destroy();
        mGeoSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.location_activity_map_search;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        curCity = GlobalVar.CurSelectedCityName;
        mLocationListener = new MyLocationListenner();
        mSugData = new ArrayList<>();
        mPositionList = new ArrayList<>();
        // The adapter is given mPositionList itself, which is why the rest of the code never swaps
        // the list for a new one.
        mAddressAdapter = new MyAddressListAdapter(getActivity(), mPositionList);
        mLvAddress.setAdapter(mAddressAdapter);
        mSugAdapter = new AddrSugAdapter(this, R.layout.location_creat_activity_pop_item);
        mSugAdapter.setData(mSugData);
        keyWorldsView.setAdapter(mSugAdapter);

        // Creates mBaiduMap and the search objects that bindEvent attaches listeners to, so it
        // must have run before bindEvent.
        initMapView();
    }

    @Override
    protected void initView() {
        mTvSubmit.setText(R.string.confirm);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTxTitle.setText(R.string.activity_selelct_place_select);

    }

    @Override
    protected void getDate() {

    }


    @Override
    protected void initCustomFunction() {
        // The listener is registered before the request so the answer has somewhere to go; it
        // removes itself on its first callback, making this a single fix.
        LocationManager.getInstence().registerListener(mLocationListener);
        LocationManager.getInstence().requestLocation();
    }

    @Override
    protected void bindEvent() {
        //设置触屏并处理滑动冲突
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger moves on the map, parents such as the collapsing app bar are told
                // not to steal the gesture, so the drag pans the map; up or cancel hands
                // interception back.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mMapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mMapView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the map still receives it and
                // pans.
                return false;
            }
        });
        mBtnBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has been selected yet (no fix, search or tap), so the user gets a toast
                // and the screen stays open.
                if (mSelectPosition == null) {
                    ToastUtil.makeText("定位失败");
                    return;
                }
                // addrPosition is the same object as mSelectPosition, so the joined name is
                // written onto the selected entry itself; name "A" with address "B" becomes "A·B",
                // while an empty name leaves just "B".
                AddrPosition addrPosition = mSelectPosition;
                if (!StringUtil.isEmpty(mSelectPosition.getName())) {
                    addrPosition.setName(mSelectPosition.getName() + "·" + mSelectPosition.getAddress());
                } else {
                    addrPosition.setName(mSelectPosition.getAddress());
                }
                Intent intent = new Intent();
                intent.putExtra(KEY_PLACE_OBJECT, addrPosition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //设置关键词模糊查询监听
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A null result or a null suggestion list keeps the previous suggestions on
                // screen.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    return;
                }
                mSugData.clear();
                mSugData.addAll(suggestionResult.getAllSuggestions());
                mSugAdapter.setData(mSugData);
            }
        });
        keyWorldsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so no city change or search happens.
                SuggestionResult.SuggestionInfo info = mSugAdapter.getItem(position);
                if (info == null) {
                    return;
                }
                //改变当前城市，之后搜索就是在当前城市新搜索
                curCity = info.city;
                mEtCity.setText(curCity);
                // Reuses the one PoiCitySearchOption, overwriting city and keyword and asking for
                // page 0; the hits arrive later in onGetPoiResult.
                mPoiSearch.searchInCity(mPoiCitySearchOption.city(curCity).keyword(info.key).pageNum(0));
                // Setting the text also fires afterTextChanged, which sends one more suggestion
                // request for the chosen key.
                keyWorldsView.setText(info.key);
                MapSearchImpl.hideSoftInput(getActivity());
            }
        });
        keyWorldsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String charStr = editable.toString();
                // Empty text sends no request, so the last suggestions remain in mSugData.
                if (charStr.length() > 0) {
                    SuggestionSearchOption option = new SuggestionSearchOption();
                    option.keyword(charStr).city(curCity);
                    mSuggestionSearch.requestSuggestion(option);
                }
            }
        });

        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Null and not-found both show the same toast; other error codes besides
                // AMBIGUOUS_KEYWORD end here without any feedback.
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    ToastUtil.makeText("当前城市未找到");
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getAllPoi() == null) return;
                    // Search hits replace the list and clear map overlays, unlike the reverse
                    // geocode callback, which can append to the existing rows.
                    mBaiduMap.clear();
                    mPositionList.clear();
                    for (PoiInfo poi : result.getAllPoi()) {
                        AddrPosition myPosition = new AddrPosition(poi.name, poi.address, poi.city, poi.location);
                        mPositionList.add(myPosition);
                    }
                    //设置第一个就是当前选中的。
                    mSelectPosition = mPositionList.get(0);
                    // The first hit becomes the selection and its city becomes the current search
                    // city and label.
                    mSelectPosition.setCheckes(true);
                    mEtCity.setText(mSelectPosition.getCity());
                    curCity = mSelectPosition.getCity();
                    mAddressAdapter.notifyDataSetChanged();
                    LatLng ll = result.getAllPoi().get(0).location;//只需要设置第一个
                    // Zooms to 17 and also reverse-geocodes the first hit; this path does not set
                    // onlyGeoSearch, so nearby POIs from that geocode are appended after the
                    // search hits.
                    moveMapCentre(ll, true, 17);
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    ToastUtil.makeText("当前城市未找到");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        //自定义列表点击
        mLvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: the tapped row is checked and every other row is unchecked,
                // and curCity follows the row's city only when curCity is non-null and differs.
                for (int i = 0; i < mPositionList.size(); i++) {
                    if (position == i) {
                        mSelectPosition = mPositionList.get(position);
                        mPositionList.get(i).setCheckes(true);
                        if (curCity != null && !curCity.equals(mSelectPosition.getCity())) {
                            curCity = mSelectPosition.getCity();
                            mEtCity.setText(mSelectPosition.getCity());
                        }
                    } else {
                        mPositionList.get(i).setCheckes(false);
                    }
                }
                mAddressAdapter.notifyDataSetChanged();
                // Zooms to 19 without a reverse geocode, so the list stays as it is; the flag
                // raised in moveMapCentre keeps the status listener from treating this animation
                // as a drag.
                moveMapCentre(mPositionList.get(position).getLl(), false, 19);
            }
        });
        //GeoCoder是用于做地理编码搜索
        mGeoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Results come from three sources: drags, fixes and moveMapCentre with reverGeo
                // true. A null POI list leaves the rows untouched.
                List<PoiInfo> infos = reverseGeoCodeResult.getPoiList();
                if (infos != null) {
                    // Only drag and location-fix requests set onlyGeoSearch; for those the list is
                    // rebuilt with the full centre address as its first row and new selection, and
                    // the flag is cleared so later results append.
                    if (onlyGeoSearch) {
                        mPositionList.clear();
                        AddrPosition myPosition = new AddrPosition("",
                                reverseGeoCodeResult.getAddress(), true, reverseGeoCodeResult.getLocation());
                        myPosition.setCity(reverseGeoCodeResult.getAddressDetail().city);
                        curCity = myPosition.getCity();
                        mEtCity.setText(curCity);
                        mSelectPosition = myPosition;
                        mPositionList.add(myPosition);
                        onlyGeoSearch = false;
                    }
                    // Nearby POIs are appended with the city from the address detail of the
                    // geocode, not from each POI.
                    for (int i = 0; i < infos.size(); i++) {
                        PoiInfo info = infos.get(i);
                        AddrPosition myPosition = new AddrPosition(info.name, info.address,
                                reverseGeoCodeResult.getAddressDetail().city, info.location);
                        mPositionList.add(myPosition);
                    }
                    mAddressAdapter.notifyDataSetChanged();
                    // Scrolls to the top so the first row, the selected one after a drag, is in
                    // view.
                    mLvAddress.smoothScrollToPosition(0);
                }
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Start and end targets of the current map move, kept on this listener instance
            // between the start and finish callbacks.
            LatLng startLng;
            LatLng finishLng;
            // 仅在手动拖动地图时才重新做反地理编码
            boolean isHandMove = true;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                startLng = mapStatus.target;
                // A move counts as manual only if moveMapCentre did not raise flag just before it;
                // flag is then lowered so the next gesture counts as manual again.
                isHandMove = !flag;
                // The animation starts after animateMapStatus returns, so the flag is cleared here.
                flag = false;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                finishLng = mapStatus.target;
                // Both targets are projected with the same projection, and a geocode runs only for
                // a manual move of more than 1 pixel on either axis; from (100,200) to (101,200)
                // gives differences 1 and 0, so nothing happens, while (103,200) gives 3 and
                // geocodes.
                if (startLng.latitude != finishLng.latitude || startLng.longitude != finishLng.longitude) {
                    Projection mProjection = mBaiduMap.getProjection();
                    Point startPoint = mProjection.toScreenLocation(startLng);
                    Point finishPoint = mProjection.toScreenLocation(finishLng);
                    double xDifference = Math.abs(finishPoint.x - startPoint.x);
                    double yDifference = Math.abs(finishPoint.y - startPoint.y);
                    if (isHandMove && (xDifference > 1 || yDifference > 1)) {
                        // Raised before the request so the result rebuilds the list around the new
                        // centre instead of appending to it.
                        onlyGeoSearch = true;
                        mGeoSearch.reverseGeoCode(mReverseGeoCodeOption.location(finishLng));
                    }
                }
            }
        });
        //检测回车键，隐藏输入法
        keyWorldsView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This local flag shadows the field of the same name; the field is left unchanged
                // here.
                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    MapSearchImpl.hideSoftInput(getActivity());
                    flag = true;
                }
                // Returning true consumes only the Enter key-down, after hiding the keyboard.
                return flag;
            }
        });
        mTvPlace.setOnClickListener(new View.OnClickListener() {
            // Latest dialog input; it lives on this listener instance, so it keeps the last typed
            // text after the dialog closes.
            String mPlace;
            @Override
            public void onClick(View v) {
                // autoDismiss(false) keeps the dialog open on an empty confirm so the toast can
                // prompt, and alwaysCallInputCallback refreshes mPlace on every edit.
                new MaterialDialog.Builder(getActivity())
                        .title("自定义位置")
                        .content("请输入位置地址")
                        .inputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                                InputType.TYPE_TEXT_FLAG_CAP_WORDS |
                                InputType.TYPE_CLASS_TEXT)
                        .positiveText("确定")
                        .autoDismiss(false)
                        .alwaysCallInputCallback()
                        .input(R.string.send, 0, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                String content = input.toString();
                                mPlace = content;
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                if (!StringUtil.isEmpty(mPlace)) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    // The custom place gets an empty address, the global city when
                                    // curCity is null or empty, and the first fix's coordinates or
                                    // (0,0) without one.
                                    AddrPosition addrPosition = new
                                            AddrPosition(mPlace, "", curCity == null || curCity.isEmpty() ? GlobalVar.CurSelectedCityName : curCity,
                                            mLocation == null ? new LatLng(0, 0) : new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                                    intent.putExtra(KEY_PLACE_OBJECT, addrPosition);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    ToastUtil.makeText("请输入地址");
                                }
                            }
                        })
                        .show();
            }
        });
    }

    private void initMapView() {
        // Creates the map settings and the GeoCoder, SuggestionSearch and PoiSearch objects; the
        // two option objects are reused and overwritten for every request.
        mMapView.showZoomControls(false);//设置是否隐藏缩放控件
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层
        //UiSettings类用于设置百度地图可检测的手势
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);//不允许地图根据手势旋转
        mGeoSearch = GeoCoder.newInstance();
        mReverseGeoCodeOption = new ReverseGeoCodeOption();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mPoiCitySearchOption = new PoiCitySearchOption();
    }

    /**
     * Animates the map to latLng at the given zoom; with reverGeo true it also reverse-geocodes
     * that point without touching onlyGeoSearch, so results are appended.
     */
    private void moveMapCentre(LatLng latLng, boolean reverGeo, float zoom) {
        // Raised until the animated move starts, so that onMapStatusChangeStart sees the move as
        // code-driven and onMapStatusChangeFinish skips its own reverse geocode.
        flag = true;
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        if (reverGeo) {
            mGeoSearch.reverseGeoCode(mReverseGeoCodeOption.location(latLng));
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Unregisters before any check, so even a null fix ends location updates for this
            // screen.
            LocationManager.getInstence().unRegisterListener(this);
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            double bddLatitudeTemp = location.getLatitude();
            double bddLongitudeTemp = location.getLongitude();
            // Both coordinates within 1e-8 of zero are taken as no fix; the screen then uses a
            // fixed city and fixed coordinates, geocoding them with onlyGeoSearch set so the list
            // is rebuilt.
            if (Math.abs(bddLatitudeTemp)<1e-8 && Math.abs(bddLongitudeTemp)<1e-8) {
                curCity = "宁波市";//改成中心城市
                mEtCity.setText(curCity);
                LatLng ll = new LatLng(29.814478, 121.562102);
                mGeoSearch.reverseGeoCode(mReverseGeoCodeOption.location(ll));
                onlyGeoSearch = true;
                // The geocode is already requested above, so the move is made with reverGeo false.
                moveMapCentre(ll, false, 16);
            } else {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                // Only the first good fix seeds the selection, the city and the stored mLocation.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    mLocation = location;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    String buildingName = location.getBuildingName();
                    // A null building name becomes empty so the name passed to AddrPosition is
                    // never null.
                    if (buildingName == null) buildingName = "";
                    // This selection holds only until the geocode below returns; with
                    // onlyGeoSearch set, that result replaces it with the geocoded centre row.
                    mSelectPosition = new AddrPosition(buildingName, location.getAddrStr(), location.getCity(), ll);
                    mEtCity.setText(location.getCity());
                    curCity = location.getCity();
                    // Moves without its own geocode, since one is requested for the same point
                    // just after.
                    moveMapCentre(ll, false, 16);
                    onlyGeoSearch = true;
                    mGeoSearch.reverseGeoCode(mReverseGeoCodeOption.location(ll));

                }
            }
        }
    }
}
