/*
 * Shows the chat sessions in a tab fragment and talks to the rest of the app only through local
 * broadcasts. It asks for the sessions, rebuilds its adapter from the reply, then asks for the
 * unread total and forwards it to the host activity's tab badge. The list is requested again on
 * first load, on every onResume and each time the fragment is shown, so changes made inside a chat
 * screen show up here. Deleting a chat broadcasts the delete, drops the row at once and recomputes
 * the badge from the remaining rows. Rows are built in code by Holder rather than inflated, and
 * the adapter keeps its own copy of the list.
 */
package com.welvano.bsnhelper.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.utils.PublicUtils;
import com.flyco.tablayout.widget.MsgView;
import com.welvano.bsnhelper.handler.UnreadMsgCountGet;
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页（主页第 4 个 tab）：本地会话列表，最新的在前。
 * 列表经广播 request_chat_list_get_from_to → chatlistrefresh 取得（别处发的 chatlistget 的回复也收）；点开进入 MsgActivity，长按可删除会话；
 * 每次刷新后请求未读数（request_get_unread_msg_count），并把它显示在聊天 tab 的角标上。
 */
public class ChatMainFragment extends BaseAppFragment {

    /**
     * Sent as the "to" bound with "from" 0, so at most this range of sessions is requested.
     */
    private static final int MAX_CHATS = 1000;

    private ListView mListView;
    private TextView mEmptyView;
    private ChatListAdapter mAdapter;
    /**
     * Set in initDate; requestChatList sends nothing while it is still null.
     */
    private LocalBroadcastManager lbm;
    private BroadcastReceiver mReceiver;

