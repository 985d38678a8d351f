/*
 * Shows a list of appointments in one of two styles, fixed at construction. In the my-appointment
 * style each row shows the expert's details and level. In the appointment-me style it shows the
 * details from getAppointment(), with no level. Both styles build the status label from the trip
 * status and confirm status through getStatusText, worded for the matching side. Every row uses a
 * user-info item view built in code.
 */
package com.dravolin.expertmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expertmodule.model.AppointmentModel;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;

public class AppointmentListAdapter extends BaseRecyclerAdapter<AppointmentModel, RecyclerView.ViewHolder> {

    public static final int ITEM_STYLE_MY_APPOINTMENT = 0;
    public static final int ITEM_STYLE_APPOINTMENT_ME = 1;

    private int nowStyle = ITEM_STYLE_MY_APPOINTMENT;

    public AppointmentListAdapter(Context context, int style) {
        super(context, null);
        // Any style value other than ITEM_STYLE_APPOINTMENT_ME falls back to
        // ITEM_STYLE_MY_APPOINTMENT.
        switch (style) {
            case ITEM_STYLE_APPOINTMENT_ME:
                nowStyle = ITEM_STYLE_APPOINTMENT_ME;
                break;
            default:
                nowStyle = ITEM_STYLE_MY_APPOINTMENT;

        }
    }

    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppointmentModel bean = getItemBean(position);
        final ExpertUserInfoItemView view;
        // Rows that were not built as the item view are left unbound.
        if (holder.itemView instanceof ExpertUserInfoItemView) {
            view = (ExpertUserInfoItemView) holder.itemView;
        } else {
            view = null;
        }
        if (view != null) {
            // The view type always equals nowStyle, so every row takes the same branch.
            if (holder.getItemViewType() == ITEM_STYLE_MY_APPOINTMENT) {
                ImageLoaderHelper.displayHeadImage(bean.getExper().getImgUrl(), view.getHeadView());
                view.setName(bean.getExper().getRegName());
                view.setContentText(bean.getExper().getCompanyPosition());
                view.setLevelText("行家LV" + bean.getExper().getGrade());
                view.setStatusText(getStatusText(false, bean.getTrIpStatus(), bean.getConfirmStatus(), bean.getEvaluationStatus()));
            } else {
                ImageLoaderHelper.displayHeadImage(bean.getAppointment().getImgUrl(), view.getHeadView());
                view.setName(bean.getAppointment().getRegName());
                view.setContentText(bean.getAppointment().getCompanyPosition());
                view.setLevelText("");
                view.setStatusText(getStatusText(true, bean.getTrIpStatus(), bean.getConfirmStatus(), bean.getEvaluationStatus()));
            }
        }
    }

    /**
     * Turns the numeric trip status into a label worded for the viewing side, using the same 1 to
     * 9 numbering as the AppointStatus keys; isAppointment selects the appointment-me wording.
     * Only status 3 also looks at seeStatus: 1 picks a confirmation label, and anything else gives
     * the same ready-to-meet label on both sides. Codes outside 1 to 9 return an empty string. For
     * example, status 7 reads as "you cancelled" on the appointment-me side and as "the other
     * party cancelled" on the other side.
     */
    private String getStatusText(boolean isAppointment, int status, int seeStatus, int evaluationStatus) {

        String result = "";

        if (isAppointment) {
            if (status == 1) {
                result = "收到约谈申请";
            } else if (status == 2) {
                result = "等待对方付款";

            } else if (status == 3) {
                if (seeStatus == 1) {
                    result = "等待对方确认";
                } else {
                    result = "准备见面";
                }
            } else if (status == 4) {
                result = "已完成";
            } else if (status == 5) {
                result = "已完成";
            } else if (status == 6) {
                result = "对方取消预约";
            } else if (status == 7) {
                result = "您取消了预约";
            } else if (status == 8) {
                result = "已拒绝";
            } else if (status == 9) {
                result = "您取消了预约";
            }
        } else {
            if (status == 1) {
                result = "等待行家确认";
            } else if (status == 2) {
                result = "您需要付款";
            } else if (status == 3) {
                if (seeStatus == 1) {
                    result = "专家已确认见面";
                } else {
                    result = "准备见面";
                }
            } else if (status == 4) {
                result = "去评价";
            } else if (status == 5) {
                result = "已完成";//已评价
            } else if (status == 6) {
                result = "您取消了预约";
            } else if (status == 7) {
                result = "对方取消预约";
            } else if (status == 8) {
                result = "预约失败";
            } else if (status == 9) {
                result = "对方取消预约";

            }
        }

        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code: full width and white, with a 1 dp top margin that leaves a gap
        // between rows and 8 dp vertical padding. The dp values are converted to pixels for the
        // current context.
        ExpertUserInfoItemView expertUserInfoItemView = new ExpertUserInfoItemView(getContext());
        expertUserInfoItemView.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, SizeUtils.dp2px(getContext(), 1), 0, 0);
        expertUserInfoItemView.setLayoutParams(params);
        expertUserInfoItemView.setPadding(0, SizeUtils.dp2px(getContext(), 8), 0,
                SizeUtils.dp2px(getContext(), 8));

        return new RecyclerView.ViewHolder(expertUserInfoItemView) {
        };
    }

    /**
     * Every position returns the same type, so all rows share the style set in the constructor.
     */
    @Override
    public int getItemViewType(int position) {
        return nowStyle;
    }
}
