/*
 * Shows the user's friend subgroups and, one level down, the members of a chosen subgroup, all fed
 * through LocalBroadcastManager messages. initBroadCast registers a receiver, then broadcasts
 * "request_get_friendlist_sub_list"; the "response_get_friendlist_sub_list" reply fills the
 * subgroup list. Tapping a subgroup hides that list and shows its members sorted with
 * FriendShipComparator, along with a search box and a letter side bar that filter and scroll that
 * member list. Tapping a member opens a menu that sends a "chatlistadd" broadcast, dials the
 * member or opens their business card. A "chatlist_result" broadcast opens MsgActivity. Back steps
 * from members to subgroups before closing.
 */
package com.dorremex.chatmodule.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.chatmodule.adapter.FriendshipSubAdapter;
import com.dorremex.chatmodule.adapter.RolodexAdapter;
import com.dorremex.chatmodule.view.AddressBooks.utils.CharacterParser;
import com.dorremex.chatmodule.view.AddressBooks.utils.FriendShipComparator;
import com.dorremex.chatmodule.view.relationship.RelationshipSideBar;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.SubGroupBean;
import com.dorremex.templib.bean.YLCustomer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendshipSubActivity extends BaseAppCompatActivity {
    /**
     * Created in initBroadCast; onResume, onPause and onDestroy all call it, so initBroadCast must
     * have run before the first of them.
     */
    private LocalBroadcastManager lbm;
    /**
     * One receiver serves both the subgroup reply and "chatlist_result"; onReceive tells them
     * apart by action.
     */
    private BroadcastReceiver mReceiver;

    private LinearLayout ll_top_title;
    private FrameLayout fl_search;
    private EditText searchEdit;
    private LinearLayout searchImg;
    private LinearLayout ll_title;
    private TextView tv_cancel;

    private ListView lv_sub;
    private ListView lv_sub_sub;

    private FriendShipComparator pinyinComparator;

    private CharacterParser characterParser;
    private RelationshipSideBar searchSideBar;
    private TextView showDialog;
    private TextView noFriendView;
    private ImageView iv_back;

    /**
     * Replaced wholesale on each subgroup reply; positions clicked in lv_sub index straight into
     * it.
     */
    private ArrayList<SubGroupBean> mFriendshipSubList;
    /**
     * Null until a subgroup is opened; the side bar, search watcher and updateView all go through
     * it.
     */
    private RolodexAdapter mSubSubAdapter;
    /**
     * Members of the subgroup now open, already sorted; filterData always filters this full list,
     * never the previous result.
     */
    private List<YLCustomer> mSubUserList;
    private PopupWindow pop_item_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LocalBroadcastManager.unregisterReceiver drops every registration of the receiver, so
        // onPause stops both actions until these two filters are added again here.
        lbm.registerReceiver(this.mReceiver, new IntentFilter("chatlist_result"));
        lbm.registerReceiver(this.mReceiver, new IntentFilter("response_get_friendlist_sub_list"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        lbm.unregisterReceiver(this.mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lbm.unregisterReceiver(this.mReceiver);
    }

    @Override
    protected int setLayout() {
        return R.layout.message_activity_friendship_sub;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void titleColor() {
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
    }


    @Override
    protected void initDate() {

        // The same comparator orders members on open and every filter result, so search results
        // keep the side bar's letter order.
        pinyinComparator = new FriendShipComparator();
        characterParser = CharacterParser.getInstance();
        mFriendshipSubList = new ArrayList<>();

    }

    @Override
    protected void initView() {
        ll_top_title = (LinearLayout) findViewById(R.id.ll_top_title);
        ll_title = (LinearLayout) ll_top_title.findViewById(R.id.ll_title);
        TextView tv_title = (TextView) ll_top_title.findViewById(R.id.tv_title);
        iv_back = (ImageView) ll_top_title.findViewById(R.id.iv_back);
        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.friendship_title);

        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        searchEdit = (EditText) findViewById(R.id.ll_fl_et_search);
        searchImg = (LinearLayout) findViewById(R.id.ll_fl_ll_searchImg);
        lv_sub = (ListView) findViewById(R.id.lv_sub);
        lv_sub_sub = (ListView) findViewById(R.id.lv_sub_sub);
        showDialog = (TextView) findViewById(R.id.ll_fl_tv_dialog);
        searchSideBar = (RelationshipSideBar) findViewById(R.id.ll_fl_sidebar);
        // The side bar writes the touched letter into showDialog.
        searchSideBar.setTextView(showDialog);

        // Shown only when a search leaves no matching members; hidden again when leaving the
        // member view.
        noFriendView = (TextView) findViewById(R.id.rolodex_ll_fl_tv_nofriend);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {
        initBroadCast();
    }


    /**
     * Registers for the reply before sending the request so a reply delivered right after the send
     * still reaches the receiver.
     */
    protected void initBroadCast() {
        lbm = LocalBroadcastManager.getInstance(this);
        mReceiver = new BroadcastReceiver() {
            boolean isComplete = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("response_get_friendlist_sub_list")) {

                    try {
                        // A payload of the wrong type is caught and the previous list kept; an
                        // absent extra yields null instead, with no exception.
                        mFriendshipSubList = (ArrayList<SubGroupBean>) intent.getSerializableExtra("subList");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // A fresh adapter is built on each reply, so a second reply fully replaces the
                    // shown subgroups.
                    lv_sub.setAdapter(new FriendshipSubAdapter(FriendshipSubActivity.this, mFriendshipSubList));
                    lv_sub.setVisibility(View.VISIBLE);
                } else if (intent.getAction().equals("chatlist_result")) {
                    // The incoming broadcast intent itself is retargeted to MsgActivity, so its
                    // action and "chatList" extra travel along with the added chat fields.
                    ChatList mCL = (ChatList) intent.getExtras().getSerializable("chatList");
                    if (mCL != null) {
                        intent.setClass(FriendshipSubActivity.this, MsgActivity.class);
                        intent.putExtra("chatId", mCL.chatId);
                        intent.putExtra("chatName", mCL.chatName);
                        intent.putExtra("assisToId", mCL.assisToId);
                        // Opens as a one-to-one chat with an empty image URL.
                        intent.putExtra("chatImgUrl", "");
                        intent.putExtra("chatType", "chat");
                        startActivity(intent);
                    }
                }
            }
        };
        lbm.registerReceiver(this.mReceiver, new IntentFilter("response_get_friendlist_sub_list"));
        lbm.sendBroadcast(new Intent("request_get_friendlist_sub_list"));//请求 返回子分组列表


    }


    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-level back as the system key: members first, then the screen.
                finishActivity();
            }
        });
        lv_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches to member view: search box and side bar appear, subgroup list hides.
                fl_search.setVisibility(View.VISIBLE);
                searchSideBar.setVisibility(View.VISIBLE);
                lv_sub.setVisibility(View.GONE);
                lv_sub_sub.setVisibility(View.VISIBLE);
                // Collections.sort reorders whatever list getUserList returns, in place.
                mSubUserList = mFriendshipSubList.get(position).getUserList();

                // 根据a-z进行排序源数据
                Collections.sort(mSubUserList, pinyinComparator);
                mSubSubAdapter = new RolodexAdapter(FriendshipSubActivity.this, mSubUserList);
                lv_sub_sub.setAdapter(mSubSubAdapter);
            }
        });

        searchSideBar.setOnTouchingLetterChangedListener(new RelationshipSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mSubSubAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_sub_sub.setSelection(position);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke refilters from the full member list and swaps the result into the
                // adapter.
                updateView(filterData(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search icon hides on focus and is not shown again when focus leaves.
                if (hasFocus) {
                    searchImg.setVisibility(View.GONE);
                }
            }
        });

        lv_sub_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the member from the adapter, not mSubUserList, so the position matches the
                // filtered list on screen.
                showItemSelectPop((YLCustomer) parent.getAdapter().getItem(position));
            }
        });

    }

    /**
     * Returns members whose name contains filterStr anywhere, or whose characterParser.getSelling
     * string starts with it; both tests are case-sensitive. With "nn", "Anna" matches through
     * indexOf.
     */
    private List<YLCustomer> filterData(String filterStr) {
        List<YLCustomer> filterDataList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter returns mSubUserList itself rather than a copy, so the sort below
            // touches the live member list.
            filterDataList = mSubUserList;
        } else {
            filterDataList.clear();
            for (YLCustomer sortModel : mSubUserList) {

                String name = sortModel.getCustomerName();

                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDataList.add(sortModel);
                }
            }
        }

        // Results are sorted again, so both branches come back in comparator order.
        Collections.sort(filterDataList, pinyinComparator);
        return filterDataList;
    }

    /**
     * Pushes the list into the adapter and toggles the empty-result text, e.g. a filter matching
     * no names shows it.
     */
    private void updateView(List<YLCustomer> updateData) {
        mSubSubAdapter.updateView(updateData);
        if (updateData.size() == 0) {
            noFriendView.setVisibility(View.VISIBLE);
        } else {
            noFriendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        // If members are showing, goes back to subgroups. Clearing the text fires the watcher, so
        // the adapter gets the full member list back for the next visit.
        if (lv_sub_sub.getVisibility() == View.VISIBLE) {
            lv_sub_sub.setVisibility(View.GONE);
            searchEdit.setText("");
            noFriendView.setVisibility(View.GONE);
            fl_search.setVisibility(View.GONE);
            searchSideBar.setVisibility(View.GONE);
            lv_sub.setVisibility(View.VISIBLE);
        } else {
            finish();
        }

    }

    private void showItemSelectPop(final YLCustomer user) {
        new MenuPopWindow.Builder(this).addItem(new PopMenuModel(getString(R.string.sendMessage)))
                .addItem(new PopMenuModel(getString(R.string.friendship_take_a_phone)))
                .addItem(new PopMenuModel(String.format(getString(R.string.friendship_sub_see_business_card), user.getCustomerName())))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position is the index in the order items were added: 0 is send message,
                        // 1 is phone, 2 is the business card.
                        switch (position) {
                            case 0:
                                // Asks for a chat with this member by broadcast. In this class it
                                // is the receiver's "chatlist_result" branch that opens
                                // MsgActivity.
                                Intent msg = new Intent("chatlistadd");
                                msg.putExtra("userId", user.getCustomerId());
                                msg.putExtra("person_name", user.getCustomerName());
                                lbm.sendBroadcast(msg);
                                break;
                            case 1:
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is involved.
                                Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getRegMobile()));
                                startActivity(tel);
                                break;
                            case 2:
                                // Opens the member's business card page by customer id.
                                RouterService.goToBSNPersonCenter(getActivity(), user.getCustomerId());
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }).build().showPopWindow(findViewById(R.id.ll_top_title), Gravity.BOTTOM);
    }

    private void makingcall(int idx, YLCustomer user) {
    }
}
