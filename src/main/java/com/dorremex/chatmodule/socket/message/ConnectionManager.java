/*
 * Owns one static socket to the chat server and the threads around it: a receiver running the
 * supplied loop, a ConnectionChecker for heartbeats, and a reconnect thread. The public connect
 * stores the endpoint and login payload. The private connect then replaces any old socket, sends a
 * LOGIN frame and reads one reply: LOGIN_SUCCESS marks the socket online and broadcasts
 * "socket_stat_change", while any other reply clears login_stat and broadcasts a global logout.
 * All state lives in static fields and GlobalVar flags shared by every caller. logout() clears
 * login_stat and interrupts the threads so their loops end.
 */
package com.dorremex.chatmodule.socket.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 连接管理类
 *
 */
public class ConnectionManager {
    /**
     * Endpoint and login data saved by the public connect so that reconnect attempts can reuse
     * them.
     */
    private static String host;
    private static int port;
    private static String info;
    private static int id;
    /**
     * The reconnect loop runs while retrytimes < 100 and the user is logged in, and waits
     * retrytimes × 5 s before each attempt: up to 99 attempts, with waits growing from 5 s to 495
     * s.
     */
    private static final int MAXRETRYTIMES = 100;
    private static final int RETRYINTERVAL = 1000 * 5;

    /**
     * The current connection, read by MessageUtil through getSocket; it is null after close() or a
     * failed connect.
     */
    private static Socket socket;
    private static Thread receiver;
    private static Thread checker;
    private static Thread reconnThread;

    /**
     * id must be a decimal int string, or parseInt throws NumberFormatException; host and port
     * have already been stored by then.
     */
    public static Socket connect(String host, int port, String id, String info) {
        ConnectionManager.host = host;
        ConnectionManager.port = port;
        ConnectionManager.id = Integer.parseInt(id);
        ConnectionManager.info = info;
        return connect();
    }

    /**
     * Each thread is started only once, and later calls ignore the new receiver while the fields
     * are non-null; logout() nulls the fields so a later call starts fresh threads.
     */
    public static void startToReceive(BaseMessageReceiver messageReceiver) {
        if (receiver == null) {
            receiver = new Thread(messageReceiver);
            receiver.start();
        }
        if (checker == null) {
            checker = new Thread(new ConnectionChecker());
            checker.start();
        }
    }

    /**
     * 建立连接
     *
     * @return 成功，返回 socket; 失败返回null
     */
    private static Socket connect() {
        try {
            // Closing first keeps only one socket open; close() also pauses 1 s when it actually
            // closed a socket.
            close();
            socket = new Socket(host, port);
            socket.setKeepAlive(true);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();

            //发送登陆信息
            MessageHeader login = new MessageHeader();
            login.setCommand(CommandSign.LOGIN);
            login.setId(id);
            // The length is the byte count of info in the platform default charset, which matches
            // the body written two lines later because both use getBytes().
            login.setLength(info.getBytes().length);
            os.write(login.encode());
            os.write(info.getBytes());
            os.flush();

            //读取服务器回复的信息
            Message msg = getMsg(is);
            if (msg.getHeader().getCommand() == CommandSign.LOGIN_SUCCESS) { //判断是否连接成功
                GlobalVar.sockect_conn = true;
                GlobalVar.SocketStat = "在线";
                LocalBroadcastManager
                        .getInstance(BaseApplication.bsnContext.get())
                        .sendBroadcast(new Intent("socket_stat_change"));

                return socket;
            } else {
                // Any other reply, for example LOGIN_FAIL 0x1111, closes the socket and clears
                // login_stat, which stops the checker and reconnect loops, and asks the app to log
                // out.
                if (null != socket) { //关闭socket
                    socket.close();
                }
                GlobalVar.login_stat = false;
                Context context = BaseApplication.bsnContext.get();
                if (context != null) { //发送注销广播，重新登录
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                    Intent signout = new Intent("logout_rslt_global_dialog");
                    signout.putExtra("from", "socketconnect");
                    lbm.sendBroadcast(signout);
                }
            }
        } catch (Exception e) {

            // On an I/O failure close() marks the connection offline and null is returned;
            // login_stat is left as it was, so a running reconnect loop keeps retrying.
            e.printStackTrace();
            XLog.e("sock-error", e.getMessage());
            XLog.e("sock-error", e.toString());
            close();
        }
        return null;
    }

