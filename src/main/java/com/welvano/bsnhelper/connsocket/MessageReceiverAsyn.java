/*
 * Polls the chat socket, reads framed messages, deduplicates chat payloads and hands them to a
 * pool of MessageProcesser tasks. run() loops while the user is logged in. When bytes are
 * available, getMsg reads one frame, and its header command sends it either to processMessage or
 * to the kicked-offline path. processMessage raises the shared hasMsg flag for messages worth an
 * alert, and run() turns that flag into one ring when the stream goes idle. Dialogs, notifications
 * and broadcasts go through the main-thread handler.
 */
package com.welvano.bsnhelper.connsocket;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.setting.UploadSetActivity;
import com.welvano.bsnhelper.base.BsnApp;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.welvano.bsnhelper.view.WarningDialogView;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.chatmodule.socket.message.BaseMessageReceiver;
import com.dorremex.chatmodule.socket.message.CommandSign;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.dorremex.chatmodule.socket.message.Message;
import com.dorremex.chatmodule.socket.message.MessageHeader;
import com.dorremex.chatmodule.socket.message.MessageUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 一个消息接受类，自己管理服务器的消息
 */
public class MessageReceiverAsyn implements BaseMessageReceiver {
    private final static String TAG = "MessageReceiverAsyn";

    /**
     * Raised by processMessage and consumed by run() once no bytes are waiting, so three messages
     * that arrive together give one alert, not three.
     */
    private boolean hasMsg = false;
    public boolean bRunning = false;

    private Context context = BsnApp.bsnContext.get();
    private  ChatMsgDB2 chatMsgDB = new ChatMsgDB2(context) ;
    private ChatListDB2 chatListDB = new ChatListDB2(context);
    private LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
    /**
     * Main-thread handler for UI work started from the socket loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ten worker threads, so queued MessageProcesser tasks may finish out of arrival order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * For <EasyLink Type="text" Value="hi" Title="t" /> the groups are text, hi and t; Value may
     * hold quotes and newlines.
     */
    private Pattern pattern = Pattern.compile(
            "<EasyLink\\s+Type\\s*=\\s*\"([^\"]+)\"\\s+Value\\s*=\\s*\"([\\s\\S]+)\"\\s+Title\\s*=\\s*\"([^\"]+)\"\\s*/>");

