/*
 * Shows a contact picker, filled by local broadcasts, whose selection creates a group chat, adds
 * members to a group, forwards to one contact or group, or returns a shared contact card,
 * depending on the chattype extra. initDate reads the intent extras and creates an empty adapter,
 * and initView uses the chattype read there to pick the title. initBroadCaset registers one
 * receiver for six reply actions and then broadcasts the requests whose replies fill the member
 * list and the group list. The complete button joins the selected user ids into userToIds and
 * broadcasts a request, and the receiver later reads that same field when it opens or returns the
 * resulting chat. The requested flag stops repeat requests until a failure reply clears it, and a
 * collapse animation hides the search bar while long lists scroll.
 */
package com.dorremex.chatmodule.activity.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.view.AddressBooks.SideBar;
import com.dorremex.chatmodule.view.AddressBooks.adapter.SortGroupMemberAdapter;
import com.dorremex.chatmodule.view.AddressBooks.bean.GroupMemberBean;
import com.dorremex.chatmodule.view.AddressBooks.utils.PinyinComparator;
import com.dorremex.easylinkingutils.utils.CharacterParser;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.ChatMember;
import com.dorremex.templib.utils.PublicUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NewAddGroupActivity extends BaseAppCompatActivity {

    /**
     * Value of the chattype extra: it picks the title, the action of the complete button, which
     * group-list request is sent and where a created chat is opened.
     */
    private String chatype;
    private String chatId;
    /**
     * Selected ids joined with commas by the complete button, then passed on as assisToId when the
     * receiver opens or returns a new group chat.
     */
    private String userToIds;
    private ImageLoader mLoader;
    /**
     * Avatar options: the default head icon covers empty and failed URIs, and RGB_565 stores two
     * bytes per pixel instead of four.
     */
    private DisplayImageOptions head_options;
    private ArrayList<ChatList> chatLists;
    private boolean isDeleteView = true;
    /**
     * Full height of the search bar in pixels, from PublicUtils.dp2px for 55dp; the collapse
     * animation counts down from it, and the show paths restore it.
     */
    private int rl_search_heigh;
    /**
     * Last visible row seen by the previous scroll-state change, compared with the current one to
     * tell downward scrolling from upward.
     */
    private int mPreviousVisibleItem = 0;
    /**
     * 主界面
     */
    private ListView mCountryLvcountryListView;
    /**
     * 删除内容
     */
    private ImageView mFilterEditImageView;
    /**
     * 搜索状态栏
     */
    private RelativeLayout rl_search;
    /**
     * 返回建
     */
    private ImageButton back_btn;
    /**
     * 输入框
     */
    private EditText mFilterEditClearEditText;
    /**
     * 无记录提示
     */
    private TextView mTitleLayoutNoFriendsTextView;
    /**
     * 汉字转换成拼音
     */
    private CharacterParser characterParser;
    /**
     * Full member list built from the groupmemberresult reply; filtering reads it, and the scroll
     * listener only moves the search bar while it holds more than 20 entries.
     */
    private List<GroupMemberBean> groupMemberBeansFromBroad;
    /**
     * 侧边栏
     */
    private SideBar mSidrbarSideBar;
    private TextView mDialogTextView;
    private TextView tv_service_groupchat;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * Ids from the userids extra, appended to userToIds when a new room is created.
     */
    private String[] userids;
    /**
     * 群组成员
     */
    private List<ChatMember> chatMembers;
    /**
     * 是否单选
     */
    private boolean isSingleSelect = false;
    /**
     * 群组创建成员的适配器
     */
    private com.dorremex.chatmodule.view.AddressBooks.adapter.SortGroupMemberAdapter adapter;
    /**
     * 注册广播
     */
    private LocalBroadcastManager lmc;
    /**
     * One receiver registered for all six reply actions, so onReceive branches on the intent
     * action.
     */
    private BroadcastReceiver mReceiver;

    //获取到的群列表
    private ListView mLv;
    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 完成
     */
    private TextView compelet_btn;
    /**
     * 转发标志
     */
    public static final String INTRANSIT = "intransit";
    /**
     * 名片分享
     */
    public static final String SHARE_CONTRACT = "share_contract";
    /**
     * Values compared against chattype; "groupchat", "chat" and "title_add" are also checked as
     * literals elsewhere.
     */
    public static final String ADD = "add";
    // 是否已经发起请求
    private boolean requested = false;

    @Override
    protected int setLayout() {
        return R.layout.message_activity_new_add_group;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // getExtras() is used without a null check, so the activity expects to be started with
        // extras.
        chatId = getIntent().getExtras().getString("chatId");
        chatype = getIntent().getExtras().getString("chattype");
        userids = getIntent().getExtras().getStringArray("userids");
        isSingleSelect = getIntent().getExtras().getBoolean("single", false);
        // Empty placeholder adapter, so filtering, the side bar and the complete button have a
        // list to work with before members arrive; the groupmemberresult reply replaces it.
        adapter = new SortGroupMemberAdapter(this, new ArrayList<GroupMemberBean>(), isSingleSelect);
    }

    @Override
    protected void initView() {
        mLoader = ImageLoader.getInstance();
        head_options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_person_head_default)
                .showImageOnFail(R.drawable.icon_person_head_default)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        rl_search_heigh = PublicUtils.dp2px(this, 55);
        back_btn = findViewById(R.id.btnBack1);
        mTitle = findViewById(R.id.txtTitle1);
        // The ADD, SHARE_CONTRACT and default branches all set the same title; only forwarding
        // differs.
        if (INTRANSIT.equals(chatype)) {
            mTitle.setText(R.string.new_add_group_forward_other);
        } else if (ADD.equals(chatype)) {
            mTitle.setText(R.string.select_link_man);
        } else if (SHARE_CONTRACT.equals(chatype)) {
            mTitle.setText(R.string.select_link_man);
        } else {
            mTitle.setText(R.string.select_link_man);
        }
        compelet_btn = findViewById(R.id.right_textview);
        compelet_btn.setVisibility(View.VISIBLE);
        compelet_btn.setText(R.string.complete);
        mLv = findViewById(R.id.lv_service_chat);
        mFilterEditClearEditText = findViewById(R.id.filter_edit);
        mCountryLvcountryListView = findViewById(R.id.country_lvcountry);
        mTitleLayoutNoFriendsTextView = findViewById(R.id.title_layout_no_friends);
        mDialogTextView = findViewById(R.id.dialog);
        mFilterEditImageView = findViewById(R.id.iv_search_clear);
        mSidrbarSideBar = findViewById(R.id.sidrbar);
        tv_service_groupchat = findViewById(R.id.tv_service_groupchat);//群组聊天
        rl_search = findViewById(R.id.rl_search);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // The side bar shows the touched letter in this dialog view.
        mSidrbarSideBar.setTextView(mDialogTextView);
        groupMemberBeansFromBroad = new ArrayList<GroupMemberBean>();
    }

    @Override
    protected void bindEvent() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeBack();
            }
        });
        mFilterEditImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which calls filterData with an empty string
                // and restores the full list.
                mFilterEditClearEditText.setText("");
            }
        });
        compelet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any chattype other than SHARE_CONTRACT builds an id list and broadcasts a
                // request, while sharing a card only returns a result to the caller.
                if (!SHARE_CONTRACT.equals(chatype)) {
                    //创建群组或者添加群组相关
                    int index = 0;
                    userToIds = "";
                    int Count = 0;
                    String oneChatName = "";
                    // Joins the ids of selected rows in list order, e.g. rows u1 (selected), u2,
                    // u3 (selected) give userToIds "u1,u3", Count 2 and oneChatName set to u1's
                    // name.
                    for (GroupMemberBean b : adapter.getDataList()) {
                        if (b.selected) {
                            if (Count == 0) {
                                userToIds = b.userid;
                                oneChatName = b.getName();
                            } else {
                                userToIds = String.format("%s,%s", userToIds, b.userid);
                            }
                            Count++;
                        }
                        index++;
                    }
                    if (Count > 0) {
                        // Only the first tap sends; later taps do nothing until a failure reply
                        // resets requested.
                        if (!requested) {
                            requested = true;
                            // chatype is dereferenced here without a null check, so this path
                            // expects the chattype extra to be present.
                            if (chatype.equals("groupchat")) {
                                // Adds the selected users to the existing group chatId; the
                                // group_add_result reply closes the activity.
                                Intent addMemberIntent = new Intent("groupaddmem");
                                addMemberIntent.putExtra("chatId", chatId);
                                addMemberIntent.putExtra("userToIds", userToIds);
                                lmc.sendBroadcast(addMemberIntent);
                                ToastUtil.makeText(NewAddGroupActivity.this, getString(R.string.new_add_group_wait));
                            } else if (INTRANSIT.equals(chatype) && 1 == Count) {
                                //转发给其他客户
                                Intent intent = new Intent("chatlistadd");
                                intent.putExtra("userId", userToIds);
                                intent.putExtra("person_name", oneChatName);
                                lmc.sendBroadcast(intent);
                            } else {
                                // Every other case, including forwarding to several contacts,
                                // creates a new room; the extra ids are appended while null, empty
                                // and the current user's business id are skipped, e.g. "u1,u3"
                                // with userids {"u7", "", own id} becomes "u1,u3,u7".
                                if (userids.length > 0) {
                                    for (int j = 0; j < userids.length; j++) {
                                        if (userids[j] != null && !(userids[j].equals("")) && !(GlobalVar.getUserInfo().getRefBusinessId().equals(userids[j]))) {
                                            userToIds = String.format(Locale.getDefault(), "%s,%s", userToIds, userids[j]);
                                        }
                                    }
                                }
                                Intent createRoomIntent = new Intent("groupcreatechatroom");
                                createRoomIntent.putExtra("userToIds", userToIds);
                                lmc.sendBroadcast(createRoomIntent);
                            }
                        }
                    } else {
                        ToastUtil.makeText(NewAddGroupActivity.this, "没有选择客户");
                    }
                } else {
                    //分享名片相关
                    int Count = 0;
                    String id = "";
                    // Keeps the id of the last selected row, so if several are selected the last
                    // one in list order is returned.
                    for (GroupMemberBean b : adapter.getDataList()) {
                        if (b.selected) {
                            id = b.getUserid();
                            Count++;
                        }
                    }
                    if (Count > 0) {
                        Intent i = new Intent();
                        i.putExtra("share_userId", id);
                        NewAddGroupActivity.this.setResult(Activity.RESULT_OK, i);
                        NewAddGroupActivity.this.finish();
                    } else {
                        ToastUtil.makeText(NewAddGroupActivity.this, getString(R.string.new_add_group_error_no_choose_card));
                    }
                }
            }
        });

        //右边侧边栏
        mSidrbarSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mCountryLvcountryListView.setSelection(position);
                }

            }
        });
        //列表项点击监听
        mCountryLvcountryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplication(), ((GroupMemberBean) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        mFilterEditClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text.
                if (s.length() == 0)
                    mFilterEditImageView.setVisibility(View.GONE);
                else
                    mFilterEditImageView.setVisibility(View.VISIBLE);
            }
        });

        // 当联系人数目大于20时候，才显示搜索
        if (groupMemberBeansFromBroad != null) {
            // The search bar is hidden when the list moves down and shown again when it moves up
            // or reaches the top, but only when the member list has more than 20 entries.
            mCountryLvcountryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState != SCROLL_STATE_IDLE && groupMemberBeansFromBroad.size() > 20) {
                        // A larger last visible row than last time means downward scrolling; the
                        // bar collapses only when it is shown at full height, so a bar already
                        // collapsing is left alone.
                        if (mCountryLvcountryListView.getLastVisiblePosition() > mPreviousVisibleItem) {
                            // 如果滑动过程中某个position出现在数组的后面则触发缩回动画
                            if (rl_search.isShown() && rl_search.getHeight() == rl_search_heigh) {
                                deletePattern(rl_search);
                            }
                        } else {
                            if (!(rl_search.isShown())) {
                                // collapse leaves the layout height at its last animated value, so
                                // the height is reset before the bar is made visible again.
                                if (rl_search.getHeight() != rl_search_heigh) {
                                    // 高度复位
                                    rl_search.getLayoutParams().height = rl_search_heigh;
                                    rl_search.requestLayout();
                                }
                                rl_search.setVisibility(View.VISIBLE);
                            }
                        }
                        // While the last row is visible the stored position is not updated, so
                        // later comparisons at the end of the list still use the earlier position.
                        if (mCountryLvcountryListView.getLastVisiblePosition() != adapter.getCount() - 1) {
                            mPreviousVisibleItem = mCountryLvcountryListView.getLastVisiblePosition();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Reaching the first row always brings the search bar back, even between
                    // scroll-state changes.
                    if (firstVisibleItem == 0 && groupMemberBeansFromBroad.size() > 20) { // 如果第一个可视Item为数组第一个
                        if (!(rl_search.isShown())) {
                            if (rl_search.getHeight() != rl_search_heigh) {
                                // 高度复位
                                rl_search.getLayoutParams().height = rl_search_heigh;
                                rl_search.requestLayout();
                            }
                            rl_search.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        } else {
            mCountryLvcountryListView.setOnScrollListener(null);
        }

        //显示群列表
        tv_service_groupchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the group list over the picker; judgeBack hides it again and restores the
                // complete button and title.
                mLv.setVisibility(View.VISIBLE);
                compelet_btn.setVisibility(View.GONE);
                mTitle.setText(R.string.group_contacts);
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the chatLists field set by the response_groupchat_get reply; the
                // response_groupchat_check_update_local reply decides where the chosen group is
                // opened.
                ChatList chatList = chatLists.get(position);
                Intent intent = new Intent("request_groupchat_check_update_local");
                intent.putExtra("chatId", chatList.chatId);
                intent.putExtra("chatName", chatList.chatName);
                intent.putExtra("disturb", chatList.isDisturb);
                lmc.sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {
        initBroadCaset();
        changeSystembar();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager.unregisterReceiver removes every filter registered for this
        // receiver, so one call covers all six actions.
        lmc.unregisterReceiver(mReceiver);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same two steps as the title back button.
        judgeBack();
    }

    /**
     * 着色状态栏
     */
    private void changeSystembar() {
        // Status bar tinting through SystemBarHelper is only attempted on KitKat and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
        }
    }

    /**
     * 判断返回
     */
    private void judgeBack() {
        // With the group list open, back only closes it; a second back closes the activity.
        if (mLv.isShown()) {
            mLv.setVisibility(View.GONE);
            compelet_btn.setVisibility(View.VISIBLE);
            if (INTRANSIT.equals(chatype)) {
                mTitle.setText(R.string.new_add_group_forward_other);
            } else {
                mTitle.setText(R.string.select_link_man);
            }
        } else {
            finish();
        }
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadCaset() {
        lmc = LocalBroadcastManager.getInstance(this);
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A successful create opens or returns the new group depending on chattype, and a
                // failure only clears requested so the user can tap complete again.
                if (intent.getAction().equals("groupcreateresult")) {
                    if (intent.getStringExtra("result").equals("success")) {
                        //创建群成功
                        if (chatype.equals("chat")) {
                            Intent i = new Intent();
                            i.setClass(NewAddGroupActivity.this, MsgActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("chatId", intent.getStringExtra("chatId"));
                            i.putExtra("chatName", intent.getStringExtra("chatName"));
                            i.putExtra("assisToId", userToIds);
                            i.putExtra("chatImgUrl", "");
                            i.putExtra("chatType", "groupchat");
                            startActivity(i);
                            finish();
                        } else if (INTRANSIT.equals(chatype)) {
                            Intent i = new Intent();
                            i.setClass(NewAddGroupActivity.this, SendToActivity.class);
                            i.putExtra("chatId", intent.getStringExtra("chatId"));
                            i.putExtra("chatName", intent.getStringExtra("chatName"));
                            i.putExtra("assisToId", userToIds);
                            i.putExtra("chatType", "groupchat");
                            NewAddGroupActivity.this.setResult(Activity.RESULT_OK, i);
                            finish();
                        } else if ("title_add".equals(chatype)) {
                            Intent i = new Intent();
                            i.setClass(NewAddGroupActivity.this, MsgActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("chatId", intent.getStringExtra("chatId"));
                            i.putExtra("chatName", intent.getStringExtra("chatName"));
                            i.putExtra("assisToId", userToIds);
                            i.putExtra("chatImgUrl", "");
                            i.putExtra("chatType", "groupchat");
                            startActivity(i);
                            finish();
                        } else {
                            NewAddGroupActivity.this.setResult(Activity.RESULT_OK, null);
                            finish();
                        }
                    } else {
                        // Unlocks the complete button after a failed create.
                        requested = false;
                    }
                } else if (intent.getAction().equals("groupmemberresult")) {
                    Bundle bundle = intent.getExtras();
                    // The members extra is cast to List<ChatMember>, then converted and sorted; a
                    // new adapter replaces the old one, so later filtering, side-bar jumps and the
                    // complete button all use it.
                    chatMembers = (List<ChatMember>) bundle.getSerializable("members");
                    XLog.e("", "" + chatMembers.size());
                    groupMemberBeansFromBroad = filledData(chatMembers);
                    adapter = new SortGroupMemberAdapter(NewAddGroupActivity.this, groupMemberBeansFromBroad, isSingleSelect);
                    //群成员列表设置并监听
                    mCountryLvcountryListView.setAdapter(adapter);
                } else if (intent.getAction().equals("group_add_result")) {
                    ToastUtil.makeText(NewAddGroupActivity.this, getString(R.string.new_add_group_add_success));
                    finish();
                } else if (intent.getAction().equals("response_groupchat_get")) {
                    boolean isComplete = intent.getBooleanExtra("isComplete", false);
                    // Only a complete reply is used; the group entry and its list stay hidden
                    // while the parsed list is null or empty.
                    if (isComplete) {
                        String result = intent.getStringExtra("result");
                        chatLists = (ArrayList<ChatList>) JSON.parseArray(result, ChatList.class);
                        if (chatLists != null && chatLists.size() > 0) {
                            tv_service_groupchat.setVisibility(View.VISIBLE);
                            BaseAdapter adapter = InitQLAdapter();
                            mLv.setAdapter(adapter);
                        }
                    }
                } else if (intent.getAction().equals("response_groupchat_check_update_local")) {
                    String chatName = intent.getStringExtra("chatName");
                    String chatId = intent.getStringExtra("chatId");
                    if (INTRANSIT.equals(chatype)) {
                        Intent i = new Intent();
                        i.setClass(NewAddGroupActivity.this, SendToActivity.class);
                        i.putExtra("chatId", chatId);
                        i.putExtra("chatName", chatName);
                        i.putExtra("isLocal", true);
                        i.putExtra("assisToId", "");
                        i.putExtra("chatType", "groupchat");
                        NewAddGroupActivity.this.setResult(Activity.RESULT_OK, i);
                        NewAddGroupActivity.this.finish();
                    } else {
                        intent.setClass(NewAddGroupActivity.this, MsgActivity.class);
                        intent.putExtra("chatId", chatId);
                        intent.putExtra("chatName", chatName);
                        intent.putExtra("assisToId", "");
                        intent.putExtra("chatImgUrl", "");
                        intent.putExtra("chatType", "groupchat");
                        startActivity(intent);
                        NewAddGroupActivity.this.finish();
                    }
                } else if (intent.getAction().equals("chatlist_result")) {
                    // A null chat resets requested, while a non-null one is only acted on when
                    // forwarding, which returns it with chat type "chat".
                    ChatList chatList = (ChatList) intent.getExtras().getSerializable("chatList");
                    if (chatList != null) {
                        if (INTRANSIT.equals(chatype)) {
                            Intent i = new Intent();
                            i.setClass(NewAddGroupActivity.this, SendToActivity.class);
                            i.putExtra("chatId", chatList.chatId);
                            i.putExtra("chatName", chatList.chatName);
                            i.putExtra("assisToId", chatList.assisToId);
                            i.putExtra("chatType", "chat");
                            NewAddGroupActivity.this.setResult(Activity.RESULT_OK, i);
                            NewAddGroupActivity.this.finish();
                        }
                    } else {
                        // No chat came back, so the picker may send again.
                        requested = false;
                    }
                }
            }
        };
        // The receiver is registered before the requests below are sent, so their replies can
        // reach it.
        lmc.registerReceiver(mReceiver, new IntentFilter("groupcreateresult"));
        lmc.registerReceiver(mReceiver, new IntentFilter("groupmemberresult"));
        lmc.registerReceiver(mReceiver, new IntentFilter("group_add_result"));
        lmc.registerReceiver(mReceiver, new IntentFilter("response_groupchat_get"));
        lmc.registerReceiver(mReceiver, new IntentFilter("chatlist_result"));
        lmc.registerReceiver(mReceiver, new IntentFilter("response_groupchat_check_update_local"));

        // Asks for the contacts; the groupmemberresult reply fills the list.
        lmc.sendBroadcast(new Intent("group_get_customer"));

        //发送群列表获取广播
        if (ADD.equals(chatype) || INTRANSIT.equals(chatype) || "title_add".equals(chatype)) {
            lmc.sendBroadcast(new Intent("request_groupchat_get"));
        }
    }

    /**
     * 初始化群ListView适配器
     *
     * @return
     */
    private BaseAdapter InitQLAdapter() {
        // Count and items come straight from the chatLists field, and the ViewHolder saves the row
        // lookups when a row view is recycled; only the chat name is bound.
        return new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_item_img_tv, parent, false);
                    holder.chatName = convertView.findViewById(R.id.tv_name);
                    holder.chatimg = convertView.findViewById(R.id.iv_head_img);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ChatList item = getItem(position);
                holder.chatName.setText(item.chatName);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public ChatList getItem(int position) {
                return chatLists.get(position);
            }

            @Override
            public int getCount() {
                return chatLists.size();
            }

            class ViewHolder {
                ImageView chatimg;
                TextView chatName;
            }
        };
    }

    private void setImg(ImageView iv, String imgUrl) {
        if (imgUrl != null && !imgUrl.isEmpty()) {
            mLoader.displayImage(HttpInterface.Attach.PIC_ATTACH + imgUrl, iv, head_options);
        } else {
            mLoader.displayImage("drawable://" + R.drawable.icon_person_head_default, iv, head_options);
        }
    }


    /**
     * 过滤数据
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter shows the whole member list and sorts it in place; otherwise a member
        // matches when the text occurs in its name or its converted spelling starts with it, e.g.
        // filter "li" matches a name containing "li".
        List<GroupMemberBean> filterDateList = new ArrayList<GroupMemberBean>();
        // 为空默认就加载所有数据
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = groupMemberBeansFromBroad;
            mTitleLayoutNoFriendsTextView.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (GroupMemberBean sortModel : groupMemberBeansFromBroad) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
        // An empty result shows the no-friends text, including when there are no members at all.
        if (filterDateList.size() == 0) {
            mTitleLayoutNoFriendsTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleLayoutNoFriendsTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 为ListView填充数据
     *
     * @param chatMembers
     * @return
     */
    private List<GroupMemberBean> filledData(List<ChatMember> chatMembers) {
        // Copies each ChatMember into a GroupMemberBean, keeping its selected flag, then derives
        // the index letters from the converted name.
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();

        for (int i = 0; i < chatMembers.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(chatMembers.get(i).userName);
            sortModel.setImgUrl(chatMembers.get(i).imgUrl);
            sortModel.setAliasName(chatMembers.get(i).aliasName);
            sortModel.setCompany(chatMembers.get(i).company);
            sortModel.setSelected(chatMembers.get(i).selected);
            sortModel.setUserid(chatMembers.get(i).userid);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(chatMembers.get(i).userName);
            // Takes the first character of the whole converted name and of the converted first
            // character, so each userName is expected to be non-empty.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            String pinyin2 = characterParser.getSelling("" + chatMembers.get(i).userName.charAt(0));
            String sortString2 = pinyin2.toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                sortModel.setTwoSortLetters(sortString2.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
                sortModel.setTwoSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        // 根据a-z进行排序源数据
        Collections.sort(mSortList, pinyinComparator);
        return mSortList;

    }

    /**
     * 删除模块
     *
     * @param view
     */
    private void deletePattern(final View view) {
        // The listener has no actions; it only satisfies collapse's parameter.
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };
        // 最后效果是 height 为0
        collapse(view, al);
    }

    /**
     * 删除动画效果
     *
     * @param view
     * @param al
     */
    private void collapse(final View view, Animation.AnimationListener al) {
        // Height falls linearly from rl_search_heigh to 0 over 300 ms, whatever the view's own
        // height, e.g. with 110 px at time 0.25 the height is 110 - (int) 27.5 = 83; at the final
        // frame the view is set GONE and keeps its last set height.
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = rl_search_heigh - (int) (rl_search_heigh * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Reporting changed bounds lets the height change relayout the view on each frame.
                return true;
            }
        };

        if (al != null) {
            animation.setAnimationListener(al);
        }
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
