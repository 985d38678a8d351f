/*
 * Runs one chat screen. It reads the chat id, title, peer id, chat type and unread count from the
 * launching Intent, shows stored rows through NewMsgAdapter in a RecyclerView, and hosts
 * EmotionMainFragment as the input bar. Every outgoing text, voice clip, photo, file, place, card
 * or transfer first becomes a ChatMsg row through Send2Msg, then goes out as a SendMsg on the
 * local "msgsend" broadcast through SendNewMsg. Incoming rows, send results, upload progress,
 * renames and kick-outs come back as local broadcasts to mReceiver, and member lists come to
 * mNumberReceiver. getDate runs the setup steps in a fixed order, because later steps use the
 * views, adapter, fragment and LocalBroadcastManager that earlier steps create.
 */
package com.dorremex.chatmodule.activity.chat;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.chenenyu.router.annotation.Route;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.MsgRadio;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.utils.fileupload.FileUploadManager;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.adapter.NewMsgAdapter;
import com.dorremex.easylinkingutils.utils.FileUtils;
import com.dorremex.easylinkingutils.utils.NetworkUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.keyboard.fragment.EmotionMainFragment;
import com.dorremex.keyboard.model.KeyboardFunctionBean;
import com.dorremex.keyboard.utils.KeyboardFunctionUtils;
import com.dorremex.locationmodule.addr.MapSearchActivity;
import com.dorremex.locationmodule.addr.MapSearchImpl;
import com.dorremex.opensdk.utils.GetPathFromUri4kitkat;
import com.dorremex.templib.bean.ChatMsg;
import com.dorremex.templib.bean.MsgSendFileBean;
import com.dorremex.templib.bean.MsgTransferBean;
import com.dorremex.templib.bean.PositionBean;
import com.dorremex.templib.bean.SendMsg;
import com.dorremex.templib.bean.VCardBean;
import com.dorremex.templib.bean.YLCustomer;
import com.dorremex.templib.bean.chatperson;
import com.dorremex.templib.utils.PublicUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Route annotation registers this screen with the router under the string "MsgActivity", so
 * other modules can open it by that name.
 */
