/*
 * Protocol command codes for the socket message header, plus the set of codes a received header
 * may carry. MessageHeader.isValid checks its command through isValid here, so a frame read from
 * the server is accepted only if its code is in this set. The set holds server replies, incoming
 * messages, instructions, quit, heartbeat and the EmCmdType request codes. Codes that are only
 * sent, such as LOGIN, LOGOUT, MESSAGE2S, MESSAGE2C_SUCCESS and LOCATION, are not in it.
 */
package com.dorremex.chatmodule.socket.message;

import com.dorremex.chatmodule.constant.EmCmdType;

import java.util.HashSet;
import java.util.Set;

public class CommandSign {

	public final static int INSTRUCTION = 0x4100;   // 指令请求
	
	public final static int MESSAGE2S = 0x2010;     // 消息提交服务器
	public final static int MESSAGE2S_SUCCESS = 0x2110;       // 服务器提交成功
	public final static int MESSAGE2S_FAIL = 0x2111;          // 服务器提交失败

	public final static int MESSAGE2C = 0x2120;     // 消息接收客户端
	public final static int MESSAGE2C_SUCCESS = 0x2020;       // 客户端提交成功
	public final static int MESSAGE2C_FAIL = 0x2021;          // 客户端提交失败

	public final static int LOCATION = 0x4020;      // 位置共享

	public final static int LOGIN = 0x1010;         // 登录请求
	public final static int LOGIN_SUCCESS = 0x1110; // 登陆成功
	public final static int LOGIN_FAIL = 0x1111;    // 登入失败

	public final static int LOGOUT = 0x1020;          // 注销
	public final static int LOGOUT_SUCCESS = 0x1120;  // 注销成功
	public final static int LOGOUT_FAIL = 0x1121;     // 注销失败

	public final static int CMD_QUIT = 0x4110;        // 软件退听
	public final static int CMD_QUIT_SUCCESS = 0x4010;  // 退听成功
	public final static int CMD_QUIT_FAIL = 0x4011;     // 退听失败

	public final static int HEARTBEAT = 0x8010;     // 心跳

	/**
	 * Filled once by the static initializer and afterwards only read through isValid.
	 */
	private static Set<Integer> commands = new HashSet<>();
	static {
		commands.add(LOGIN_SUCCESS);
		commands.add(LOGIN_FAIL);
		commands.add(LOGOUT_SUCCESS);
		commands.add(LOGOUT_FAIL);
		commands.add(MESSAGE2S_SUCCESS);
		commands.add(MESSAGE2S_FAIL);
		commands.add(MESSAGE2C);
		commands.add(INSTRUCTION);
		commands.add(CMD_QUIT);
		commands.add(HEARTBEAT);
		commands.add(EmCmdType.CMD_CALL_REQUEST); // 104
		commands.add(EmCmdType.CMD_HEART_BEAT_REQUEST); // 102
		commands.add(EmCmdType.CMD_JASON_REQUEST); // 103
		commands.add(EmCmdType.CMD_REGISTER_REQUEST); // 100
		commands.add(EmCmdType.CMD_UNREGISTER_REQUEST); // 101
	}
	
	/**
	 * 查找命令是否在定义的数据块中
	 * @param msgid 命令
	 * @return 如果在数据块中，返回true，否者false
	 */
	public static boolean isValid(int msgid){
		// The int is autoboxed for the lookup; for example 0x1110 (LOGIN_SUCCESS) returns true and
		// 0x1010 (LOGIN) returns false.
		return commands.contains(msgid);
	}
	
}
