package com.dorremex.chatmodule.constant;

public interface EmRoomType {

	/* 房间类型 */
	// 点对点聊天
	String TYPE_P2P = "p2p";
	// 群聊
	String TYPE_GROUP = "group";
	// 接待
	String TYPE_RECEPTION = "reception";
	// 主播
	String TYPE_ANCHOR = "anchor";
	
	/* 房间聊天模式 */
	// 视频
	String MODE_VIDEO = "video";
	// 音频
	String MODE_AUDIO = "audio";
	
	/* 房间通信状态 */
	// 呼叫方
	String RING_CALLING = "calling";
	// 被呼叫方
	String RING_CALLED = "called";
	
	
}
