/*
 * Writes outgoing frames, each a MessageHeader followed by an optional body, to the chat socket.
 * Every method builds a header carrying the current user's business id, which must parse as an
 * int, then writes the header and body and flushes. All of this runs under a lock on
 * MessageUtil.class so frames from different threads do not interleave. sendMessage takes any
 * stream and command; the location, receipt and heartbeat methods use ConnectionManager's current
 * socket. Failures are caught and reported as false, except in heartbeat, which throws so that
 * ConnectionChecker can count the failure.
 */
package com.dorremex.chatmodule.socket.message;

import com.dorremex.appcontroller.global.GlobalVar;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 消息辅助类
 *
 */
public class MessageUtil {
    public static final String DEFAULT_ENCODE = "UTF-8";

    /**
     * 发送消息
     * @param os    socket输出流
     * @param message_type 消息类型
     * @param jstr 消息内容
     * @return 成功返回true，否则false
     */
    public static boolean sendMessage(OutputStream os,int message_type, String jstr){
        boolean flag = false;
        if(os!=null){
            synchronized (MessageUtil.class){
                try {
                    MessageHeader messageHeader=new MessageHeader();
                    messageHeader.setCommand(message_type);
                    messageHeader.setId(Integer.valueOf(GlobalVar.getUserInfo().getRefBusinessId()));
                    // A null jstr sends the header alone with length 0; otherwise the length is
                    // the UTF-8 byte count, for example "你好" gives 6.
                    if(jstr!=null){
                        byte[] content= jstr.getBytes(DEFAULT_ENCODE);
                        messageHeader.setLength(content.length);
                        os.write(messageHeader.encode());
                        os.write(content);
                    }else{
                        os.write(messageHeader.encode());
                    }
                    os.flush();
                    flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 发送位置信息
     * @param x 经度
     * @param y 纬度
     * @return 成功返回true，否则false
     */
    public static boolean shareLocation(double x, double y){
        boolean flag = false;
        synchronized (MessageUtil.class) {
            try {
                // When no socket exists, getSocket() returns null and this call throws; the catch
                // below turns that into false.
                OutputStream os = ConnectionManager.getSocket().getOutputStream();
                if(os==null){
                    return false;
                }
                MessageHeader messageHeader=new MessageHeader();
                messageHeader.setCommand(CommandSign.LOCATION);
                messageHeader.setId(Integer.valueOf(GlobalVar.getUserInfo().getRefBusinessId()));
                // The body is two 8-byte doubles, longitude then latitude, so 16 bytes.
                messageHeader.setLength(8 * 2);
                os.write(messageHeader.encode());
                os.write(ConvertUtil.doubleToBytes(x));
                os.write(ConvertUtil.doubleToBytes(y));
                os.flush();
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }


    /**
     * 接收到消息后回执消息
     * @param msgid 消息id
     * @return 成功返回true，否则false
     */
    public static boolean messageReceipt(String msgid){
        boolean flag = false;

        synchronized (MessageUtil.class) {
            try {
                // msgid must be a decimal long; a parse failure returns false before anything is
                // written.
                long id = Long.parseLong(msgid);
                OutputStream os = ConnectionManager.getSocket().getOutputStream();
                if(os==null){
                    return false;
                }
                MessageHeader messageHeader=new MessageHeader();
                messageHeader.setCommand(CommandSign.MESSAGE2C_SUCCESS);
                messageHeader.setId(Integer.valueOf(GlobalVar.getUserInfo().getRefBusinessId()));
                // The body is the 8-byte message id from longToBytes.
                messageHeader.setLength(8);
                os.write(messageHeader.encode());
                os.write(ConvertUtil.longToBytes(id));
                os.flush();
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * 发送心跳信息
     * @throws Exception
     */
    public static void heartbeat() throws Exception {
        // Sends a header-only frame with length 0. Any exception propagates to the caller,
        // including the NullPointerException when no socket exists.
        synchronized (MessageUtil.class) {
            OutputStream os = ConnectionManager.getSocket().getOutputStream();
            if(os==null){
                throw new IOException("connection is null");
            }
            MessageHeader login=new MessageHeader();
            login.setCommand(CommandSign.HEARTBEAT);
            login.setId(Integer.valueOf(GlobalVar.getUserInfo().getRefBusinessId()));
            os.write(login.encode());
            os.flush();
        }

    }
}
