package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.http.BsnSDK;
import com.dorremex.appcontroller.http.HttpResult;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.MimeTypeUtils;
import com.dorremex.appcontroller.utils.fileupload.FileUploadManager;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.ChatMsg;
import com.dorremex.templib.bean.SendMsg;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;

import okhttp3.Response;

/**
 * 发送一条聊天消息（广播 msgsend）。
 * 先按 uid 存入本地聊天记录（已存在即为重发），更新会话的最后内容；再交给服务器：
 * 本地图片、录音、文件以文件上传（sendAllFileMessage.do），其余（文字、位置、名片、转账、转发的文件等）
 * 以表单提交（Welvano.SEND_CHAT_MESSAGE）。结果写回本地（成功 status 4 / VedioStaus 8，失败 3 / 7），
 * 并以 msgreturn（mid、chatId、result、retry，文件另带 file_value）通知聊天界面；文件上传中发 upload_file_progress。
 * SendMsg.dataType 是会话类型（chat、groupchat），MsgType 是消息类型（0 文字、1 图片、2 语音、14 文件 ...）。
 */
public class MsgSend implements Runnable {
    private static final String TAG = "MsgSend";

    private Context context;
    private LocalBroadcastManager lbm;
    private SendMsg msg;

    public MsgSend(Context context, LocalBroadcastManager lbm, SendMsg msg) {
        this.context = context;
        this.lbm = lbm;
        this.msg = msg;
    }

    @Override
    public void run() {
        send();
    }

    /**
     * 发送，服务器接收成功返回 true
     */
    public boolean send() {
        if (msg == null || StringUtil.isEmpty(msg.uid)) {
            XLog.e(TAG, "send: 消息或uid为空");
            return false;
        }
        String message = msg.message == null ? "" : msg.message.toString();
        int msgType = toInt(msg.MsgType);
        ChatMsgDB2 msgDB = new ChatMsgDB2(context);
        // 同一uid已在库中即为重发
        boolean retry = msgDB.existUid(msg.uid);
        if (!retry) {
            ChatMsg chatMsg = new ChatMsg(0, msg.chatId, msg.userToId, message, msg.userFromId, msg.dataType,
                    1, msgType, 0, System.currentTimeMillis(), "",
                    GlobalVar.getUserInfo().getRefBusinessId(), 6, msg.uid);
            msgDB.addChatMsg(chatMsg);
        }
        updateChatList(msgType, message);

        boolean success;
        String fileValue = null;
        switch (msgType) {
            case 1:
                success = isLocalFile(message) ? sendImage(message) : sendForm(message);
                break;
            case 2:
                success = isLocalFile(message) ? sendVoice(message) : sendForm(message);
                break;
            case 14:
                fileValue = sendFile(message);
                success = fileValue != null;
                break;
            default:
                success = sendForm(message);
                break;
        }

        if (success) {
            msgDB.updateChatStatusByUid(msg.uid, "4");
            msgDB.UpdateNumRadioStatusByUId(msg.uid, 8);
            if (fileValue != null) {
                msgDB.updateChatMsgByUid(msg.uid, fileValue);
            }
        } else {
            msgDB.updateChatStatusByUid(msg.uid, "3");
            msgDB.UpdateNumRadioStatusByUId(msg.uid, 7);
        }

        Intent intent = new Intent("msgreturn");
        intent.putExtra("mid", msg.uid);
        intent.putExtra("chatId", msg.chatId);
        intent.putExtra("result", success ? "success" : "fail");
        intent.putExtra("retry", retry);
        if (success && fileValue != null) {
            intent.putExtra("file_value", fileValue);
        }
        lbm.sendBroadcast(intent);
        lbm.sendBroadcast(new Intent("chatlistget"));
        return success;
    }

    /**
     * 会话排到最前并显示最后一条内容（自己发的不计未读）
     */
    private void updateChatList(int msgType, String message) {
        if (StringUtil.isEmpty(msg.chatId)) {
            return;
        }
        ChatListDB2 chatListDB = new ChatListDB2(context);
        if (!chatListDB.isExistChatId(msg.chatId)) {
            return;
        }
        chatListDB.updateChat(msg.chatId);
        chatListDB.updateLastContent(msg.chatId, lastContent(msgType, message));
    }

    /**
     * 会话列表中的内容摘要，与收到消息时一致
     */
    static String lastContent(int msgType, String message) {
        switch (msgType) {
            case 0:
                return message;
            case 1:
                return "[图片]";
            case 2:
                return "[语音]";
            case 5:
                return "[位置]";
            case 12:
                return "[个人名片]";
            case 13:
                return "[转账]";
            case 14:
                return "[文件]";
            default:
                return "";
        }
    }

