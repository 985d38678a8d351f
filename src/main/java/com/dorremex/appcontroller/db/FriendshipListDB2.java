/*
 * Keeps a local friend table, tblFriendList, in step with a server JSON list and reads it back as
 * YLCustomer objects, ChatMember objects and id lists. DBOperator runs the SQL, and ShipListDB2
 * holds a separate relation between groups and their members. updateFriendShipList replaces every
 * friend row and then passes the same array to ShipListDB2. getFriendshipSubList walks the groups
 * that ShipListDB2 returns and looks each member up here by refBusinessId, and deletePerson
 * removes an id from both stores. Sort letters for the contact index come from CharacterParser's
 * spelling of the registered name.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.easylinkingutils.utils.CharacterParser;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.ChatMember;
import com.dorremex.templib.bean.SubGroupBean;
import com.dorremex.templib.bean.YLCustomer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendshipListDB2 {

	/**
	 * Turns a name into its spelled form; getAllList and getFriendshipSubList take their sort
	 * letters from it.
	 */
	private CharacterParser characterParser;
	private DBOperator dbOperator ;
	private ShipListDB2 mShipListDB2 ;
	public FriendshipListDB2(Context context) {
		dbOperator = new DBOperator(context);
		mShipListDB2 = new ShipListDB2(context);
		characterParser = CharacterParser.getInstance();
	}

	/**
	 * comments 判断这个id是否存在数据库
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isExistUserId(String userId) {
		// An empty or null id returns false without touching the database.
		boolean response = false;
		if (!StringUtil.isEmpty(userId)) {
			String sql = "select * from tblFriendList "
					+ "where refBusinessId = ?";
			// Any count above zero means the id is present, so several rows with the same
			// refBusinessId also give true.
			int count = dbOperator.getCount(sql, new String[] { userId });
			if (count <= 0) {
				response = false;
			} else {
				response = true;
			}
		}
		return response;

	}

	public List<String> getAllFriendId() {
		String sql = "select refBusinessId from tblFriendList";
		String[] columns = { "refBusinessId" };

		List<Map> list = dbOperator.query(sql, null,  columns);

		List<String> friendIdList = new ArrayList<String>();
		for (Map map : list) {
			// A null column value becomes the text "null" through String.valueOf rather than a
			// null entry.
			friendIdList.add(String.valueOf(map.get("refBusinessId")));
		}
		return friendIdList;
	}

	/**
	 * comments 重新写本地库的值；
	 */
	public boolean updateFriendShipList(JSONArray ja) {
		boolean response = true;
		try {
			// Every entry is read before any row is deleted, so an entry that throws leaves the
			// table as it was. Every row is then deleted before any insert.
			String insertSql = "insert into tblFriendList "
					+ "(aliasName,companyName,groupId,groupName,easyId,imgUrl,refBusinessId,refCompanyId,regMobile,regName,userGrade)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?)";
			List<Object[]> params = new ArrayList<Object[]>();

			for (int i = 0; i < ja.length(); i++) {
				JSONObject JO = ja.getJSONObject(i);
				
				// An entry with an empty refBusinessId or regName is left out of the table. A key
				// absent from the JSON makes getString throw, which ends in the catch and a false
				// result.
				if (StringUtil.isEmpty(JO.getString("refBusinessId"))
						|| StringUtil.isEmpty(JO.getString("regName"))) {
					continue;
				}
				// The JSON "id" value is stored in the easyId column, and the array order follows
				// the column list of insertSql.
				Object[] row = new Object[] { JO.getString("aliasName"),
						JO.getString("companyName"), JO.getString("groupId"),
						JO.getString("groupName"), JO.getString("id"),
						JO.getString("imgUrl"), JO.getString("refBusinessId"),
						JO.getString("refCompanyId"),
						JO.getString("regMobile"), JO.getString("regName"),
						JO.getString("userGrade") };

				params.add(row);

			}
			String deleteSql = "delete from tblFriendList";
			dbOperator.operator(deleteSql, null);
			for (Object[] row : params) {
				dbOperator.operator(insertSql, row);
			}
			// The relation table gets the whole array, including the entries skipped above.
			mShipListDB2.updateShipList(ja);
		
		} catch (Exception e) {
			XLog.e("FriendshipListDB2 updateFriendShipList()",
					e.getLocalizedMessage());
			response = false;
		}
		return response;
	}
	

	/**
	 * @comments 得到联系人所的信息
	 */
	public List<YLCustomer> getAllList() {

		String sql = "select * from tblFriendList";
		String[] columns = { "aliasName", "companyName", "groupId",
				"groupName", "easyId", "imgUrl", "refBusinessId",
				"refCompanyId", "regMobile", "regName", "userGrade" };
		List<YLCustomer> cuList = new ArrayList<YLCustomer>();
		List<Map> list = dbOperator.query(sql,null, columns);
		
		for (Map map : list) {
			YLCustomer Cust = new YLCustomer();
			Cust.IsDual = true;
			Cust.AliasName = String.valueOf(map.get("aliasName"));
			Cust.CompanyName = String.valueOf(map.get("companyName"));
			Cust.GroupId = String.valueOf(map.get("groupId"));
			Cust.GroupName = String.valueOf(map.get("groupName"));
			Cust.ImgUrl = String.valueOf(map.get("imgUrl"));
			Cust.refUserId = String.valueOf(map.get("refBusinessId"));
			Cust.CustomerId  = String.valueOf(map.get("refBusinessId"));
			Cust.companyId = String.valueOf(map.get("refCompanyId"));
			Cust.regMobile = String.valueOf(map.get("regMobile"));
			Cust.CustomerName = String.valueOf(map.get("regName"));
			Cust.UserGrade = String.valueOf(map.get("userGrade"));

			// sortString is the first letter of the whole name's spelling, so a spelling that
			// starts with "z" gives "Z". sortString2 is the full spelling of the first character
			// alone, upper-cased.
			String sortString = characterParser
					.getSelling(String.valueOf(map.get("regName")))
					.substring(0, 1).toUpperCase();
			String pinyin = characterParser.getSelling(""
					+ String.valueOf(map.get("regName")).charAt(0));
			String sortString2 = pinyin.toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				Cust.sortLetters = sortString.toUpperCase();
				Cust.twoSortLetters = sortString2.toUpperCase();
			} else {
				Cust.sortLetters = "#";
				Cust.twoSortLetters = "#";
			}
			Cust.Selected = false;
			cuList.add(Cust);
		}
		
		return cuList;
	}

	public List<ChatMember> getAllChatMembers() {
		String sql = "select * from tblFriendList";
		String[] colums = { "regName", "refBusinessId", "companyName",
				"imgUrl", "aliasName" };
		List<Map> list = dbOperator.query(sql,null, colums);
		
		List<ChatMember> cuList = new ArrayList<ChatMember>();
		for (Map map : list) {
			ChatMember Cust = new ChatMember(
					String.valueOf(map.get("regName")),
					String.valueOf(map.get("refBusinessId")),
					String.valueOf(map.get("companyName")),
					String.valueOf(map.get("imgUrl")),
					String.valueOf(map.get("aliasName")),
					false);
			cuList.add(Cust);
		}
		return cuList;

	}

	/**
	 * @comments
	 * @param customerId
	 * @return 通过这个id获得相应的人的信息
	 */
	public YLCustomer getYLCustomer(String customerId) {
		String sql = "select * from tblFriendList "
				+ "where refBusinessId = ?";
		String[] columns = { "aliasName", "companyName", "groupId",
				"groupName", "easyId", "imgUrl", "refBusinessId",
				"refCompanyId", "regMobile", "regName", "userGrade" };
		List<Map> list = dbOperator.query(sql,
				new String[] { customerId }, columns);
		// No matching row gives null rather than an empty customer, and with duplicate rows only
		// the first is used.
		if (list == null || list.size() == 0) {
			return null;
		}
		Map map = list.get(0);
		YLCustomer Cust = new YLCustomer();
		Cust.IsDual = true;
		Cust.AliasName = String.valueOf(map.get("aliasName"));
		Cust.CompanyName = String.valueOf(map.get("companyName"));
		Cust.GroupId = String.valueOf(map.get("groupId"));
		Cust.GroupName = String.valueOf(map.get("groupName"));
		Cust.ImgUrl = String.valueOf(map.get("imgUrl"));
		Cust.refUserId = String.valueOf(map.get("refBusinessId"));
		Cust.CustomerId =String.valueOf(map.get("refBusinessId"));
		Cust.companyId = String.valueOf(map.get("refCompanyId"));
		Cust.regMobile = String.valueOf(map.get("regMobile"));
		Cust.CustomerName = String.valueOf(map.get("regName"));
		Cust.UserGrade = String.valueOf(map.get("userGrade"));
		// Unlike getAllList, this method does not set sort letters; getFriendshipSubList fills
		// them in after the lookup.
		Cust.Selected = false;
		return Cust;
	}

	/**
	 * comments 获得一级列表信息
	 */
	public List<SubGroupBean> getFriendshipSubList() {
		List<SubGroupBean> group_person_list = new ArrayList<SubGroupBean>();

		List<Map> id_list = mShipListDB2.getShipGroupList();
		for (Map map : id_list) {
			List<YLCustomer> user_list = new ArrayList<YLCustomer>();
			String groupId = String.valueOf(map.get("groupId"));
			String groupName = String.valueOf(map.get("groupName"));
			String ids = String.valueOf(map.get("ids"));
			// ids holds member ids joined by ";". split drops trailing empty parts, so "a;b;"
			// gives two lookups, "a" and "b".
			String[] id_array = ids.split(";");
			for (String id : id_array) {
				YLCustomer ref_user = getYLCustomer(id);
				// Here the letters are used as computed, with no "#" fallback for names that do
				// not start with A–Z.
				String sortString = characterParser.getSelling(ref_user.getCustomerName()).substring(0, 1).toUpperCase();
				String pinyin = characterParser.getSelling(""+ ref_user.getCustomerName().charAt(0));
				String sortString2 = pinyin.toUpperCase();
				ref_user.setSortLetters(sortString);
				ref_user.setTwoSortLetters(sortString2);
				ref_user.setGroupId(groupId);
				// The group name goes into the customer's CompanyName field, replacing the company
				// read from the table.
				ref_user.setCompanyName(groupName);
				user_list.add(ref_user);
			}
			SubGroupBean bean = new SubGroupBean();
			bean.setGroupName(groupName);
			bean.setGroupId(groupId);
			bean.setUserList(user_list);

			group_person_list.add(bean);

		}

		return group_person_list;

	}

	/**
	 * comments 从数据库删除记录
	 * @param customerId
	 */
	public void deletePerson(String customerId) {
		/** 从关系表删除记录 **/
		mShipListDB2.deleteCustomerShip(customerId);
		
		/** 从详细列表删除记录 **/
		String sql = "delete from tblFriendList where refBusinessId=?";
		// The relation row is removed first and the detail row second, and both deletes run even
		// for an id with no rows.
		dbOperator.operator(sql, new String[]{customerId});
	}
}
