/*
 * Gives appointment-screen fragments a shared base. A factory puts the appointment model into the
 * arguments bundle. initDate reads the model back and records its status. onAttach captures the
 * hosting activity, which must implement CustomerFragmentStatusChangeListener. Subclasses send a
 * status change to the server with changeTripStatus, through one ChangeTripStatusImp that
 * destoryPre cancels and drops. They call sendStatusChangeListener to tell the activity that the
 * status moved from the current one to a new one. createChat makes sure a group chat row exists
 * locally before it opens the message screen.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.router.RouterService;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.standard.m.ChangeTripStatusImp;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.activity.trip.util.CustomerFragmentStatusChangeListener;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.model.AppointmentModel;

/**
 * 预约相关的基本fragment，包括定义基本的数据传输及框架加载，提供状态改变的接口
 */
public abstract class AppointmentBaseFragment extends BaseAppFragment {

    /** 用于监听状态的改变 **/
    private CustomerFragmentStatusChangeListener mListener;
    /** 用于数据的获取对象 **/
    private AppointmentModel model;
    /** 当前状态，便于进行对比与传递 **/
    private AppointStatus currentStatus;

    /**
     * Created in initDate and set to null in destoryPre, so changeTripStatus works only between
     * those two calls.
     */
    private ChangeTripStatusImp changeTripStatusImp;

    public AppointmentBaseFragment() {
    }

    /**
     * Builds a fragment of the given subclass by reflection through its no-arg constructor. It
     * stores the model as a Serializable argument under APPOINTMENT_BEAN. If the class cannot be
     * instantiated or its constructor is not accessible, the exception is printed and null is
     * returned, so callers get either a ready fragment or null.
     */
    public static <T extends AppointmentBaseFragment> T newInstance(Class<T> fragmentClass,
                                                                    AppointmentModel appointmentModel) {

        T fragment = null;
        try {
            fragment = fragmentClass.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleKeyConstant.APPOINTMENT_BEAN, appointmentModel);
            fragment.setArguments(bundle);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return fragment;
    }

    public AppointStatus getCurrentStatus() {
        return currentStatus;
    }

    protected AppointmentModel getAppointmentModel() {
        return model;
    }

    @Override
    protected void initDate() {
        if (getArguments() != null) {

            // The model and status come only from the arguments. If the arguments are missing or
            // hold no model, both stay null, and the subclasses shown here then skip their data
            // work because they check the model for null.
            model = (AppointmentModel) getArguments().getSerializable(
                BundleKeyConstant.APPOINTMENT_BEAN);
            if (model != null) {
                currentStatus = model.getAppointStatus();
            }
        }

        changeTripStatusImp = new ChangeTripStatusImp();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws at once.
        if (context instanceof CustomerFragmentStatusChangeListener) {
            mListener = (CustomerFragmentStatusChangeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                                       + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why sendStatusChangeListener checks for null before calling
        // it.
        mListener = null;
    }

    @Override
    protected void destoryPre() {
        if (changeTripStatusImp != null) {
            // cancelHttp receives the same concrete class tag that changeTripStatus sends its
            // requests with.
            changeTripStatusImp.cancelHttp(getClass());
            changeTripStatusImp = null;
        }
    }

    public CustomerFragmentStatusChangeListener getStatusChangeListener() {
        return mListener;
    }


    protected void changeTripStatus(String tripStatus, String sendStatus, BaseCallBack<String> callBack) {
        // Sends the appointment id and the two status strings, tagged with the concrete subclass.
        // Neither the implementation nor the model is checked here, so initDate must have run and
        // the model must be non-null.
        changeTripStatusImp.changeTripStatus(getClass(), getAppointmentModel().getId(), tripStatus, sendStatus, callBack);
    }

    /**
     * 发送状态改变的通知
     * @param toStatus:下一个状态
     * */
    protected void sendStatusChangeListener(AppointStatus toStatus) {

        /* 通过监听器通知activity状态已改变 */
        if (getStatusChangeListener() != null) {
            // The from value is the status read in initDate, and it is not updated here, so two
            // calls both report the same from status.
            getStatusChangeListener().statusChange(getCurrentStatus(), toStatus);
        }
    }

    /**
     * 进行创建聊天且跳转
     */
    protected void createChat() {
        final Bundle bundle = new Bundle();
        // Any exception while opening the chat store, adding the row or starting the message
        // screen ends in the failure dialog. In that case the chat list broadcast is skipped.
        try {
            ChatListDB2 chatListDB = new ChatListDB2(getContext());
            //chatlist 表中不存在该会话时进行建立
            if (!chatListDB.isExistChatId(getAppointmentModel().getChatId())) {
                // The row is added only when the chat id is not stored yet, so repeated taps do
                // not create duplicate chat rows.
                chatListDB.addChat2_(getAppointmentModel().getChatId(),
                        getAppointmentModel().getAppointment().getRegName(),
                        "groupchat", getAppointmentModel().getAppointmentId(),
                        "1", "0","1");
            }
            //设置要跳转的值  聊天页面
            bundle.putString("chatId", getAppointmentModel().getChatId());
            bundle.putString("chatName", getAppointmentModel().getAppointment().getRegName());
            bundle.putString("assisToId", getAppointmentModel().getAppointmentId());
            bundle.putString("chatType", "groupchat");
            // The image URL key is sent with a null value.
            bundle.putString("chatImgUrl", null);
            // Navigation starts first; the chatlistget broadcast then asks chat list receivers to
            // reload, since a row may just have been added.
            RouterService.goToMsgActivity(getActivity(), bundle);
            //通知聊天列表获取数据
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("chatlistget"));
        } catch (Exception e) {
            //创建失败时提示
            new MaterialDialog.Builder(getActivity())
                    .title("创建聊天失败").content("无法创建聊天，请稍后再试").positiveText(R.string.confirm).show();
        }
    }
}