@Route("MsgActivity")
public class MsgActivity extends BaseAppCompatActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on these together with
     * the literals 1 (camera), 201 (picked images), 555 (chat settings) and
     * PickConfig.PICK_REQUEST_CODE, so a new code must not equal any of them.
     */
    private static final int GET_AT_MEM = 121;
    private static final int TRANSFER_MONEY = 444;
    private static final int SEND_FILE = 666;
    private static final int SHARE_CONTRACT = 333;
    private static final int SELECT_PLACE = 231;
    /**
     * Carries every message between this screen and the rest of the app: the outgoing "msgsend",
     * "msgread", "groupgetmember" and "msgdata_unread_get", and all incoming actions. It is
     * created in InitComponent, so nothing may broadcast before that runs.
     */
    private LocalBroadcastManager lbm;
    private NewMsgAdapter mAdapter;
    private TextView tv_unread;
    private InputMethodManager inputMethodManager;
    private PopupWindow popupWindow;
    private PopupWindow copyPopwindow;
    private PtrClassicFrameLayout mTflController;
    /**
     * Chat key from the Intent. Every incoming broadcast is filtered against it, database reads
     * are keyed by it, and it is stored in GlobalVar.pageStatus while the screen is open.
     */
    private String chatId;
    private String chatName;
    /**
     * Peer id from the Intent, used as userToId for every outgoing message. The ids 66666, 88888,
     * 77777 and 99999 hide the input bar and force the more button visible in several places, so
     * those four checks must stay in step.
     */
    private String assisToId;
    /**
     * Created in InitComponent and cancelled when the screen is left through the back button or a
     * QUIT result from the settings screen.
     */
    private Timer timer;
    private String chatImgUrl;
    /**
     * Chat kind from the Intent. The exact value "groupchat" enables member loading and @
     * mentions, while any value containing "group" hides the more button at start and blocks
     * transfers. It is dereferenced without a null check, so the Intent has to supply it.
     */
    private String chatType;
    private ImageButton backbtn;
    private ImageButton more;
    private TextView _txtChatName;
    private ChatListDB2 _ChatListDB;
    /**
     * Voice recorder. ShowAndStartRadio starts a recording and HideAndStopRadio returns the
     * recorded file name, or null when nothing should be sent.
     */
    private MsgRadio msgRadio;
    /**
     * Camera target folder and file name. PHOTO_NAME is set just before the camera Intent starts
     * and read back under request code 1, so the two values must not change between those points.
     */
    private String PHOTO_FOLDER;
    private String PHOTO_NAME;
    /**
     * Main-thread handler that delays stopping the voice recording by 200 ms after the key is
     * released.
     */
    private Handler myDely;
    private int flag;
    private FriendshipListDB2 mFriendshipListDB2;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mNumberReceiver;
    /**
     * Group members offered by the @ picker and searched by getAtMemId. It is replaced on each
     * matching group_get_member_result and starts empty, so the picker and the lookup work before
     * any list arrives.
     */
    private ArrayList<chatperson> persons = new ArrayList<>();
    /**
     * Member last returned by the @ picker, kept until the next pick.
     */
    private chatperson person_at;
    /**
     * Unread count from the Intent, or -1 when the extra is absent. It sets the tip text, decides
     * whether the tip slides in, and decides how many older rows a tap on the tip requests.
     */
    private int unreadCount;
    /**
     * Adapter position of the first visible row, read 250 ms after a load to compare against
     * unreadCount.
     */
    private int firstVisiblePosition;
    private boolean isUnreadClick;
    /**
     * Action bar plus status bar height in pixels. Both popups clamp their top edge to this screen
     * y so they never open over the title area.
     */
    private int actionBarHeight;
    /**
     * Created in initDataShowView, after the first page was loaded. The delayed runnables that
     * read it fire 250 ms later, after getDate has finished.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mListView;
    private EmotionMainFragment mEmotionMainFragment;
    private FrameLayout inputLayout;
    /**
     * Members chosen through @ in the current draft. isInAtMemSetById uses it to spot a second
     * pick of the same member, the delete handler removes entries when a mention is erased, and
     * sendText clears it after every send.
     */
    private HashSet<chatperson> atPersons;

    @Override
    protected int setLayout() {
        // Layout that holds the title bar, the pull-to-refresh list, the unread tip and the
        // fl_keyboard container for the input fragment.
        return R.layout.message_activity_msg;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        //初始化数据
        getIntentDate();
        // InitComponent reads chatType and unreadCount, so getIntentDate must run first. It also
        // creates lbm, mAdapter, mListView and the title views, which every later step uses.
        InitComponent();
        //初始化表情模块
        initEmotionView();

        initCustomerFace();
        InitListner();
        clearnAllNotification();
        // Registers mReceiver, asks for the member list and loads the first page of stored rows
        // into the adapter. The adapter can take rows before initDataShowView attaches it to the
        // list.
        initBroadCast();
        // Attaches the layout manager and adapter and wires the click handlers. It has to run in
        // this same pass, because the runnable that getChatMsgs posted reads linearLayoutManager
        // 250 ms later.
        initDataShowView();
        // Passes the screen's own chatId, so the group kick check always runs here.
        judgeIsKick(chatId);
        changeSystembar();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The member receiver is only registered while the screen is in the foreground. Member
        // results that arrive while paused are not applied.
        lbm.registerReceiver(mNumberReceiver, new IntentFilter("group_get_member_result"));

        // Reloads the title from the chat list database on every resume, so a rename made in the
        // settings screen shows on return. A failed read leaves the old title.
        try {
            String newName = _ChatListDB.getChatName(chatId);
            changeTitle(newName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        lbm.unregisterReceiver(mNumberReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mReceiver stays registered from initBroadCast until here, so new rows and send results
        // are applied even while the screen is paused.
        lbm.unregisterReceiver(mReceiver);
        lbm.unregisterReceiver(mNumberReceiver);

        // Stops any voice clip the adapter is playing, so playback does not outlive the screen.
        if (mAdapter != null)
            mAdapter.stopVioce();
    }

    private void changeSystembar() {
        // Tints the status bar only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color_dark));//通知栏所需颜色
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Sends the system back key through the title back button, so leaving always resets
        // pageStatus and cancels the timer before finish.
        backbtn.performClick();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentDate(){
        Intent _it = getIntent();
        chatId = _it.getStringExtra("chatId");
        chatName = _it.getStringExtra("chatName");
        assisToId = _it.getStringExtra("assisToId");
        chatImgUrl = _it.getStringExtra("chatImgUrl");
        chatType = _it.getStringExtra("chatType");
        // -1 marks a missing count. Every later comparison with the adapter count then treats all
        // loaded rows as covering the unread rows.
        unreadCount = _it.getIntExtra("unreadCount", -1);
    }

    /**
     * 界面展示处理层
     */
    private void initDataShowView(){
        // Holds the open chat id in a global until the back button or a QUIT result sets it back
        // to "0".
        GlobalVar.pageStatus = chatId;
        // The if branch is empty. Only the four listed peer ids reach the else, which hides the
        // input bar, so no message can be typed in those chats.
        if (!("66666".equals(assisToId) || "88888".equals(assisToId) || "99999".equals(assisToId) || "77777".equals(assisToId))) {
        } else {
            inputLayout.setVisibility(View.GONE);
        }

        //防止过长报错
        if (chatName != null && chatName.length() > 10) {
            // A title over ten characters shows its first ten plus "...". For example, a
            // 12-character name becomes 10 characters and the ellipsis. changeTitle keeps only
            // nine for later updates.
            _txtChatName.setText(chatName.substring(0, 10) + "...");
        } else {
            _txtChatName.setText(chatName);
        }

        //设置界面与fragment交互的内容区域
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(mAdapter);
        // The scroll listener only reacts to movement, not to state changes.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the list moved toward older rows. At that moment the emoji
                // panel and keyboard are closed and the edit box loses focus, so the list can use
                // the full height.
                if (dy < 0) {
                    //让Fragment里的布局消失
                    mEmotionMainFragment.hideKeyBorad();
                    //让Fragment的EditText失去焦点
                    mEmotionMainFragment.clearFocus();
                }
            }
        });

        //聊天内容长按事件处理
        mAdapter.setOnContetLongClick(new NewMsgAdapter.OnContentLongClick() {
            @Override
            public void onClick(View view, final int type, int position, final String msg) {
                // The adapter reports a type code on long press: 1 opens the copy and forward
                // popup, 0 opens the forward-only popup, and 2 asks whether to forward a file. Any
                // other code does nothing.
                if (type == 1) {
                    copyPop(view, msg);
                } else if(type == 0){
                    pop(view, msg);
                } else if (type == 2) {
                    new MaterialDialog.Builder(MsgActivity.this)
                            .content("转发该文件")
                            .positiveText(R.string.confirm)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        Intent i = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg", msg);
                                        // A file is forwarded to SendToActivity as msgType 15. The
                                        // popups forward text as 0 and images as 1.
                                        bundle.putInt("msgType", 15);
                                        bundle.putString("chatId", chatId);
                                        i.putExtras(bundle);
                                        i.setClass(MsgActivity.this, SendToActivity.class);
                                        startActivity(i);
                                    } catch (Exception e) {
                                        // Any exception while building or starting the forward
                                        // Intent shows this toast instead of crashing.
                                        ToastUtil.makeText("获取转发文件失败");
                                    }
                                }
                            })
                            .show();
                }
            }
        });

        //重发点击事件处理
        mAdapter.setOnReSendClick(new NewMsgAdapter.OnReSendClick() {
            @Override
            public void onClick(View view, final ChatMsg msg) {
                new MaterialDialog.Builder(getActivity())
                        .content("重发该信息")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Broadcasts the same ChatMsg again, with its original uid, so the
                                // later msgreturn matches the existing row. It then stores status
                                // 6 for it, the same RadioType value Send2Msg gives a new row.
                                SendNewMsg(msg);
                                ChatMsgDB2 msgDB = new ChatMsgDB2(MsgActivity.this);
                                msgDB.UpdateNumRadioStatusByUId(msg.uid, 6);
                            }
                        })
                        .show();
            }
        });

        //取消上传点击事件处理
        mAdapter.setOnUpLoadCancelClick(new NewMsgAdapter.OnUpLoadCancelClick() {
            @Override
            public void onClick(View view, final ChatMsg msg) {
                // The upload task key is chatId followed by uid, with no separator. Cancelling
                // then stores chat status "3" and radio status 7, and shows the row with the same
                // pair (3, 7) that a failed msgreturn sets.
                FileUploadManager.singleton().cancelTask(msg.chatId + msg.uid);
                ChatMsgDB2 msgDB = new ChatMsgDB2(MsgActivity.this);
                msgDB.updateChatStatusByUid(msg.uid, "3");
                msgDB.UpdateNumRadioStatusByUId(msg.uid, 7);
                mAdapter.updateUploadStatus(msg.uid, 3, 7);
            }
        });

        //聊天返回点击事件
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pageStatus goes back to "0" before finish, so the global no longer names this
                // chat.
                GlobalVar.pageStatus = "0";
                timer.cancel();
                finish();
            }
        });

        //更多按钮点击事件
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A one-to-one chat with an ordinary peer opens settings only when the peer is in
                // the friendship table with a non-empty customer name, and shows a toast
                // otherwise. Group chats and the four listed ids open settings directly. Result
                // 555 comes back to onActivityResult.
                if (chatType.equals("chat") &&
                        !assisToId.equals("66666") &&
                        !assisToId.equals("88888") &&
                        !assisToId.equals("77777") &&
                        !assisToId.equals("99999")) {
                    YLCustomer ylCustomer = mFriendshipListDB2.getYLCustomer(assisToId);
                    if (ylCustomer != null) {
                        if (ylCustomer.getCustomerName() != null && !ylCustomer.getCustomerName().equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(MsgActivity.this, Chat_Message_Set_Activity.class);
                            intent.putExtra("chatId", chatId);
                            intent.putExtra("chatName", _txtChatName.getText().toString());
                            intent.putExtra("assisToId", assisToId);
                            intent.putExtra("chatImgUrl", chatImgUrl);
                            intent.putExtra("chattype", chatType);
                            startActivityForResult(intent, 555);
                        } else {
                            ToastUtil.makeText(getString(R.string.msg_no_follow_each_other));
                        }
                    } else {
                        ToastUtil.makeText(getString(R.string.msg_no_follow_each_other));
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MsgActivity.this, Chat_Message_Set_Activity.class);
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("chatName", _txtChatName.getText().toString());
                    intent.putExtra("assisToId", assisToId);
                    intent.putExtra("chatImgUrl", chatImgUrl);
                    intent.putExtra("chattype", chatType);
                    startActivityForResult(intent, 555);
                }

            }

        });
    }

    /**
     * 初始化援引信息监听器
     */
    private void initBroadCast(){
        // A one-element array lets the anonymous receiver change the flag. Only the first
        // msgdatarefresh schedules the unread tip check.
        final boolean isFrist[] = new boolean[1];
        isFrist[0] = true;

        mReceiver = new BroadcastReceiver() {

            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                // All registered actions go to this one receiver and are told apart by the action
                // string.
                if (intent.getAction().equals("msgdatarefresh"))// 聊天记录刷新
                {
                    Bundle bundle = intent.getExtras();
                    List<ChatMsg> lst = (List<ChatMsg>) bundle.getSerializable("msglist");
                    if (lst != null) {
                        // Reversing before inserting at position 0 puts the last element of the
                        // received list at the top of the view. The scroll then goes to the lowest
                        // inserted row, where the new rows meet the ones already shown.
                        Collections.reverse(lst);
                        mAdapter.addItems(lst, 0);
                        mListView.smoothScrollToPosition(lst.size() - 1);
                    }
                    // Each loaded batch is followed by a "msgread" broadcast for this chat id.
                    Intent readIntent = new Intent("msgread");
                    readIntent.putExtra("chatId", chatId);
                    lbm.sendBroadcast(readIntent);

                    // 当已经获得焦点后请求未读消息
                    if (isFrist[0]) {
                        isFrist[0] = false;
                        // The 250 ms delay lets the RecyclerView lay out the inserted rows before
                        // the first visible position is read.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                                // Hides the unread tip when the rows from the first visible one to
                                // the end already cover the unread count. Example: 30 items with
                                // first visible 25 gives 30 - 25 = 5, which hides the tip for
                                // 5 unread. If no layout has happened yet, the position is -1 and
                                // the left side becomes count + 1.
                                if ((mAdapter.getCount() - firstVisiblePosition) >= unreadCount) {
                                    tv_unread.setVisibility(View.GONE);
                                } else {
                                    startTranslateIn(tv_unread);
                                }
                            }
                        }, 250);
                    }
                } else if (intent.getAction().equals("newmsgget"))// 新消息
                {
                    Bundle bundle = intent.getExtras();
                    ChatMsg newmsg = (ChatMsg) bundle.getSerializable("newmsg");
                    // Rows for other chats are ignored. A matching row is appended, the list jumps
                    // to the bottom, and the chat is marked read at once.
                    if (newmsg.chatId.equals(chatId)) {
                        mAdapter.addItem(newmsg);
                        ListPos();
                        // The unread count grows with each new row only once it is above ten. For
                        // example, 12 becomes 13 while 8 stays 8, so only a count above ten
                        // includes the newly arrived rows in later tip arithmetic.
                        if (unreadCount > 10) {
                            unreadCount++;
                        }

                        Intent readIntent = new Intent("msgread");
                        readIntent.putExtra("chatId", chatId);
                        lbm.sendBroadcast(readIntent);
                    }
                } else if (intent.getAction().equals("msgreturn"))// 消息发送状态
                {
                    // The send result names the row by "mid", which holds the uid that Send2Msg
                    // generated.
                    String uid = intent.getStringExtra("mid");
                    String mChatId = intent.getStringExtra("chatId");
                    String result = intent.getStringExtra("result");
                    boolean retry = intent.getBooleanExtra("retry", false);
                    //判断当前进来的界面是否属于当前Activity
                    if (chatId != null && mChatId != null && chatId.equals(mChatId)) {
                        // Any result other than "success" marks the row with the pair (3, 7). A
                        // success with the retry flag sets (4, 8). A success that carries
                        // "file_value" replaces the file details of that row.
                        if (!result.equals("success")) {
                            mAdapter.updateUploadStatus(uid, 3, 7);
                        } else {
                            if (retry) {
                                mAdapter.updateUploadStatus(uid, 4, 8);
                            }

                            if (intent.hasExtra("file_value")) {
                                String file_value = intent.getStringExtra("file_value");
                                if (null != mAdapter)
                                    mAdapter.updateFileMsg(mChatId, uid, file_value);
                            }
                        }
                    }
                } else if (intent.getAction().equals("title_change2")) {
                    // Rereads the title from the database instead of trusting a value in the
                    // broadcast.
                    String newName = _ChatListDB.getChatName(chatId);
                    changeTitle(newName);
                } else if (intent.getAction().equals("chat_kick_out")) {
                    // When this chat's kick event names the current user and isKickout is true,
                    // the more button is hidden. Any other non-empty target shows it.
                    String judgeId = intent.getStringExtra("chatId");
                    if (chatId.equals(judgeId)) {
                        String targetId = intent.getStringExtra("targetId");
                        if (intent.getBooleanExtra("isKickout", false)
                                && targetId.equals(GlobalVar.getUserInfo().getRefBusinessId())) {
                            more.setVisibility(View.GONE);
                        } else if (!targetId.isEmpty()) {
                            more.setVisibility(View.VISIBLE);
                        }
                    }

                    // This check runs for kick events of any chat and keeps the more button
                    // visible for the four listed peer ids.
                    if (assisToId.equals("66666") || assisToId.equals("88888") || assisToId.equals("77777") || assisToId.equals("99999")) {
                        more.setVisibility(View.VISIBLE);
                    }
                } else if (intent.getAction().equals("group_rename_result")) {
                    // The success toast appears for any rename broadcast that carries a chat id.
                    // The title changes only when the id is this chat's.
                    if (intent.hasExtra("chatId")) {
                        ToastUtil.makeText(getString(R.string.chat_message_set_change_success));
                        String judgeId = intent.getStringExtra("chatId");
                        if (chatId.equals(judgeId)) {
                            String name = intent.getStringExtra("name");
                            changeTitle(name);
                        }
                    }
                } else if(intent.getAction().equals("msgata_unread_reresh")){
                    // Answer to the "msgdata_unread_get" request sent by the unread tip. Older
                    // rows are prepended in reverse order, the list jumps to the top, and the tip
                    // slides out. An empty or missing list still jumps to the top and hides the
                    // tip.
                    Bundle bundle = intent.getExtras();
                    List<ChatMsg> lst = (List<ChatMsg>)bundle.getSerializable("msglist");
                    if(null == lst || lst.size() == 0){
                        mListView.smoothScrollToPosition(0);
                        startTranslateOut(tv_unread);
                        return;
                    }
                    Collections.reverse(lst);
                    mAdapter.addItems(lst, 0);
                    mListView.smoothScrollToPosition(0);

                    startTranslateOut(tv_unread);
                } else if (intent.getAction().equals("update_chat_download_status")) {
                    Bundle bundle = intent.getExtras();
                    String mChatId = bundle.getString("chatId");
                    int _M_id = bundle.getInt("_M_id");
                    int status = bundle.getInt("status");

                    // Download status is matched by chat id and by the numeric _M_id, not by uid.
                    if (chatId.equals(mChatId)) {
                        if (null != mAdapter) {
                            mAdapter.updateFileStatus(mChatId, _M_id, status);
                        }
                    }
                } else if (intent.getAction().equals("upload_file_progress")) {
                    // Any exception is swallowed, including a status string that is not an
                    // integer, so a bad progress event changes nothing.
                    try {
                        String mChatId = intent.getStringExtra("chatId");
                        int mProgress = intent.getIntExtra("progress", 0);
                        String mUid = intent.getStringExtra("uid");
                        String mStatus = intent.getStringExtra("status");

                        if (mChatId.equals(chatId)) {
                            // Linear search by uid. Only the first matching row gets the new
                            // RadioType and progress, and the whole list is redrawn.
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                if (mAdapter.getItem(i).uid != null
                                        && mAdapter.getItem(i).uid.equals(mUid)) {
                                    mAdapter.getItem(i).RadioType = Integer
                                            .valueOf(mStatus);
                                    mAdapter.getItem(i).upLoadProgress = mProgress;
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };

        // Group member results are handled only between onResume and onPause, because this
        // receiver is registered only there.
        mNumberReceiver = new BroadcastReceiver() {

            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("group_get_member_result")) {
                    Bundle bundle = intent.getExtras();
                    String result = intent.getStringExtra("result");
                    String groupId = intent.getStringExtra("chatId");
                    if (result.equals("success")) {
                        if ((chatId != null) && (chatId.equals(groupId))) {
                            persons = (ArrayList<chatperson>) bundle
                                    .getSerializable("persons");
                            // The received list loses its last entry, and for "groupchat" its last
                            // two entries, before the current user is searched for.
                            persons.remove(persons.size() - 1);
                            if (chatType.equals("groupchat")) {
                                persons.remove(persons.size() - 1);
                            }
                            // Removes the current user so no one can @ themselves. The break right
                            // after remove stops the for-each before it can touch the changed
                            // list. Finding the user in the list also shows the more button.
                            for (chatperson person : persons) {
                                if (GlobalVar.getUserInfo().getRefBusinessId().equals(person.getUserid())) {
                                    persons.remove(person);
                                    more.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }

                            // The four listed peer ids keep the more button visible whatever the
                            // member list says.
                            if (assisToId.equals("66666") || assisToId.equals("88888") || assisToId.equals("77777") || assisToId.equals("99999")) {
                                more.setVisibility(View.VISIBLE);
                            }
                            try {
                                // The adapter receives the trimmed list. A failure there is only
                                // logged.
                                mAdapter.setPersonList(persons);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };

        // Each action gets its own filter on the same receiver. All of them stay registered until
        // onDestroy.
        lbm.registerReceiver(mReceiver, new IntentFilter("msgdatarefresh"));
        lbm.registerReceiver(mReceiver, new IntentFilter("msgata_unread_reresh"));
        lbm.registerReceiver(mReceiver, new IntentFilter("newmsgget"));
        lbm.registerReceiver(mReceiver, new IntentFilter("msgreturn"));
        lbm.registerReceiver(mReceiver, new IntentFilter("title_change2"));
        lbm.registerReceiver(mReceiver, new IntentFilter("chat_kick_out"));
        lbm.registerReceiver(mReceiver, new IntentFilter("group_rename_result"));
        lbm.registerReceiver(mReceiver, new IntentFilter("update_chat_download_status"));
        lbm.registerReceiver(mReceiver, new IntentFilter("upload_file_progress"));
        // getGroupMem only sends a request for "groupchat"; its answer arrives through
        // mNumberReceiver. getChatMsgs then reads the first page straight from the database.
        getGroupMem();
        getChatMsgs();
    }

    /**
     * 初始化表情管理类
     */
    private void initCustomerFace(){
        mEmotionMainFragment.setOnEmotionKeyboardEventsListener(new EmotionMainFragment.OnEmotionKeyboardEventsListener() {

            @Override
            public void onEditViewFocus(boolean bool) {
                // On gaining focus, waits 500 ms for the keyboard to open and then scrolls to the
                // last row, so it is not hidden behind the input.
                if(bool){
                    try{
                        mListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ListPos();
                            }
                        }, 500);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEditViewInput(boolean add, String msg) {
                // The picker opens when the last typed character is "@" and the one before it is
                // not an ASCII letter or digit. For example, "hi @" opens it but "mail@" does not.
                // A lone "@" also opens it, since there is no previous character.
                if ("groupchat".equals(chatType) ){
                    boolean isNum = false;

                    if (msg.length() > 0) {
                        String last = msg.substring(msg.length() - 1);
                        if (msg.length() > 1) {
                            String last2 = msg.substring(msg.length() - 2, msg.length()-1);
                            Pattern p = Pattern.compile("[0-9]|[a-zA-Z]");
                            Matcher m = p.matcher(last2);
                            if (m.matches()) {
                                isNum = true;
                            }
                        }
                        if ("@".equals(last) && !isNum) {
                            Intent intent = new Intent(MsgActivity.this, AtGroupMemActivity.class);
                            intent.putExtra("persons", persons);
                            startActivityForResult(intent, GET_AT_MEM);
                        }
                    }
                }
            }

            @Override
            public boolean onEditViewDeletWord(Editable editable, int index) {
                // Returns true only when a whole mention was removed here. Returning false leaves
                // the single-character delete to the caller.
                boolean isDeleted = false;

                String inputText = editable.toString();

                // With the cursor at the start nothing precedes it, so there is nothing to remove.
                if (index == 0) {
                    return isDeleted;
                }

                char ch = editable.charAt(index - 1);  // 当前删除的一位字符
                if (' ' == ch) {  // 如果删除最后一个空格,直接删除@+user name+space
                    String prefix = inputText.substring(0, index);
                    int startIndex = prefix.lastIndexOf("@");
                    if (-1 != startIndex) {  // 匹配到@字符
                        // Example: for "hi @Tom " with the cursor at 8, the deleted character is
                        // the space at 7, "@" is at 3 and subName is "Tom". If Tom is in
                        // atPersons, "@Tom " from 3 to 8 is removed. An unknown name falls back to
                        // a normal delete.
                        String subName = inputText.substring(startIndex+1, index-1);
                        if (isInAtMemSetByName(subName)) {  // 匹配失败直接回退字符串
                            editable.delete(startIndex, index);
                            delAtMemSetByName(subName);
                            isDeleted = true;
                        }
                    }
                } else {
                    String prefix = inputText.substring(0, index);
                    int startIndex = prefix.lastIndexOf("@");  // 判断之前是否有@
                    if (-1 != startIndex) {  // 匹配到@字符
                        String suffix = inputText.substring(index);
                        // Example: for "@Tom x" with the cursor at 3, the suffix is "m x", so
                        // endIndex is 1 + 3 = 4 and subName is "Tom", and "@Tom " from 0 to 5 is
                        // removed. With no space after the cursor, indexOf gives -1 and endIndex
                        // equals index - 1, which the next check rejects.
                        int endIndex = suffix.indexOf(' ') + index;  // 判断之后是否有空格
                        if (index-1 != endIndex) {
                            String subName = inputText.substring(startIndex+1, endIndex);
                            if (isInAtMemSetByName(subName)) {  // 匹配失败直接回退字符串
                                editable.delete(startIndex, endIndex+1); // +1 去掉末尾空格
                                delAtMemSetByName(subName);
                                isDeleted = true;
                            }
                        }
                    }
                }

                return isDeleted;
            }

            @Override
            public void onEmotionSendEventKey(String msg) {
                // An empty draft only shows a toast. Nothing is added to the list or broadcast.
                if(msg.equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.msg_error_by_send_null_msg, Toast.LENGTH_SHORT).show();
                } else {
                    sendText(msg);
                    ListPos();
                }
            }

            @Override
            public void onFunctionEventKey(KeyboardFunctionBean type) {
                // Every function key first closes the keyboard and the emoji panel.
                if(mEmotionMainFragment != null){
                    mEmotionMainFragment.clearFocus();
                    mEmotionMainFragment.hideKeyBorad();
                }
                if(type != null){
                    String name = type.getName();
                    if(!StringUtil.isEmpty(name)){
                        // Multi-select of up to 9 images, 3 per row, without GIFs. Picked paths
                        // come back under PickConfig.PICK_REQUEST_CODE.
                        if(name.equals("照片")){
                            new PickConfig
                                    .Builder(MsgActivity.this)
                                    .pickMode(PickConfig.MODE_MULTIP_PICK)//选择模式-多选
                                    .maxPickSize(9)//选择图片最大数
                                    .spanCount(3)//列表每行数
                                    .showGif(false)//是否显示Gif
                                    .checkImage(true)//是否检查有效图片
                                    .build();
                        }else if(name.equals("拍照")){
                            // The file name is built from the current time with China locale
                            // formatting. The camera writes to that file, and request 1 later
                            // checks whether the file exists.
                            SimpleDateFormat dateFormat_cam = new SimpleDateFormat(
                                    getString(R.string.date_format_type_1), Locale.CHINA);
                            PHOTO_NAME = String.format(getString(R.string.pic_name),
                                    dateFormat_cam.format(System.currentTimeMillis()));
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_FOLDER
                                    + PHOTO_NAME)));
                            startActivityForResult(intent, 1);
                        }else if(name.equals("名片")){
                            // Opens the contact picker in single-select mode with no preselected
                            // users. The chosen id comes back as "share_userId" under
                            // SHARE_CONTRACT.
                            Intent i = new Intent();
                            i.setClass(MsgActivity.this, NewAddGroupActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("userids", new String[0]);
                            bundle.putString("chattype", "share_contract");
                            bundle.putBoolean("single",true);
                            i.putExtras(bundle);
                            startActivityForResult(i, SHARE_CONTRACT);
                        }else if(name.equals("位置")){
                            // The chosen place comes back under SELECT_PLACE.
                            startActivityForResult(MapSearchActivity.getInstance(MsgActivity.this), SELECT_PLACE);
                        }else if(name.equals("文件")){
                            // Any MIME type is accepted, but only openable documents are offered,
                            // because sendFileMsg resolves the returned Uri to a file path.
                            Intent intent = new Intent("android.intent.action.GET_CONTENT");
                            intent.setType("*/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, SEND_FILE);
                        }else if(name.equals("转账")){
                            // Transfers are allowed only when chatType has no "group" in it. The
                            // transfer screen answers under TRANSFER_MONEY.
                            if(!chatType.contains("group")){
                                RouterService.goToTansferPersonActivity(getActivity(), assisToId, TRANSFER_MONEY);
                            }else{
                                ToastUtil.makeText("群聊不支持转账功能");
                            }
                        }else{
                            ToastUtil.makeText(name + "功能暂未开放");
                        }
                    }
                }
            }

            @Override
            public void onSoundEventKey(MotionEvent event) {
                // Pressing starts recording. Release or cancel stops it 200 ms later and sends the
                // clip as msgType 2, unless HideAndStopRadio returns null. Exceptions while
                // posting are swallowed.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        msgRadio.ShowAndStartRadio();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        try {
                            myDely.postDelayed(new Runnable() {
                                @Override
                                public void run() {// 隐藏提示框并且停止录音
                                    String filename = msgRadio.HideAndStopRadio();
                                    if (filename != null) {
                                        ChatMsg msg = Send2Msg(filename, 2);
                                        // The voice message carries the recorded file name as its
                                        // content and reuses the uid of the row just added.
                                        SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                                                msg.userToId,
                                                String.valueOf(msg.msgType),
                                                chatType,
                                                filename,
                                                msg.uid);
                                    }
                                }
                            }, 200);
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Wires the tap on the unread tip.
     */
    private void InitListner() {
        // 未读消息点击事件
        tv_unread.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isUnreadClick = true;// 设置点击未读消息标志
                // When every unread row is already loaded, the tap only scrolls and hides the tip.
                // Otherwise it asks for the missing rows, which arrive as "msgata_unread_reresh".
                if (mAdapter.getCount() >= unreadCount) {
                    int position = 0;
                    if(mAdapter.getCount() > unreadCount){
                        // Scrolls to the first unread row. Example: 40 loaded and 12 unread gives
                        // position 28. When the counts are equal, it scrolls to the top.
                        position = mAdapter.getCount() - unreadCount;
                    }
                    mListView.smoothScrollToPosition(position);
                    startTranslateOut(tv_unread);
                } else {
                    // 请求加载剩余未读消息
                    Intent intent = new Intent("msgdata_unread_get");
                    // Example: with 15 rows loaded and 40 unread, the request asks for 25 rows
                    // starting at offset 15.
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("pos", mAdapter.getCount());
                    intent.putExtra("count", unreadCount - mAdapter.getCount());
                    lbm.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Must run after getIntentDate, because it reads chatType and unreadCount. It builds every
     * view reference, the adapter, the recorder and the database helpers that the rest of the
     * class uses.
     */
    protected void InitComponent() {
        isUnreadClick = false;
        atPersons = new HashSet<>();
        // Sum of the action bar and status bar heights, the screen y that the popups are clamped
        // to.
        actionBarHeight = PublicUtils.getActionBarHeight(this) + PublicUtils.getStatusBarHeight(this);
        myDely = new Handler();
        mFriendshipListDB2 = new FriendshipListDB2(this);
        /**
         * 实例化发送信息广播
         */
        lbm = LocalBroadcastManager.getInstance(this);
        /**
         * 实例化键盘输入管理类
         */
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                INPUT_METHOD_SERVICE);
        flag = 0;
        /**
         * 关联界面控件
         */
        _txtChatName = (TextView) findViewById(R.id.txtTitle1);
        mTflController = (PtrClassicFrameLayout) findViewById(R.id.tfl_controller);
        mListView = (RecyclerView) findViewById(R.id.lv_data);
        backbtn = (ImageButton) findViewById(R.id.btnBack1);
        more = (ImageButton) findViewById(R.id.right_imagebutton_left);
        more.setImageResource(R.drawable.message_btn_team_number_samll_red);
        inputLayout = (FrameLayout) findViewById(R.id.fl_keyboard);
        // The adapter is created empty here. getChatMsgs fills it before initDataShowView attaches
        // it to the list.
        mAdapter = new NewMsgAdapter(this);

        /**
         * 语音模块初始化
         */
        msgRadio = new MsgRadio(this);
        _ChatListDB = new ChatListDB2(this);
        timer = new Timer();

        /**
         * 初始拍照摄像机路径
         */
        PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath()
                + "/welvano/Camera/";
        // Stays empty until the camera key sets a time-based name.
        PHOTO_NAME = "";
        File file = new File(PHOTO_FOLDER);
        // Creates the camera folder once, so the camera app can write the capture there.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        //检查当前是否为群聊
        if (chatType.contains("group")) {
            // Group chats start with the more button hidden. judgeIsKick and the member result can
            // show it again later.
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
        }

        //检测未读消息数量
        tv_unread = (TextView) findViewById(R.id.tv_unread);
        // The tip text is fixed here from the Intent count and is not updated when unreadCount
        // changes later.
        tv_unread.setText(unreadCount+getString(R.string.mgs_hint_new_msg));

        //下拉刷新
        mTflController.setLastUpdateTimeRelateObject(this);
        // Each pull loads the next older page, using the adapter count as the offset.
        // FinishRefresh ends the spinner on a later main-thread pass.
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getChatMsgs();
                new FinishRefresh().execute();
            }
        });
    }


    //清空所有通知
    private void clearnAllNotification(){
        try{
            // The "boolean" extra defaults to true, so every notification is cleared unless the
            // caller passes false. Any failure is only logged.
            boolean isClearn = getIntent().getBooleanExtra("boolean",true);
            if(isClearn) GlobalVar.notifyManager.cancelAll();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 动画退出 new msg tip
     * @param v
     */
    private void startTranslateOut(final View v){
        // Slides the view right by its own width over 400 ms and sets it to GONE only when the
        // animation ends, so it stays visible while moving.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(translateAnimation);
    }

    /**
     * 动画进入 new msg tip
     * @param v
     */
   private void startTranslateIn(final View v){
       // Slides in from its own width to the right. It is made visible right away, so the
       // animation is seen.
       TranslateAnimation translateAnimation = new TranslateAnimation(
               Animation.RELATIVE_TO_SELF, 1f,
               Animation.RELATIVE_TO_SELF, 0f,
               Animation.RELATIVE_TO_SELF, 0f,
               Animation.RELATIVE_TO_SELF, 0f);
       translateAnimation.setDuration(400);
       v.startAnimation(translateAnimation);
       v.setVisibility(View.VISIBLE);
   }

    /**
     * 判断是否在@set中
     * @param subName 用户名
     * @return
     */
    private boolean isInAtMemSetByName(String subName) {
        // Exact match on display name. A null or empty name is never in the set.
        boolean isIn = false;
        if ((null == subName) || (subName.isEmpty())) {
            return isIn;
        }

        for (chatperson p : atPersons) {
            if (subName.equals(p.getName())) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * 判断是否在@set中
     * @param userId 用户Id
     * @return
     */
    private boolean isInAtMemSetById(String userId) {
        // Exact match on user id. A null or empty id is never in the set.
        boolean isIn = false;
        if ((null == userId) || (userId.isEmpty())) {
            return isIn;
        }

        for (chatperson p : atPersons) {
            if (userId.equals(p.getUserid())) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * 判断是否在@set中
     * @param subName 用户名
     * @return 返回用户Id没有返回空
     */
    private String getAtMemId(String subName) {
        // Looks in atPersons first and removes the match before returning, so it is safe to return
        // inside the loop. It then falls back to the full member list without removing anything.
        // It returns "" when neither list has the name, so a member typed by hand but never picked
        // is still found.
        String userId = "";
        if ((null == subName) || (subName.isEmpty())) {
            return userId;
        }

        for (chatperson p : atPersons) {
            if (subName.equals(p.getName())) {
                userId = p.getUserid();
                atPersons.remove(p);
                return userId;
            }
        }

        for(chatperson p : persons) {
            if(subName.equals(p.getName())) {
                return p.getUserid();
            }
        }

        return userId;
    }

    /**
     * 根据昵称删除二次@Set
     * @param subName 删除用户名
     * @return 删除成功返回true
     */
    private boolean delAtMemSetByName(String subName) {
        // Removes only the first member whose name matches. The break right after remove ends the
        // iteration before the changed set is touched again.
        boolean isDel = false;
        if ((null == subName) || (subName.isEmpty())) {
            return isDel;
        }

        for (chatperson p : atPersons) {
            if (subName.equals(p.getName())) {
                atPersons.remove(p);
                isDel = true;
                break;
            }
        }
        return isDel;
    }

    /**
     * 根据UserId删除二次@Set
     * @param userId 删除用户Id
     * @return 删除成功返回true
     */
    private boolean delAtMemSetById(String userId) {
        // Same as delAtMemSetByName but matches by user id. sendText calls it after a mention has
        // been rewritten.
        boolean isDel = false;
        if ((null == userId) || (userId.isEmpty())) {
            return isDel;
        }

        for (chatperson p : atPersons) {
            if (userId.equals(p.getUserid())) {
                atPersons.remove(p);
                isDel = true;
                break;
            }
        }
        return isDel;
    }

    /**
     * 发送文字消息
     * @param info
     */
    private void sendText(String info) {
        // A null text is ignored. More than 1000 characters only shows a toast, and nothing is
        // added or sent.
        if (info != null) {
            if (info.length() > 1000) {
                ToastUtil.makeText("发送信息长度超过1000字");
            } else {
                // Send2Msg adds the row with the typed text. msg.message is overwritten further
                // down with the rewritten text after the row has already been added.
                ChatMsg msg = Send2Msg(info, 0);

                // Captures the shortest run of word characters between "@" and the next
                // whitespace. Java's \w matches only ASCII letters, digits and underscore, so a
                // name with other characters, or one not followed by whitespace, is sent as typed.
                String reg = "@([\\w]*?)\\s";
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(info);
                StringBuffer pmsg = new StringBuffer();
                String name;
                String atMemId;
                while (m.find()) {
                    name = m.group(1);
                    // Example: "hi @Tom ok" captures "Tom". If it resolves to id 42, the text
                    // becomes "hi @42 ok".
                    atMemId = getAtMemId(name);
                    // Names that resolve to "" are skipped here and copied unchanged by
                    // appendTail.
                    if (!atMemId.isEmpty()) {
                        m.appendReplacement(pmsg, "@" + atMemId + " ");
                        delAtMemSetById(atMemId);
                    }
                }

                msg.message = m.appendTail(pmsg).toString();
                SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                        msg.userToId,
                        String.valueOf(msg.msgType),
                        chatType,
                        msg.message,
                        msg.uid);

                // The draft's mentions are cleared after each send, so the next message starts
                // with an empty set.
                atPersons.clear();
            }
        }
    }

    /**
     * 定位到底部ListView
     */
    private void ListPos() {
        // An empty adapter has no last row, so there is no scroll.
        if (mAdapter.getCount() > 0) {
            mListView.scrollToPosition(mAdapter.getCount() - 1);
        }
    }

    /**
     * 向本地数据库获取未显示聊天内容
     */
    private void getChatMsgs() {
        // The offset is the current adapter count, so each call fetches the rows just older than
        // those shown.
        ChatMsgDB2 msgDB = new ChatMsgDB2(MsgActivity.this);
        final List<ChatMsg> lst = msgDB.getChatMsgs(mAdapter.getCount(),
                chatId);
        if (lst != null) {
            Collections.reverse(lst);
            mAdapter.addItems(lst, 0);
            mAdapter.notifyDataSetChanged();
            if (lst.size() > 0) {
                // Scrolls to the lowest inserted row, where older and already-shown rows meet.
                mListView.scrollToPosition(lst.size() - 1);
            }
            Intent readIntent = new Intent("msgread");
            readIntent.putExtra("chatId", chatId);
            lbm.sendBroadcast(readIntent);

            // 当已经获得焦点后请求未读消息
            final boolean isFrist[] = new boolean[1];
            isFrist[0] = true;
            if (isFrist[0]) {
                isFrist[0] = false;
                // Runs after every load, including pull-to-refresh. It scrolls again once layout
                // has settled and then decides whether the unread tip slides in or hides, using
                // the same test as the first msgdatarefresh.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lst.size() > 0) {
                            mListView.smoothScrollToPosition(lst.size() - 1);
                        }

                        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        if ((mAdapter.getCount() - firstVisiblePosition) >= unreadCount) {
                            tv_unread.setVisibility(View.GONE);
                        } else {
                            startTranslateIn(tv_unread);
                        }
                    }
                }, 250);
            }
        }
    }

    /**
     * 获取群组成员
     */
    private void getGroupMem() {
        // 获取群聊成员
        if ("groupchat".equals(chatType)) {
            // Only "groupchat" asks for members. The answer arrives as "group_get_member_result"
            // while the screen is resumed.
            Intent chatMembersIntent = new Intent("groupgetmember");
            chatMembersIntent.putExtra("chatId", chatId);
            chatMembersIntent.putExtra("chatType", chatType);
            lbm.sendBroadcast(chatMembersIntent);
        }
    }

    /**
     * 组织发送信息
     * @param msg  消息内容
     * @param msgtype 消息类型
     * @return
     */
    private ChatMsg Send2Msg(String msg, int msgtype) {
        /**
         * 合成消息
         */
        ChatMsg chatMsg = new ChatMsg();
        // A fresh random uid ties this row to later msgreturn, upload progress and cancel events,
        // and SendNewMsg reuses it.
        chatMsg.uid = UUID.randomUUID().toString();
        chatMsg.userId = GlobalVar.getUserInfo().getRefBusinessId();
        chatMsg.msgDate = System.currentTimeMillis();
        chatMsg.RefBusinessId = GlobalVar.getUserInfo().getRefBusinessId();
        chatMsg.message = msg;
        chatMsg.userToId = assisToId;
        chatMsg.chatId = chatId;
        chatMsg.chatType = chatType;
        chatMsg.msgType = msgtype;
        // The adapter gets the row, redraws and scrolls to the bottom before anything is
        // broadcast, so the message shows at once whatever the send result.
        chatMsg.RadioType = 6;
        mAdapter.addItem(chatMsg);
        mAdapter.notifyDataSetChanged();
        ListPos();
        return chatMsg;
    }

    /**
     * 发送信息到channel
     * @param userFromId
     * @param userToId
     * @param MsgType
     * @param dataType
     * @param message
     * @param uid
     */
    private void SendNewMsg(String userFromId, String userToId,
                            String MsgType, String dataType, Object message, String uid) {

        // The chat id always comes from the field, whatever the other arguments are.
        SendMsg sendmsg = new SendMsg(userFromId, userToId, chatId, MsgType,
                dataType, message, uid);
        Intent msgIntent = new Intent("msgsend");
        msgIntent.putExtra("sendmsg", sendmsg);
        lbm.sendBroadcast(msgIntent);
    }

    /**
     * 发送信息到channel
     * @param msg 聊天消息体
     */
    private void SendNewMsg(ChatMsg msg) {
        // Takes every field from the stored message, including its original uid, so a resend
        // updates the existing row.
        SendMsg sendmsg = new SendMsg(msg.userId, msg.userToId, msg.chatId, msg.msgType + "",
                msg.chatType, msg.message, msg.uid);
        Intent msgIntent = new Intent("msgsend");
        msgIntent.putExtra("sendmsg", sendmsg);
        lbm.sendBroadcast(msgIntent);
    }

    /**
     * 修改聊天界面标题
     * @param title 标题文字
     */
    private void changeTitle(String title) {
        //修改标题
        if (_txtChatName != null) {
            // A null or empty title becomes "".
            if (title == null || title.isEmpty()) {
                title = "";
            }
            // A title over ten characters keeps nine plus "...". For example, 12 characters become
            // 9 and the ellipsis, while exactly 10 are shown whole.
            title = title.length() > 10 ? title.substring(0, 9) + "..." : title;

            _txtChatName.setText(title);
        }
    }

    /**
     * 判断是否被T出
     * @param judgeId
     */
    private void judgeIsKick(String judgeId) {
        // For group chats, a stored kick flag that is neither empty nor "0" hides the more button.
        // A null, empty or "0" flag shows it.
        if (chatId.equals(judgeId)) {
            if (chatType.contains("group")) {
                String is = _ChatListDB.getChatIsKick(chatId);
                if (is != null) {
                    if (!is.isEmpty() && !is.equals("0")) {
                        more.setVisibility(View.GONE);
                    } else {
                        more.setVisibility(View.VISIBLE);
                    }
                } else {
                    more.setVisibility(View.VISIBLE);
                }
            }
        }

        //判断是否属于系统消息
        if (assisToId.equals("66666") || assisToId.equals("88888") || assisToId.equals("99999") || assisToId.equals("77777")) {
            more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启message_pop_copy_dialog 去转发界面
     *
     * @param view
     * @param msg
     */
    private void pop(View view, final String msg) {
        final PopupWindow pop;
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupWindowView = inflater.inflate(R.layout.message_pop_copy_dialog,
                null);
        // Fixed at 100 px high. The popup is placed above the pressed view by that height, but
        // never above actionBarHeight. Its left edge starts at the view's horizontal center.
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        pop = popupWindow;
        pop.setBackgroundDrawable(new BitmapDrawable());
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        if (location[1] < actionBarHeight) {
            location[1] = actionBarHeight;
        } else {
            location[1] -= pop.getHeight();
        }
        popupWindow.showAtLocation(view, 0, view.getWidth() / 2 + location[0],
                location[1]);
        pop.setFocusable(true);
        pop.update();

        // 将气泡布局中的组件分别放到LinearLayout容器中, 避免气泡布局中其它组件显示出来
        LinearLayout tvCopyLinearLayout = (LinearLayout) popupWindowView
                .findViewById(R.id.ll_tv_copy);
        LinearLayout picCopyLinearLayout = (LinearLayout) popupWindowView
                .findViewById(R.id.ll_pic_copy);
        // Shows only the image forward row of the shared popup layout and hides the text row.
        tvCopyLinearLayout.setVisibility(View.GONE);
        picCopyLinearLayout.setVisibility(View.VISIBLE);
        // 图片点击事件
        picCopyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                // Forwards as msgType 1, the type Send2Msg gives images.
                bundle.putInt("msgType", 1);
                bundle.putString("chatId", chatId);
                i.putExtras(bundle);
                i.setClass(MsgActivity.this, SendToActivity.class);
                startActivity(i);
            }
        });
    }

    private void copyPop(View view, final String msg) {
        final PopupWindow pop;
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupWindowView = inflater.inflate(R.layout.message_pop_copy_dialog,
                null);
        // Same placement as pop but shifted 100 px left of the view's left edge. It is kept in its
        // own field so the click handlers can dismiss it.
        copyPopwindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        pop = copyPopwindow;
        pop.setBackgroundDrawable(new BitmapDrawable());
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        if (location[1] < actionBarHeight) {
            location[1] = actionBarHeight;
        } else {
            location[1] -= pop.getHeight();
        }
        copyPopwindow.showAtLocation(view, 0, location[0] - 100, location[1]);
        pop.setFocusable(true);
        pop.update();

        // 设置按钮事件
        LinearLayout ll_copy = (LinearLayout) popupWindowView
                .findViewById(R.id.ll_copy);
        LinearLayout ll_send_to = (LinearLayout) popupWindowView
                .findViewById(R.id.ll_send_to);
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The raw message text is copied, then the popup closes and a toast confirms.
                clipboard.setText(msg);
                copyPopwindow.dismiss();
                ToastUtil.makeText(getString(R.string.msg_copy_success));
            }
        });
        ll_send_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPopwindow.dismiss();
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                // Text is forwarded as msgType 0, the type sendText uses.
                bundle.putInt("msgType", 0);
                bundle.putString("chatId", chatId);
                i.putExtras(bundle);
                i.setClass(MsgActivity.this, SendToActivity.class);
                startActivity(i);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch that sends builds a row with Send2Msg and then broadcasts it with the same
        // uid. The final ListPos runs unless a branch returns early.
        switch (requestCode) {
            case 1: // 拍照
                // resultCode is not checked. Whether the capture file exists decides between
                // sending the image as msgType 1 and showing the cancel toast.
                String imgurl = PHOTO_FOLDER + PHOTO_NAME;
                File file = new File(imgurl);
                if (file.exists()) {
                    ChatMsg msg = Send2Msg(imgurl, 1);
                    SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                            msg.userToId,
                            String.valueOf(msg.msgType),
                            chatType,
                            imgurl,
                            msg.uid);
                } else {
                    ToastUtil.makeText(getString(R.string.publish_cancel_take_photo));
                }
                break;
            case 201: // 选择已有图片
                // Sends one image message per returned path, converting each Uri string to a file
                // path first. An empty array only shows a toast, and a missing extra does nothing.
                if ((data != null) && (data.hasExtra("all_path"))
                        && (data.getStringArrayExtra("all_path").length > 0)) {
                    String[] all_path = data.getStringArrayExtra("all_path");
                    for (String path : all_path) {
                        String imgPath = ImageCompress.getRealFilePath(getApplicationContext(), Uri.parse(path));

                        ChatMsg msg = Send2Msg(imgPath, 1);
                        SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                                msg.userToId,
                                String.valueOf(msg.msgType),
                                chatType,
                                imgPath,
                                msg.uid);
                    }
                } else if ((data != null) && (data.hasExtra("all_path"))
                        && (data.getStringArrayExtra("all_path").length == 0)) {
                    ToastUtil.makeText(getString(R.string.msg_no_select_pic));
                }
                break;
            case 555:
                // RESULT_OK is always set for the caller. The chat is left on "QUIT", which also
                // resets pageStatus and the timer, and its rows are cleared on "CLEAN".
                setResult(RESULT_OK, null);
                if (data != null && "QUIT".equals(data.getAction())) {
                    timer.cancel();
                    GlobalVar.pageStatus = "0";
                    finish();
                } else if (data != null && "CLEAN".equals(data.getAction())) {
                    mAdapter.removeAllItem();
                }
                break;
            case PickConfig.PICK_REQUEST_CODE:
                // Picker results go through the same per-image path as request 201, one message
                // each, with no toast when the list is missing.
                if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                    ArrayList<String> result = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                    for (String path : result) {
                        String imgPath = ImageCompress.getRealFilePath(getApplicationContext(), Uri.parse(path));

                        ChatMsg msg = Send2Msg(imgPath, 1);
                        SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                                msg.userToId,
                                String.valueOf(msg.msgType),
                                chatType,
                                imgPath,
                                msg.uid);
                    }
                }
                break;
            case GET_AT_MEM:
                // The member is added only when the picker returns one. A missing result leaves
                // the typed "@" in place.
                if (data != null && data.hasExtra("atPerson")) {
                    person_at = (chatperson) data.getSerializableExtra("atPerson");
                    Editable editable = mEmotionMainFragment.getEditable();

                    if (isInAtMemSetById(person_at.getUserid())) {
                        // The member was already mentioned, so the "@" just before the cursor is
                        // deleted and the cursor moves back onto its position.
                        int start = mEmotionMainFragment.getSelectionStart() - 1;
                        editable.delete(start, start + 1); // 已@用户,再次@则删除
                        mEmotionMainFragment.setSelection(start);
                    } else {
                        atPersons.add(person_at);
                        editable.append(person_at.getName()).append(" ");
                        SpannableStringBuilder style = new SpannableStringBuilder(editable);
                        int end = editable.length() - 1;
                        // Example: "hi @" plus "Tom " gives length 8, so end = 7 and start = 7 - 3
                        // - 1 = 3. The highlight covers "@Tom" but not the trailing space.
                        int start = end - person_at.getName().length() - 1;
                        // 高亮显示@的用户名
                        style.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.light_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mEmotionMainFragment.setText(style);
                        mEmotionMainFragment.setSelection(editable.length());
                    }
                }
                break;
            case TRANSFER_MONEY:
                // A cancelled or empty result returns before ListPos.
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                try {
                    long myOrderId = data.getExtras().getLong("myOrderId");
                    long toOrderId = data.getExtras().getLong("toOrderId");
                    String price = data.getExtras().getString("price");
                    MsgTransferBean bean = new MsgTransferBean(price, toOrderId, myOrderId);
                    // The transfer is sent as msgType 13 with the price and both order ids as
                    // JSON. Any exception, such as missing extras, is only logged and nothing is
                    // sent.
                    ChatMsg msg = Send2Msg(JSON.toJSONString(bean), 13);
                    SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                            msg.userToId,
                            String.valueOf(msg.msgType),
                            chatType,
                            JSON.toJSONString(bean),
                            msg.uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEND_FILE:
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                // Off WiFi, the upload waits for confirmation, and cancelling sends nothing. On
                // WiFi it starts at once.
                if (!NetworkUtils.isWifiConnected(this)) {
                    new MaterialDialog.Builder(getActivity())
                            .content("非WiFi环境,确定上传吗?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    sendFileMsg(data);
                                }
                            })
                            .show();
                } else {
                    sendFileMsg(data);
                }
                break;
            case SELECT_PLACE:
                if (data == null) {
                    break;
                }

                // Without coordinates nothing is sent and the method returns before ListPos.
                // Otherwise latitude, longitude and place name go out as JSON with msgType 5.
                LatLng ll = MapSearchImpl.getLL(data);
                String placeName = MapSearchImpl.getPlaceName(data);

                if (ll != null) {
                    PositionBean positionBean = new PositionBean(
                            "" + ll.latitude,
                            "" + ll.longitude,
                            placeName);
                    ChatMsg msg = Send2Msg(
                            JSON.toJSONString(positionBean),
                            5);
                    SendNewMsg(
                            GlobalVar.getUserInfo().getRefBusinessId(),
                            msg.userToId,
                            String.valueOf(msg.msgType),
                            chatType,
                            JSON.toJSONString(positionBean),
                            msg.uid);
                } else {
                    return;
                }
                break;
            case SHARE_CONTRACT:
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                try {
                    // Builds a card from the friendship table entry of the chosen user and sends
                    // it as msgType 12. An unknown user ends in the catch, so nothing is sent.
                    YLCustomer ylCustomer = mFriendshipListDB2.getYLCustomer(data.getStringExtra("share_userId"));
                    VCardBean vCardBean = new VCardBean(
                            ylCustomer.getCustomerId(),
                            ylCustomer.getCustomerName(),
                            ylCustomer.getAliasName(),
                            ylCustomer.getCompanyName(),
                            ylCustomer.getImgUrl()
                            );

                    ChatMsg msg = Send2Msg(JSON.toJSONString(vCardBean), 12);
                    SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                            msg.userToId,
                            String.valueOf(msg.msgType),
                            chatType,
                            JSON.toJSONString(vCardBean),
                            msg.uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        ListPos();
    }

    /**
     * 发送文件
     *
     * @param dataCon
     */
    private void sendFileMsg(Intent dataCon) {
        try {
            Uri uri = dataCon.getData();
            // A Uri that cannot be resolved to a path shows a toast and nothing is sent.
            String file_path = GetPathFromUri4kitkat.getPath(this, uri);
            if (file_path == null) {
                ToastUtil.makeText("无法获取该文件");
            } else {
                int xg_index = file_path.lastIndexOf("/");
                int poi_index = file_path.lastIndexOf(".");
                String format_file;
                if (file_path.toLowerCase().equals(".doc")) {
                    format_file = "doc";
                } else if (file_path.toLowerCase().equals(".ppt")) {
                    format_file = "ppt";
                } else if (file_path.toLowerCase().equals(".xlsx")) {
                    format_file = "xlsx";
                } else if (file_path.toLowerCase().equals(".pdf")) {
                    format_file = "pdf";
                } else if (file_path.toLowerCase().equals(".docx")) {
                    format_file = "docx";
                } else if (file_path.toLowerCase().equals(".pptx")) {
                    format_file = "pptx";
                } else if (file_path.toLowerCase().equals(".xls")) {
                    format_file = "xls";
                } else if (file_path.toLowerCase().equals(".text")) {
                    format_file = "text";
                } else if (poi_index <= xg_index) {
                    format_file = "";
                } else {
                    format_file = file_path.substring(poi_index + 1, file_path.length()).toLowerCase();
                }

                // The name is everything after the last slash, and it is URL-encoded as UTF-8
                // before being put into the JSON body.
                String name_file = file_path.substring(xg_index + 1, file_path.length());
                String autoFileOrFilesSize = FileUtils.getFileSize(new File(file_path)) + "";
                MsgSendFileBean bean = new MsgSendFileBean(
                        autoFileOrFilesSize,
                        format_file,
                        URLEncoder.encode(name_file, "UTF-8"),
                        file_path
                );
                // The file is sent as msgType 14, and the broadcast carries the JSON body already
                // stored on the row.
                ChatMsg msg = Send2Msg(JSON.toJSONString(bean), 14);
                SendNewMsg(GlobalVar.getUserInfo().getRefBusinessId(),
                        msg.userToId,
                        String.valueOf(msg.msgType),
                        chatType,
                        msg.message,
                        msg.uid);
            }
        } catch (Exception e) {
            // Any failure, including encoding or size lookup, ends in this toast and sends
            // nothing.
            ToastUtil.makeText("文件获取失败");
        }
    }

    /**
     * Its background step does nothing. It exists so refreshComplete runs in onPostExecute on the
     * main thread after the refresh callback has returned.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mTflController.refreshComplete();
        }
    }

    /**
     * 初始化表情布局
     */
    private void initEmotionView(){
        Bundle bundle = new Bundle();
        // The fragment is told to bind its edit box and to use display mode 1.
        bundle.putBoolean("bind_to_edittext", true);//绑定编辑框以便操作
        bundle.putInt("view_show_type_key", 1);//指定View的显示模式
        mEmotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // Needs mListView from InitComponent. The fragment uses it as the content view that its
        // panels resize against.
        mEmotionMainFragment.bindToContentView(mListView);//绑定内容view

        //绑定功能view
        mEmotionMainFragment.bindToFunctionView(KeyboardFunctionUtils.getFunctionList(1));
        //替换fragment
        //创建修改实例
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Puts the fragment into the fl_keyboard container. initDataShowView hides that container
        // for the four listed peer ids.
        transaction.replace(R.id.fl_keyboard, mEmotionMainFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
