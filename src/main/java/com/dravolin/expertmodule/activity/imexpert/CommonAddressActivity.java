/*
 * Shows an expert's saved addresses in a swipeable list, deletes one from a swipe menu and adds
 * one picked on a map search screen. The expert id arrives as an intent extra, initDate sets up
 * the list and adapter, and getDate creates the CommonAddressImpl presenter and asks it for the
 * list. The presenter answers through the View callbacks further down, which update the adapter or
 * show a toast. The position field carries the swiped row index from the delete request to
 * deleteAddrSucceed. A successful add reloads the whole list instead of inserting one row.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.locationmodule.addr.MapSearchImpl;
import com.dorremex.templib.bean.ExpertAddrListModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.standard.c.CommonAddressContract;
import com.dravolin.expertmodule.activity.standard.m.CommonAddressModel;
import com.dravolin.expertmodule.activity.standard.p.CommonAddressImpl;
import com.dravolin.expertmodule.adapter.CommonAddressListAdapter;
import com.dravolin.expertmodule.common.ActivityCode;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**  常用地址页面
 */
public class CommonAddressActivity extends BaseAppCompatActivity implements CommonAddressContract.View {
    /**
     * Builds the intent other screens use to open this page; initDate reads the expert id back
     * under the same EXPERT_ID key.
     */
    public static Intent getAddressIntent(Context context, String expertId) {
        Intent i = new Intent(context, CommonAddressActivity.class);
        i.putExtra(BundleKeyConstant.EXPERT_ID, expertId);
        return i;
    }

    @BindView(R2.id.swipe_list)
    SwipeMenuRecyclerView mSwipeList;
    @BindView(R2.id.ll_add_addr)
    LinearLayout llAddAddr;

    private CommonAddressListAdapter mAdapter;
    private CommonAddressImpl mImpl;
    private String expertId;
    /**
     * Adapter index of the row whose delete button was tapped most recently; deleteAddrSucceed
     * removes the row at this index.
     */
    private int position;

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_common_address;
    }

    @Override
    protected void destoryPre() {
        // mImpl is only created in getDate, so the null check covers teardown before the presenter
        // exists.
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        expertId = getIntent().getStringExtra(BundleKeyConstant.EXPERT_ID);
        mAdapter = new CommonAddressListAdapter(this);
        mSwipeList.setLayoutManager(new LinearLayoutManager(this));
        mSwipeList.setHasFixedSize(true);
        mSwipeList.setAdapter(mAdapter);
    }

    @Override
    protected void getDate() {
        // The presenter gets this view and a model before the first request, and the list it loads
        // comes back through loadDataSucceed or loadDataFailed.
        mImpl = new CommonAddressImpl();
        mImpl.setVM(this, new CommonAddressModel());
        mImpl.loadData(expertId);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        // Every row gets one right-side menu item: a red delete button, btn_width wide and as tall
        // as the row.
        mSwipeList.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu,int viewType) {
                int width = CommonAddressActivity.this.getResources().getDimensionPixelSize(R.dimen.btn_width);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(CommonAddressActivity.this.getActivity())
                        .setBackgroundColor(CommonAddressActivity.this.getResources().getColor(R.color.google_red))
                        .setText(R.string.delete)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        });
        mSwipeList.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // The menu is closed and the index saved before the request, so the success
                // callback knows which row to drop; the address id sent is read from the adapter
                // item at that index.
                closeable.smoothCloseMenu();
                position = adapterPosition;
                mImpl.delete(expertId, mAdapter.getItemBean(adapterPosition).getAddrId());
            }
        });
        llAddAddr.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Opens the map search with no starting place; the chosen place comes back to
                // onActivityResult under the COMMON_ADDRESS_ACTIVITY request code.
                RouterService.goToMapSearchActivityForResult(CommonAddressActivity.this, null, ActivityCode.RequestCode.COMMON_ADDRESS_ACTIVITY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address is added only for RESULT_OK with non-null data and a non-null coordinate; any
        // other result does nothing. Latitude and longitude are sent as strings, the place name as
        // picked, and an empty string as the second argument.
        if (requestCode == ActivityCode.RequestCode.COMMON_ADDRESS_ACTIVITY) {
            switch (resultCode) {
                case RESULT_OK:
                    if (data != null) {
                        LatLng ll = MapSearchImpl.getLL(data);
                        String placeName = MapSearchImpl.getPlaceName(data);
                        if (ll != null) {
                            mImpl.addAddr(expertId, "", placeName, String.valueOf(ll.latitude),
                                    String.valueOf(ll.longitude));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void loadDataSucceed(List<ExpertAddrListModel> bean) {
        mAdapter.update(bean);
    }

    @Override
    public void loadDataFailed(String msg) {
        ToastUtil.makeText(msg);
    }

    @Override
    public void deleteAddrSucceed(String msg) {
        // Removes the row saved in position when its delete button was tapped, so the list changes
        // only after the server call succeeds.
        mAdapter.remove(position);
    }

    @Override
    public void deleteAddrFailed(String msg) {
        ToastUtil.makeText(msg);
    }

    @Override
    public void addAddrSucceed(String msg) {
        // Reloads the full list rather than inserting the new entry locally, so the adapter holds
        // exactly what loadData returns.
        mImpl.loadData(expertId);
    }

    @Override
    public void addAddrFailed(String msg) {
        ToastUtil.makeText(msg);
    }
}
