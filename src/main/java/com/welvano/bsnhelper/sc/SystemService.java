/*
 * Runs in the background and turns process-local broadcasts into background work. onCreate creates
 * a ten-thread pool, registers one receiver for a fixed list of action strings, and then starts
 * loading contacts and watching the contacts provider. Each received action is matched by a chain
 * of string comparisons, and the matching branch reads that action's extras and submits a handler
 * runnable to the pool; many handlers are also given the broadcast manager. onDestroy unregisters
 * the receiver and the observer, shuts the pool down, closes the connection manager and then
 * starts the service again.
 */
package com.welvano.bsnhelper.sc;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.LocationClient;
import com.welvano.bsnhelper.handler.AudioRead;
import com.welvano.bsnhelper.handler.ChangePassword;
import com.welvano.bsnhelper.handler.ChatListAdd;
import com.welvano.bsnhelper.handler.ChatListAdd2;
import com.welvano.bsnhelper.handler.ChatListDelete;
import com.welvano.bsnhelper.handler.ChatListGet;
import com.welvano.bsnhelper.handler.ChatListGetFromTo;
import com.welvano.bsnhelper.handler.FindNewContact;
import com.welvano.bsnhelper.handler.FriendshipAllListGet;
import com.welvano.bsnhelper.handler.FriendshipAllListGetFromDB;
import com.welvano.bsnhelper.handler.GenQRCode;
import com.welvano.bsnhelper.handler.GetFrinedListSubList;
import com.welvano.bsnhelper.handler.GetNoticeProfile;
import com.welvano.bsnhelper.handler.GroupAddMem;
import com.welvano.bsnhelper.handler.GroupCrtRoom;
import com.welvano.bsnhelper.handler.GroupDelMem;
import com.welvano.bsnhelper.handler.GroupGetCustomer;
import com.welvano.bsnhelper.handler.GroupGetMember;
import com.welvano.bsnhelper.handler.GroupQuit;
import com.welvano.bsnhelper.handler.GroupRename;
import com.welvano.bsnhelper.handler.HomeDataGet;
import com.welvano.bsnhelper.handler.HomeDataInitChannel;
import com.welvano.bsnhelper.handler.HomeGetToDoNum;
import com.welvano.bsnhelper.handler.JudgeAppStatus;
import com.welvano.bsnhelper.handler.JudgeDownloadAppStatus;
import com.welvano.bsnhelper.handler.LoadContact;
import com.welvano.bsnhelper.handler.LogOut;
import com.welvano.bsnhelper.handler.MsgCheckAndUpdateLocal;
import com.welvano.bsnhelper.handler.MsgClear;
import com.welvano.bsnhelper.handler.MsgDataUnreadGet;
import com.welvano.bsnhelper.handler.MsgGroupChatDelete;
import com.welvano.bsnhelper.handler.MsgGroupChatDisturb;
import com.welvano.bsnhelper.handler.MsgGroupChatGet;
import com.welvano.bsnhelper.handler.MsgGroupChatSave;
import com.welvano.bsnhelper.handler.MsgRead;
import com.welvano.bsnhelper.handler.MsgSend;
import com.welvano.bsnhelper.handler.PicDownload;
import com.welvano.bsnhelper.handler.SendSingleMsg;
import com.welvano.bsnhelper.handler.ShareLocationHandler;
import com.welvano.bsnhelper.handler.UnreadMsgCountGet;
import com.welvano.bsnhelper.handler.UserInfoRequestMoreHandler;
import com.dorremex.appcontroller.bean.DownloadInfo;
import com.dorremex.appcontroller.db.DownloadFileDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.filedownload.FileManager;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.locationmodule.manager.LocationManager;
import com.dorremex.templib.bean.SendMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台服务，接收本地广播并把对应的任务交给线程池执行，销毁后会重新启动自己
 */
public class SystemService extends Service {
    /**
     * Log tag used for the receive trace, the close-failure log and the download branch's
     * neighbours; the unmatched-action log uses its own tag.
     */
    private String TAG = "SystemService";
    /**
     * Obtained in onCreate and used both to register and unregister the receiver and as an
     * argument to many of the handlers.
     */
    private LocalBroadcastManager lbm;
    /**
     * One receiver instance is registered under every action filter, so a single unregister call
     * in onDestroy detaches all of them.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Created in onCreate before the receiver and the contact loader, because both submit work to
     * it as soon as they run.
     */
    private ExecutorService pool;
    private String UserName, PassWord, LoginStatus;
    /**
     * Only stopLocate touches this; it stops the client and clears the field, so a second call
     * finds null and does nothing.
     */
    private LocationClient lclient;
    /**
     * Assigned inside the registration call in loadContact; onDestroy unregisters it, so
     * loadContact must have run first, which onCreate ensures.
     */
    private ContentObserver contactObserver;

