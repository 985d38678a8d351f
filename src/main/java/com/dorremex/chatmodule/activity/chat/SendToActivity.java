/*
 * Lets the user pick a chat to forward one message into. The launching intent supplies the
 * message, its type and the source chat id. The screen asks for the chat list over local
 * broadcasts ("chatlistget" on each resume) and fills the list when "chatlistrefresh" arrives.
 * Tapping a row, or an OK result from the chat-creation screen, sets chatId and toPerson and opens
 * a confirm dialog; confirming broadcasts a "msgsend" SendMsg. A "msgreturn" success then closes
 * the screen. chatId and toPerson must be set before the dialog's confirm runs, because Send2Msg
 * and SendNewMsg read those fields rather than the dialog's arguments.
 */
package com.dorremex.chatmodule.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.ChatMsg;
import com.dorremex.templib.bean.SendMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SendToActivity extends BaseAppCompatActivity implements View.OnClickListener{
    private ImageView mBackImageView;
    private ListView mRecChatListView;
    private List<ChatList> chatlist;
    private BaseAdapter adapter;
    private LocalBroadcastManager lbm;
    private BroadcastReceiver mReceiver;
    private LinearLayout mAddNewChatLinearLayout;
    /**
     * Cache folder on external storage. getDate rebuilds an image message whose path lacks
     * "storage" as this folder plus the file name.
     */
    private static String PATH = Environment.getExternalStorageDirectory() + "/welvano/msgcache/";
    //新建群聊
    private static int CREATE_NEW_CHAT = 100;


    /**
     * Target of the forward in progress. A row click or onActivityResult writes it, and Send2Msg
     * and SendNewMsg read it.
     */
    private String chatId;
    private String toPerson;
    /**
     * Chat the message came from. sendToDialog refuses to forward into this same chat.
     */
    private String fromChatId;
    private String chatSendMsg;
    /**
     * Only the values 0, 1 and 15 lead to a send in the confirm dialog; any other value makes
     * confirm do nothing. Only 15 may be forwarded into a group chat.
     */
    private int chatSendMsgType;

    protected int setLayout(){return R.layout.message_activity_send_to;}

    protected void destoryPre(){}

    protected void initDate(){}

    /**
     * Any exception while reading the extras is swallowed, so fields read after the failure stay
     * null or 0. initBroad and changeSystembar still run.
     */
    protected void getDate(){
        try {
            Intent i = this.getIntent();
            chatSendMsg = i.getExtras().getString("msg");
            chatSendMsgType = i.getExtras().getInt("msgType");
            fromChatId = i.getExtras().getString("chatId");
            if (chatSendMsgType == 1) {
                int index = chatSendMsg.lastIndexOf("/");
                String fileName = chatSendMsg.substring(index + 1, chatSendMsg.length());
                if (!chatSendMsg.contains("storage")) {
                    chatSendMsg = PATH + fileName;
                }
            }
        }catch (Exception ex){}



        // lbm is created here, and onResume and onDestroy both use it.
        initBroad();

        changeSystembar();
    }

    protected void initCustomFunction(){}

    protected void bindEvent(){}

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume, so it refreshes after returning from chat
        // creation. The reply comes back through the receiver as "chatlistrefresh".
        lbm.sendBroadcast(new Intent("chatlistget"));
    }


    //当进入到其他activity里的时候
    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed only here, so it keeps handling replies while the screen is
        // paused or covered.
        lbm.unregisterReceiver(mReceiver);
    }

    private void changeSystembar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
        }
    }

    /**
     * Positions index straight into chatlist. The listener is set after every adapter swap, so it
     * always reads the list that is currently shown.
     */
    private void  lvOnClick(){
        mRecChatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String group = chatlist.get(position).chatName;
                String chatType = chatlist.get(position).chatType;
                chatId = chatlist.get(position).chatId;
                toPerson = chatlist.get(position).assisToId;
                // The dialog text is a fixed prefix, a blank line, then the full chat name, not
                // the truncated one.
                sendToDialog(fromChatId, chatId, toPerson,
                        "\u8f6c\u53d1\u7ed9\n\n" + group,chatType);
            }
        });
    }

    private void initBroad() {
        lbm = LocalBroadcastManager.getInstance(this);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("chatlistrefresh")) {
                    // Broadcasts carrying "isRefresh" are ignored. A null or empty list also keeps
                    // the previous adapter and rows on screen.
                    if (!intent.hasExtra("isRefresh")) {
                        Bundle bundle = intent.getExtras();
                        chatlist = (List<ChatList>) bundle.getSerializable("chatlist");
                        if (chatlist != null && chatlist.size() > 0) {
                            adapter = InitAdapter();
                            mRecChatListView.setAdapter(adapter);
                            lvOnClick();
                        }
                    }
                } else if (intent.getAction().equals("msgreturn")){
                    String result;
                    // On success the screen finishes, but the toast is still shown from its
                    // context. On failure it stays open so another target can be chosen.
                    if (intent.getStringExtra("result").equals("success")){
                        result = getString(R.string.send_to_forward_success);
                        finish();
                    }else {
                        result = getString(R.string.send_to_forward_fail);
                    }
                    ToastUtil.makeText(SendToActivity.this,result);
                }
            }
        };
        // One receiver listens for both actions; onReceive tells them apart by action string.
        lbm.registerReceiver(mReceiver, new IntentFilter("chatlistrefresh"));
        lbm.registerReceiver(mReceiver, new IntentFilter("msgreturn"));
    }

    protected void initView(){
        mBackImageView = (ImageView)findViewById(R.id.btnBack1);
        mAddNewChatLinearLayout = (LinearLayout) findViewById(R.id.ll_add_new_chat);
        mRecChatListView = (ListView) findViewById(R.id.lv_rec_chat);
        TextView mTxtTitle = (TextView)findViewById(R.id.txtTitle1);
        mTxtTitle.setText(R.string.select_to);

        mBackImageView.setOnClickListener(this);
        mAddNewChatLinearLayout.setOnClickListener(this);
        // The list stays empty until the first "chatlistrefresh" replaces it.
        chatlist = new ArrayList<ChatList>();
    }

    /**
     * Builds an adapter that reads the chatlist field at call time. A new one is built on each
     * refresh rather than notifying the old one.
     */
    private BaseAdapter InitAdapter(){
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView(final int position, View convertView,
                                final ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.message_business_item, parent, false);
                    holder.recent_msg = (TextView) convertView
                            .findViewById(R.id.recent_msg);
                    holder._txtMsgLastTime = (TextView) convertView
                            .findViewById(R.id.txtMsgLastTime);
                    holder._tvCount = (TextView) convertView
                            .findViewById(R.id.tvCount);
                    holder.bsn_man = (TextView) convertView
                            .findViewById(R.id.bussiness_man);
                    holder.chatimg = (RoundImageView) convertView.findViewById(R.id.chatimg);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // getItem returns the display name, cut to 12 characters, not the ChatList entry.
                holder.bsn_man.setText(getItem(position).toString());

                int iCount = chatlist.get(position).unreadCount;
                String lstmsg = chatlist.get(position).lastContent;

                // Three fixed assisToId values get bundled drawables instead of a loaded avatar.
                // An img of "a" passes an empty URL to the image loader.
                if (chatlist.get(position).assisToId.equals("66666")){
                    holder.chatimg.setImageResource(R.drawable.message_icon_helper_msg);
                }else if (chatlist.get(position).assisToId.equals("88888")){
                    holder.chatimg.setImageResource(R.drawable.message_icon_elink_msg);
                }else if (chatlist.get(position).assisToId.equals("99999")){
                    holder.chatimg.setImageResource(R.drawable.message_icon_chat_msg);
                }else if (chatlist.get(position).img.equals("a")){
                    ImageLoaderHelper.displayHeadImage("", holder.chatimg);
                }else {
                    ImageLoaderHelper.displayHeadImage(chatlist.get(position).img, holder.chatimg);

                }

                if (iCount > 0) {
                    holder._tvCount.setText(String.valueOf(iCount));
                    holder._tvCount.setVisibility(View.VISIBLE);
                } else {
                    holder._tvCount.setVisibility(View.GONE);
                }

                // ceateTime must be a numeric string. Otherwise Long.parseLong throws while the
                // row is being bound.
                holder._txtMsgLastTime.setText(TimeUtil.getPrefix2(Long
                        .parseLong(chatlist.get(position).ceateTime)));

                if (lstmsg != null) {
                    holder.recent_msg.setText(lstmsg);
                } else {
                    holder.recent_msg.setText("");
                }

                // Unread count, time and last message are filled in and then hidden, so rows show
                // only the avatar and the name.
                holder.recent_msg.setVisibility(View.GONE);
                holder._txtMsgLastTime.setVisibility(View.GONE);
                holder._tvCount.setVisibility(View.GONE);

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                // Example: a 16-character name "ABCDEFGHIJKLMNOP" becomes "ABCDEFGHIJKL...". A
                // name of 12 characters or fewer is returned unchanged.
                if (chatlist.get(position).chatName.length() > 12) {
                    return chatlist.get(position).chatName.substring(0, 12) + "...";
                } else {
                    return chatlist.get(position).chatName;
                }
            }

            @Override
            public int getCount() {
                return chatlist.size();
            }

            class ViewHolder {
                TextView recent_msg;
                TextView _tvCount;
                TextView _txtMsgLastTime;
                TextView bsn_man;
                RoundImageView chatimg;
            }
        };

        return adapter;
    }


    /**
     * Builds a ChatMsg with a fresh random UUID, the current user as both sender fields, and the
     * target from the chatId and toPerson fields. Callers then use only msgType, message and uid
     * from it.
     */
    private ChatMsg Send2Msg(String msg,String chatType,int msgtype){
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.uid = UUID.randomUUID().toString();
        chatMsg.userId = GlobalVar.getUserInfo().getRefBusinessId();
        chatMsg.msgDate = System.currentTimeMillis();
        chatMsg.RefBusinessId = GlobalVar.getUserInfo().getRefBusinessId();
        chatMsg.message = msg;
        chatMsg.userToId = toPerson;
        chatMsg.chatId = chatId;
        chatMsg.chatType = chatType;
        chatMsg.msgType = msgtype;
        return chatMsg;
    }

    /**
     * Wraps the values and the chatId field in a SendMsg and broadcasts it as "msgsend". The send
     * outcome returns later as "msgreturn".
     */
    private void SendNewMsg(String userFromId,String userToId,String MsgType,String dataType,Object message,String uid){
        SendMsg sendmsg = new SendMsg(userFromId,userToId,chatId,MsgType,dataType,message,uid);
        Intent msgIntent = new Intent("msgsend");
        msgIntent.putExtra("sendmsg", sendmsg);
        lbm.sendBroadcast(msgIntent);
    }

    private void sendToDialog(String fromChatId, final String chatId, final String toPerson, String group,final String chatType){
        // Refused cases, each shown with a single-button notice: the target is the source chat;
        // toPerson is 66666 or 88888; or the target is a group chat and the type is not 15.
        // Example: type 0 to a "groupchat" is refused, while type 15 to the same chat goes on to
        // confirmation.
        if (fromChatId.equals(chatId) || toPerson.equals("66666") || toPerson.equals("88888")||(chatSendMsgType !=15 &&chatType.equals("groupchat"))){
            new MaterialDialog.Builder(getActivity())
                    .content(getString(R.string.send_to_error_can_not_forward))
                    .positiveText("\u786e\u5b9a")
                    .show();
        }else {
            // The chatId and toPerson parameters shadow the fields. Both callers assign the fields
            // to the same values just before calling, which keeps Send2Msg's output consistent
            // with this dialog.
            new MaterialDialog.Builder(getActivity())
                    .content(group)
                    .negativeText("\u53d6\u6d88")
                    .positiveText("\u786e\u5b9a")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Each branch builds the ChatMsg only for its uid and type. Type 1
                            // sends the resolved file path instead of the raw message string.
                            if (chatSendMsgType == 0){
                                ChatMsg msg = Send2Msg(chatSendMsg,chatType,0);
                                SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                                        toPerson,String.valueOf(msg.msgType),chatType,msg.message,msg.uid);
                            }else if (chatSendMsgType == 1){
                                String imagePath =
                                        ImageCompress.getRealFilePath(getApplicationContext(),Uri.parse(chatSendMsg));
                                ChatMsg msg = Send2Msg(imagePath,chatType,1);
                                SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                                        toPerson,String.valueOf(msg.msgType),chatType,imagePath,msg.uid);
                            }else if (chatSendMsgType ==15){
                                ChatMsg msg = Send2Msg(chatSendMsg,chatType,15);
                                SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                                        toPerson,String.valueOf(msg.msgType),chatType,chatSendMsg,msg.uid);
                            }
                        }
                    })
                    .show();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack1:
                finish();
                break;
            // Opens chat creation with an empty user-id array and chattype "intransit". The chosen
            // chat comes back through onActivityResult under CREATE_NEW_CHAT.
            case R.id.ll_add_new_chat:
                Intent i = new Intent();
                i.setClass(SendToActivity.this, NewAddGroupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("userids",new String[0]);
                bundle.putString("chattype", "intransit");
                i.putExtras(bundle);
                startActivityForResult(i, CREATE_NEW_CHAT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled or other results leave the current target unchanged.
        if (resultCode ==-1 && requestCode == CREATE_NEW_CHAT){
            final String chatType = data.getStringExtra("chatType");
            String group = data.getStringExtra("chatName");
            String alertInfo = "\u8f6c\u53d1\u7ed9\n\n" + group;
            boolean isLocal = data.getBooleanExtra("isLocal", false);
            chatId = data.getStringExtra("chatId");
            toPerson = data.getStringExtra("assisToId");
            // Both branches open the same dialog. Only a non-"chat" result flagged isLocal gets a
            // different text prefix.
            if (chatType.equals("chat")) {
                sendToDialog(fromChatId, chatId, toPerson,alertInfo,chatType);
            } else {
                if (isLocal) {
                    alertInfo = "\u8f6c\u53d1\u5230\u7fa4\u804a\n\n" + group;
                }
                sendToDialog(fromChatId, chatId, toPerson,alertInfo,chatType);
            }
        }
    }
}
