/*
 * Stores and reads chat messages in the demandchatmsg table through a DBOperator made from the
 * given Context, using the column names held in the nested DemandChatMsg interface. Rows are
 * written once by addChatMsg and then changed in place by the update methods, which find them by
 * chat_id, m_id or uid. getChatMsgs and delChatMsgs also limit their work to the current user's
 * ref_business_id, read from GlobalVar at call time, so a user must be set before either is
 * called. The exist checks and the update methods apply no such user filter.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.ChatMsg;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DemandChatMsgDB {
	private String TAG = "DemandChatMsgDB";
	private DBOperator dbOperator;
	public DemandChatMsgDB(Context context){
		dbOperator = new DBOperator(context);
	}
	
	/**
	 * 新增信息
	 * @param chatMsg
	 */
	public void addChatMsg(ChatMsg chatMsg){
		// The fourteen column names and the fourteen values in the array below are paired by
		// position, so a column added or moved here must be matched there. m_id is not supplied by
		// this insert. ChatMsg fields map under other names: userToId to to_id, userId to from_id,
		// and RadioType to video_status.
		String sql = "insert into demandchatmsg ( "+ DemandChatMsg.FIELD_MSG_ID+ " , "+
				 DemandChatMsg.FIELD_CHAT_ID+ " , "+ DemandChatMsg.FIELD_TO_ID
				+ " , "+ DemandChatMsg.FIELD_MESSAGE+ " , "+ DemandChatMsg.FIELD_FROM_ID
				+ " , "+ DemandChatMsg.FIELD_CHAT_TYPE+ " , "+DemandChatMsg.FIELD_STATUS
				+ " , "+ DemandChatMsg.FIELD_MSG_TYPE+ " , "+ DemandChatMsg.FIELD_MSG_SIZE
				+ " , "+ DemandChatMsg.FIELD_MSG_DATE+ " , "+ DemandChatMsg.FIELD_MSG_TITLE
				+ " , "+DemandChatMsg.FIELD_REF_BUSINESS_ID+ " , "+
				DemandChatMsg.FIELD_VIDEO_STATUS+" , "+DemandChatMsg.FIELD_UID+
				" ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object [] object = new Object[]{
				chatMsg.msgId,
				chatMsg.chatId,
				chatMsg.userToId,
				chatMsg.message,
				chatMsg.userId,
				chatMsg.chatType,
				chatMsg.status,
				chatMsg.msgType,
				chatMsg.msgSize,chatMsg.msgDate,chatMsg.msgTitle,chatMsg.RefBusinessId
				,chatMsg.RadioType,chatMsg.uid
		};
		dbOperator.operator(sql, object);
	}
	
	/**
	 * 加载聊天信息，（带分页）
	 * @param offset  偏移量，从第多少个开始往后取10个
	 * @param chatId
	 * @return
	 */
	public List<ChatMsg> getChatMsgs(int offset,String chatId){
		List<ChatMsg> resList;
		// A null or blank chatId is refused: the error is logged and null is returned rather than
		// an empty list, so callers must check for null.
		if(chatId!=null && !"".equals(chatId.trim())){
			// The offset is joined into the SQL text, and only the user id and chatId are bound.
			// Rows come newest m_id first, ten per page, so offset 0 gives the ten latest and
			// offset 20 gives the 21st to the 30th latest.
			String sql = "select * from " + DemandChatMsg.TABLE_NAME
					+ " where " + DemandChatMsg.FIELD_REF_BUSINESS_ID+" = ? "  
					+ " and  " + DemandChatMsg.FIELD_CHAT_ID + " = ? "
					+ "order by " + DemandChatMsg.FIELD_M_ID + " desc limit 10 offset " + offset;
			// The filter uses the logged-in user's ref business id, so messages saved under
			// another id are not returned.
			String[] params = new String[] {String.valueOf(GlobalVar.getUserInfo().getRefBusinessId()),chatId};
			// msg_id is not in this list, so msgId on the returned ChatMsg objects is never
			// filled.
			String[] columnName = new String[] {
					DemandChatMsg.FIELD_M_ID,
					DemandChatMsg.FIELD_CHAT_ID,
					DemandChatMsg.FIELD_TO_ID,
					DemandChatMsg.FIELD_MESSAGE,
					DemandChatMsg.FIELD_FROM_ID,
					DemandChatMsg.FIELD_CHAT_TYPE,
					DemandChatMsg.FIELD_STATUS,
					DemandChatMsg.FIELD_MSG_TYPE,
					DemandChatMsg.FIELD_MSG_SIZE,
					DemandChatMsg.FIELD_MSG_DATE,
					DemandChatMsg.FIELD_MSG_TITLE
					,DemandChatMsg.FIELD_REF_BUSINESS_ID
					,DemandChatMsg.FIELD_VIDEO_STATUS
					,DemandChatMsg.FIELD_UID
			};
			List<Map> list = dbOperator.query(sql, params, columnName);
			resList = new LinkedList<>();
			ChatMsg cm = null;
			for (Map map : list) {
				cm = new ChatMsg();
				// Numbers come back through String.valueOf and then Integer.valueOf or
				// Long.valueOf. A null map entry becomes the text "null" and makes the parse throw
				// NumberFormatException, so numeric columns must hold values.
				cm.M_id = Integer.valueOf(String.valueOf(map.get(DemandChatMsg.FIELD_M_ID)));
				cm.chatId = String.valueOf(map.get(DemandChatMsg.FIELD_CHAT_ID));
				cm.message = String.valueOf(map.get(DemandChatMsg.FIELD_MESSAGE));
				cm.userToId = String.valueOf(map.get(DemandChatMsg.FIELD_TO_ID));
				cm.userId = String.valueOf(map.get(DemandChatMsg.FIELD_FROM_ID));
				cm.chatType = String.valueOf(map.get(DemandChatMsg.FIELD_CHAT_TYPE));
				cm.status = Integer.valueOf(String.valueOf(map.get(DemandChatMsg.FIELD_STATUS)));
				cm.msgType = Integer.valueOf(String.valueOf(map.get(DemandChatMsg.FIELD_MSG_TYPE)));
				cm.msgSize = Integer.valueOf(String.valueOf(map.get(DemandChatMsg.FIELD_MSG_SIZE)));
				cm.msgDate = Long .valueOf(String.valueOf(map.get(DemandChatMsg.FIELD_MSG_DATE)));
				cm.msgTitle =  String.valueOf(map.get(DemandChatMsg.FIELD_MSG_TITLE));
				cm.RefBusinessId =  String.valueOf(map.get(DemandChatMsg.FIELD_REF_BUSINESS_ID));
				cm.RadioType = Integer.valueOf(String.valueOf(map.get(DemandChatMsg.FIELD_VIDEO_STATUS)));
				cm.uid = String.valueOf(map.get(DemandChatMsg.FIELD_UID));
				resList.add(cm);
			}
		}else{
			XLog.e(TAG, "getChatMsgs(offset, chatId): 参数不能为空！");
			resList = null;
		}
		return resList;
	}
	
	/**
	 * 更新信息状态
	 * @param chatID
	 */
	public void updateChatStatusById(String chatID){
		if(chatID!=null && !"".equals(chatID.trim())){
			// Only rows still at status 0 move to 1, so rows with any other status for the chat
			// are left alone.
			String sql = "update "+DemandChatMsg.TABLE_NAME+" set "+ DemandChatMsg.FIELD_STATUS + " =1  where "
			+ DemandChatMsg.FIELD_CHAT_ID	+" =?  and "+DemandChatMsg.FIELD_STATUS+" =0 ";
			dbOperator.operator(sql,	new String[]{chatID});					
		}else{
			XLog.e(TAG, "updateChatStatusById(chatId): 参数不能为空！");
		}

	}
	/**
	 * 更新视频状态
	 * @param chatId
	 */
	public void updateVideoStatus(String chatId,int _M_id,int status){
		if(chatId!=null && !"".equals(chatId.trim())){
			// One row is targeted by chat_id plus m_id, and the int arguments are bound as
			// strings.
			String sql = "update "+DemandChatMsg.TABLE_NAME+" set "+ DemandChatMsg.FIELD_VIDEO_STATUS
					+ " =?  where "+ DemandChatMsg.FIELD_CHAT_ID+" =?  and "
					+DemandChatMsg.FIELD_M_ID	+" =?";
			dbOperator.operator(sql,new String[]{""+status,chatId,""+_M_id});					
		}else{
			XLog.e(TAG, "updateChatStatusById(chatId): 参数不能为空！");
		}

	}

	/**
	 * 修改聊天状态
	 */
	public boolean updateChatStatusByUid(String uid,String status) {

		// The status text is bound as given, with no check on its value. The method returns true
		// without looking at the result of the update.
		String sql = "update "+DemandChatMsg.TABLE_NAME+" set "+ DemandChatMsg.FIELD_STATUS + " =? where "
				+ DemandChatMsg.FIELD_UID + " =? ";
		dbOperator.operator(sql, new String[]{status, uid});
		return true;
	}

	/**
	 * 更新聊天消息
	 * @return
	 */
	public boolean updateChatMsgByUid(String uid, String message) {
		// Every row with this uid gets the new message text, and true is returned whatever
		// happened.
		String sql = "update "+DemandChatMsg.TABLE_NAME+" set "+ DemandChatMsg.FIELD_MESSAGE + " =? "
				+ "where "+ DemandChatMsg.FIELD_UID + " =? ";
		dbOperator.operator(sql, new String[]{message, uid});
		return true;
	}


	/**
	 * 修改视频消息
	 */
	public void UpdateRadioStatusById(int _mid) {
		// Matched by m_id alone, so the chat is not checked. video_status is always set to 1.
		String sql = "update "+DemandChatMsg.TABLE_NAME+" set "+DemandChatMsg.FIELD_VIDEO_STATUS + " =1  where "+DemandChatMsg.FIELD_M_ID+ " = ?";
		dbOperator.operator(sql,  new String[]{String.valueOf(_mid)});
	}
	/**
	 * 修改视频状态
	 */
	public void UpdateNumRadioStatusByUId(String uid,int status) {
		String sql = "update "+DemandChatMsg.TABLE_NAME+" set "+DemandChatMsg.FIELD_VIDEO_STATUS + " =?  where "+DemandChatMsg.FIELD_UID+ " = ?";
		dbOperator.operator(sql,  new String[]{String.valueOf(status), String.valueOf(uid)});
	}
	/**
	 * An empty msgId, as judged by StringUtil.isEmpty, gives false without a query. Otherwise the
	 * result is true if any row in the table has that msg_id.
	 */
	public boolean exist(String msgId) {
		boolean result = false;
		if (!StringUtil.isEmpty(msgId)) {
			String sql = "select " + DemandChatMsg.FIELD_MSG_ID + " from " + DemandChatMsg.TABLE_NAME
					+ " where " + DemandChatMsg.FIELD_MSG_ID + " = ?";
			String[] params = new String[] {msgId};
			String[] columnName = new String[] {DemandChatMsg.FIELD_MSG_ID};
			List<Map> list = dbOperator.query(sql, params, columnName);
			if (list.isEmpty()) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}
	/**
	 * Same check as exist, keyed on uid instead of msg_id.
	 */
	public boolean existUid(String uid) {
		boolean result = false;
		if (!StringUtil.isEmpty(uid)) {
			String sql = "select " + DemandChatMsg.FIELD_UID + " from " + DemandChatMsg.TABLE_NAME
					+ " where " + DemandChatMsg.FIELD_UID + " = ?";
			String[] params = new String[] {uid};
			String[] columnName = new String[] {DemandChatMsg.FIELD_UID};
			List<Map> list = dbOperator.query(sql, params, columnName);
			if (list.isEmpty()) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}
	/**
	 * 根据chatId删除
	 * @param chatID
	 */
	public void delChatMsgs(String chatID){
		if(chatID!=null && !"".equals(chatID.trim())){
			// Deletes only the chat's rows that belong to the current user's ref business id.
			String sql = "delete from "+DemandChatMsg.TABLE_NAME+
					" where "+DemandChatMsg.FIELD_REF_BUSINESS_ID+" = ? "
					+" and "+DemandChatMsg.FIELD_CHAT_ID+" =?";
			String refId = GlobalVar.getUserInfo().getRefBusinessId();
			dbOperator.operator(sql,new String[]{refId,chatID});
		}else{
			XLog.e(TAG, "delChatMsgs(chatId): 参数不能为空！");
		}

	}
	
	/**
	 * Single place for the table and column names. Every SQL string in the class is built from
	 * these constants.
	 */
	public interface DemandChatMsg {
		
		public static final String TABLE_NAME = "demandchatmsg";
		public static final String FIELD_M_ID = "m_id";
		public static final String FIELD_CHAT_ID = "chat_id";
		public static final String FIELD_TO_ID = "to_id";
		public static final String FIELD_MESSAGE = "message";
		public static final String FIELD_FROM_ID = "from_id";
		public static final String FIELD_STATUS = "status";
		public static final String FIELD_CHAT_TYPE = "chat_type";
		public static final String FIELD_MSG_ID = "msg_id";

		public static final String FIELD_MSG_TYPE = "msg_type";
		public static final String FIELD_MSG_SIZE = "msg_size";
		public static final String FIELD_MSG_DATE = "msg_date";
		public static final String FIELD_MSG_TITLE= "msg_title";
		public static final String FIELD_REF_BUSINESS_ID = "ref_business_id";
		public static final String FIELD_VIDEO_STATUS = "video_status";
		public static final String FIELD_UID = "uid";

	}

}
