/*
 * Immutable video chat entry holding room id, name, time, type and mode as strings, all set once
 * in the constructor.
 */
package com.dorremex.chatmodule.bean;

/**
 * 视频聊天信息实体
 * 
 */
public class VideoChatItem {

    /**
     * The parameter order puts mode before type, unlike the field order, so callers must pass mode
     * fourth and type fifth.
     */
    public VideoChatItem(String sid, String name, String time, String mode, String type)
    {
        this.sid = sid;
        this.name = name;
        this.time = time;
        this.type = type;
        this.mode = mode;
    }

    private String sid;           // 房间号
    private String name;          // 名称
    private String time;          // 时间
    private String type;          // 类型
    private String mode;          // 模式 视频 语音

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

}