    public ChatMainFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_chat_main;
    }

    @Override
    protected void initDate() {
        lbm = LocalBroadcastManager.getInstance(getActivity());
        mListView = (ListView) getCurrentView().findViewById(R.id.lv_chat_list);
        mEmptyView = (TextView) getCurrentView().findViewById(R.id.tv_chat_empty);
        // The adapter starts empty and is filled only by broadcast replies, so the list is blank
        // until the first chatlistrefresh arrives.
        mAdapter = new ChatListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void getDate() {
        requestChatList();
    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A reply with no list leaves the current rows untouched, but the unread total is
                // still requested afterwards.
                if ("chatlistrefresh".equals(intent.getAction())) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ChatList> list = (ArrayList<ChatList>) intent.getSerializableExtra("chatlist");
                    if (list != null) {
                        mAdapter.update(list);
                        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    // The unread total is requested after every list reply, so the badge follows
                    // the same changes as the list.
                    lbm.sendBroadcast(new Intent("request_get_unread_msg_count"));
                } else if ("response_get_unread_msg_count".equals(intent.getAction())) {
                    // The total arrives as a string; a missing or non-numeric value makes parseInt
                    // throw, which is only logged and leaves the badge unchanged.
                    try {
                        showUnread(Integer.parseInt(intent.getStringExtra("total")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("logout_rslt_global".equals(intent.getAction())) {
                    // On logout the rows are cleared, the empty text is shown and the badge is set
                    // to zero without asking anyone for data.
                    mAdapter.update(new ArrayList<ChatList>());
                    mEmptyView.setVisibility(View.VISIBLE);
                    showUnread(0);
                }
            }
        };
        // One receiver is registered for three actions, and onReceive tells them apart by the
        // action; all three registrations are released together in destoryPre.
        lbm.registerReceiver(mReceiver, new IntentFilter("chatlistrefresh"));
        lbm.registerReceiver(mReceiver, new IntentFilter("response_get_unread_msg_count"));
        lbm.registerReceiver(mReceiver, new IntentFilter("logout_rslt_global"));
    }

    @Override
    protected void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the chat's fields to MsgActivity as extras. An image value of "a" is sent
                // as an empty string, in line with bind, which shows no image for it.
                ChatList chat = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MsgActivity.class);
                intent.putExtra("chatId", chat.chatId);
                intent.putExtra("chatName", chat.chatName);
                intent.putExtra("assisToId", chat.assisToId);
                intent.putExtra("chatImgUrl", "a".equals(chat.img) ? "" : chat.img);
                intent.putExtra("chatType", chat.chatType);
                intent.putExtra("unreadCount", chat.unreadCount);
                startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Final because the dialog's callback uses it after this method has returned.
                final ChatList chat = mAdapter.getItem(position);
                new MaterialDialog.Builder(getActivity())
                        .content("删除与“" + (chat.chatName == null ? "" : chat.chatName) + "”的聊天？")
                        .negativeText("取消")
                        .positiveText("删除")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The delete is broadcast for whichever component stores the
                                // sessions, and the row is removed here straight away rather than
                                // waiting for a refresh reply.
                                Intent intent = new Intent("chatlistdelete");
                                intent.putExtra("chatId", chat.chatId);
                                lbm.sendBroadcast(intent);
                                mAdapter.remove(chat);
                                mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                                // The badge is recomputed from the rows still in memory, by
                                // passing them to UnreadMsgCountGet.total, so the deleted chat's
                                // unread count leaves the badge at once.
                                showUnread(UnreadMsgCountGet.total(mAdapter.mData));
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from a chat: its unread count is cleared
        requestChatList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible; hiding it needs no data.
        if (!hidden) {
            requestChatList();
        }
    }

    @Override
    protected void destoryPre() {
        lbm.unregisterReceiver(mReceiver);
    }

    /**
     * 取全部会话；带 isRefresh 的回复，转发页（SendToActivity）不会拿去重建列表
     */
    private void requestChatList() {
        // A request made before initDate has set lbm is dropped silently; the later getDate or
        // onResume call sends it.
        if (lbm != null) {
            Intent intent = new Intent("request_chat_list_get_from_to");
            intent.putExtra("from", 0);
            intent.putExtra("to", MAX_CHATS);
            intent.putExtra("isRefresh", true);
            lbm.sendBroadcast(intent);
        }
    }

    private void showUnread(int total) {
        // The badge is updated only when the host is NewMainNotifyActivity; with any other host,
        // or none (getActivity null), the total is ignored.
        if (getActivity() instanceof NewMainNotifyActivity) {
            ((NewMainNotifyActivity) getActivity()).showUnReadMsg(total);
        }
    }

    /**
     * 回到列表顶部（双击聊天 tab）
     */
    public void listViewSmoothScrollToTop() {
        // Does nothing before initDate has found the list view.
        if (mListView != null) {
            mListView.smoothScrollToPosition(0);
        }
    }

    private class ChatListAdapter extends BaseAdapter {
        /**
         * The adapter's own list: update clears it and copies the entries in, so neither the
         * broadcast's list nor the caller's list is shared.
         */
        private final List<ChatList> mData = new ArrayList<>();

        void update(List<ChatList> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        void remove(ChatList chat) {
            // Removes the first element equal to the given chat, then refreshes the rows.
            mData.remove(chat);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public ChatList getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // With no recycled row, a new one is built in code; its root becomes the
                // convertView and carries the holder as its tag.
                holder = new Holder(parent.getContext());
                convertView = holder.root;
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }
    }

    /**
     * 一行：头像（右上角未读数）、名称、时间、最后一条内容（前缀如“[有人@了你]”标红）
     */
    private static class Holder {
        final LinearLayout root;
        final RoundImageView head;
        final MsgView unread;
        final TextView name;
        final TextView time;
        final TextView content;

        Holder(Context context) {
            int padding = PublicUtils.dp2px(context, 12);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            // AbsListView.LayoutParams is used because root is added directly to the ListView.
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            FrameLayout headLayout = new FrameLayout(context);
            int headSize = PublicUtils.dp2px(context, 46);
            // The head gets a top and right margin of this size, so the badge pinned to the
            // top-right of the frame overlaps the head's corner without being clipped.
            int badgeRoom = PublicUtils.dp2px(context, 6);
            head = new RoundImageView(context);
            FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(headSize, headSize);
            headParams.setMargins(0, badgeRoom, badgeRoom, 0);
            headLayout.addView(head, headParams);
            unread = new MsgView(context);
            unread.setPadding(PublicUtils.dp2px(context, 4), 0, PublicUtils.dp2px(context, 4), 0);
            unread.setVisibility(View.GONE);
            headLayout.addView(unread, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    PublicUtils.dp2px(context, 16), Gravity.TOP | Gravity.RIGHT));
            root.addView(headLayout);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 gives the text column all the width left after the head.
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textsParams.leftMargin = padding;
            root.addView(texts, textsParams);

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            name = new TextView(context);
            name.setTextSize(16);
            name.setTextColor(Color.parseColor("#333333"));
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            // The name takes the spare width and is ellipsized, so the time keeps its natural
            // width at the right edge.
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            time = new TextView(context);
            time.setTextSize(12);
            time.setTextColor(Color.parseColor("#999999"));
            top.addView(time);
            texts.addView(top);

            content = new TextView(context);
            content.setTextSize(13);
            content.setTextColor(Color.parseColor("#999999"));
            content.setSingleLine(true);
            content.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.topMargin = PublicUtils.dp2px(context, 4);
            texts.addView(content, contentParams);
        }

        void bind(ChatList chat) {
            // An image value of "a" is passed as null, so the loader shows no picture from it.
            ImageLoaderHelper.displayHeadImage("a".equals(chat.img) ? null : chat.img, head);
            name.setText(chat.chatName == null ? "" : chat.chatName);
            String timeText = "";
            try {
                // ceateTime is parsed as a long; a null or non-numeric value throws and leaves the
                // time label empty.
                timeText = TimeUtil.getPrefix4(Long.parseLong(chat.ceateTime));
            } catch (Exception e) {
                // no time stored
            }
            time.setText(timeText);

            SpannableStringBuilder text = new SpannableStringBuilder();
            // The red span covers only the prefix's characters, from 0 to prefix.length(); the
            // last content after it keeps the default grey.
            if (!TextUtils.isEmpty(chat.prefix)) {
                text.append(chat.prefix);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#F43530")), 0, chat.prefix.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (chat.lastContent != null) {
                text.append(chat.lastContent);
            }
            content.setText(text);

            // Both branches set the visibility, so a recycled row never keeps a badge from an
            // earlier chat.
            if (chat.unreadCount > 0) {
                unread.setVisibility(View.VISIBLE);
                // do-not-disturb chats show a grey count
                unread.setBackgroundColor("0".equals(chat.disturb) ? Color.parseColor("#BBBBBB") : Color.parseColor("#F43530"));
                // Counts above 99 are capped: 150 shows "99+", and 7 shows "7".
                unread.setText(chat.unreadCount > 99 ? "99+" : String.valueOf(chat.unreadCount));
            } else {
                unread.setVisibility(View.GONE);
            }
        }
    }
}
