/*
 * Lists an appointment's time-and-address entries, optionally as a single-choice list. When check
 * boxes are shown, tapping a row toggles it as the one chosen item, and the previously ticked
 * holder is cleared directly. An optional listener hears about each such tap, and
 * getChooseItemBean() reads the choice back. In expert view, update() first strips entries that
 * have no time and the fixed address text, then passes the list to the base adapter.
 */
package com.dravolin.expertmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.R;

import java.util.List;

public class AppointmentAddressAdapter extends BaseRecyclerAdapter<TemporaryAddrModel,
        AppointmentAddressAdapter.MViewHolder> {

    /**
     * -1 means nothing is chosen. chooseMViewHolder is the holder whose box is ticked (the chosen
     * row's last binding), so the old tick can be cleared without rebinding.
     */
    private int chooseItemIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    private MViewHolder chooseMViewHolder;
    /**
     * Fixed at construction. It controls check box visibility in onCreateViewHolder and whether
     * rows react to taps at all, since the click listener is only attached when it is true.
     */
    private boolean isShowCheckBox;
    private boolean isExpertView = false;

    public AppointmentAddressAdapter(Context context, boolean isShowCheckBox) {
        this(context, isShowCheckBox, false);
    }

    public AppointmentAddressAdapter(Context context, boolean isShowCheckBox, boolean isExpertView) {
        super(context);
        this.isShowCheckBox = isShowCheckBox;
        this.isExpertView = isExpertView;
    }

    @Override
    public void mBindViewHolder(final MViewHolder holder, final int position) {

        TemporaryAddrModel itemBean = getItemBean(position);

        // A time of 0 means no time, so only the address is shown. Otherwise the formatted time
        // goes on a first line above the address.
        if (itemBean.getAppointmentTime() == 0) {
            holder.infoTextView.setText(itemBean.getTripAddr());
        } else {
            holder.infoTextView.setText(TimeUtil.getMinTime1_1(itemBean.getAppointmentTime()) + "\n" + itemBean.getTripAddr());
        }
        if (isShowCheckBox) {
            // Rebinding restores the tick from chooseItemIndex, because recycled holders can carry
            // a stale checked state.
            holder.checkBox.setChecked(chooseItemIndex == position);
            if (chooseItemIndex == position) {
                chooseMViewHolder = holder;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time rather than using the captured
                    // bind position, so it reflects the row's current place.
                    if (chooseItemIndex == holder.getAdapterPosition()) {
                        holder.checkBox.setChecked(false);
                        chooseItemIndex = -1;
                        chooseMViewHolder = null;
                    } else {
                        // The old tick is cleared on the saved holder instead of by rebinding. For
                        // example, with row 2 chosen, tapping row 5 unticks row 2's holder, sets
                        // the index to 5 and ticks this holder.
                        if (chooseMViewHolder != null) {
                            chooseMViewHolder.checkBox.setChecked(false);
                        }
                        chooseItemIndex = holder.getAdapterPosition();
                        holder.checkBox.setChecked(true);
                        chooseMViewHolder = holder;
                    }
                    // The listener runs after the choice is updated, so getChooseItemBean() called
                    // inside it already sees the new state.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClickListener(v, holder.getAdapterPosition());

                    }
                }
            });
        }
    }

    @Override
    public MViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.expert_item_appointment_address_choose, parent, false);
        v.setBackgroundColor(getContext().getResources().getColor(R.color.bg_default));

        final MViewHolder viewHolder = new MViewHolder(v);
        viewHolder.checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        return viewHolder;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public TemporaryAddrModel getChooseItemBean() {
        // Returns null when nothing is chosen.
        return chooseItemIndex == -1 ? null : getItemBean(chooseItemIndex);
    }

    @Override
    public void update(List<TemporaryAddrModel> newData) {

        // The loop walks backwards so a removal does not shift rows still to be checked. For [A,
        // B, C] with only B matching: i=2 keeps C, i=1 removes B, i=0 keeps A. The caller's list
        // itself is modified.
        if (isExpertView) {
            int size = newData.size();
            for (int i = size - 1; i >= 0; i--) {
                TemporaryAddrModel item = newData.get(i);
                if (item.getAppointmentTime() == 0
                        && "自行协商".equals(item.getTripAddr())) {

                    newData.remove(i);
                }

            }
        }

        super.update(newData);
    }

    public static class MViewHolder extends RecyclerView.ViewHolder {
        TextView infoTextView;
        CheckBox checkBox;

        public MViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            checkBox.setChecked(false);
            // The box cannot be clicked on its own, so taps reach the row's click listener, which
            // drives the tick.
            checkBox.setClickable(false);
            infoTextView = (TextView) itemView.findViewById(R.id.tv_time_address_info);
        }
    }
}
