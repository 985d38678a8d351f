/*
 * Turns one incoming socket message, a JSON object with type, value, chatId, fromId, toId and
 * dataType, into local effects: stored chat rows, chat-list updates, badge counts,
 * SharedPreferences entries, local broadcasts and status-bar notifications. run() reads the fields
 * into instance state and takes a per-chat lock from a static map, so messages for one chat are
 * handled one at a time. It then maps the type string to a numeric message type or to a side-path
 * that returns early. For stored messages it makes sure a chat-list row exists, fetching chat
 * details over HTTP when needed, saves the message, may notify when the app is in the background,
 * and broadcasts "newmsgget" and "chatlistget". A static map of pending message ids lets other
 * code mark ids with toProcess and test them with isToProcess; run removes each id once the
 * message is stored.
 */
package com.welvano.bsnhelper.connsocket;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.setting.UploadSetActivity;
import com.welvano.bsnhelper.activity.webview.MsgWebActivity;
import com.welvano.bsnhelper.base.BsnApp;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.welvano.bsnhelper.util.RadioSave;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.db.ConcurrentUserInfoService;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.db.MediaChatContactsDB2;
import com.dorremex.appcontroller.db.MediaChatContactsListDB2;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.chatmodule.activity.friends.NewCardActivity;
import com.dorremex.companymodule.activity.MyCompanyManagerActivity;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.ChatMsg;
import com.dorremex.templib.bean.DiscoveryQuotationBean;
import com.dorremex.templib.bean.SimpleUserInfo;
import com.dorremex.templib.bean.YLCustomer;
import com.norrotor.postbar.activity.news.DiscoveryQuotationContentActivity;
import com.norrotor.postbar.activity.postcontent.PostActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageProcesser implements Runnable {

    private static final String TAG = "MessageProcesser";

    /**
     * The raw socket payload; run and the tip helpers read its keys again with getString, which
     * throws JSONException when a key is missing.
     */
    private JSONObject messageObj;

    private ChatMsgDB2 chatMsgDB;

    private ChatListDB2 chatListDB;

    private LocalBroadcastManager lbm;

    private FriendshipListDB2 mFriendshipListDB2;

    private YL_SettingDB _YL_SettingDB;

    private MediaChatContactsListDB2 mMediaChatContactsListDB2;

    private MediaChatContactsDB2 mMediaChatContactsDB2;

    /**
     * Taken from BsnApp.bsnContext at construction and used for every DB helper,
     * SharedPreferences, PendingIntent and ActivityManager call in this instance.
     */
    private Context context;
    private BadgeCountDB2 badgeCountDB2;

    /**
     * chatId, msg_fromId, msg_toId and dataType are set at the start of run and then read by
     * turnToMsgActivity, judgeDialyPost and the announcement helpers, so those helpers only work
     * after run has filled them.
     */
    private String chatId;

    private String msg_fromId;

    private String msg_toId;

    private String dataType;

    /**
     * Set in run from the chat list, from a fixed name for the four special sender ids, or from
     * the HTTP lookup; it is not reset at the start of run, and msgTip uses it as the notification
     * title.
     */
    private String chatName;

    /**
     * isTitleChanged, title, oldName and isKickout carry announcement results from
     * checkIsKickAndGroupNum to msgTip within the same run.
     */
    private boolean isTitleChanged;

    private String title;

    private String oldName;

    private boolean isKickout;

    private ConcurrentUserInfoService userInfoService;

    /**
     * Builds a fresh set of DB helpers for every processor; each instance keeps one message's
     * state in its fields.
     */
    public MessageProcesser(JSONObject messageObj) {
        this.messageObj = messageObj;
        context = BsnApp.bsnContext.get();
        lbm = LocalBroadcastManager.getInstance(context);
        chatMsgDB = new ChatMsgDB2(context);
        chatListDB = new ChatListDB2(context);
        mFriendshipListDB2 = new FriendshipListDB2(context);
        _YL_SettingDB = new YL_SettingDB(context);
        mMediaChatContactsListDB2 = new MediaChatContactsListDB2(context);
        mMediaChatContactsDB2 = new MediaChatContactsDB2(context);
        badgeCountDB2 = new BadgeCountDB2();
        userInfoService = new ConcurrentUserInfoService(context);
    }

    /**
     * Shared by every instance: one fair lock per chatId, created lazily by getLock and kept in
     * the map from then on.
     */
    private static Map<String, Lock> locks = new ConcurrentHashMap<String, Lock>();
    /**
     * Message ids marked by toProcess; used only as a set, since each key maps to itself.
     */
    private static Map<String, String> msgToProc = new ConcurrentHashMap<String, String>();

    @Override
    public void run() {
        // Stays null until the JSON fields are read, so a missing key throws before any lock is
        // taken and the finally block skips unlock; each early return after lock() still passes
        // through finally and releases it.
        Lock lock = null;
        try {
            // Reset per run so only an Announcement, which sets it in checkIsKickAndGroupNum,
            // changes the notification text in msgTip.
            isTitleChanged = false;
            String type = messageObj.getString("type");
            String value = messageObj.getString("value");
            chatId = messageObj.getString("chatId");
            msg_fromId = messageObj.getString("fromId");
            msg_toId = messageObj.getString("toId");
            dataType = messageObj.getString("dataType");

            //   根据会话id得到一个锁
            lock = getLock(chatId);
            //   加锁
            lock.lock();

            // Types not matched below keep 99, which updateChatList shows as an update-the-app
            // prompt in the chat list.
            int messageType = 99;
            if (type.equalsIgnoreCase("Text"))
                messageType = 0;
            else if (type.equalsIgnoreCase("Image"))
                messageType = 1;
            else if (type.equalsIgnoreCase("Audio")) {
                messageType = 2;
                // For audio, the stored message body becomes whatever RadioSave returns for the
                // attachment prefix plus the received value, not the raw value.
                value = RadioSave.SaveRadioFromURL(HttpInterface.Attach.PIC_ATTACH + value);
            } else if (type.equalsIgnoreCase("MsgBox"))
                messageType = 3;
            else if (type.equalsIgnoreCase("Video"))
                messageType = 4;
            else if (type.equalsIgnoreCase("Position"))
                messageType = 5;
            else if (type.equalsIgnoreCase("Announcement")) {
                messageType = 6;
                // Announcements are dropped, stored nowhere and not notified, when
                // checkIsKickAndGroupNum returns false, that is when the user is neither made
                // manager by this command nor recorded as manager of the chat.
                if (!checkIsKickAndGroupNum()) {
                    return;
                }
            } else if (type.equalsIgnoreCase("Command"))
                messageType = 7;
            else if (type.equalsIgnoreCase("NewVersion")) {
                // A version notice only shows a toast and starts a version check; the install
                // broadcast is sent only when the check reports true and the target version is
                // greater than the current one. Nothing is stored as a chat message.
                ToastUtil.makeText("收到版本更新通知");
                UploadSetActivity.checkVersion(new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean data) {
                        // 显示更新对话框
                        if (data) {
                            if (ApkUpdateManager.singleton().getTargetVersion() > ApkUpdateManager.singleton().getNowVersion()) {
                                lbm.sendBroadcast(new Intent("install_new_version"));
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onTaskIdOrTag(String tag, int taskId) {

                    }
                });
                return;
            }
            else if (type.equalsIgnoreCase("yueMsg")) {
                // yueMsg is parsed into SharedPreferences, bumps the circle badge and broadcasts
                // so a screen can read the stored fields; it never becomes a chat row.
                yueSocketMsg(value);
                badgeCountDB2.addNewBadge("circle_dynamic_count");
                Intent intent = new Intent("date_response_check_sp_notice_profile");
                lbm.sendBroadcast(intent);
                return;
            }

            else if (type.equalsIgnoreCase("yueNotice")) {
                messageType = 10;
            } else if (type.equalsIgnoreCase("GCMD"))
                messageType = 11;
            else if (type.equalsIgnoreCase("mediaBox"))
                return;
            else if (type.equalsIgnoreCase("mediacall"))
                return;
            else if (type.equalsIgnoreCase("demand")) {
                return;
            } else if (type.equalsIgnoreCase("applyFriend")) {
                // Friend requests, company issues and news only bump a badge counter and post
                // their own notification; they return before any chat row is touched.
                badgeCountDB2.addNewBadge("apply_friend_count");
                applyFriendTip(messageObj);
                return;
            } else if (type.equalsIgnoreCase("updateFriendList")) {
                // Only asks listeners to reload the friendship list; the message itself is
                // discarded.
                lbm.sendBroadcast(new Intent("request_get_friendship_list"));
                return;
            } else if (type.equalsIgnoreCase("companyIssues")) {
                badgeCountDB2.addNewBadge("company_issues_count");
                applyCompanyIssuesTip(messageObj);
                return;
            } else if (type.equalsIgnoreCase("companyAnno")) {
                companyAnno(messageObj);
                return;
            } else if (type.equalsIgnoreCase("call_duration")) {
                return;
            } else if (type.equalsIgnoreCase("news")) {
                badgeCountDB2.addNewBadge("advisory_count");
                advisoryTip(messageObj);
                return;
            } else if (type.equalsIgnoreCase("VCard")) {
                messageType = 12;
            } else if (type.equalsIgnoreCase("Transfer")) {
                messageType = 13;
            } else if (type.equalsIgnoreCase("File")) {
                messageType = 14;
            } else if (type.equalsIgnoreCase("ExpertPOST")) {
                messageType = 15;
                // ExpertPOST carries a JSON value whose action picks a broadcast; unlike the other
                // JSON types it does not return, so it is also stored as message type 15.
                JSONObject jo = new JSONObject(value);
                String action = jo.getString("action");
                if ("IntoTrip".equals(action)) {
                    Intent intent = new Intent("expert_post_trip_change");
                    intent.putExtra("tripID", jo.getString("tripId"));
                    lbm.sendBroadcast(intent);
                } else if ("IntoExpert".equals(action)) {
                    Intent intent = new Intent("expert_post_role_change");
                    lbm.sendBroadcast(intent);
                }
            }

            else if (type.equalsIgnoreCase("Person")) {
                messageType = 16;
            } else if (type.equalsIgnoreCase("VisitorPost")) {
                messageType = 17;
            } else if (type.equalsIgnoreCase("DailyPost")) {
                // DailyPost is notification-only; judgeDialyPost decides the target screen from
                // the action in the value JSON.
                judgeDialyPost(messageObj);
                return;
            }

            // msgId falls back to an empty string when absent, while createdAt and title are
            // required: if either is missing the JSONException is caught below and the message is
            // dropped, with the lock still released in finally.
            ChatMsg chatMsg = new ChatMsg(0, messageObj.has("msgId") ? messageObj.getString("msgId") : "", chatId, messageObj.getString("toId"), value,
                    msg_fromId, dataType, 0, messageType, 0, messageObj.getLong("createdAt"), messageObj.getString("title"), GlobalVar.getUserInfo().getRefBusinessId(), 0, "");
            // The four special sender ids skip the user-info lookup; for any other message the
            // other party is looked up, which is toId when the sender is the current user and
            // fromId otherwise.
            if (!msg_fromId.equals("66666") &&
                    !msg_fromId.equals("77777") &&
                    !msg_fromId.equals("88888") &&
                    !msg_fromId.equals("99999")) {
                userInfoService.getUserInfoById(msg_fromId.equals(GlobalVar.getUserInfo().getRefBusinessId()) ? msg_toId : msg_fromId);
            }

            // 添加聊天
            if (chatListDB.isExistChatId(chatId)) {
                chatListDB.updateChat(chatId);
                chatName = chatListDB.getChatName(chatId);
            } else {
                // The four special sender ids get a chat row with a fixed display name and no
                // network call.
                if ("66666".equals(msg_fromId)) {
                    chatListDB.addChat2(chatId, "生意帮助手", "chat", msg_fromId);
                    chatName = "生意帮助手";
                } else if ("88888".equals(msg_fromId)) {
                    chatListDB.addChat2(chatId, "E联消息", "chat", msg_fromId);
                    chatName = "E联消息";
                } else if ("99999".equals(msg_fromId)) {
                    chatListDB.addChat2(chatId, "洽谈消息", "chat", msg_fromId);
                    chatName = "洽谈消息";
                } else if ("77777".equals(msg_fromId)) {
                    chatListDB.addChat2(chatId, "约企消息", "chat", msg_fromId);
                    chatName = "约企消息";
                } else {
                    // 从网络获得
                    Response response;
                    // A blocking HTTP call made while this chat's lock is held, so later messages
                    // for the same chat wait until the request finishes.
                    if (dataType.equalsIgnoreCase("groupchat")) {
                        response = OkHttpUtils.get()
                                .url(HttpInterface.Welvano.GET_GROUP_CHAT2).addParams("assistId", GlobalVar.getUserInfo().getRefBusinessId()).addParams("chatIds", chatId).build().execute();
                    } else {
                        response = OkHttpUtils.get()
                                .url(HttpInterface.Welvano.GET_CHAT).addParams("userFromId", msg_fromId).addParams("userToId", msg_toId).build().execute();
                    }

                    try {
                        String string = response.body().string();
                        JSONObject jsnobj = new JSONObject(string);
                        // Only the first element of the data array is used; an empty array or bad
                        // JSON throws into the catch below, which leaves no new chat row and does
                        // not assign chatName.
                        JSONObject chatJson = jsnobj.getJSONArray("data").getJSONObject(0);
                        if (dataType.equalsIgnoreCase("groupchat")) {
                            // The current user is recorded as joined ("1") only when they are the
                            // group's manager; otherwise "0".
                            String isJoin = GlobalVar.getUserInfo().getRefBusinessId().equals(chatJson.getString("managerId")) ? "1" : "0";
                            chatListDB.addChat2_(chatJson.getString("chatId"), chatJson.getString("chatName"), chatJson.getString("chatType"), msg_toId, chatJson.getString("isDisturb"), chatJson.getString("isSave"), isJoin);
                            chatName = chatJson.getString("chatName");
                        } else {
                            String otherId = msg_fromId.equals(GlobalVar.getUserInfo().getRefBusinessId()) ? msg_toId : msg_fromId;
                            YLCustomer _YLCustomer = mFriendshipListDB2.getYLCustomer(otherId);
                            // Not in the friend table: the name comes from the user-info service, or is
                            // the other id when that lookup returns nothing.
                            SimpleUserInfo otherInfo = _YLCustomer != null ? null : userInfoService.getUserInfoById(otherId);
                            String name = _YLCustomer != null ? _YLCustomer.CustomerName : otherInfo != null ? otherInfo.name : otherId;
                            // One-to-one chats are stored under the other party's id with the
                            // fixed flags "1", "0", "0", whatever the server returned for those
                            // fields.
                            chatListDB.addChat2_(chatJson.getString("chatId"), name, chatJson.getString("chatType"),
                                    otherId, "1", "0", "0");
                            chatName = name;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The message is stored even if chat creation above failed; after that its id is
            // cleared from the pending set.
            chatMsgDB.addChatMsg(chatMsg);
            if (chatMsg.msgId != null) {
                removeProcess(chatMsg.msgId);
            }
            // 应用在后台
            if (isApplicationBroughtToBackground()) {
                if (!chatListDB.isChatIdDisturb(chatId)) {
                    msgTip(chatMsg);
                }
            }

            // Cleared only after msgTip, since msgTip reads the kick flag set by
            // checkIsKickAndGroupNum to choose its text.
            isKickout = false;
            // 更新消息列表
            updateChatList(chatMsg);
            // The stored ChatMsg is broadcast to open chat screens, then "chatlistget" tells list
            // screens to refresh.
            Intent msgIntent = new Intent("newmsgget");
            msgIntent.putExtra("newmsg", chatMsg);
            lbm.sendBroadcast(msgIntent);

            Intent intent = new Intent("chatlistget");
            lbm.sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure, including JSON, network or DB errors, is logged and the message is
            // dropped; finally still releases the chat lock.
            XLog.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (null != lock) {
                //   unlock
                lock.unlock();
            }
        }
    }

    /**
     * 处理群系统消息（改名、踢出、转让群主），返回是否需要显示
     */
    private boolean checkIsKickAndGroupNum() {
        // Returns the manager flag computed below; a JSONException leaves it false, so the
        // announcement is dropped.
        boolean isManager = false;

        try {
            isTitleChanged = true;
            // Read before any rename below, so msgTip can show the old name next to the new title.
            oldName = chatListDB.getChatName(messageObj.getString("chatId"));
            String value = messageObj.getString("value");
            // The command code is the three characters at positions 5 to 7 of value; a value
            // shorter than 8 characters throws StringIndexOutOfBoundsException, which this catch
            // does not handle, so the exception reaches run.
            String cmd = value.substring(5, 8);
            String targetId = "";
            isKickout = false;
            switch (cmd) {
                case "100":
                    // For a value containing "ChatName=Team-text=...", the title is the text
                    // between the two markers, here "Team"; the chat row is renamed and open
                    // screens are told. If "-text=" is missing, substring throws.
                    int indexA = value.indexOf("ChatName=");
                    int indexB = value.indexOf("-text=");
                    title = value.substring(indexA + "ChatName=".length(), indexB);
                    chatListDB.updateChatName(title, messageObj.getString("chatId"));
                    updateGroupName(title, messageObj.getString("chatId"));
                    isManager = true;
                    break;
                case "101":
                    int indexAO_1 = value.indexOf("ChatName=");
                    int indexAO_2 = value.indexOf("-text=");
                    title = value.substring(indexAO_1 + "ChatName=".length(), indexAO_2);
                    // Code 101 marks the chat as kicked for the current user whatever the target,
                    // then renames it.
                    chatListDB.isKick(chatId, true);
                    chatListDB.updateChatName(title, chatId);
                    updateGroupName(title, messageObj.getString("chatId"));
                    break;
                case "102":
                    int indexC = value.indexOf("ChatName=");
                    int indexD = value.indexOf("-text=");
                    title = value.substring(indexC + "ChatName=".length(), indexD);
                    // The target id is everything after the last '='; e.g. a value ending
                    // "...=1234" gives "1234". Only when it is the current user's id is the chat
                    // marked kicked and the announcement forced visible.
                    int indexE = value.lastIndexOf("=");
                    targetId = value.substring(indexE + 1);
                    if (targetId.equals(GlobalVar.getUserInfo().getRefBusinessId())) {
                        isKickout = true;
                        isManager = true;
                    }
                    chatListDB.isKick(chatId, isKickout);
                    chatListDB.updateChatName(title, chatId);
                    updateGroupName(title, messageObj.getString("chatId"));
                    break;
                case "103":
                    int indexG = value.indexOf("ChatName=");
                    int indexH = value.indexOf("-text=");
                    title = value.substring(indexG + "ChatName=".length(), indexH);
                    chatListDB.updateChatName(title, chatId);
                    updateGroupName(title, messageObj.getString("chatId"));
                    break;
                case "104":
                    // Code 104 records the current user as manager when they are the target; other
                    // targets change nothing locally.
                    int indexF = value.lastIndexOf("=");
                    targetId = value.substring(indexF + 1);
                    if (GlobalVar.getUserInfo().getRefBusinessId().equals(targetId)) {
                        chatListDB.updateManager(GlobalVar.getUserInfo().getRefBusinessId(), chatId);
                        isManager = true;
                    }
                    break;
            }
            // After the switch, the result is true when a case set it or the chat list already
            // marks the user as manager of this chat.
            if (isManager || chatListDB.isManager(chatId)) {
                isManager = true;
            } else {
                isManager = false;
            }

            // The kick broadcast goes out for every parsed command code, not just 102; isKickout
            // is false and targetId empty unless a case set them.
            Intent i = new Intent("chat_kick_out");
            i.putExtra("chatId", chatId);
            i.putExtra("isKickout", isKickout);
            i.putExtra("targetId", targetId);
            lbm.sendBroadcast(i);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isManager;
    }

    private void yueSocketMsg(String msgStr) throws Exception {
        // action is the text between the first '=' and the first '-'; e.g.
        // "action=like-activityId=12-assistId=34" gives "like".
        String action = msgStr.split("-")[0].split("=")[1];
        int start1 = msgStr.indexOf("activityId");
        int start2 = msgStr.indexOf("assistId");
        String assistId;
        String replyToId;
        String content;
        String commentId;
        String activityId;
        // With a reply the fields are read by position between their keys, in the order
        // activityId, replyToId, commentId, assistId, content; e.g.
        // "action=c-activityId=1-replyToId=2-commentId=3-assistId=4-content=hi" gives activityId
        // "1", replyToId "2", commentId "3", assistId "4", content "hi". Each value ends one
        // character before the next key, skipping the '-'.
        if (msgStr.contains("replyToId")) {
            int start3 = msgStr.indexOf("replyToId");
            int start4 = msgStr.indexOf("commentId");
            int start5 = msgStr.indexOf("content");
            assistId = msgStr.substring(start2 + "assistId=".length(), start5 - 1);
            commentId = "";
            try {
                replyToId = msgStr.substring(start3 + "replyToId=".length(), start4 - 1);
                content = msgStr.substring(start5 + "content=".length(), msgStr.length());

                // commentId is assigned after replyToId and content, so if an earlier substring
                // throws it stays empty along with them.
                commentId = msgStr.substring(start4 + "commentId=".length(), start2 - 1);
            } catch (Exception e) {
                replyToId = "";
                content = "";
            }
            activityId = msgStr.substring(start1 + "activityId=".length(), start3 - 1);

        } else {
            // Without a reply, assistId runs to the end of the string and activityId ends just
            // before "-assistId".
            assistId = msgStr.substring(start2 + "assistId=".length(), msgStr.length());
            activityId = msgStr.substring(start1 + "activityId=".length(), start2 - 1);
            replyToId = "";
            content = "";
            commentId = "";
        }

        // Mode 0 is private; each yueMsg overwrites the same keys, so only the latest message's
        // fields are kept.
        SharedPreferences yueMessageSp = context.getSharedPreferences("yueMessage", 0);
        SharedPreferences.Editor yueMessageSpEdit = yueMessageSp.edit();
        yueMessageSpEdit.putString("activityId", activityId);
        yueMessageSpEdit.putString("content", content);
        yueMessageSpEdit.putString("assistId", assistId);
        yueMessageSpEdit.putString("replyToId", replyToId);
        yueMessageSpEdit.putString("commentId", commentId);
        yueMessageSpEdit.putString("yueMessageAction", action);
        SimpleUserInfo info = userInfoService.getUserInfoById(assistId);

        // Missing or empty name, image and alias/company fields are stored as empty strings, so
        // readers always find every key; alias and company are stored only as a pair.
        if (info != null) {
            if (info.name != null && !info.name.isEmpty())
                yueMessageSpEdit.putString("assistIdName", info.name);
            else
                yueMessageSpEdit.putString("assistIdName", "");
            if (info.imageUrl != null && !info.imageUrl.isEmpty())
                yueMessageSpEdit.putString("imageUrl", info.imageUrl);
            else
                yueMessageSpEdit.putString("imageUrl", "");
            if (info.aliasName != null && !info.aliasName.isEmpty() && info.companyName != null && !info.companyName.isEmpty()) {
                yueMessageSpEdit.putString("aliasName", info.aliasName);
                yueMessageSpEdit.putString("companyName", info.companyName);
            } else {
                yueMessageSpEdit.putString("aliasName", "");
                yueMessageSpEdit.putString("companyName", "");
            }
        } else {
            yueMessageSpEdit.putString("assistIdName", "");
            yueMessageSpEdit.putString("imageUrl", "");
            yueMessageSpEdit.putString("aliasName", "");
            yueMessageSpEdit.putString("companyName", "");
        }
        // The reply target's name is looked up only when a replyToId was parsed; otherwise
        // replyToName is stored as empty.
        if (!replyToId.isEmpty()) {
            SimpleUserInfo info2 = userInfoService.getUserInfoById(replyToId);

            if (info2 != null) {
                if (info2.name != null && !info2.name.isEmpty())
                    yueMessageSpEdit.putString("replyToName", info2.name);
                else
                    yueMessageSpEdit.putString("replyToName", "");
            } else {
                yueMessageSpEdit.putString("replyToName", "");
            }
        } else {
            yueMessageSpEdit.putString("replyToName", "");
        }

        // apply() writes asynchronously; the broadcast that run sends afterwards may reach a
        // reader before the write hits disk, though in-memory reads of the same preferences see
        // the new values.
        yueMessageSpEdit.apply();
    }

    private void msgTip(ChatMsg chatMsg) {
        // Relies on chatName and the other fields set earlier in run; every branch below opens the
        // chat screen, so only the text differs by type.
        CharSequence contentTitle = chatName;
        CharSequence contentText = null;
        Intent nintent = null;

        // Announcements replace the type-based text with a kick or rename line built from the
        // state checkIsKickAndGroupNum left behind.
        if (!isTitleChanged) {
            if (chatMsg.msgType == 1) {
                contentText = "[图片]";
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 2) {
                contentText = "[语音]";
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 0) {
                // Group texts with '@' have numeric mentions swapped for names before being shown.
                if ("groupchat".equals(chatMsg.chatType) &&
                        chatMsg.message.contains("@")) {
                    contentText = parseIDtoString(chatMsg.message);
                } else {
                    contentText = chatMsg.message;
                }
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgTitle.contains("洽谈") | chatMsg.msgTitle.contains("留言") |
                    chatMsg.msgTitle.contains("预约") | chatMsg.msgTitle.contains("关注")) {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 3) {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 10) {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 5) {
                contentText = "[位置]";
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 11) {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 12) {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 13) {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            } else if (chatMsg.msgType == 14) {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            } else {
                contentText = chatMsg.msgTitle;
                nintent = turnToMsgActivity();
            }
        } else {
            if (isKickout) {
                contentText = oldName + ":您已被踢出本群";
            } else {
                contentText = "\"" + oldName + "\"名称修改为:" + title;
            }
            nintent = turnToMsgActivity();
        }

        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("messageType", chatMsg.msgType);
        messageMap.put("message", chatMsg.message);
        messageMap.put("msgTime", chatMsg.msgDate);
        switch (chatMsg.userId) {
            case "88888":
                messageMap.put("name", "E联消息");
                break;
            case "77777":
                messageMap.put("name", "约企消息");
                break;
            case "99999":
                messageMap.put("name", "洽谈消息");
                break;
            case "66666":
                messageMap.put("name", "生意帮助手");
                break;
            default:
                SimpleUserInfo simpleUserInfo = userInfoService.getUserInfoById(chatMsg.userId);

                messageMap.put("name", simpleUserInfo != null ? simpleUserInfo.name : null);
                break;
        }
        // A pageStatus of "0" never suppresses; any other value equal to this chat's id skips the
        // notification.
        if (!GlobalVar.pageStatus.equals("0")) {
            if (GlobalVar.pageStatus.equals(chatMsg.chatId)) {
                return;
            }
        }

        // The ticker text is fixed rather than counting messages.
        CharSequence tickerText = "E联消息(1)";
        long when = System.currentTimeMillis();
        // The request code is chatId.hashCode(), so each chat keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes only that chat's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, chatMsg.chatId.hashCode(), nintent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_logo)
                .setTicker(tickerText)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        // AUTO_CANCEL clears the notification when tapped; the notify id is the chat's hash, so a
        // new message in the same chat replaces the earlier one.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        GlobalVar.notifyManager.notify(chatMsg.chatId.hashCode(), notification);
    }

    /**
     * Builds the chat-screen intent from the fields run set; CLEAR_TOP with NEW_TASK lets it start
     * from the PendingIntent outside an activity and reuse an open chat screen.
     */
    private Intent turnToMsgActivity() {
        Intent nintent = new Intent(context, MsgActivity.class);
        nintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        nintent.putExtra("boolean", false);
        nintent.putExtra("chatId", chatId);
        nintent.putExtra("chatName", chatName);
        nintent.putExtra("assisToId", msg_fromId);
        nintent.putExtra("chatImgUrl", "");
        nintent.putExtra("chatType", dataType);
        return nintent;
    }

    /**
     * The title key supplies both the notification title and text; the value JSON's userId selects
     * the card shown by NewCardActivity, and a parse failure leaves uid empty.
     */
    private void applyFriendTip(JSONObject messageObj) {
        String chatId = null;
        try {
            chatId = messageObj.getString("chatId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CharSequence contentTitle = "";
        try {
            contentTitle = messageObj.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CharSequence contentText = "";
        try {
            contentText = messageObj.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uid = "";
        try {
            String value = messageObj.getString("value");
            JSONObject jo = new JSONObject(value);
            uid = jo.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent nintent = turnToApplyFriend(uid);
        CharSequence tickerText = "E联消息(1)";
        long when = System.currentTimeMillis();
        // Keyed by the chat id's hash, so friend-request notifications sharing a chatId replace
        // each other.
        PendingIntent contentIntent = PendingIntent.getActivity(context, chatId.hashCode(), nintent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_logo)
                .setTicker(tickerText)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        GlobalVar.notifyManager.notify(chatId.hashCode(), notification);
    }

    /**
     * Building the intent also broadcasts "request_view_show_dot" with type applyFriend, so
     * calling this has a visible side effect even before the notification is tapped.
     */
    private Intent turnToApplyFriend(String uid) {
        Intent intent = new Intent(context, NewCardActivity.class);
        intent.putExtra("uid", uid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent in2 = new Intent("request_view_show_dot");
        in2.putExtra("type", "applyFriend");
        lbm.sendBroadcast(in2);
        return intent;
    }

    /**
     * Any parse failure, or an empty value or action, ends the method silently with no
     * notification.
     */
    private void judgeDialyPost(JSONObject messageObj) {
        if (messageObj != null) {
            String value = null;
            String action = null;
            JSONObject jo = null;
            try {
                value = messageObj.getString("value");
                jo = new JSONObject(value);
                action = jo.getString("action");
            } catch (Exception e) {
            }
            if (StringUtil.isEmpty(value) || StringUtil.isEmpty(action) || jo == null) {
                return;
            }
            CharSequence contentTitle = "";
            try {
                contentTitle = messageObj.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CharSequence contentText = "";
            try {
                contentText = messageObj.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the four known actions produce an intent; any other action leaves nintent null
            // and nothing is posted. The chatId field set in run keys both the PendingIntent and
            // the notification.
            try {
                Intent nintent = null;
                if (action.equals("IntoActivate")) {
                    nintent = intoActivateTip(jo);
                } else if (action.equals("IntoQuote")) {
                    nintent = intoQuoteTip(jo);
                } else if (action.equals("IntoOrder")) {
                    nintent = intoOrderTip(jo);
                } else if (action.equals("IntoRedP")) {
                    nintent = intoRedPTip(jo);
                }
                if (nintent != null) {
                    CharSequence tickerText = "E联消息(1)";
                    long when = System.currentTimeMillis();
                    PendingIntent contentIntent = PendingIntent.getActivity(context, chatId.hashCode(), nintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new Notification.Builder(context)
                            .setSmallIcon(R.drawable.icon_logo)
                            .setTicker(tickerText)
                            .setWhen(when)
                            .setContentTitle(contentTitle)
                            .setContentText(contentText)
                            .setContentIntent(contentIntent)
                            .build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    GlobalVar.notifyManager.notify(chatId.hashCode(), notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Red-packet actions open the given url in MsgWebActivity; a missing url key throws and is
     * caught in judgeDialyPost.
     */
    private Intent intoRedPTip(JSONObject jo) throws Exception {
        String url = jo.getString("url");
        Intent nintent = new Intent(context, MsgWebActivity.class);
        nintent.putExtra("Url", url);
        nintent.putExtra("Title", "红包");
        nintent.putExtra("view", true);
        nintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return nintent;
    }

    /**
     * Order and activity actions both open PostActivity with the bundle PostActivity.getBundle
     * builds from the id and false; they differ only in the JSON key read.
     */
    private Intent intoOrderTip(JSONObject jo) throws Exception {
        String orderId = jo.getString("OrderId");
        Intent nintent = new Intent(context, PostActivity.class);
        nintent.putExtras(PostActivity.getBundle(orderId, false));
        nintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return nintent;
    }

    /**
     * The quote id and name fill a DiscoveryQuotationBean, and DiscoveryQuotationContentActivity
     * builds the intent from it.
     */
    private Intent intoQuoteTip(JSONObject jo) throws Exception {
        String quoteId = jo.getString("QuoteId");
        String quoteName = jo.getString("QuoteName");
        DiscoveryQuotationBean bean = new DiscoveryQuotationBean();
        bean.setCatalogId(quoteId);
        bean.setCatalogName(quoteName);
        Intent nintent = DiscoveryQuotationContentActivity.getQuotation(context, bean);
        nintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return nintent;

    }

    private Intent intoActivateTip(JSONObject jo) throws Exception {
        String activityId = jo.getString("activityId");
        Intent nintent = new Intent(context, PostActivity.class);
        nintent.putExtras(PostActivity.getBundle(activityId, false));
        nintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return nintent;
    }

    private void applyCompanyIssuesTip(JSONObject messageObj) {
        String chatId = null;
        try {
            chatId = messageObj.getString("chatId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CharSequence contentTitle = "";
        try {
            contentTitle = messageObj.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CharSequence contentText = "";
        try {
            contentText = messageObj.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent nintent = turnToCompanyIssues();

        CharSequence tickerText = "E联消息(1)";
        long when = System.currentTimeMillis();
        // Request code 0 means every company-issue notification shares one PendingIntent, while
        // the notify id still comes from the chat id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nintent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_logo)
                .setTicker(tickerText)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        GlobalVar.notifyManager.notify(chatId.hashCode(), notification);
    }

    /**
     * Opens the company manager screen for the current user's company and broadcasts the
     * "companyIssues" dot request as a side effect.
     */
    private Intent turnToCompanyIssues() {
        Intent intent = new Intent(context, MyCompanyManagerActivity.class);
        intent.putExtra("type", "company_manager");
        intent.putExtra("companyId", GlobalVar.getUserInfo().getCompanyId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent in2 = new Intent("request_view_show_dot");
        in2.putExtra("type", "companyIssues");
        lbm.sendBroadcast(in2);
        return intent;
    }

    private void companyAnno(JSONObject messageObj) {
        String value = "";
        String cType = "";
        try {
            value = messageObj.getString("value");
            JSONObject jo = new JSONObject(value);
            cType = jo.getString("cType");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On approval the current user's alias, company id and company name are refreshed from the
        // user-info service; a failed parse leaves cType empty and the broadcast still goes out
        // with "".
        if (cType.equals("approve")) {
            SimpleUserInfo userInfo = userInfoService.getUserInfoById(GlobalVar.getUserInfo().getRefBusinessId());
            if (userInfo != null) {
                GlobalVar.updateUserInfo("AliasName", userInfo.aliasName);
                GlobalVar.updateUserInfo("CompanyId", userInfo.companyId);
                GlobalVar.updateUserInfo("CompanyName", userInfo.companyName);
            }
        }
        Intent intent = new Intent("request_company_anno");
        intent.putExtra("cType", cType);
        lbm.sendBroadcast(intent);

    }

    private void advisoryTip(JSONObject messageObj) {
        String chatId = null;
        try {
            chatId = messageObj.getString("chatId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CharSequence contentTitle = "订阅资讯";

        CharSequence contentText = "";
        try {
            contentText = messageObj.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urls = "";
        try {
            // The target URL is the value with the current user's business id appended; e.g. value
            // "abc" and id "42" give "abc42".
            urls = messageObj.getString("value") + GlobalVar.getUserInfo().getRefBusinessId();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent nintent = turnToAdvisory(urls, contentTitle);

        CharSequence tickerText = "E联消息(1)";
        long when = System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(context, chatId.hashCode(), nintent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_logo)
                .setTicker(tickerText)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        GlobalVar.notifyManager.notify(chatId.hashCode(), notification);
    }

    /**
     * Opens the URL in MsgWebActivity with the given title and, like the other turnTo helpers,
     * sends a "request_view_show_dot" broadcast when the intent is built.
     */
    private Intent turnToAdvisory(String url, CharSequence contentTitle) {
        Intent nintent = new Intent(context, MsgWebActivity.class);
        nintent.putExtra("Url", url);
        nintent.putExtra("Title", contentTitle);
        nintent.putExtra("view", true);
        nintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent in2 = new Intent("request_view_show_dot");
        in2.putExtra("type", "applyFriend");
        lbm.sendBroadcast(in2);
        return nintent;

    }

    /**
     * 更新聊天列表
     */
    private void updateChatList(ChatMsg chatMsg) {
        // Types with no branch below, such as 4 and 15, store an empty last-content string but
        // still count as unread.
        String content = "";
        int type = chatMsg.msgType;
        if (type == 0) {
            content = String.valueOf(chatMsg.message);
            if ("groupchat".equals(chatMsg.chatType)) {
                // The self-mention check must run before parseIDtoString, because after
                // substitution "@id" has become "@name" and the current user's id would no longer
                // match.
                if (content.contains("@" + GlobalVar.getUserInfo().getRefBusinessId())) {
                    chatListDB.updatePrefix(chatMsg.chatId, "[有人@了你]");
                }
                if (content.contains("@")) {
                    content = parseIDtoString(content);
                }
            }
        } else if (type == 1) {
            content = "[图片]";
        } else if (type == 2) {
            content = "[语音]";
        } else if (type == 3) {
            content = "[E联网消息]";
        } else if (type == 6) {
            content = "[消息提醒]";
        } else if (type == 7) {
            content = "[E联网消息]";
        } else if (type == 10) {
            content = "[约企消息]";
        } else if (type == 11) {
            content = chatMsg.msgTitle;
        } else if (type == 20) {
            content = chatMsg.msgTitle;
        } else if (type == 16) {
            content = chatMsg.msgTitle;
        } else if (type == 17) {
            content = chatMsg.msgTitle;
        } else if (type == 5) {
            content = "[位置]";
        } else if (type == 12) {
            content = "[个人名片]";
        } else if (type == 13) {
            content = "[转账]";
        } else if (type == 14) {
            content = "[文件]";
        } else if (type == 99) {
            content = "请更新版本";
        }
        // Announcements (type 6) leave the last-content text and unread count unchanged.
        if (type != 6) {
            chatListDB.updateLastContent(chatMsg.chatId, content);
            chatListDB.increateUnread(chatMsg.chatId);
        }
    }

    private String parseIDtoString(String content) {
        // Matches '@' followed by 4 to 12 digits and a space; e.g. "hi @12345 ok" with user 12345
        // named "Ann" becomes "hi @Ann ok". A mention with no trailing space, or an id with no
        // user info, is left as is.
        String pstr = "@(\\d{4,12}) ";
        Pattern p = Pattern.compile(pstr);
        Matcher m = p.matcher(content);
        String pmsg = content;
        while (m.find()) {
            SimpleUserInfo info = userInfoService.getUserInfoById(m.group(1));
            if (info != null) {
                String forward = "@" + info.name + " ";
                // replace swaps every occurrence of the matched text, so repeated mentions of the
                // same id are all renamed in one pass.
                pmsg = pmsg.replace(m.group(), forward);
            }
        }
        return pmsg;
    }

    /**
     * Sends "title_change2" carrying the new name, then a plain "title_change" with no extras.
     */
    private void updateGroupName(String title, String chatId) {
        Intent in3 = new Intent("title_change2");
        in3.putExtra("chatName", title);
        lbm.sendBroadcast(in3);

        Intent in2 = new Intent("title_change2");
        in2.putExtra("chatName", title);
        in2.putExtra("chatId", chatId);
        lbm.sendBroadcast(new Intent("title_change"));
    }

    // 根据会话id获取锁对象
    private static synchronized Lock getLock(String id) {
        // static synchronized makes the check-then-put atomic, so two threads asking for the same
        // new chatId get the same lock object.
        Lock lock;
        if (locks.containsKey(id)) {
            lock = locks.get(id);
            if (null != lock) {
                return lock;
            }
        }
        // A fair lock hands the chat to waiting threads in arrival order, which keeps same-chat
        // messages close to the order their threads reached lock().
        lock = new ReentrantLock(true);
        locks.put(id, lock);
        return lock;
    }

    /**
     * 当前消息是否需要处理
     */
    public static boolean isToProcess(String msgId) {
        // Null ids are never pending; an id stays pending from toProcess until run stores its
        // message and calls removeProcess.
        return msgId != null && msgToProc.containsKey(msgId);
    }

    /**
     * Null ids are ignored here; only non-null ids are added to the pending map.
     */
    public static void toProcess(String msgId) {
        if (msgId != null) {
            msgToProc.put(msgId, msgId);
        }
    }

    /**
     * run calls this only with a non-null msgId; an absent msgId arrives as an empty string.
     */
    public static void removeProcess(String msgId) {
        msgToProc.remove(msgId);
    }

    /**
     * Returns true when the app is judged not in the foreground; run then decides whether to post
     * a chat notification.
     */
    public boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks the importance of the app's own process first.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    // Any importance other than FOREGROUND, such as visible or service, counts as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Otherwise looks only at the top task. An empty list counts as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // A top activity from another package means background; the top activity is assumed
            // non-null when the task list is not empty.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


}
