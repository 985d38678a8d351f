/*
 * Records one row per call in tblChatContacts for the signed-in user, who is read from GlobalVar
 * on each call. A call is usually written when it starts, through addChatHistory.
 * updateStopTimeAfterCallList later closes it: it finds the start time by person and chatId and
 * stores the duration. getAllChatList then lists one person's calls, newest first. Each row is
 * filed under the other party, whom getChatPersonId picks from the from and to ids.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.templib.bean.MediaChatBean;
import com.dorremex.templib.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaChatContactsDB2 {
	private static final String TAG = MediaChatContactsDB2.class.getSimpleName();
	public DBOperator dbOperator;
	private Context _context;

	public MediaChatContactsDB2(Context context) {
		dbOperator = new DBOperator(context);
		_context = context;
	}
	

	/**
	 * Returns whichever id is not the current user. If both differ, toId wins; if both equal the
	 * current user, the result is "". For example, user "u1" with from "u1" and to "u2" gives
	 * "u2". A null id throws.
	 */
	private String getChatPersonId(String fromId ,String toId){
		String id = "" ;
		if(!fromId.equals(GlobalVar.getUserInfo().getRefBusinessId())){
			id =  fromId;
		}
		if(!toId.equals(GlobalVar.getUserInfo().getRefBusinessId())){
			id =  toId;
		} 
		return id;
	}

	public void addChatHistory(String fromId,String toId,String chatId,String chatType,String chatRoomId,String chatRoomName) {
		String id = getChatPersonId(fromId,toId);
		String sql = "insert into tblChatContacts (userId,personId,startTime,stopTime,keepTime,status,chatId,chatType,chatRoomId,chatRoomName,createTime) values(?,?,?,?,?,?,?,?,?,?,?)";
		// startTime and createTime both take the clock in milliseconds, while stopTime, keepTime
		// and status start at "0" until the call is closed.
		Object[] params = new Object[] {
				GlobalVar.getUserInfo().getRefBusinessId(),
				id,
				System.currentTimeMillis(),
				"0",
				"0",
				"0",
				chatId,
				chatType,
				chatRoomId,
				chatRoomName,
				System.currentTimeMillis(),
				};
		dbOperator.operator(sql, params);
	}

	/**
	 * Variant for a call whose times are already known: the caller supplies startTime, keepTime
	 * and status, and stopTime is not written.
	 */
	public void addChatHistory(String fromId,String toId,String createdAt,String keepTime,String status,String chatId,String chatType,String chatRoomId, String chatRoomName) {
		String id = getChatPersonId(fromId,toId);
		String sql = "insert into tblChatContacts (userId,personId,startTime,keepTime,status,chatId,chatType,chatRoomId,chatRoomName,createTime) "
				+ "values(?,?,?,?,?,?,?,?,?,?)";
		Object[] params = new Object[] {
				GlobalVar.getUserInfo().getRefBusinessId(),
				id,
				createdAt,
				keepTime,
				status,
				chatId,
				chatType,
				chatRoomId,
				chatRoomName,
				System.currentTimeMillis()
				};
		 dbOperator.operator(sql, params);
	}
	
	public void updateStopTimeAfterCallList(
			String fromId,String toId,String chatId,String stopTime, String status) {
		
		
		String id = getChatPersonId(fromId,toId);
		
		String startTime = getStartTime(id,chatId);
		
		// If no start row was found, stopTime is used as the start, so both ends passed to the
		// duration formatter are the same value.
		if(startTime == null || startTime.isEmpty()){
			startTime = stopTime;
		}
		
		String keepTime = PublicUtils.longToFormatTime4(startTime, stopTime);
		
		String sql = "update tblChatContacts set stopTime=? , keepTime=? , status=? where userId=? and personId=? and chatId=?";
		// The stored stopTime is the current clock, not the stopTime argument, which only feeds
		// keepTime. Every row that matches user, person and chatId is updated.
		Object[] params = new Object[] {
				System.currentTimeMillis(),
				keepTime,
				status,
				GlobalVar.getUserInfo().getRefBusinessId(),
				id,
				chatId};
		dbOperator.operator(sql, params);
		
	}
	
	private String getStartTime(String personId,String chatId){
		
		String startTime = "";
		
		String sql = "select * from tblChatContacts where personId=? and userId= ? and chatId=?";
		String[] params = { personId , GlobalVar.getUserInfo().getRefBusinessId(),chatId};
		
		List<Map> list = dbOperator.query(sql,
				params, new String[] { "startTime"});
		
		if(list!=null && list.size()>0){
			// With several matching rows only the first row's start is used, and with none the
			// result is "".
			startTime =  String.valueOf(list.get(0).get("startTime"));
		}
		
		return startTime;
		
	}
	/**
	 * @注释 通话历史
	 * @return
	 */
	public  ArrayList<MediaChatBean> getAllChatList(String userId){
		
		String sql = "select * from tblChatContacts where userId=? and personId=? order by createTime desc";
		String[] params = { GlobalVar.getUserInfo().getRefBusinessId(), userId};
		String[] columes = { "createTime","keepTime","status"};
		List<Map> list = dbOperator.query(sql,
				params, columes);
		MediaChatBean cm;
		ArrayList<MediaChatBean> resList = new ArrayList<MediaChatBean>();
		for (Map map : list) {
			cm = new MediaChatBean();
		
			cm.setCreateTime(String.valueOf(map.get("createTime")));
			cm.setKeepTime(String.valueOf(map.get("keepTime")));
			cm.setStatus(String.valueOf(map.get("status")));
		
			resList.add(cm);
		}
		return resList;
		
	}

	public void deleteHistory(String personId){
		String sql = "delete from tblChatContacts where userId=? and personId=?";
        String[] params = new String[]{GlobalVar.getUserInfo().getRefBusinessId(), personId};
        dbOperator.operator(sql, params);
	}
	
	
	
	
}
