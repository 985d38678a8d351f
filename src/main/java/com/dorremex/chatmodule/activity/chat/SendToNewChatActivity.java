/*
 * Lets the user choose members to start a new chat that a forwarded message will go into. On start
 * it registers a receiver and broadcasts "group_get_customer"; the "groupmemberresult" reply fills
 * a checkbox list. Confirm with one member selected broadcasts "chatlistadd" and waits for
 * "chatlist_result". With several selected it broadcasts "groupcreatechatroom" and waits for
 * "groupcreateresult". Either reply returns RESULT_OK with chatId, chatName, assisToId and
 * chatType, then finishes. The receiver is removed in onPause and added again in onResume, so
 * replies broadcast while paused are not delivered to it.
 */
package com.dorremex.chatmodule.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.ChatMember;

import java.util.ArrayList;
import java.util.List;

public class SendToNewChatActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private ImageButton back;
    private TextView mTxtTitle;
    private TextView tv_compelete;
    private ListView friend_list;
    private LocalBroadcastManager lmc;
    private BroadcastReceiver mReceiver;
    /**
     * Starts as an empty array. compeleteClick appends its non-blank entries, other than the
     * current user, to a group request.
     */
    private String[] userids;
    private BaseAdapter adapter;
    private List<ChatMember> chatMembers;
    /**
     * Comma-joined ids of the selected members. It is also returned as assisToId when a group is
     * created.
     */
    private String userToIds;
    /**
     * Set once a create or add request is sent, so later confirm clicks send nothing. Only a
     * failed group creation clears it.
     */
    private boolean requested = false;
    /**
     * Records that onPause unregistered the receiver. onResume then re-registers only after a
     * pause, never on the first resume, since initBroad already registered.
     */
    private boolean receiverPaused = false;


    protected int setLayout(){return R.layout.message_activity_addgroup;}

    protected void destoryPre(){}

    protected void initDate(){}

    protected void getDate(){
        userids = new String[0];
        chatMembers = new ArrayList<>();
        // lmc must exist before initBroad, which registers on it and sends the member request.
        lmc = LocalBroadcastManager.getInstance(this);
        initBroad();
        changeSystembar();
    }

    protected void initCustomFunction(){}

    protected void bindEvent(){}

    @Override
    protected void onResume() {
        super.onResume();
        if (receiverPaused) {
            // These are the same three actions that initBroad registers.
            lmc.registerReceiver(mReceiver, new IntentFilter("groupcreateresult"));
            lmc.registerReceiver(mReceiver, new IntentFilter("groupmemberresult"));
            lmc.registerReceiver(mReceiver, new IntentFilter("chatlist_result"));
            receiverPaused = false;
        }
    }

    //当进入到其他activity里的时候
    @Override
    protected void onPause() {
        super.onPause();
        lmc.unregisterReceiver(mReceiver);
        receiverPaused = true;
    }

    private void changeSystembar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
        }
    }

    private void initBroad() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("groupmemberresult")) {
                    Bundle bundle = intent.getExtras();
                    // The member list is replaced wholesale and a fresh adapter is built, so
                    // earlier checkbox choices are lost.
                    chatMembers = (List<ChatMember>) bundle.getSerializable("members");
                    adapter = InitAdapter();
                    friend_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (intent.getAction().equals("groupcreateresult")) {
                    // A successful group creation returns "groupchat" with the comma-joined ids as
                    // assisToId. The caller then forwards only a type-15 message into it.
                    if (intent.getStringExtra("result").equals("success")) {
                        Intent i = new Intent();
                        i.setClass(SendToNewChatActivity.this, SendToActivity.class);
                        i.putExtra("chatId",intent.getStringExtra("chatId"));
                        i.putExtra("chatName",intent.getStringExtra("chatName"));
                        i.putExtra("assisToId",userToIds);
                        i.putExtra("chatType", "groupchat");
                        SendToNewChatActivity.this.setResult(-1, i);
                        finish();
                    } else {
                        // allow the user to retry after a failed creation
                        requested = false;
                        ToastUtil.makeText(SendToNewChatActivity.this,
                                getString(R.string.send_to_new_chat_create_group_chat_fail));
                    }
                } else if (intent.getAction().equals("chatlist_result")) {
                    // A null chatList is ignored. The screen stays open and requested stays true,
                    // so further confirms send nothing.
                    ChatList chatList = (ChatList) intent.getExtras().getSerializable("chatList");
                    if (chatList != null) {
                        Intent i = new Intent();
                        i.setClass(SendToNewChatActivity.this, SendToActivity.class);
                        i.putExtra("chatId",chatList.chatId);
                        i.putExtra("chatName",chatList.chatName);
                        i.putExtra("assisToId",chatList.assisToId);
                        i.putExtra("chatType", "chat");
                        SendToNewChatActivity.this.setResult(-1, i);
                        finish();
                    }
                }
            }
        };
        lmc.registerReceiver(mReceiver, new IntentFilter("groupcreateresult"));
        lmc.registerReceiver(mReceiver, new IntentFilter("groupmemberresult"));
        lmc.registerReceiver(mReceiver, new IntentFilter("chatlist_result"));
        lmc.sendBroadcast(new Intent("group_get_customer"));
    }

    protected void initView(){
        back = (ImageButton)findViewById(R.id.btnBack1);
        mTxtTitle = (TextView)findViewById(R.id.txtTitle1);
        tv_compelete = (TextView)findViewById(R.id.right_textview);
        friend_list = (ListView)findViewById(R.id.friend_list);
        tv_compelete.setVisibility(View.VISIBLE);
        tv_compelete.setText(R.string.confirm);
        mTxtTitle.setText(R.string.new_add_group_forward_other);
        back.setOnClickListener(this);
        tv_compelete.setOnClickListener(this);
    }

    private BaseAdapter InitAdapter(){
        BaseAdapter memberAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.message_fans_member,null);
                    viewHolder.teView = (TextView) convertView
                            .findViewById(R.id.member_name);
                    viewHolder.compnay = (TextView)convertView
                            .findViewById(R.id.company);
                    viewHolder.cum_level = (TextView)convertView
                            .findViewById(R.id.cum_level);
                    viewHolder.select = (CheckBox)convertView
                            .findViewById(R.id.select);
                    viewHolder.fans_img = (ImageView)convertView
                            .findViewById(R.id.fans_img);
                    viewHolder.guanzhu_status = (ImageView)convertView
                            .findViewById(R.id.guanzhu_status);
                    convertView.setTag(viewHolder);
                } else{
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // The new listener is attached before setChecked. Otherwise a recycled row's old
                // listener would write this row's state into the member it was bound to earlier.
                final ChatMember chatMember = (ChatMember)getItem(position);
                viewHolder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            chatMember.selected = isChecked;
                        }else {
                            chatMember.selected = isChecked;
                        }
                    }
                });

                // setChecked fires the listener just attached, which writes the same value back to
                // this member.
                if (chatMember.selected){
                    viewHolder.select.setChecked(true);
                }else {
                    viewHolder.select.setChecked(false);
                }

                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.teView.setText(chatMember.userName);
                viewHolder.compnay.setText(chatMember.company);
                viewHolder.cum_level.setText(chatMember.aliasName);
                viewHolder.guanzhu_status.setVisibility(View.GONE);
                ImageLoaderHelper.displayHeadImage(chatMember.imgUrl,viewHolder.fans_img);
                return convertView;
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public Object getItem(int position) {
                return chatMembers.get(position);
            }
            @Override
            public int getCount() {
                return chatMembers.size();
            }

            class ViewHolder{
                CheckBox select;
                TextView teView;
                TextView compnay;
                TextView cum_level;
                ImageView fans_img;
                ImageView guanzhu_status;
            }
        };
        return memberAdapter;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack1:
                finish();
                break;
            case R.id.right_textview:

                compeleteClick();
                break;
        }
    }

    /**
     * Example: members A selected, B not, C selected gives userToIds "a,c" and total 2, so a group
     * is requested. With only A selected, "chatlistadd" carries "a" and A's name.
     */
    private void compeleteClick(){
        int total = 0;
        // Reset on every click so ids from an earlier pass are not carried over.
        userToIds ="";
        String firstSelectedName = null;
        for (ChatMember member : chatMembers) {
            if (member.selected) {
                if (total == 0) {
                    userToIds = member.userid;
                    firstSelectedName = member.userName;
                } else {
                    userToIds = String.format("%s,%s", userToIds, member.userid);
                }
                total++;
            }
        }

        if (total>0)
        {
            if (!requested)
            {
                requested = true;
                if (total == 1)
                {

                    Intent intent = new Intent("chatlistadd");
                    intent.putExtra("userId", userToIds);
                    intent.putExtra("person_name", firstSelectedName);
                    lmc.sendBroadcast(intent);
                }
                else
                {
                    // Adds each extra id unless it is null, empty or the current user's id. For
                    // example, extras {"", "u9"} append ",u9".
                    if (userids.length > 0)
                    {
                        for (int j = 0; j < userids.length; j++)
                        {
                            if (!(userids[j] == null || userids[j].equals("") ||  GlobalVar.getUserInfo().getRefBusinessId().equals(userids[j]))) {
                                userToIds = String.format("%s,%s", userToIds, userids[j]);
                            }
                        }
                    }
                    Intent createIntent = new Intent("groupcreatechatroom");
                    createIntent.putExtra("userToIds", userToIds);
                    lmc.sendBroadcast(createIntent);

                }
            }


        }else
        {
            // Nothing selected shows a toast and leaves requested untouched, so the user can
            // select and confirm again.
            ToastUtil.makeText(SendToNewChatActivity.this,
                    getString(R.string.send_to_new_chat_error_please_chose_customer));

        }
    }
}
