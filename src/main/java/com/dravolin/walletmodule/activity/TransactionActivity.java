/*
 * Shows the signed-in business's transaction list with pull-to-refresh, paged loading, tap-to-open
 * detail and long-press delete. View events go to a TransactionListPresenter built in initDate,
 * each call passing the business id from GlobalVar. The presenter answers through the six View
 * callbacks below. Refresh results go to the adapter's update and load-more results go to
 * addItems. Every list callback ends the pull indicator and re-enables load-more, and a delete
 * shows a shared progress dialog that the delete callbacks later dismiss.
 */
package com.dravolin.walletmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.activity.standard.c.TransactionListContract;
import com.dravolin.walletmodule.activity.standard.m.TransactionListModel;
import com.dravolin.walletmodule.activity.standard.p.TransactionListPresenter;
import com.dravolin.walletmodule.adapter.TransAdapter;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.model.TransactionModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class TransactionActivity extends BaseAppCompatActivity implements TransactionListContract.View {

    @BindView(R.id.ptr_classicframelayout) PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.listview) LoadMoreRecycleView listView;

    /**
     * Created in initDate, and bindEvent registers listeners on it directly, so initDate must run
     * before bindEvent or those calls hit null.
     */
    private TransAdapter listAdapter;
    private TransactionListPresenter mPresenter;
    /**
     * Built lazily by getDeleteProgressDialog, so show and dismiss act on the same instance.
     */
    private MaterialDialog deleteProgressDialog;

    @Override protected int setLayout() {
        return R.layout.wallet_activity_transaction;
    }

    @Override protected void destoryPre() {

    }

    @Override protected void initDate() {
        listAdapter = new TransAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(listAdapter);

        mPresenter = new TransactionListPresenter();
        // Every listener set in bindEvent calls mPresenter, so this link must exist before any
        // pull, scroll or click reaches them.
        mPresenter.setVM(this,new TransactionListModel());
    }

    @Override protected void getDate() {

    }

    @Override protected void initCustomFunction() {

    }

    @Override protected void bindEvent() {
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Each pull, and the automatic refresh queued below, asks the presenter to reload the list
        // for the current business.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.refreshList(GlobalVar.getUserInfo().getRefBusinessId());
            }
        });
        // Posting with a 100 ms delay queues the first refresh on the view's message queue instead
        // of running it inside bindEvent, so the list loads once when the screen opens.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 100);

        listView.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The second argument is the adapter's current row count, so with 20 rows shown it
                // sends 20 and each request reflects how many rows are already loaded.
                mPresenter.loadMore(GlobalVar.getUserInfo().getRefBusinessId(),listAdapter.getItemCount());
            }
        });

        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The row is cast to TransactionModel, so a row of any other type would throw
                // here.
                TransactionModel model = (TransactionModel) listAdapter.getItemBean(position);
                //跳转到详情页
                Intent intent = new Intent(TransactionActivity.this, TransDetailActivity.class);
                // The detail screen gets an empty first argument, the order id and the order type
                // text.
                Bundle bundle = TransDetailActivity.getBundle("", model.getOrderId(), model.getOrderTypeStr());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        listAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClickListener(View view, final int pos) {
                // The button labelled confirm is the dialog's negative action, so onNegative runs
                // the delete; the cancel button has no callback attached.
                new MaterialDialog.Builder(getActivity())
                        .title("删除")
                        .content(getString(R.string.wallet_delete_order_hint))
                        .negativeText(getString(R.string.confirm))
                        .positiveText(getString(R.string.cancel))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The row is read again when the button is pressed, using the
                                // position captured at long press.
                                final TransactionModel model = (TransactionModel) listAdapter.getItemBean(pos);
                                // Because && binds tighter than ||, deletion is refused for a
                                // withdrawal in the withdrawal-reviewed status, and for any order
                                // in the refund-reviewed status whatever its type.
                                if (model.getOrderType() == TransDetailActivity.ORDERTYPE_WITHDRAWALS && model.getOrderStatus() == TransDetailActivity.ORDERSTATUS_WITHDRAWALS_REVIEWED || model.getOrderStatus() == TransDetailActivity.ORDERSTATUS_REFUND_REVIEWED) {
                                    ToastUtil.makeText(TransactionActivity.this, getString(R.string.wallet_delete_order_error));
                                } else {
                                    // The dialog stays up until deleteOrderSuccess or
                                    // deleteOrderFail dismisses it.
                                    getDeleteProgressDialog().show();
                                    // The request starts 500 ms after the dialog appears and sends
                                    // the row position along with the order id turned into a
                                    // string.
                                    ptrClassicFrameLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPresenter.deleteData(GlobalVar.getUserInfo().getRefBusinessId(),
                                                    pos, String.valueOf(model.getOrderId()));
                                        }
                                    },500);

                                }

                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public void refreshSuccess(List<TransactionModel> data) {
        // The bound views can be null when a callback arrives after they are cleared, so these
        // guards skip only the view calls while the adapter is still updated.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        // A refresh cancels a load-more still running, which then calls back no more.
        if (listView != null) {
            listView.setCanLoadMore(true);
        }
        // Unlike loadMoreSuccess, which calls addItems, this hands the result to update.
        listAdapter.update(data);
    }

    @Override
    public void refreshFail(String msg) {
        // A failure still ends the pull indicator and re-enables load-more, so either action can
        // be tried again; the adapter's rows are left untouched.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        if (listView != null) {
            listView.setCanLoadMore(true);
        }
        ToastUtil.makeText(msg);
    }

    @Override
    public void loadMoreSuccess(List<TransactionModel> data) {
        // A load-more cancels a refresh still running, which then calls back no more.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        if (listView != null) {
            listView.setCanLoadMore(true);
        }
        // Results go to addItems rather than update, so the rows already shown are kept.
        listAdapter.addItems(data);
    }

    @Override
    public void loadMoreFail(String msg) {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        if (listView != null) {
            listView.setCanLoadMore(true);
        }
        ToastUtil.makeText(msg);
    }

    @Override
    public void deleteOrderSuccess(int index) {
        // Removes the row at the given index before closing the progress dialog.
        listAdapter.remove(index);
        getDeleteProgressDialog().dismiss();
    }

    @Override
    public void deleteOrderFail(String msg) {
        getDeleteProgressDialog().dismiss();
        ToastUtil.makeText(msg);
    }

    /**
     * Creates the progress dialog on first use and returns that same one afterwards, so dismiss
     * closes the dialog that show opened.
     */
    private MaterialDialog getDeleteProgressDialog() {

        if (deleteProgressDialog == null) {
            deleteProgressDialog = CommonDialog.progressDialogFactory(getActivity(), "删除", "正在删除...");
        }
        return deleteProgressDialog;
    }

}
