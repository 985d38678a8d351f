/*
 * Shows new card requests with head image, name, comment and an agree button. A comment that wraps
 * past one line gets an expand/collapse toggle whose state is saved in the model through
 * setIsShow, so it survives row recycling. Agree taps pass the row position to
 * OnAgreeClickListener, read at click time, and updateListView swaps in a new list and refreshes.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.NewCardModel;

import java.util.List;

public class NewCardAdapter extends BaseAdapter {
    private List<NewCardModel> list;
    private Context mContext;

    public NewCardAdapter(Context context, List<NewCardModel> listData) {
        mContext = context;
        list = listData;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_relationship_list_adapter_newcard, null);
            viewHolder.headImage = (RoundImageView) convertView.findViewById(R.id.ll_cimg_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.ll_ll_tv_name);
            viewHolder.info = (TextView) convertView.findViewById(R.id.ll_ll_tv_comment);
            viewHolder.show = (TextView) convertView.findViewById(R.id.ll_tv_show);
            viewHolder.sure = (TextView) convertView.findViewById(R.id.ll_tv_agree);

            convertView.setBackgroundResource(R.drawable.message_shape_bg_white);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NewCardModel model = (NewCardModel) getItem(position);
        // Reset to multi-line before measuring so the line count reflects the full comment, not a
        // recycled row's collapsed state.
        viewHolder.info.setSingleLine(false);
        // The default head is set first so a recycled row does not show the previous person's
        // image while the new one loads.
        viewHolder.headImage.setImageResource(R.drawable.icon_person_head_default);
        ImageLoaderHelper.displayHeadImage(model.getImgUrl(), viewHolder.headImage);
        viewHolder.name.setText(model.getRegName());
        viewHolder.info.setText(model.getComment());

        final ViewHolder holder = viewHolder;
        // Line count is only known after layout, so a one-shot pre-draw listener removes itself
        // and then picks the toggle or no toggle; returning true lets the draw continue.
        viewHolder.info.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.info.getViewTreeObserver().removeOnPreDrawListener(this);
                // For example a comment wrapping to 3 lines gets the toggle, while a 1-line
                // comment hides it.
                if (holder.info.getLineCount() > 1) {
                    show(holder, model);
                } else {
                    notShow(holder);
                }
                return true;
            }
        });
        // "1" marks an already agreed request: a grey, unclickable "已同意" button. Making it
        // unclickable also stops a click handler left from a recycled row from firing.
        if (model.getIsDual().equals("1")) {
            viewHolder.sure.setClickable(false);
            viewHolder.sure.setTextColor(0xFFCCCCCC);
            viewHolder.sure.setText("已同意");
            viewHolder.sure.setBackgroundResource(R.drawable.message_shape_bg_btn_white_unable);
        } else {
            viewHolder.sure.setBackgroundResource(R.drawable.message_bg_btn_white);
            viewHolder.sure.setTextColor(0xFFBA9C6A);
            viewHolder.sure.setText("同意");
            viewHolder.sure.setClickable(true);
            viewHolder.sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read when the tap happens, so a listener set after
                    // binding still receives clicks.
                    if (listener != null)
                        listener.onClick(position);
                }
            });
        }
        return convertView;
    }

    private OnAgreeClickListener listener;

    public void setAgreeClickListener(OnAgreeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the saved state: isShow true shows the full comment with a "收起" (collapse) label,
     * false shows one line with "展开" (expand). Each tap flips both the view and the model.
     */
    private void show(final ViewHolder viewHolder, final NewCardModel model) {
        if (model.isShow()) {
            viewHolder.show.setText("收起");
            viewHolder.info.setSingleLine(false);
        } else {
            viewHolder.show.setText("展开");
            viewHolder.info.setSingleLine(true);
        }
        viewHolder.show.setVisibility(View.VISIBLE);
        viewHolder.show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current label decides the direction; it is kept in step with the model on
                // each toggle.
                if (viewHolder.show.getText().equals("展开")) {
                    viewHolder.info.setSingleLine(false);
                    model.setIsShow(true);
                    viewHolder.show.setText("收起");
                } else {
                    viewHolder.info.setSingleLine(true);
                    model.setIsShow(false);
                    viewHolder.show.setText("展开");
                }
            }
        });
    }

    /**
     * Used for short comments: hides the toggle and keeps the full text.
     */
    private void notShow(ViewHolder viewHolder) {
        viewHolder.show.setVisibility(View.GONE);
        viewHolder.info.setSingleLine(false);
    }

    class ViewHolder {
        RoundImageView headImage;
        TextView name;
        TextView info;
        TextView show;
        TextView sure;
    }

    /**
     * Replaces the held list reference and triggers a rebind of all visible rows.
     */
    public void updateListView(List<NewCardModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnAgreeClickListener {
        void onClick(int position);
    }
}
