/*
 * String action names carried in chat signalling messages, covering reception, speaking and
 * channel actions plus call lifecycle events such as ringing, answering, refusing, cancelling and
 * no answer.
 */
package com.dorremex.chatmodule.constant;

public interface EmActionType {
	
	// 消息发送属性
	String RECEPTION_ALLOW = "reception_allow";
	String RECEPTION_END = "reception_end";
	String SPEAK_ALLOW = "speak_allow";
	String SPEAK_APPLY = "speak_apply";
	String SPEAK_END = "speak_end";
	String CHANNEL_JOIN = "channel_join";
	String CHANNEL_KICK = "channel_kick";
	String CHANNEL_LEAVE = "channel_leave";
	String CHAT_TEXT = "chat_text";
	
	
	// 呼叫操作
	String CALL = "message_call";
	String CALL_ANSWER = "call_answer";

	String CALL_RESPONSE = "call_response"; // 明确是否接听
	
	String CALL_RECEIVED = "call_received";
	String CALL_UNRECEIVED = "call_unreceived";
	String CALL_REFUSE = "call_refuse";
	String CALL_NO_ANSWER = "call_no_answer";
	String CALL_CANCEL = "call_cancel";
	String CALL_RING = "call_ring";

}
