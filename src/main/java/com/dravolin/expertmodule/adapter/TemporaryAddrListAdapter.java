/*
 * Shows a time and trip address row for each TemporaryAddrModel item, with an optional update
 * button. Items whose appointment time is 0 and whose address is the literal 自行协商 are filtered
 * twice. update removes them from incoming data before the base adapter stores it, and
 * mBindViewHolder hides any that still reach a row. A click on the update button goes to the
 * registered OnUpdateBtnClickListener with the row's current adapter position.
 */
package com.dravolin.expertmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.R;

import java.util.List;

/**
 * 暂时地址栏
 */

public class TemporaryAddrListAdapter extends BaseRecyclerAdapter<TemporaryAddrModel, RecyclerView.ViewHolder> {
    private OnUpdateBtnClickListener onUpdateBtnClickListener;
    /**
     * Only the boolean constructor sets this flag; the list constructor leaves it false.
     */
    private boolean isShowRightBtn;

    /**
     * Delegates with a null list, then records whether rows should show the update button.
     */
    public TemporaryAddrListAdapter(Context context, boolean isShowRightBtn) {
        this(context, null);
        this.isShowRightBtn = isShowRightBtn;
    }

    public TemporaryAddrListAdapter(Context context, List<TemporaryAddrModel> data) {
        super(context, data);
    }

    @Override
    public void mBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder vh = (MyViewHolder) holder;
        TemporaryAddrModel bean = getItemBean(position);
        vh.tvTime.setText(TimeUtils.milliseconds2String(bean.getAppointmentTime(), TimeUtils.DEFAULT_SDF11));
        vh.tvAddress.setText(bean.getTripAddr());
        // This only ever makes the button visible; when the flag is false, the visibility from the
        // layout is kept.
        if (isShowRightBtn) vh.updateBtn.setVisibility(View.VISIBLE);
        // The listener is read at bind time, so rows bound before it is set have no click handler
        // until they are bound again.
        if (onUpdateBtnClickListener != null) {
            vh.updateBtn.setOnClickListener(new OnSubMultipleClickListener() {
                @Override
                public void onSubClick(View v) {
                    // The position is read at click time, so it reflects moves since the bind; it
                    // is -1 (NO_POSITION) if the row was removed before layout.
                    onUpdateBtnClickListener.onClick(vh.getAdapterPosition());
                }
            });
        }
        ///当时间为0且地址为自行协商时隐藏该条目
        if (bean.getAppointmentTime() == 0 & "自行协商".equals(bean.getTripAddr())) {
            vh.itemView.setVisibility(View.GONE);
        } else {
            vh.itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.expert_item_temporary_address, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnUpdateBtnClickListener(OnUpdateBtnClickListener listener) {
        this.onUpdateBtnClickListener = listener;
    }

    /**
     * Walks backwards so a removal never shifts an index not yet visited. For [A, B(0, 自行协商), C],
     * index 2 keeps C, index 1 removes B and index 0 keeps A. The caller's list is changed in
     * place.
     */
    @Override
    public void update(List<TemporaryAddrModel> newData) {
        //先要去除时间为0且地址为自行协商的条目
        for (int index = newData.size() - 1; index >= 0; index--){
            TemporaryAddrModel model = newData.get(index);
            if (model.getAppointmentTime() == 0 & "自行协商".equals(model.getTripAddr())) {
                newData.remove(index);
            }
        }
        super.update(newData);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvAddress;
        TextView updateBtn;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            updateBtn = (TextView) itemView.findViewById(R.id.tv_update_btn);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * Receives the adapter position of the row whose update button was clicked.
     */
    public interface OnUpdateBtnClickListener {
        void onClick(int position);
    }
}
