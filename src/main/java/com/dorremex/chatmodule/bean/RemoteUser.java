/*
 * Mutable stats for one remote audio/video stream; time defaults to creation in epoch milliseconds
 * and the other fields default to zero.
 */
package com.dorremex.chatmodule.bean;

/**
 * 远端音视频流实体
 * 
 */

public class RemoteUser
{
    public long   time      = System.currentTimeMillis(); // 时间
    public int    delay;                                  // 延时
    public int    frameCount;                             // 帧数
    public int    width;                                  // 宽度
    public int    height;                                 // 高度
    public int    receivedBytes;

}
