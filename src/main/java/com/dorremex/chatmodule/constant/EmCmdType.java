/*
 * Numeric request codes 100 to 104; CommandSign accepts each one as a valid header command.
 */
package com.dorremex.chatmodule.constant;

public interface EmCmdType {
	/* 注册 */
	int CMD_REGISTER_REQUEST = 100;
	/* 注销 */
	int CMD_UNREGISTER_REQUEST = 101;
	/* 心跳 */
	int CMD_HEART_BEAT_REQUEST = 102;
	/* JSON */
	int CMD_JASON_REQUEST = 103;
	/* 呼叫 */
	int CMD_CALL_REQUEST = 104;
}