    /**
     * 表单提交：文字及已在服务器上的内容
     */
    private boolean sendForm(String message) {
        Response response = null;
        try {
            response = OkHttpUtils.post()
                    .url(HttpInterface.Welvano.SEND_CHAT_MESSAGE)
                    .addParams("userFromId", str(msg.userFromId))
                    .addParams("userToId", str(msg.userToId))
                    .addParams("chatId", str(msg.chatId))
                    .addParams("dataType", str(msg.dataType))
                    .addParams("msgType", str(msg.MsgType))
                    .addParams("message", message)
                    .addParams("uid", msg.uid)
                    .build()
                    .execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            JSONObject jo = new JSONObject(response.body().string());
            return jo.getInt("status") == 10001;
        } catch (Exception e) {
            XLog.e(TAG, "sendForm: " + e.getMessage());
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private boolean sendImage(String path) {
        Bitmap photo = ImageCompress.getOriginImage(path, 960, 1920);
        byte[] bytes = photo == null ? null : ImageCompress.compressImage(photo, 128);
        if (bytes == null) {
            XLog.e(TAG, "sendImage: 图片读取失败 " + path);
            return false;
        }
        HttpResult result = new BsnSDK().msgSendImg(str(msg.userFromId), str(msg.userToId), str(msg.chatId),
                str(msg.dataType), context, bytes);
        return isSuccess(result.getResult());
    }

    private boolean sendVoice(String path) {
        HttpResult result = new BsnSDK().msgSendRadioFile(str(msg.userFromId), str(msg.userToId), str(msg.chatId),
                str(msg.dataType), context, path);
        return isSuccess(result.getResult());
    }

    /**
     * 文件：本地有文件且尚未上传的走上传并报进度，已有服务器地址的（转发）走表单。
     * 成功返回写入了服务器地址 path 的消息内容，失败返回 null
     */
    private String sendFile(String message) {
        JSONObject body;
        try {
            body = new JSONObject(message);
        } catch (Exception e) {
            XLog.e(TAG, "sendFile: 消息内容不是JSON");
            return null;
        }
        String deskPath = body.optString("deskPath", "");
        if (!StringUtil.isEmpty(body.optString("path", "")) || !isLocalFile(deskPath)) {
            return sendForm(message) ? message : null;
        }

        final String task = str(msg.chatId) + msg.uid;
        final JSONObject[] finish = new JSONObject[1];
        final boolean[] ok = new boolean[1];
        FileUploadManager.UploadStatusListener listener = new FileUploadManager.UploadStatusListener() {
            @Override
            public void onStart(String task) {
                progress(0);
            }

            @Override
            public void onProgress(String task, int progress) {
                progress(progress);
            }

            @Override
            public void onFinish(String task, Object obj) {
                ok[0] = true;
                finish[0] = obj instanceof JSONObject ? (JSONObject) obj : null;
            }

            @Override
            public void onFail(String task) {
                ok[0] = false;
            }
        };
        String url;
        try {
            url = HttpInterface.SERVICE_WELVANO + "/message/sendAllFileMessage.do"
                    + "?userFromId=" + enc(msg.userFromId)
                    + "&userToId=" + enc(msg.userToId)
                    + "&chatId=" + enc(msg.chatId)
                    + "&dataType=" + enc(msg.dataType)
                    + "&uid=" + enc(msg.uid)
                    + "&fileName=" + enc(body.optString("fileName", ""))
                    + "&fileSize=" + enc(body.optString("fileSize", ""))
                    + "&fileFormat=" + enc(body.optString("fileFormat", ""));
        } catch (Exception e) {
            return null;
        }
        String contentType = MimeTypeUtils.getMIMEType(new File(deskPath));
        // 同步上传，回调在本线程
        FileUploadManager.singleton().sendFile(url, task, message, contentType, listener);
        if (!ok[0] || !isSuccess(finish[0])) {
            return null;
        }
        try {
            // 服务器返回文件地址：data 为地址，或 data.path
            Object data = finish[0].opt("data");
            String path = data instanceof JSONObject ? ((JSONObject) data).optString("path", "") : (data == null ? "" : data.toString());
            body.put("path", path);
            return body.toString();
        } catch (Exception e) {
            return message;
        }
    }

    private void progress(int progress) {
        Intent intent = new Intent("upload_file_progress");
        intent.putExtra("chatId", msg.chatId);
        intent.putExtra("uid", msg.uid);
        intent.putExtra("progress", progress);
        intent.putExtra("status", "6");
        lbm.sendBroadcast(intent);
    }

    private static boolean isSuccess(JSONObject jo) {
        return jo != null && jo.optInt("status", 0) == 10001;
    }

    private static boolean isLocalFile(String path) {
        return !StringUtil.isEmpty(path) && new File(path).isFile();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(str(s), "UTF-8");
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