    /**
     * Returns null, so a client that binds gets no interface; all work arrives through local
     * broadcasts instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        XLog.e(">>>Service bind");
        return null;
    }

    @Override
    public void onCreate() {
        // Stores the system notification manager in a shared global so code outside this service
        // can post notifications.
        GlobalVar.notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        super.onCreate();
        // At most ten handlers run at once; further submissions wait in the pool's queue in
        // arrival order.
        pool = Executors.newFixedThreadPool(10);
        lbm = LocalBroadcastManager.getInstance(this);

        // The null check keeps one service instance from creating and registering a second
        // receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every delivered action is logged before dispatch, including ones that end in
                    // the final else branch.
                    XLog.w(TAG, "receive: " + intent.getAction());

                    // The action is not null here, because the local broadcast manager only
                    // delivers intents whose action matched one of the filters registered below.
                    // Adding an action needs both a branch in this chain and a matching
                    // registerReceiver call, or it is either never delivered or only logged as
                    // unmatched.
                    if (intent.getAction().equals("chatlistget")) {
                        pool.execute(new ChatListGet(SystemService.this, lbm));
                    } else if (intent.getAction().equals("chatlistdelete")) {
                        // A missing chatId extra arrives as null and is passed to the handler
                        // unchecked; the same holds for the string extras in most branches below.
                        String chatId = intent.getStringExtra("chatId");
                        pool.execute(new ChatListDelete(SystemService.this, chatId));
                    } else if (intent.getAction().equals("chatlistadd")) {
                        String userId = intent.getStringExtra("userId");
                        String person_name = intent.getStringExtra("person_name");
                        pool.execute(new ChatListAdd(SystemService.this, lbm, userId, person_name));
                    } else if (intent.getAction().equals("chatlist_add2")) {
                        String chatId = intent.getStringExtra("chatId");
                        String chatName = intent.getStringExtra("chatName");
                        String chatType = intent.getStringExtra("chatType");
                        String userId = intent.getStringExtra("userId");
                        // This handler gets the application context and no broadcast manager,
                        // unlike the neighbouring chat-list branches.
                        pool.execute(new ChatListAdd2(getApplicationContext(), chatId, chatName, chatType, userId));
                    } else if (intent.getAction().equals("msgsend")) {
                        // The message travels as a Serializable extra; a missing extra gives null,
                        // which is passed through.
                        SendMsg msg = (SendMsg) intent.getSerializableExtra("sendmsg");
                        pool.execute(new MsgSend(SystemService.this, lbm, msg));
                    } else if (intent.getAction().equals("msgread")) {
                        String chatId = intent.getStringExtra("chatId");
                        pool.execute(new MsgRead(SystemService.this, chatId));
                    } else if (intent.getAction().equals("audioread")) {
                        // A missing msgId defaults to 0.
                        int msgId = intent.getIntExtra("msgId", 0);
                        pool.execute(new AudioRead(SystemService.this, msgId));
                    } else if (intent.getAction().equals("msgdata_unread_get")) {
                        String chatId = intent.getStringExtra("chatId");
                        // pos and count both default to 0 when the sender omits them.
                        int pos = intent.getIntExtra("pos", 0);
                        int count = intent.getIntExtra("count", 0);
                        pool.execute(new MsgDataUnreadGet(SystemService.this, lbm, chatId, pos, count));
                    } else if (intent.getAction().equals("groupcreatechatroom")) {
                        String userToIds = intent.getStringExtra("userToIds");
                        pool.execute(new GroupCrtRoom(SystemService.this, lbm, userToIds));
                    } else if (intent.getAction().equals("groupaddmem")) {
                        String userToIds = intent.getStringExtra("userToIds");
                        String inviterId = intent.getStringExtra("inviterId");
                        String chatId = intent.getStringExtra("chatId");
                        String chatType = intent.getStringExtra("chatType");
                        pool.execute(new GroupAddMem(lbm, SystemService.this, chatId, userToIds, inviterId, chatType));
                    } else if (intent.getAction().equals("group_del_mem")) { // 群聊踢人
                        String userToIds = intent.getStringExtra("userToIds");
                        String chatId = intent.getStringExtra("chatId");
                        pool.execute(new GroupDelMem(lbm, SystemService.this, chatId, userToIds));
                    } else if (intent.getAction().equals("group_get_customer")) {
                        pool.execute(new GroupGetCustomer(SystemService.this, lbm));
                    } else if (intent.getAction().equals("group_quit")) {// 群聊退出
                        String chatId = intent.getStringExtra("chatId");
                        pool.execute(new GroupQuit(SystemService.this, lbm, chatId));
                    } else if (intent.getAction().equals("groupgetmember")) {
                        String chatId = intent.getStringExtra("chatId");
                        String chatType = intent.getStringExtra("chatType");
                        pool.execute(new GroupGetMember(SystemService.this, lbm, chatId, chatType));
                    } else if (intent.getAction().equals("msg_clr")) {
                        String chatId = intent.getStringExtra("chatId");
                        pool.execute(new MsgClear(SystemService.this, lbm, chatId));
                    } else if (intent.getAction().equals("group_rename")) {
                        String chatId = intent.getStringExtra("chatId");
                        String oldname = intent.getStringExtra("OldName");
                        String newname = intent.getStringExtra("NewName");
                        // saveLocal defaults to false when absent.
                        boolean saveLocal = intent.getBooleanExtra("saveLocal", false);
                        pool.execute(new GroupRename(SystemService.this, lbm, chatId, oldname, newname, saveLocal));
                    } else if (intent.getAction().equals("gen_qrcode")) {
                        String s = intent.getStringExtra("content");
                        pool.execute(new GenQRCode(lbm, s));
                    } else if (intent.getAction().equals("logout")) {
                        pool.execute(new LogOut(SystemService.this, lbm));
                    } else if (intent.getAction().equals("password_change")) {
                        String old = intent.getStringExtra("old");
                        String news = intent.getStringExtra("new");
                        pool.execute(new ChangePassword(SystemService.this, lbm, old, news));
                    } else if (intent.getAction().equals("logout_rslt_global_dialog")) {
                        String from = intent.getStringExtra("from");
                        // A missing from extra is replaced by an empty string, so JudgeAppStatus
                        // never receives null.
                        if (from == null) {
                            from = "";
                        }
                        pool.execute(new JudgeAppStatus(SystemService.this, lbm, from));
                    } else if (intent.getAction().equals("install_new_version")) {
                        pool.execute(new JudgeDownloadAppStatus(SystemService.this));
                    } else if (intent.getAction().equals("date_request_get_notice_profile")) {
                        String assistId = intent.getStringExtra("assistId");
                        // Without an assistId the request is dropped and no handler runs.
                        if (assistId != null) {
                            pool.execute(new GetNoticeProfile(SystemService.this, lbm, assistId));
                        }
                    } else if (intent.getAction().equals("request_chat_list_get_from_to")) {
                        // Defaults give the range 0 to 100 and no refresh, so a bare request is
                        // handled as from=0, to=100, isRefresh=false.
                        int from = intent.getIntExtra("from", 0);
                        int to = intent.getIntExtra("to", 100);
                        boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                        pool.execute(new ChatListGetFromTo(SystemService.this, lbm, from, to, isRefresh));
                    } else if (intent.getAction().equals("request_store_image")) {
                        // The list is read through the untyped Bundle getter and cast without
                        // checking element types; a missing urls extra yields null.
                        ArrayList<String> urls = (ArrayList<String>) intent.getExtras().get("urls");
                        String storePath = intent.getStringExtra("storePath");
                        pool.execute(new PicDownload(SystemService.this, urls, storePath));
                    } else if (intent.getAction().equals("request_groupchat_save")) {
                        String chatId = intent.getStringExtra("chatId");
                        pool.execute(new MsgGroupChatSave(SystemService.this, lbm, chatId));
                    } else if (intent.getAction().equals("request_groupchat_delete")) {
                        String chatId = intent.getStringExtra("chatId");
                        pool.execute(new MsgGroupChatDelete(SystemService.this, lbm, chatId));
                    } else if (intent.getAction().equals("request_groupchat_get")) {
                        String refUserId = intent.getStringExtra("refUserId");
                        pool.execute(new MsgGroupChatGet(SystemService.this, lbm, refUserId));
                    } else if (intent.getAction().equals("request_groupchat_check_update_local")) {
                        String chatId = intent.getStringExtra("chatId");
                        String chatName = intent.getStringExtra("chatName");
                        String disturb = intent.getStringExtra("disturb");
                        pool.execute(new MsgCheckAndUpdateLocal(SystemService.this, lbm, chatId, chatName, disturb));
                    } else if (intent.getAction().equals("request_groupchat_disturb")) {
                        String chatId = intent.getStringExtra("chatId");
                        String disturb = intent.getStringExtra("disturb");
                        pool.execute(new MsgGroupChatDisturb(SystemService.this, lbm, chatId, disturb));
                    } else if (intent.getAction().equals("request_get_friendship_list")) {
                        pool.execute(new FriendshipAllListGet(SystemService.this, lbm));
                    } else if (intent.getAction().equals("request_get_unread_msg_count")) {
                        pool.execute(new UnreadMsgCountGet(SystemService.this, lbm));
                    } else if (intent.getAction().equals("request_get_to_do_count_all")) {
                        pool.execute(new HomeGetToDoNum(SystemService.this, lbm));
                    } else if (intent.getAction().equals("request_get_home_data_all")) {
                        pool.execute(new HomeDataGet(SystemService.this, lbm));
                    } else if (intent.getAction().equals("request_get_home_init_channel")) {
                        pool.execute(new HomeDataInitChannel(SystemService.this, lbm));
                    } else if (intent.getAction().equals("request_get_friendlist_sub_list")) {
                        pool.execute(new GetFrinedListSubList(SystemService.this, lbm));
                    } else if (intent.getAction().equals("request_get_friendship_list_from_db")) {
                        pool.execute(new FriendshipAllListGetFromDB(SystemService.this, lbm));
                    } else if (intent.getAction().equals("request_send_single_all_type_msg")) {
                        String toId = intent.getStringExtra("toId");
                        String type = intent.getStringExtra("msgType");
                        String msg = intent.getStringExtra("msg");
                        // All three extras must be non-null and non-empty; for example msg ""
                        // drops the request silently with no log.
                        if (toId != null && !toId.isEmpty() && type != null && !type.isEmpty() && msg != null && !msg.isEmpty()) {
                            pool.execute(new SendSingleMsg(SystemService.this, lbm, toId, msg, type));
                        }
                    } else if (intent.getAction().equals("check_download_status")) {
                        // Runs inline on a pool thread rather than through a handler class, so the
                        // file and database work stays off the main thread.
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                //先进行文件的清理
                                FileManager.singleton().deleteTemp();
                                FileManager.singleton().checkDbAndFile();

                                //将数据库中的下载任务都标记为失败
                                DownloadFileDB downloadFileDB = new DownloadFileDB(context);
                                List<DownloadInfo> downloadInfos = downloadFileDB.getDownloadList();
                                // Every stored download is marked failed through its tag; an empty
                                // list leaves nothing to mark.
                                for (DownloadInfo downloadInfo : downloadInfos) {
                                    downloadFileDB.downloadFail(downloadInfo.getTag());
                                }
                            }
                        });
                    } else if (intent.getAction().equals("share_location")) {
                        // Both coordinates default to 0 when absent.
                        double lon = intent.getDoubleExtra("lon", 0);
                        double lat = intent.getDoubleExtra("lat", 0);
                        // Only the exact point (0, 0) is dropped; for example lon=0 with lat=30
                        // still passes because one value is non-zero.
                        if (lon != 0 || lat != 0) {
                            pool.execute(new ShareLocationHandler(SystemService.this, lbm, lon, lat));
                        }
                    } else if (intent.getAction().equals("request_userinfo_more")) {
                        String userId = intent.getStringExtra("userId");
                        // The request is skipped when StringUtil reports the userId as empty.
                        if (!StringUtil.isEmpty(userId)) {
                            pool.execute(new UserInfoRequestMoreHandler(SystemService.this, lbm, userId));
                        }
                    } else {
                        // Reached only by an action that is registered below but has no branch
                        // above; it is logged and nothing runs.
                        XLog.e("forget_regest_broadcast", intent.getAction());
                    }
                }
            };
            // One filter per action, all bound to the same receiver; this list and the branches
            // above must name the same strings exactly.
            lbm.registerReceiver(mReceiver, new IntentFilter("chatlistget"));
            lbm.registerReceiver(mReceiver, new IntentFilter("chatlistdelete"));
            lbm.registerReceiver(mReceiver, new IntentFilter("chatlistadd"));
            lbm.registerReceiver(mReceiver, new IntentFilter("chatlist_add2"));
            lbm.registerReceiver(mReceiver, new IntentFilter("msgread"));
            lbm.registerReceiver(mReceiver, new IntentFilter("audioread"));
            lbm.registerReceiver(mReceiver, new IntentFilter("msgsend"));
            lbm.registerReceiver(mReceiver, new IntentFilter("msg_clr"));
            lbm.registerReceiver(mReceiver, new IntentFilter("msgdata_unread_get"));
            lbm.registerReceiver(mReceiver, new IntentFilter("groupcreatechatroom"));
            lbm.registerReceiver(mReceiver, new IntentFilter("groupgetmember"));
            lbm.registerReceiver(mReceiver, new IntentFilter("group_get_customer"));
            lbm.registerReceiver(mReceiver, new IntentFilter("groupaddmem"));
            lbm.registerReceiver(mReceiver, new IntentFilter("group_del_mem"));
            lbm.registerReceiver(mReceiver, new IntentFilter("group_rename"));
            lbm.registerReceiver(mReceiver, new IntentFilter("group_quit"));
            lbm.registerReceiver(mReceiver, new IntentFilter("gen_qrcode"));
            lbm.registerReceiver(mReceiver, new IntentFilter("logout"));
            lbm.registerReceiver(mReceiver, new IntentFilter("password_change"));
            lbm.registerReceiver(mReceiver, new IntentFilter("logout_rslt_global_dialog"));
            lbm.registerReceiver(mReceiver, new IntentFilter("install_new_version"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_get_unread_msg_count"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_get_to_do_count_all"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_get_home_data_all"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_get_home_init_channel"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_get_friendlist_sub_list"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_get_friendship_list_from_db"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_send_single_all_type_msg"));
            lbm.registerReceiver(mReceiver, new IntentFilter("date_request_get_notice_profile"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_chat_list_get_from_to"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_store_image"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_groupchat_save"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_groupchat_delete"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_groupchat_get"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_groupchat_check_update_local"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_groupchat_disturb"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_get_friendship_list"));
            lbm.registerReceiver(mReceiver, new IntentFilter("check_download_status"));
            lbm.registerReceiver(mReceiver, new IntentFilter("share_location"));
            lbm.registerReceiver(mReceiver, new IntentFilter("request_userinfo_more"));
        }
        XLog.e(">>>Service create");
        // Runs last so the pool already exists when the initial contact load is submitted.
        loadContact();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base class's default restart mode; the intent itself is not read, since work
        // arrives by broadcast.
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        XLog.e(">>>Service destroy");
        // The receiver is removed before the pool is shut down, so no broadcast can submit work to
        // a pool that would reject it.
        lbm.unregisterReceiver(mReceiver);// 取消
        // The observer is removed for the same reason, since its onChange also submits to the
        // pool.
        getContentResolver().unregisterContentObserver(contactObserver);
        // Lets queued and running tasks finish but refuses any new ones.
        pool.shutdown();
        stopLocate();
        try {
            // Failures while closing are logged and swallowed so the remaining steps, including
            // the restart, still run.
            ConnectionManager.close();
        } catch (Exception e) {
            XLog.e(TAG, e.getMessage());
        }
        super.onDestroy();
        // Starting the service again after super.onDestroy creates a fresh instance whose onCreate
        // builds a new pool, receiver and observer.
        startService(new Intent(this, SystemService.class));// 再次启动自己
    }

    /**
     * Starts the shared location manager singleton and logs the start under the Location tag.
     */
    private void startLocate() {
        XLog.w("Location", "start location");
        LocationManager.getInstence().start();
    }

    /**
     * Stops and clears the client field when it is set; called from onDestroy.
     */
    private void stopLocate() {
        if (lclient != null) {
            lclient.stop();
            lclient = null;
        }
    }

    /**
     * 加载联系人
     */
    private void loadContact() {
        // The initial contact load runs on the pool, keeping it off the main thread where onCreate
        // runs.
        pool.execute(new LoadContact());
        // Passing true also reports changes under child URIs of the contacts URI. The Handler is
        // created on the thread that calls onCreate, so onChange runs there and only queues work.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {

                // Each change notification queues its own FindNewContact task, so a burst of
                // contact edits can queue several; selfChange is ignored.
                pool.execute(new FindNewContact());
            }
        });
    }

}
