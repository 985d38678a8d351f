/*
 * Shows the customer's pay step of an appointment, where the customer picks a time and address
 * offered by the expert and then pays. getDate starts a countdown from the appointment's progress
 * time and fills the address list. Submit runs a chain of three GET requests: update the chosen
 * address, create a goods entry, then buy it. Each request starts the next only from its success
 * callback, and the final one routes to the transaction detail screen. Cancelling or letting the
 * countdown run out reports a new status through sendStatusChangeListener.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.standard.m.TemporaryAddressModel;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.adapter.AppointmentAddressAdapter;
import com.dravolin.expertmodule.model.AppointmentModel;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.countdown.CountdownView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description AppointmentPayFragment:预约成功
 * 1.选择预约时间和地址
 * 2.支付
 */

public class AppointmentPayFragment extends AppointmentBaseFragment {

  @BindView(R2.id.mpv_meet_process)
  MeetProcessView meetProcessView;
  @BindView(R2.id.count_down_card)
  ExpertCountDownCardView countDownCardView;
  @BindView(R2.id.tv_hint_chat)
  TextView hintAndChatView;
  @BindView(R2.id.rl_address_list)
  RecyclerView addressListView;
  @BindView(R2.id.tv_submit)
  TextView submitBtn;
  /**
   * Created in initDate; toPlay reads the user's chosen row from it.
   */
  private AppointmentAddressAdapter addressAdapter;
  /**
   * Built lazily by getCancelProDialog and getPayProDialog; always go through those getters,
   * because the fields stay null until first use.
   */
  private MaterialDialog cancelProDialog, payProDialog;

  @Override
  protected int setLayout() {
    return R.layout.expert_fragment_appointment_pay;
  }

  @Override
  protected void destoryPre() {
    super.destoryPre();
    // The countdown card is stopped here. The null check covers a teardown that runs before the
    // view was bound.
    if (countDownCardView != null) countDownCardView.destroy();
  }