    /**
     * Logout alert used while in the background: tapping it opens WarningDialogView, and
     * FLAG_AUTO_CANCEL removes it once tapped.
     */
    private void msgLogOut(Context context) {
        Intent resultIntent = new Intent(context, WarningDialogView.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pending = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notif = new Notification.Builder(context).setSmallIcon(R.drawable.icon_logo).setTicker("生意帮:登出警告").setWhen(System.currentTimeMillis())
                .setContentTitle("生意帮:登出警告").setContentText("已从其他移动端登录,请重新登录").setContentIntent(pending).build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        // Shares id 233 with ringTip, so it replaces a pending message alert.
        GlobalVar.notifyManager.notify(233, notif);
    }

    @SuppressWarnings("deprecation")
    private void ringTip() {
        Notification nt = new Notification();
        if (GlobalVar.notification_vibrate) {
            // No delay, then four 100 ms pulses separated by 100 ms pauses.
            nt.vibrate = new long[]{0, 100, 100, 100, 100, 100, 100, 100};
        }
        if (GlobalVar.notification_sound) {
            nt.defaults = Notification.DEFAULT_SOUND;
        }
        GlobalVar.notifyManager.notify(233, nt);
    }

    /**
     * True when the app is not in the foreground; run() uses it to choose between opening the
     * logout dialog and posting a notification.
     */
    public boolean isApplicationBroughtToBackground() {
        boolean isBack = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The importance of the app's own process decides first: since Android 5 the task list
        // holds only the app's own tasks.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Fallback when the process is not listed: the app counts as background if the top task
        // belongs to another package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                isBack = true;
            }
        }
        return isBack;
    }

    @Override
    public void run() {
        while (true) {
            if ((!GlobalVar.login_stat)) {
                break;
            }
            // While disconnected, reconnect is called on every pass.
            if (GlobalVar.sockect_conn) {

                try {
                    Socket socket = ConnectionManager.getSocket();
                    if(socket != null) {
                        InputStream is = socket.getInputStream();
                        // Polling available() instead of blocking in read lets the loop notice
                        // logout between frames.
                        if ((is != null) && (is.available() > 0)) {
                            Message message = getMsg(is);

                            // Other commands are read and dropped.
                            switch (message.getHeader().getCommand()) {
                                case CommandSign.MESSAGE2C: {
                                    processMessage(message);
                                    break;
                                }
                                case CommandSign.CMD_QUIT:
                                    // Ends this loop on its next pass.
                                    GlobalVar.login_stat = false;
                                    // Runs on the main thread. In the foreground the dialog opens
                                    // at once; in the background the pending alert is replaced by
                                    // the logout notification and a broadcast.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isApplicationBroughtToBackground()) {
                                                Intent resultIntent = new Intent(context, WarningDialogView.class);
                                                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(resultIntent);
                                            } else {
                                                GlobalVar.notifyManager.cancel(233);
                                                msgLogOut(context);
                                                lbm.sendBroadcast(new Intent("logout_rslt_global_dialog"));
                                            }
                                        }
                                    });

                                    XLog.e(TAG, "被踢下线");
                                    break;
                            }
                        }else{
                            // Stream drained: one alert covers every message flagged since the
                            // last idle pass.
                            if (hasMsg) {
                                ringTip();
                            }
                            hasMsg = false;
                            Thread.sleep(500L);
                        }
                    }else{
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    XLog.e(TAG, e.getMessage());
                }catch (Exception e) {
                    e.printStackTrace();
                    ConnectionManager.reconnect();
                }
            }else{
                ConnectionManager.reconnect();
            }
        }
    }

    /**
     * Decodes the body as UTF-8 JSON, acknowledges it and deduplicates by msgId, then either
     * starts a version check or parses the EasyLink tag and queues a MessageProcesser. A missing
     * msgBody, fromId or dataType key throws, so the message is logged and dropped.
     */
    private void processMessage(Message message) {
        if (message != null) {
            try {
                String msg = new String(message.getContent(), "UTF-8");
                XLog.e(TAG, msg);
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.has("msgId")) {
                    String msgId = jsonObj.getString("msgId");
                    if(!StringUtil.isEmpty(msgId)) {
                        // Acknowledged before the duplicate check, so a resent message is
                        // confirmed again without being processed twice.
                        MessageUtil.messageReceipt(msgId);
                        // Skips ids already stored or already claimed; toProcess claims the id
                        // before the task is queued.
                        if(chatMsgDB.exist(msgId) || MessageProcesser.isToProcess(msgId)){
                            return;
                        }else{
                            MessageProcesser.toProcess(msgId) ;
                        }
                    }
                }
                // Searches the raw JSON text, where quotes and slashes are still
                // backslash-escaped; this message only triggers a version check.
                if (msg.contains("<EasyLink Type=\\\"NewVersion\\\" Value=\\\"\\\" Title=\\\"\\\" \\/>")) {
                    UploadSetActivity.checkVersion(new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            // The install broadcast is sent only after a successful check finds a
                            // higher target version.
                            if (aBoolean
                                    && (ApkUpdateManager.singleton().getTargetVersion() > ApkUpdateManager
                                    .singleton().getNowVersion())) {
                                lbm.sendBroadcast(new Intent("install_new_version"));
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }

                        @Override
                        public void onTaskIdOrTag(String tag, int id) {

                        }
                    });
                    return;
                }

                Matcher mc = pattern.matcher(jsonObj.getString("msgBody"));
                if (mc.find()) {
                    jsonObj.put("type", mc.group(1));
                    jsonObj.put("value", mc.group(2));
                    jsonObj.put("title", mc.group(3));

                    // These types never alert; all others do unless the message is a group chat
                    // whose chatId is set to do-not-disturb.
                    switch (jsonObj.getString("type")) {
                        case "companyAnno":
                        case "call_duration":
                        case "yueMsg":
                        case "updateFriendList":
                            break;
                        default:
                            if ((!"groupchat".equals(jsonObj.getString("dataType")))
                                    || (!chatListDB.isChatIdDisturb(jsonObj.getString("chatId")))) {
                                hasMsg = true;
                            }
                            break;
                    }

                    // Clears the flag for the whole pending burst, not only for this message.
                    if (jsonObj.getString("fromId").equals(GlobalVar.getUserInfo().getRefBusinessId())) {
                        hasMsg = false;// 收到自己的发的消息，就不需要再次震动了!
                    }

                    String dataType = jsonObj.getString("dataType");
                    // Order chats neither alert nor reach MessageProcesser.
                    if (!StringUtil.isEmpty(dataType) && dataType.equals("orderchat")) {
                        hasMsg = false;
                    } else {
                        // 将消息转入线程池进行处理
                        executor.execute(new MessageProcesser(jsonObj));
                    }
                }
            } catch (Exception e) {
                XLog.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Reads a 16-byte header, then exactly getLength() body bytes, looping because read may return
     * fewer bytes than asked. The class lock keeps concurrent callers from interleaving one frame.
     * A closed stream or an invalid header throws IOException; a length of zero or less leaves
     * content null.
     */
    private static Message getMsg(InputStream is) throws Exception {
        Message message = null;
        synchronized (MessageReceiverAsyn.class) {
            byte[] h = new byte[16];
            for (int idx = 0; idx < 16; ) {
                int read = is.read(h, idx, 16 - idx);
                if (read < 0) {
                    throw new IOException("stream closed.");
                }
                idx += read;
            }
            MessageHeader header = new MessageHeader(h);
            if (!header.isValid()) {
                throw new IOException("invalid message head.");
            }

            int len = header.getLength();

            byte[] content = null;
            if (len > 0) {
                byte[] buf = new byte[8192];
                ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, buf.length));
                int remaining = len;
                // A length of 20000 is read in chunks of at most 8192, 8192 and 3616 bytes.
                while (remaining > 0) {
                    int read = is.read(buf, 0, Math.min(buf.length, remaining));
                    if (read < 0) {
                        throw new IOException("stream closed.");
                    }
                    out.write(buf, 0, read);
                    remaining -= read;
                }
                content = out.toByteArray();
            }

            message = new Message(header, content);
        }
        return message;
    }

}
