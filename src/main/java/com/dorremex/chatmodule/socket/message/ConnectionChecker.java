/*
 * While logged in, wakes every 30 seconds and, if the socket is flagged as connected, sends a
 * heartbeat and marks the status online. Any exception, including an interrupt during the sleep,
 * marks the status offline. After three failures in a row it calls ConnectionManager.reconnect,
 * which blocks until reconnecting ends, and the loop exits if that call reports the user as logged
 * out.
 */
package com.dorremex.chatmodule.socket.message;

import com.dorremex.appcontroller.global.GlobalVar;

/**
 * 检查网络连接情况
 *
 */
public class ConnectionChecker implements Runnable {
    private static final int interval = 30 * 1000;
    private int errorTimes;

    @Override
    public void run() {
        while (GlobalVar.login_stat) {
            try {
                Thread.sleep(interval);
                if (GlobalVar.sockect_conn) {
                    ConnectionManager.getSocket();
                    MessageUtil.heartbeat();
                    GlobalVar.SocketStat = "在线";
                    errorTimes = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                GlobalVar.SocketStat = "离线";
                // errorTimes is reset only by a successful heartbeat, so after a reconnect it
                // stays at 3 or more and the next failure triggers another reconnect at once.
                if (++errorTimes >= 3) {
                    if (!ConnectionManager.reconnect()) {
                        return;
                    }
                }
            }
        }
    }
}
