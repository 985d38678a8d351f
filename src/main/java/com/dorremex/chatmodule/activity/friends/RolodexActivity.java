/*
 * Shows the user's friends as a pinyin-sorted, searchable list with a letter side bar,
 * pull-to-refresh and five tab buttons carrying badge counts. The list arrives through local
 * broadcasts: the activity sends "request_get_friendship_list" for a network refresh or
 * "request_get_friendship_list_from_db" for a stored read, and mReceiver handles the matching
 * responses by sorting the list, storing it in friendData and re-applying the current search text
 * through filterData and updateView. A second receiver, mXReceiver, turns a "chatlist_result"
 * broadcast into a MsgActivity launch, but only while the screen is resumed. lbm and both
 * receivers are created in initBroadCast, so onResume relies on initCustomFunction having run
 * first. Deleting a friend sends an HTTP GET and, on success, removes the person locally and asks
 * for a fresh stored read.
 */
package com.dorremex.chatmodule.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.SSwipeRefreshLayout;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.chatmodule.adapter.RolodexAdapter;
import com.dorremex.chatmodule.view.AddressBooks.utils.CharacterParser;
import com.dorremex.chatmodule.view.AddressBooks.utils.FriendShipComparator;
import com.dorremex.chatmodule.view.relationship.RelationshipSideBar;
import com.dorremex.chatmodule.view.relationship.RelationshipTabBarItem;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.YLCustomer;
import com.dorremex.templib.utils.PublicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RolodexActivity extends BaseAppCompatActivity {
    /**
     * Request code used when opening a friend's personal data page; a RESULT_OK reply carrying it
     * triggers a network refresh of the list in onActivityResult.
     */
    private static final int CODE_REFRESH = 233;
    private ImageView iv_back;
    private ImageView iv_scan;

    private LinearLayout ll_five_nevagation;
    private RelationshipTabBarItem contact;
    private RelationshipTabBarItem newCard;
    private RelationshipTabBarItem people;
    private RelationshipTabBarItem group;
    private RelationshipTabBarItem recommend;

    private TextView showDialog;

    private RelationshipSideBar searchSideBar;

    private LocalBroadcastManager lbm;
    private CharacterParser characterParser;

    private FriendShipComparator pinyinComparator;

    /**
     * Full sorted list from the last stored-list response; the rows on screen may be a filtered
     * subset built from it by filterData.
     */
    private List<YLCustomer> friendData;//信息朋友列术
    private RolodexAdapter friendAdapter;
    private TextView noFriendView;

    private EditText searchEdit;
    private ListView friendListView;
    private LinearLayout searchImg;

    private int rl_search_heigh;
    private FriendshipListDB2 mFriendShipDB;
    private BadgeCountDB2 mBadgeCountDB2;
    private BroadcastReceiver mReceiver;
    /**
     * Handles "chatlist_result"; it is registered in onResume and removed in onPause, so only the
     * visible screen opens a chat.
     */
    private BroadcastReceiver mXReceiver;
    private PopupWindow pop_item_select;
    private int mPreviousVisibleItem = 0;
    private boolean isAnimaRunning = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and dropped on each pause, so chat results that arrive while
        // another screen is in front are not acted on here.
        lbm.registerReceiver(mXReceiver, new IntentFilter("chatlist_result"));
        // LocalBroadcastManager keeps a separate record for every registration, so unregistering
        // first stops repeated resumes from delivering each broadcast to mReceiver several times.
        lbm.unregisterReceiver(mReceiver);
        lbm.registerReceiver(mReceiver, new IntentFilter("response_get_friendship_list"));
        lbm.registerReceiver(mReceiver, new IntentFilter("request_view_show_dot"));
        lbm.registerReceiver(mReceiver, new IntentFilter("response_get_friendship_list_from_db"));
        // Badges are reloaded from the badge store on every resume; both getters fall back to "0",
        // so Integer.valueOf gets a number string when a key is missing.
        newCard.setMessageNub(Integer.valueOf(getApplyCountFromDB()));
        contact.setMessageNub(Integer.valueOf(getNewCountFromDB()));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only mXReceiver is removed here; mReceiver keeps taking list updates while paused and is
        // released in onDestroy.
        lbm.unregisterReceiver(mXReceiver);
    }

    @Override
    protected void onDestroy() {
        lbm.unregisterReceiver(mReceiver);
        lbm.unregisterReceiver(mXReceiver);
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.message_activity_rolodex;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        mFriendShipDB = new FriendshipListDB2(this);
        mBadgeCountDB2 = new BadgeCountDB2();
        rl_search_heigh = PublicUtils.dp2px(this, 58);
        friendData = new ArrayList<YLCustomer>();
    }

    @Override
    protected void initView() {
        LinearLayout ll_top_title = (LinearLayout) findViewById(R.id.ll_top_title);
        LinearLayout ll_title = (LinearLayout) ll_top_title.findViewById(R.id.ll_title_left_right);
        TextView tv_title = (TextView) ll_top_title.findViewById(R.id.tv_left_title);
        iv_scan = (ImageView) ll_top_title.findViewById(R.id.iv_scan);
        iv_back = (ImageView) ll_top_title.findViewById(R.id.iv_back);

        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.relodex_title);
        ll_five_nevagation = (LinearLayout) findViewById(R.id.ll_five_nevagation);
        contact = (RelationshipTabBarItem) findViewById(R.id.rolodex_tbtn_contact);
        newCard = (RelationshipTabBarItem) findViewById(R.id.rolodex_tbtn_newperson);
        people = (RelationshipTabBarItem) findViewById(R.id.rolodex_tbtn_people);
        group = (RelationshipTabBarItem) findViewById(R.id.rolodex_tbtn_group);
        recommend = (RelationshipTabBarItem) findViewById(R.id.rolodex_tbtn_recommend);
        friendListView = (ListView) findViewById(R.id.ll_fl_lv_friend);
        showDialog = (TextView) findViewById(R.id.ll_fl_tv_dialog);
        searchSideBar = (RelationshipSideBar) findViewById(R.id.ll_fl_sidebar);
        // The side bar shows the letter being touched in this overlay text view.
        searchSideBar.setTextView(showDialog);
        noFriendView = (TextView) findViewById(R.id.rolodex_ll_fl_tv_nofriend);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new FriendShipComparator();
        searchEdit = (EditText) findViewById(R.id.ll_fl_et_search);
        searchImg = (LinearLayout) findViewById(R.id.ll_fl_ll_searchImg);
        BadgeCountDB2 badgeCountDB2 = new BadgeCountDB2();
        // The people tab is shown only when the badge store holds a non-empty "developer_mode"
        // value; a missing or empty value hides it.
        String developer_mode = badgeCountDB2.getValueByKey("developer_mode");
        if (!StringUtil.isEmpty(developer_mode)) {
            people.setVisibility(View.VISIBLE);
        } else {
            people.setVisibility(View.GONE);
        }

        initRefreshLayout();
    }

    private SSwipeRefreshLayout srl_pullrefresh;

    /**
     * Pulling down asks for a network refresh; the spinner is stopped by mReceiver when
     * "response_get_friendship_list" comes back.
     */
    private void initRefreshLayout() {
        srl_pullrefresh = (SSwipeRefreshLayout) findViewById(R.id.srl_pullrefresh);
        //设置刷新时动画的颜色，可以设置4个
        srl_pullrefresh.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3,
                R.color.swipe_color_4);
        //设置可刷新的最少距离
        srl_pullrefresh.setThreshold(70);
        srl_pullrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                lbm.sendBroadcast(new Intent("request_get_friendship_list"));
            }

        });
    }

    @Override
    protected void getDate() {
        // The adapter starts with the initial friendData list; later lists reach it through
        // friendAdapter.updateView rather than through this reference.
        friendAdapter = new RolodexAdapter(this, friendData);
        friendListView.setAdapter(friendAdapter);
    }

    @Override
    protected void initCustomFunction() {
        initBroadCast();
    }

    protected void initBroadCast() {
        // lbm must exist before onResume, onPause or any listener uses it, which is why it is set
        // up here.
        lbm = LocalBroadcastManager.getInstance(this);
        mReceiver = new BroadcastReceiver() {
            // Holds the isComplete extra of the most recent network response.
            boolean isComplete = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("response_get_friendship_list")) {
                    isComplete = intent.getBooleanExtra("isComplete", false);
                    // The network response is followed by a stored-list request; its answer comes
                    // back as "response_get_friendship_list_from_db" and is what actually
                    // refreshes the rows.
                    lbm.sendBroadcast(new Intent("request_get_friendship_list_from_db"));
                    //对于刷新完成
                    srl_pullrefresh.setRefreshing(false);
                } else if (intent.getAction().equals("request_view_show_dot")) {
                    // Only the "applyFriend" type updates a badge here: the new-card count, reread
                    // from the store.
                    if (intent.getStringExtra("type").equals("applyFriend")) {
                        newCard.setMessageNub(Integer.parseInt(getApplyCountFromDB()));
                    }
                } else if (intent.getAction().equals("response_get_friendship_list_from_db")) {
                    // A null list becomes an empty one, so updateView then shows the no-friend
                    // view instead of stale rows.
                    List<YLCustomer> data = (List<YLCustomer>) intent.getSerializableExtra("data");
                    if (data != null) {
                        Collections.sort(data, pinyinComparator);
                        friendData = data;
                    } else {
                        friendData = new ArrayList<YLCustomer>();
                    }

                    // friendAdapter stays null until getDate runs, so an earlier answer only
                    // stores the data.
                    if (friendAdapter != null) {
                        // Re-applies the text already in the search box, so a refresh keeps the
                        // user's filter.
                        updateView(filterData(searchEdit.getText().toString()));
                    }
                }
            }
        };
        mXReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("chatlist_result")) {
                    Bundle data = intent.getExtras();
                    ChatList chatList = (ChatList) data.getSerializable("chatList");
                    if (chatList != null) {
                        // The received intent is reused: its extras, including chatList, are kept,
                        // and the chat fields are added with an empty image URL and type "chat"
                        // before MsgActivity starts.
                        intent.setClass(RolodexActivity.this, MsgActivity.class);
                        intent.putExtra("chatId", chatList.chatId);
                        intent.putExtra("chatName", chatList.chatName);
                        intent.putExtra("assisToId", chatList.assisToId);
                        intent.putExtra("chatImgUrl", "");
                        intent.putExtra("chatType", "chat");
                        startActivity(intent);
                    }

                }
            }

        };
        // Asks for the stored list at setup; the answer arrives as
        // "response_get_friendship_list_from_db" and is handled by mReceiver.
        lbm.sendBroadcast(new Intent("request_get_friendship_list_from_db"));
    }


    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan icon opens the page that adds a contact by QR code.
                RouterService.goToBSNAddNewByQRActivity(getActivity());
            }
        });
        searchSideBar.setOnTouchingLetterChangedListener(new RelationshipSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    friendListView.setSelection(position);
                }
            }
        });

        //根据输入框输入值的改变来过滤搜索
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every keystroke rebuilds the shown list from friendData; the filter is not applied
            // to the previous result.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                updateView(filterData(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search icon is hidden on focus and shown again by dispatchTouchEvent when
                // focus is cleared while the box is empty.
                if (hasFocus) {
                    searchImg.setVisibility(View.GONE);
                }
            }
        });


        AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                RouterService.goToPersonalDataActivityForResult(
                        getActivity(),
                        ((YLCustomer) friendAdapter.getItem(position)).getCustomerId(),
                        CODE_REFRESH);


            }
        };

        friendListView.setOnItemClickListener(listItemClickListener);
        setFiveNevagationListener();
    }


    /**
     * 设置菜单监听
     */
    private void setFiveNevagationListener() {
        RelationshipTabBarItem.OnTabBarItemClickListener contactListener = new RelationshipTabBarItem.OnTabBarItemClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-null "confirm_contact" value, empty included, opens the phone contacts
                // page; only a missing key sends the user to the relationship start page.
                String confirmContact = mBadgeCountDB2.getValueByKey("confirm_contact");
                if (confirmContact != null) {
                    startActivity(PhoneContactActivity.class);
                } else {
                    startActivity(RelationshipStartActivity.class);
                }

            }
        };
        RelationshipTabBarItem.OnTabBarItemClickListener newCardListener = new RelationshipTabBarItem.OnTabBarItemClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewCardActivity.class);
            }
        };
        RelationshipTabBarItem.OnTabBarItemClickListener peopleListener = new RelationshipTabBarItem.OnTabBarItemClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchPeopleActivity.class);
            }
        };
        RelationshipTabBarItem.OnTabBarItemClickListener groupListener = new RelationshipTabBarItem.OnTabBarItemClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FriendshipSubActivity.class);

            }
        };
        RelationshipTabBarItem.OnTabBarItemClickListener recommendListener = new RelationshipTabBarItem.OnTabBarItemClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(RecommentActivity.class);
            }
        };
        contact.setOnTabBarItemClickListener(contactListener);
        people.setOnTabBarItemClickListener(peopleListener);
        newCard.setOnTabBarItemClickListener(newCardListener);
        group.setOnTabBarItemClickListener(groupListener);
        recommend.setOnTabBarItemClickListener(recommendListener);
    }


    /**
     * 点击后隐藏输入键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On down or move, a touch outside the focused EditText clears focus, restores the search
        // icon when the box is empty and hides the keyboard, and the event is still dispatched
        // normally; other actions go to the window first and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) {
            View v = getCurrentFocus();
            if (isOutEditText(v, ev)) {
                searchEdit.clearFocus();
                if (searchEdit.getText().length() == 0) {
                    searchImg.setVisibility(View.VISIBLE);
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isOutEditText returns true only for a non-null
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window rectangle; null or other views give false. For a box at left 20, top 100, 300
     * wide and 40 high, (150,120) is inside and returns false, (150,200) returns true, and a touch
     * exactly on x 20 counts as outside.
     */
    private boolean isOutEditText(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 更新界面
     */
    private void updateView(List<YLCustomer> updateData) {
        // The adapter takes the given list, filtered or full; an empty list shows noFriendView.
        friendAdapter.updateView(updateData);
        //当好友个数不为0，不显示无人界面
        if (updateData.size() == 0) {
            noFriendView.setVisibility(View.VISIBLE);
        } else {
            noFriendView.setVisibility(View.GONE);
        }
    }


    /**
     * 根据输入框中的值来过滤数据
     */
    private List<YLCustomer> filterData(String filterStr) {
        // An empty query returns friendData itself, so the sort below works on the stored list in
        // place. Otherwise a friend matches when the query occurs anywhere in the name or when
        // getSelling of the name starts with it; for a query "zh", a friend matches if getSelling
        // of the name begins with "zh", even when the name itself doesn't contain "zh".
        List<YLCustomer> filterDataList = new ArrayList<YLCustomer>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDataList = friendData;
        } else {
            filterDataList.clear();
            for (YLCustomer sortModel : friendData) {
                String name = sortModel.getCustomerName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDataList.add(sortModel);
                }
            }
        }

        // 根据拼音进行排序
        Collections.sort(filterDataList, pinyinComparator);
        return filterDataList;
    }

    /**
     * Starts the given activity class with a plain intent and no extras; the tab listeners use it.
     */
    private void startActivity(Class nclass) {
        Intent intent = new Intent(this, nclass);
        startActivity(intent);
    }


    /**
     * Builds a four-item menu for one friend and shows it at the bottom, anchored to the friend
     * list.
     */
    private void showItemSelectPop(YLCustomer user) {

        MenuPopWindow pop = new MenuPopWindow.Builder(this)
                .addItem(new PopMenuModel(getString(R.string.sendMessage)))
                .addItem(new PopMenuModel(getString(R.string.friendship_take_a_phone)))
                .addItem(new PopMenuModel(getString(R.string.delete), MenuPopWindow.MenuStyle.DANGER))
                .addItem(new PopMenuModel(String.format(getString(R.string.friendship_sub_see_business_card), user.getCustomerName())))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        switch (position) {
                            case 0:
                                // Position 0 asks for a chat with this friend by broadcasting
                                // "chatlistadd" with the friend's id and name.
                                Intent msg = new Intent("chatlistadd");
                                msg.putExtra("userId", user.getCustomerId());
                                msg.putExtra("person_name", user.getCustomerName());
                                lbm.sendBroadcast(msg);
                                break;
                            case 1:
                                // Position 1 opens the dialer with the friend's registered mobile
                                // number filled in, without placing the call.
                                Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getRegMobile()));
                                startActivity(tel);
                                break;
                            case 2:
                                // Position 2 deletes only after the user confirms in a dialog
                                // naming the friend.
                                new MaterialDialog.Builder(RolodexActivity.this)
                                        .content(String.format(RolodexActivity.this.getString(R.string.rolodex_delete_friend), user.getCustomerName()))
                                        .positiveText(R.string.confirm)
                                        .negativeText(R.string.cancel)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                deleteFirend(user.getCustomerId());
                                            }
                                        })
                                        .show();


                                break;
                            case 3:

                                // Position 3 opens the friend's person center page.
                                RouterService.goToBSNPersonCenter(getActivity(), user.getCustomerId());

                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {
                    }
                })
                .build();
        pop.showPopWindow(findViewById(R.id.ll_fl_lv_friend), Gravity.BOTTOM);

    }


    private void makingcall(int idx, final YLCustomer user) {

    }

    /**
     * 删除好友
     */
    private void deleteFirend(String customerId) {

        // Sends the friend's id as the target and the current user's business id as the owner. A
        // status of 10001 counts as success; any other status, a JSON error, a null body or a
        // network error shows the failure toast and changes nothing locally.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.DELETE_FRIEND)
                .addParams("refTargetUserId", customerId)
                .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(RolodexActivity.this, getString(R.string.rolodex_delete_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                int status = jo.getInt("status");
                                if (status == 10001) {
                                    ToastUtil.makeText(RolodexActivity.this, getString(R.string.rolodex_delete_success));
                                    // Looks up the one-to-one chat with this user; if there is
                                    // one, "chatlistdelete" carries its id so that chat is dropped
                                    // too.
                                    ChatList chat = new ChatListDB2(RolodexActivity.this).getChatByUserId(customerId, "chat");
                                    if (chat != null) {
                                        Intent intent = new Intent("chatlistdelete");
                                        intent.putExtra("chatId", chat.chatId);
                                        lbm.sendBroadcast(intent);
                                    }


                                    // The person is removed from the local store first and a
                                    // stored-list request follows, so the screen updates through
                                    // mReceiver without a network refresh.
                                    mFriendShipDB.deletePerson(customerId);
                                    lbm.sendBroadcast(new Intent("request_get_friendship_list_from_db"));

                                } else {
                                    ToastUtil.makeText(RolodexActivity.this, getString(R.string.rolodex_delete_fail));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(RolodexActivity.this, getString(R.string.rolodex_delete_fail));
                            }
                        } else {
                            ToastUtil.makeText(RolodexActivity.this, getString(R.string.rolodex_delete_fail));
                        }
                    }
                });
    }

    /**
     * Returns the pending friend-request count as a string, or "0" when the key is missing or the
     * read throws, so callers parse a number string in those cases.
     */
    private String getApplyCountFromDB() {
        String applyFirendCount;
        try {
            applyFirendCount = mBadgeCountDB2.getValueByKey("apply_friend_count");
            if (applyFirendCount == null) {
                applyFirendCount = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            applyFirendCount = "0";
        }
        return applyFirendCount;
    }

    /**
     * Same fallback as getApplyCountFromDB, for the "newContact" count shown on the contact tab.
     */
    private String getNewCountFromDB() {
        String newCount;
        try {
            newCount = mBadgeCountDB2.getValueByKey("newContact");
            if (newCount == null) {
                newCount = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            newCount = "0";
        }
        return newCount;
    }


    /**
     * A second request code that, like CODE_REFRESH, triggers a network refresh on RESULT_OK.
     */
    private static int NEW_FRIENDS = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; both request codes send the same network refresh,
        // and the list is redrawn when the response arrives.
        if (resultCode == RESULT_OK) {
            if (requestCode == NEW_FRIENDS) {

                lbm.sendBroadcast(new Intent("request_get_friendship_list"));
            }
            if (requestCode == CODE_REFRESH) {
                lbm.sendBroadcast(new Intent("request_get_friendship_list"));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
