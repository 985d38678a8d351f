package com.dorremex.templib.bean;

import java.io.Serializable;

//服务器段
public class SendMsg implements Serializable {
    /**
     * chatId : 2222ID
     * userFromId : 931147493284278272
     * userToId : 931147493250723840
     *
     * 8位数	心跳包
     100001	发送实时聊天信息
     100002	更新发送未读消息至消息存储MQ
     100003	将接收者发来的消息更新为已读状态
     100004	将发送者发出的消息更新为已读状态
     100005	根据当前用户的ID请求当前用户总的未读消息量
     100006	查询当前用户的未读消息量
     100007	获取用户的最近联系人列表
     100008	根据双方ID拉取聊天的历史记录
     100009	获取用户的最近列表，供客户端定时刷新时调用
     100010	服务器是否活动状态
     100011	品位宝接收对象
     100012	返回从品位宝接受到的结果
     * MsgType : 100001

     * message : 测试发送实时信息
     * uid : 931167444943872000
     */

    public String userFromId;
    public String userToId;
    public String chatId;//群组聊天时ID并传入此参数，用户ID传""
    public String MsgType;//消息类型
    public String dataType;//消息内容类型 eg:文字消息、话费、转账、位置
    /**
     * Declared as Object, so serializing a SendMsg works only when the value put here is itself
     * serializable.
     */
    public Object message;//消息
    public String uid;//唯一标识id

    /**
     * Stores each argument as given, with no check; an unused id is passed as "".
     */
    public SendMsg(String userFromId, String userToId,String chatId, String MsgType, String dataType,Object message, String uid) {
        this.userFromId = userFromId;
        this.userToId = userToId;
        this.chatId = chatId;
        this.MsgType = MsgType;
        this.dataType = dataType;
        this.message = message;
        this.uid = uid;
    }

    private int _M_id;//数据库主键ID 不会从服务器获取

    /**
     * Stays 0 until set, since, per the field's note, the server never supplies it.
     */
    public int get_M_id() {
        return _M_id;
    }

    public void set_M_id(int _M_id) {
        this._M_id = _M_id;
    }
}
