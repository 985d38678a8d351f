/*
 * Lets the user tick several group members to remind and returns the ticked ones to the caller.
 * The member list is not passed in: getDate registers a local receiver for "groupmemberresult" and
 * then broadcasts "group_get_customer". Each matching reply replaces chatMembers and installs a
 * new adapter. Ticking a checkbox writes straight into that ChatMember's selected flag. The
 * complete button gathers the flagged members into the "selectMember" and "selectMemberNames"
 * result extras. onPause unregisters the receiver and onResume registers it again, asking for
 * members once more if none have arrived yet.
 */
package com.dorremex.chatmodule.activity.chat;

import android.app.Activity;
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
import android.widget.Toast;

import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.chatmodule.R;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ChatMember;

import java.util.ArrayList;
import java.util.List;

public class SelectRemindMemActivity extends BaseAppCompatActivity {

    private ListView friend_list;

    /**
     * Empty until the first reply arrives, so pressing complete before then only shows the
     * no-choice toast.
     */
    private List<ChatMember> chatMembers;

    /**
     * Filled only by the complete button and sent back as the "selectMember" extra.
     */
    private ArrayList<ChatMember>  selectMembers;

    private BaseAdapter adapter;

    private BroadcastReceiver mReceiver;

    private LocalBroadcastManager lmc;

    /**
     * Set by onPause and cleared by the next onResume, so onResume registers the receiver only
     * after onPause has removed it and never doubles the registration made in getDate.
     */
    private boolean receiverPaused = false;

    @Override
    protected int setLayout() {
        return R.layout.message_activity_addgroup;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        chatMembers = new ArrayList<>();
        selectMembers = new ArrayList<>();
        friend_list = (ListView) findViewById(R.id.friend_list);
        ImageButton backbtn = (ImageButton) findViewById(R.id.btnBack1);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.txtTitle1);
        title.setText(R.string.group_mem_choose_remind_people);

        lmc = LocalBroadcastManager.getInstance(this);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("groupmemberresult")) {
                    Bundle bundle = intent.getExtras();

                    // The reply must carry a "members" list of ChatMember; the cast is unchecked,
                    // and the whole list is swapped in along with a fresh adapter.
                    chatMembers = (List<ChatMember>) bundle.getSerializable("members");

                    adapter = InitAdapter();

                    friend_list.setAdapter(adapter);

                    adapter.notifyDataSetChanged();

                }

            }
        };
        // Registering before sending the request puts the receiver in place before any reply to
        // that request is broadcast.
        lmc.registerReceiver(mReceiver, new IntentFilter("groupmemberresult"));
        lmc.sendBroadcast(new Intent("group_get_customer"));
        TextView compelet = (TextView) findViewById(R.id.right_textview);
        compelet.setVisibility(View.VISIBLE);
        compelet.setText(R.string.complete);
        compelet.setOnClickListener(new View.OnClickListener() {
            // Set on the first tap that finds a selection; from then on further taps send no
            // second result.
            private boolean requested = false;


            @Override
            public void onClick(View v) {
                // userNames holds at most four names, comma-separated, then gets "..." once. For
                // example, ticking A, B, C, D, E and F gives "A,B,C,D...": counts 0 to 3 add
                // names, count 4 adds the ellipsis and clears flag, and count 5 changes nothing.
                String userNames = "";
                int count = 0;
                boolean flag = true;
                for(ChatMember b: chatMembers){
                    if(b.selected){
                        selectMembers.add(b);
                        if(count == 0){
                            userNames = b.userName;
                        }else {
                            if(count > 3 && flag){
                                flag = false;
                                userNames = String.format("%s%s",userNames,"...");
                            }else {
                                if(count <=3){
                                    userNames = String.format("%s,%s",userNames,b.userName);
                                }
                            }
                        }
                        count++;
                    }
                }
                // count covers every ticked member, not only the named ones, so all of them go
                // into selectMember even when the names string is cut short.
                if(count > 0 ){
                    if(!requested){
                        requested = true;
                        Intent intent = new Intent();
                        intent.putExtra("selectMember",selectMembers);
                        intent.putExtra("selectMemberNames",userNames);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }else if(count == 0){
                    Toast.makeText(SelectRemindMemActivity.this, R.string.select_remind_error_no_choose_customer, Toast.LENGTH_SHORT).show();
                }
            }
        });
        changeSystembar();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    private void changeSystembar(){
        // The status bar tint is applied only on API level 19 and above.
        if(Build.VERSION.SDK_INT>=19){
            //状态栏的背景色
            SystemBarHelper.tintStatusBar(this,getResources().getColor(R.color.title_color));
        }

    }

    /**
     * A new adapter is made for each member reply, and it reads chatMembers on every call;
     * getItemId returns the position itself.
     */
    private BaseAdapter InitAdapter(){
        BaseAdapter badapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return chatMembers.size();
            }

            @Override
            public Object getItem(int position) {
                return chatMembers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_fans_member, null);
                    viewHolder.teView = (TextView) convertView.findViewById(R.id.member_name);
                    viewHolder.compnay = (TextView) convertView.findViewById(R.id.company);
                    viewHolder.cum_level = (TextView) convertView.findViewById(R.id.cum_level);
                    viewHolder.select = (CheckBox) convertView.findViewById(R.id.select);
                    viewHolder.fans_img = (ImageView) convertView.findViewById(R.id.fans_img);
                    viewHolder.guanzhu_status = (ImageView) convertView.findViewById(R.id.guanzhu_status);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final ChatMember chatMember = (ChatMember) getItem(position);

                // The listener is replaced before setChecked is called. On a recycled row the old
                // listener still points at the previous member, so calling setChecked first would
                // write this row's state onto that member. With the new listener in place,
                // setChecked only writes this member's own value back.
                viewHolder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            chatMember.selected = isChecked;
                        }else {
                            chatMember.selected = isChecked;
                        }
                    }
                });
                if(chatMember.selected){
                    viewHolder.select.setChecked(true);
                }else {
                    viewHolder.select.setChecked(false);
                }
                // The row layout is the same one AtGroupMemActivity uses, so the checkbox is
                // forced visible and the follow-status icon is hidden on every row.
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.teView.setText(chatMember.userName);
                viewHolder.compnay.setText(chatMember.company);
                viewHolder.cum_level.setText(chatMember.aliasName);

                viewHolder.guanzhu_status.setVisibility(View.GONE);
                String webheadimg = chatMember.imgUrl;
                ImageLoaderHelper.displayHeadImage(webheadimg, viewHolder.fans_img);

                return convertView;
            }

            class ViewHolder {
                CheckBox select;
                TextView teView;
                TextView compnay;
                TextView cum_level;
                ImageView fans_img;
                ImageView guanzhu_status;
            }
        };
        return badapter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in getDate. No member replies are received until onResume.
        lmc.unregisterReceiver(mReceiver);
        receiverPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (receiverPaused) {
            receiverPaused = false;
            lmc.registerReceiver(mReceiver, new IntentFilter("groupmemberresult"));
            // Members are requested again only when no list has arrived, so a list the user has
            // already ticked is not replaced on return.
            if (chatMembers.isEmpty()) {
                lmc.sendBroadcast(new Intent("group_get_customer"));
            }
        }
    }


}
