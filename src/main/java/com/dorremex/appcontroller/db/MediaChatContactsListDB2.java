/*
 * Keeps a per-person summary of calls in tblChatContactsList for the signed-in user from
 * GlobalVar: the last time, a status, a counter named times and the room details. addChatHistory
 * inserts a row the first time a person appears and otherwise hands over to updateChatHistory.
 * Both then apply the status and raise times by one when the status is "1". getAllChatList joins
 * each row with ChatUserDB2 for names and images, and getErrorTotalNum sums times across people.
 * The clear and delete methods reset the counters or drop rows.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.templib.bean.MediaChatBean;
import com.dorremex.templib.bean.SimpleUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaChatContactsListDB2 {

	public DBOperator dbOperator;
	private Context _context;

	public MediaChatContactsListDB2(Context context) {
		dbOperator = new DBOperator(context);
		_context = context;
	}
	

	/**
	 * Makes the same choice as the per-call table: the id that is not the current user, with toId
	 * winning when both differ and "" when neither differs.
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
	
	
	public boolean isExistHistory(String fromId,String toId){
		
		String id = getChatPersonId(fromId,toId);
		
		String sql = "select * from tblChatContactsList where personId=? and userId=?";
		String[] params = { id,GlobalVar.getUserInfo().getRefBusinessId() };
		int count = dbOperator.getCount(sql, params);
		// Any matching row counts, and this check is what keeps addChatHistory to one row per user
		// and person.
		return count == 0 ? false : true;
		
	}
	
	
	/**
	 * @SortedList 聊天历史列表
	 * 
	 * 记录已存在时只更新.
	 * 
	 * @param fromId，toId 都有可能，取出对方的
	 * @param createdAt
	 * 
	 */
	public void addChatHistory(String fromId, String toId, String status,
			String chatType,String chatRoomId, String chatRoomName,String createdAt) {
		

		// The existence check, the update and the insert all resolve the person with
		// getChatPersonId(fromId, toId).
		if (isExistHistory(fromId, toId)) {
			updateChatHistory(fromId, toId, status, createdAt);
		} else {
			String id = getChatPersonId(fromId,toId);
			// The new row starts with status "0" and times "0"; the steps that follow apply the
			// real status and counter.
			String sql = "insert into tblChatContactsList (userId,personId,status,updataTime,chatType,chatRoomId,chatRoomName,times) values(?,?,?,?,?,?,?,?)";
					
			Object[] params = new Object[] {
					GlobalVar.getUserInfo().getRefBusinessId(),
					id,
					"0",
					createdAt,
					chatType,
					chatRoomId,
					chatRoomName,
					"0"
					};
			dbOperator.operator(sql, params);
			
			// A status that is already "1" is never replaced, so it stays until clearPersonDetails
			// or deleteHistory. The row just inserted holds "0", so the given status is written.
			if (getStatus(id) != null && !getStatus(id).equals("1")) {
				updataStatus(id, status);
			}
			// Only status "1" raises times, and a null status throws here.
			if (status.equals("1")) {
				autoAddTimes(id);
			}
		}

	}

	/**
	 * 
	 * @param fromId
	 * @param toId
	 * @param status
	 * @param createdAt
	 */
	public void updateChatHistory(String fromId, String toId, String status,
			String createdAt) {
		
		String id = getChatPersonId(fromId,toId);
		
		// Only the time is overwritten; chatType and the room fields keep the values from the
		// first insert.
		String sql = "update tblChatContactsList set updataTime=? where userId=? and personId=?";
		Object[] params = new Object[] {
				createdAt,
				GlobalVar.getUserInfo().getRefBusinessId(),
				id
				};
		
		dbOperator.operator(sql, params);
		
		if (getStatus(id) != null && !getStatus(id).equals("1")) {
			updataStatus(id, status);
		}
		if (status.equals("1")) {
			autoAddTimes(id);
		}
	}
	
	
	/**
	 * @SortedList 清除单个联系人的次数
	 * @param personId
	 */
	public void clearnSingleTimes(String personId){
		String sql = "update tblChatContactsList set times=0 where userId=? and personId=?";
		String[] params = new String[] {
				GlobalVar.getUserInfo().getRefBusinessId(), personId };
		dbOperator.operator(sql, params);
	}

	/**
	 * @SortedList 全部清除
	 */
	public void clearnAllTimes(){
		
		// Each returned row is reset through its own update, so neither the order nor the times
		// column read here affects the result.
		String sql = "select * from tblChatContactsList where userId=? order by updataTime desc";
		String[] params = { GlobalVar.getUserInfo().getRefBusinessId()};
		String[] columes = { "personId","times"};
		List<Map> list = dbOperator.query(sql,
				params, columes);
	
		for (Map map : list) {
			clearnSingleTimes(String.valueOf(map.get("personId")));
		}
	}

	public void autoAddTimes(String personId) {
		// The increment runs in SQL, so it works from the stored count without reading it first.
		String sql = "update tblChatContactsList set times=times+1 where userId=? and personId=?";
		String[] params = new String[] {
				GlobalVar.getUserInfo().getRefBusinessId(), personId };
				
		dbOperator.operator(sql, params);
	}

	public void updataStatus(String personId, String status) {
		String sql = "update tblChatContactsList set status=? where userId=? and personId=?";
		String[] params = new String[] {
				status, GlobalVar.getUserInfo().getRefBusinessId(),
				personId };
				
		dbOperator.operator(sql, params);
	}

	private String getStatus(String personId) {
		String sql = "select * from tblChatContactsList where personId=? and userId= ?";
		String[] params = { personId , GlobalVar.getUserInfo().getRefBusinessId()};
		
		List<Map> list = dbOperator.query(sql,
				params, new String[] { "status"});
		
		String status = "";
		
		if(list!=null && list.size()>0){
			status =  String.valueOf(list.get(0).get("status"));
		}
		return status;
	}

	

	/**
	 * @注释 聊天历史列表
	 * @return
	 */
	public  ArrayList<MediaChatBean> getAllChatList(){
		
		String sql = "select * from tblChatContactsList where userId=? order by updataTime desc";
		String[] params = { GlobalVar.getUserInfo().getRefBusinessId()};
		String[] columes = { "personId","updataTime","times","status","chatType","chatRoomId","chatRoomName"};
		List<Map> list = dbOperator.query(sql,
				params, columes);
		MediaChatBean cm;
		ArrayList<MediaChatBean> resList = new ArrayList<MediaChatBean>();
		
		ChatUserDB2 userDB2 = new ChatUserDB2(_context);
		
		for (Map map : list) {
			cm = new MediaChatBean();
		
			cm.setPersonId(String.valueOf(map.get("personId")));
			cm.setUpdataTime(String.valueOf(map.get("updataTime")));
			cm.setTimes(String.valueOf(map.get("times")));
			cm.setStatus(String.valueOf(map.get("status")));
			cm.setChatType(String.valueOf(map.get("chatType")));
			cm.setChatRoomId(String.valueOf(map.get("chatRoomId")));
			cm.setChatRoomName(String.valueOf(map.get("chatRoomName")));
			
			
			// Names and image come from ChatUserDB2 only when it knows the person. Otherwise the
			// image URL is set to "" and the name fields keep the bean's defaults.
			boolean isExit = userDB2.isExistUserId(String.valueOf(map.get("personId")));
			if(isExit){
				SimpleUserInfo userInfo = userDB2.getUserById(String.valueOf(map.get("personId")));
				cm.setRegName(userInfo.name);
				cm.setAliasName(userInfo.aliasName);
				cm.setImgUrl(userInfo.imageUrl);
				cm.setCompanyName(userInfo.companyName);
			} else {
				cm.setImgUrl("");
				cm.setImgUrl("");
				
			}
			resList.add(cm);
		}
		return resList;
		
	}

	public void deleteHistory(String personId){
		String sql = "delete from tblChatContactsList where userId=? and personId=?";
        String[] params = new String[]{GlobalVar.getUserInfo().getRefBusinessId(), personId};
        dbOperator.operator(sql, params);
	}

	public void clearPersonDetails (String personId){
		// Unlike deleteHistory, this keeps the row, so later calls go through updateChatHistory
		// instead of inserting a new row.
		String sql = "update tblChatContactsList set updataTime = 0,times = 0,status = 0 where userId = ? and personId = ?";
		String[] params = new String[] {
				GlobalVar.getUserInfo().getRefBusinessId(), personId };
		dbOperator.operator(sql, params);
	}

	public String getErrorTotalNum () {
		String sql = "select * from tblChatContactsList where userId=? order by updataTime desc";
		String[] params = { GlobalVar.getUserInfo().getRefBusinessId() };
		String[] columes = { "times" };
		List<Map> list = dbOperator.query(sql,
				params, columes);
		int total = 0;
	
		for (Map map : list) {
			// times must parse as an integer, and a non-numeric value throws
			// NumberFormatException. For example, rows with times 2, 0 and 3 give "5", and no rows
			// give "0".
			int num = Integer.parseInt(String.valueOf(map.get("times")));
			total += num;
			
		}
		return "" + total;
	}
	
	
	
	
	

}