    /**
     * Always marks the connection offline; only when a socket exists is it closed, nulled and
     * announced with "socket_stat_change", followed by a 1 s pause.
     */
    public static void close() {
        GlobalVar.sockect_conn = false;
        GlobalVar.SocketStat = "离线";

        if (null != socket) {
            try {
                socket.close();
                socket = null;

                LocalBroadcastManager
                        .getInstance(BaseApplication.bsnContext.get())
                        .sendBroadcast(new Intent("socket_stat_change"));

                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Socket getSocket() {
        return socket;
    }

    /**
     * 实现重连功能
     *
     * @return 成功返回true，否则false
     */
    public static boolean reconnect() {
        try {
            if (reconnThread == null) {
                reconnThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int retrytimes = 1;
                        while (retrytimes < MAXRETRYTIMES && GlobalVar.login_stat) {
                            System.out.println("reconnect for " + retrytimes + " times.");
                            try {
                                // retrytimes is 0 only right after an interrupt, so that pass
                                // skips the wait and tries immediately.
                                if (retrytimes > 0) {
                                    Thread.sleep(retrytimes * RETRYINTERVAL);
                                }
                                // connect() has already set the static socket; a null result marks
                                // this attempt as failed.
                                socket = connect();
                                if (socket == null) {
                                    retrytimes++;
                                } else {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Setting the count to 0 restarts the backoff, so a failure after
                                // an interrupt waits 5 s again.
                                retrytimes = 0;
                            }
                        }
                    }
                });
                reconnThread.start();
            } else {
                reconnThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reconnThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reconnThread = null;
        return GlobalVar.login_stat;
    }

    /**
     * Makes a running reconnect thread skip its current wait and try at once; does nothing when no
     * such thread exists.
     */
    public static void reconnectNow() {
        if (reconnThread != null) {
            reconnThread.interrupt();
        }
    }

    /**
     * Clearing login_stat first ends the checker and reconnect loops, and the interrupts wake
     * threads blocked in sleep; the socket itself is not closed here.
     */
    public static void logout() {
        GlobalVar.login_stat = false;
        if (receiver != null) {
            receiver.interrupt();
            receiver = null;
        }
        if (checker != null) {
            checker.interrupt();
            checker = null;
        }
        if (reconnThread != null) {
            reconnThread.interrupt();
            reconnThread = null;
        }
    }

    /**
     * 接收消息
     *
     * @param is 输入流
     * @return 返回Message实体
     * @throws Exception
     */
    private static Message getMsg(InputStream is) throws Exception {
        // Loops until exactly SIZE header bytes are read, because read may return fewer; -1 means
        // the peer closed the connection.
        byte[] head = new byte[MessageHeader.SIZE];
        int idx = 0;
        Message msg = null;

        // Locks on the shared Object.class monitor so that two readers cannot interleave bytes of
        // one frame.
        synchronized (Object.class) {
            while (idx < MessageHeader.SIZE) {
                int read = is.read(head, idx, MessageHeader.SIZE - idx);
                if (read < 0) {
                    throw new IOException("connection closed.");
                }
                idx += read;
            }

            MessageHeader header = new MessageHeader(head);
            if (!header.isValid()) {
                throw new IOException("invalid message head.");
            }
            // The body length comes from the header, which isValid caps at 4096 bytes; a length of
            // zero or less leaves content null.
            int len = header.getLength();
            byte[] content = null;
            if (len > 0) {
                content = new byte[len];
                idx = 0;
                while (idx < len) {
                    int read = is.read(content, idx, len - idx);
                    if (read < 0) {
                        throw new IOException("connection closed.");
                    }
                    idx += read;
                }
            }
            // The Message constructor sets the header length to content.length, which equals len
            // here.
            msg = new Message(header, content);
        }

        return msg;
    }
}
