/*
 * Binds chat-record rows: each row shows a head image, a title, a month-day subtitle and a
 * right-hand icon chosen from the chat type of a MediaChatBean. A "p2p" record shows the person's
 * name, their loaded head image and a phone icon; any other type shows the room name, a fixed type
 * icon and a video icon. A non-"0" status adds a red count to the title. Taps on the right icon
 * reach the listener given to setRightBtnClickListener, which must be set before rows are bound
 * because bindEvent only attaches a handler when one is present.
 */
package com.dorremex.chatmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import blq.ssnb.madapter.adapter.MBaseAdapter;

import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.MediaChatBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatRecordAdapter extends MBaseAdapter<MediaChatBean> {

    public ChatRecordAdapter(Context context, List<MediaChatBean> listData) {
        super(context, listData);
    }

    /**
     * Stored as the row's tag so recycled rows reuse the looked-up views instead of calling
     * findViewById again.
     */
    private class ViewHolder {
        RoundImageView leftImage;
        TextView centerTitle;
        TextView centerSubTitle;
        ImageView rightImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout's own root layout attributes are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_item_user_info, null);
            viewHolder.leftImage = (RoundImageView) convertView.findViewById(R.id.riv_head);
            viewHolder.centerTitle = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.centerSubTitle = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.iv_add_or_delete);
            // Made visible once when the row is created; no path hides it again, so every row
            // shows the right icon.
            viewHolder.rightImage.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MediaChatBean model = getItem(position);
        String titleName;
        // The chat type is lowercased before each comparison, so "P2P" and "p2p" both take the
        // person branch.
        if (model.getChatType().toLowerCase().equals("p2p")) {
            viewHolder.rightImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.message_icon_chat_style_phone));
            titleName = model.getRegName();
            ImageLoaderHelper.displayHeadImage(model.getImgUrl(), viewHolder.leftImage);
        } else {
            viewHolder.rightImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.message_icon_chat_style_video));
            titleName = model.getChatRoomName();
            // Only "anchor", "group" and "reception" get a fixed head icon. Any other room type
            // clears the head image.
            if (model.getChatType().toLowerCase().equals("anchor")) {
                viewHolder.leftImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.message_icon_chat_anchor));
            } else if (model.getChatType().toLowerCase().equals("group")) {
                viewHolder.leftImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.message_icon_chat_group));
            } else if (model.getChatType().toLowerCase().equals("reception")) {
                viewHolder.leftImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.message_icon_chat_reception));
            } else {
                viewHolder.leftImage.setImageDrawable(null);
            }
        }
        // Both branches set text and colour so a recycled row never keeps the previous row's look.
        // For example status "1", times "3" and name "Team" give "Team(3)" in red 0xFFFC4428; a
        // null or "0" status gives plain "Team" in black.
        if (model.getStatus() == null || model.getStatus().equals("0")) {
            viewHolder.centerTitle.setText(titleName);
            viewHolder.centerTitle.setTextColor(0xFF000000);
        } else {
            viewHolder.centerTitle.setText(titleName + "(" + model.getTimes() + ")");
            viewHolder.centerTitle.setTextColor(0xFFFC4428);
        }
        // The update time is epoch milliseconds held as a string; null, "0" and empty all clear
        // the subtitle so a recycled row shows no stale date. Otherwise it is formatted as
        // month-day in the default locale and time zone.
        if (model.getUpdataTime() != null && !model.getUpdataTime().equals("0") && !model.getUpdataTime().equals("")) {
            String format = "MM-dd";
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());

            String time = sf.format(new Date(Long.parseLong(model.getUpdataTime())));//毫秒

            viewHolder.centerSubTitle.setText(time);
        } else {
            viewHolder.centerSubTitle.setText("");
        }
        bindEvent(viewHolder, position, model);
        return convertView;
    }

    /**
     * Builds a new click handler on each bind, capturing this binding's position and model, so a
     * recycled icon reports the row it now shows. With no listener set, no handler is attached at
     * all.
     */
    private void bindEvent(ViewHolder viewHolder, final int position, final MediaChatBean model) {
        if (clickListener != null) {
            viewHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v, position, model.getChatType().toLowerCase());
                }
            });
        }
    }

    /**
     * Read only when a row is bound, not at click time, so setting it later affects only rows
     * bound afterwards.
     */
    private OnRightBtnClickListener clickListener;

    public OnRightBtnClickListener getRightBtnClickListener() {
        return clickListener;
    }

    public void setRightBtnClickListener(OnRightBtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped icon, the row position and the lowercased chat type of that row.
     */
    public interface OnRightBtnClickListener {
        void onClick(View v, int position, String chatType);
    }
}