  @Override
  protected void initDate() {
    super.initDate();
    // Marks the meet-process indicator at step 2 of the shared status titles.
    meetProcessView.setProcessTitle(CustomerMainActivity.STATUS_TITLE, 2);
    getArguments();

    addressAdapter = new AppointmentAddressAdapter(getActivity(), true);
    addressListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    addressListView.setAdapter(addressAdapter);

    SpannableStringBuilder hintAndChatText = new SpannableStringBuilder("若对时间地点有异议，可私信行家协商");
    // The colour span covers characters 11 and 12 of the hint (end index 13 is exclusive).
    // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its edges.
    hintAndChatText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hint_default)), 11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    hintAndChatView.setText(hintAndChatText);

  }

  @Override
  protected void initCustomer() {

  }

  @Override
  protected void getDate() {
    AppointmentModel model = getAppointmentModel();
    // With no appointment model the countdown is never started and no addresses are loaded, so the
    // screen stays empty.
    if (model != null) {
      // The %2.2f pattern always shows two decimals, so a price of 99.5 reads as "99.50"; the 2 is
      // only a minimum width.
      countDownCardView.setHint(String.format(Locale.getDefault(), "行家已确认，请在倒计时内支付￥%2.2f元", model.getPrice()));
      countDownCardView.setEndTime(model.getProgressTime());
      countDownCardView.startCountDown();

      // Addresses are fetched by the appointment id and replace the adapter's rows; on failure the
      // list stays as it was.
      new TemporaryAddressModel().loadData(model.getId(), new BaseCallBack<List<TemporaryAddrModel>>() {
        @Override
        public void callBack(List<TemporaryAddrModel> data) {
          //刷新列表
          addressAdapter.update(data);
        }

        @Override
        public void onError(String errorMsg) {
          ToastUtil.makeText("无法获取预约地址，请退出后重试");
        }

        @Override
        public void onTaskIdOrTag(String tag, int id) {

        }
      });
    }
  }

  @Override
  protected void initBroadCast() {


  }

  @Override
  protected void bindEvent() {
    countDownCardView.setBottomBtnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new MaterialDialog.Builder(getActivity()).title("取消预约")
                .content("确定取消预约吗？")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    toCancelAppointment();
                  }
                }).show();
      }
    });
    submitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The pay chain sends the appointment id with every request, so submitting is blocked up
        // front when the model or its id is missing.
        if (getAppointmentModel() == null || StringUtil.isEmpty(getAppointmentModel().getId())) {
          ToastUtil.makeText("订单信息有误，请退出后重新进入");
          return;
        }
        toPlay();
      }
    });
    hintAndChatView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        createChat();
      }
    });
    countDownCardView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
      @Override
      public void onEnd(CountdownView cv) {
        // cancelable(false) means the only way out of this dialog is its exit button, which
        // reports the status change.
        new MaterialDialog.Builder(getActivity()).title("预约失败")
                .content("订单失效\n您未在有效时间内付款")
                .negativeText("退出")
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    sendStatusChangeListener(AppointStatus.CANCEL_BY_EXPERT);
                  }
                })
                .show();
      }
    });

  }

  private void toPlay() {
    // getChooseItemBean gives null when no row is selected, and payment does not start then.
    TemporaryAddrModel bean = addressAdapter.getChooseItemBean();
    if (bean == null) {
      ToastUtil.makeText("请选择预约时间和地址");
      return;
    }
    toUpDataAddress(bean);
  }

  private void toUpDataAddress(TemporaryAddrModel bean) {
    //现在更新地址
    getPayProDialog().show();
    OkHttpUtils.get().url(HttpInterface.YueServer.UPDATE_PUSH_RESPOND)
            .addParams("TripId", getAppointmentModel().getId())
            .addParams("AddrId", bean.getAddrId())
            .addParams("expertId", bean.getExpertId())
            .addParams("tripAddr", bean.getTripAddr())
            .addParams("locationLat", bean.getLocationLat())
            .addParams("locationLng", bean.getLocationLng())
            .addParams("appointmentTime", bean.getAppointmentTime() + "").build().execute(new com.dorremex.opensdk.okhttp.callback.Callback<BaseObjectBean<String>>() {
      @Override
      public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
        BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
        }.getType());
        // 10001 is the only status accepted as success. Any other status has its server message
        // thrown instead of returned, so onResponse is not reached with it.
        if (o.getStatus() != 10001) {
          throw new IllegalArgumentException(o.getMsg());
        }
        return o;
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        getPayProDialog().dismiss();
        new MaterialDialog.Builder(getActivity()).title("失败")
                .content("修改见面位置失败，请稍后再试")
                .negativeText("确定")
                .show();
      }

      @Override
      public void onResponse(BaseObjectBean<String> response, int id) {
        // The address update's payload is ignored; success only moves on to creating the goods
        // entry.
        toAddCommodity();
      }
    });
  }

  //添加商品
  private void toAddCommodity() {
    // The goods entry is created under the expert's user id and refers to the appointment id. Its
    // price is the appointment price concatenated into text.
    OkHttpUtils.get().url(HttpInterface.YueServer.ADD_YUE_TRIP)
            .addParams("userId", getAppointmentModel().getExper().getId())
            .addParams("refGoodsId", getAppointmentModel().getId())
            .addParams("expireTime", "0")
            .addParams("goodsName", "咨询行家")
            .addParams("goodsPrice", getAppointmentModel().getPrice() + "")
            .addParams("goodsPriceUnit", "元/次")
            .addParams("goodsType", "trip")
            .addParams("goodsDesc", "专家咨询费用").build().execute(new com.dorremex.opensdk.okhttp.callback.Callback<String>() {
      @Override
      public String parseNetworkResponse(Response response, int id) throws Exception {
        BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
        }.getType());
        if (o.getStatus() != 10001) {
          throw new IllegalArgumentException(o.getMsg());
        }
        // The returned data string is used as the goods id in toByCommodity.
        return o.getData();
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        getPayProDialog().dismiss();
        new MaterialDialog.Builder(getActivity()).title("失败")
                .content("生成支付订单失败，请稍后再试")
                .negativeText("确定")
                .show();
      }

      @Override
      public void onResponse(String response, int id) {

        toByCommodity(response);
      }
    });
  }

  //购买商品
  private void toByCommodity(String goodsId) {
    OkHttpUtils.get().url(HttpInterface.YueServer.BUY_TRIP_GOODS)
            .addParams("goodsId", goodsId)
            .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
            .addParams("TripId", getAppointmentModel().getId()).build().execute(new com.dorremex.opensdk.okhttp.callback.Callback<Long>() {
      @Override
      public Long parseNetworkResponse(Response response, int id) throws Exception {
        BaseObjectBean<Long> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<Long>>() {
        }.getType());
        if (o.getStatus() != 10001) {
          throw new IllegalArgumentException(o.getMsg());
        }
        // The Long returned here is the order id handed to the transaction detail screen.
        return o.getData();
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        getPayProDialog().dismiss();
        new MaterialDialog.Builder(getActivity()).title("失败")
                .content("购买商品失败，请稍后再试")
                .negativeText("确定")
                .show();
      }

      @Override
      public void onResponse(Long response, int id) {
        getPayProDialog().dismiss();

        Bundle bundle = new Bundle();
        bundle.putLong("orderId", response);
        bundle.putString("titleStr", getString(R.string.demand_info_order_detail));
        bundle.putString("fromType", "Project");
        RouterService.goToTransDetailActivity(getActivity(), bundle);
      }
    });

  }

  //显示取消进度，稍后取消预约
  private void toCancelAppointment() {
    getCancelProDialog().show();
    // Posting on the countdown view delays the real cancel by 500 ms while the progress dialog is
    // already showing.
    countDownCardView.postDelayed(new Runnable() {
      @Override
      public void run() {
        realToCancelAppointment();
      }
    }, 500);

  }


  //取消预约
  private void realToCancelAppointment() {
    // changeTripStatus is inherited. The arguments "6" and "0" are passed through unchanged, and
    // the callback decides what follows.
    changeTripStatus("6", "0", new BaseCallBack<String>() {
      @Override
      public void callBack(String data) {
        getCancelProDialog().dismiss();
        // On success the cancel screen is opened with the expert's id and registered name. The
        // status change is reported after the new screen is started.
        Intent intent = new Intent(getActivity(), CancelSuccessActivity.class);
        intent.putExtras(CancelSuccessActivity
                .getBundle(getAppointmentModel().getExpertId()
                        , getAppointmentModel().getExper().getRegName()));
        startActivity(intent);

        sendStatusChangeListener(AppointStatus.CANCEL_BY_USER);
      }

      @Override
      public void onError(String errorMsg) {
        getCancelProDialog().dismiss();
        ToastUtil.makeText("取消预约失败，请稍后再试");
      }

      @Override
      public void onTaskIdOrTag(String tag, int id) {

      }
    });
  }

  /**
   * Built on first call with an indeterminate progress bar; later calls reuse the same dialog.
   */
  private MaterialDialog getCancelProDialog() {
    if (cancelProDialog == null) {
      cancelProDialog = new MaterialDialog.Builder(getActivity())
              .title("取消预约")
              .content("正在取消...")
              .progress(true, 0).build();
    }
    return cancelProDialog;
  }

  private MaterialDialog getPayProDialog() {
    if (payProDialog == null) {
      payProDialog = new MaterialDialog.Builder(getActivity())
              .title("等待支付")
              .content("正在生成订单...")
              .progress(true, 0).build();
    }
    return payProDialog;
  }

}
