/*
 * Binds the views of the map search screen onto fields of a MapSearchActivity and clears those
 * fields again on unbind. The one-argument constructor searches the activity's window decor view,
 * and the two-argument constructor searches any given root. Each lookup finds a view by id and
 * casts it to the field's type. unbind may be called only once per binding, because a second call
 * throws.
 */
package com.dorremex.locationmodule.addr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dorremex.appcontroller.view.MyListView;
import com.dorremex.locationmodule.R;

public class MapSearchActivity_ViewBinding implements Unbinder {
  private MapSearchActivity target;

  @UiThread
  public MapSearchActivity_ViewBinding(MapSearchActivity target) {
    // The decor view is the search root here, so the activity's content view must already be set
    // before this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSearchActivity_ViewBinding(MapSearchActivity target, View source) {
    this.target = target;

    // Each call looks up the id under source and casts it to the given class; the quoted text only
    // labels the field in the exception thrown when the view is absent or has another type.
    target.mBtnBack1 = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'mBtnBack1'", ImageButton.class);
    target.mTxTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxTitle'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.keyWorldsView = Utils.findRequiredViewAsType(source, R.id.searchkey, "field 'keyWorldsView'", AutoCompleteTextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.mCollapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'mCollapsing'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTvTmp = Utils.findRequiredViewAsType(source, R.id.tv_tmp, "field 'mTvTmp'", TextView.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'mEtCity'", TextView.class);
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTvPlace'", TextView.class);
    target.mLvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'mLvAddress'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before the views are released, so a repeated
    // unbind finds null and throws instead of running twice.
    MapSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, including the map
    // view, once the binding ends.
    target.mBtnBack1 = null;
    target.mTxTitle = null;
    target.mTvSubmit = null;
    target.keyWorldsView = null;
    target.mMapView = null;
    target.mCollapsing = null;
    target.mAppbar = null;
    target.mTvTmp = null;
    target.mEtCity = null;
    target.mTvPlace = null;
    target.mLvAddress = null;
  }
}
