/*
 * Keeps tblShipList, a table of business-id to group rows, in step with server JSON through
 * DBOperator. updateShipList rebuilds the whole table from a JSONArray, getShipGroupList reads it
 * back grouped by group, and deleteCustomerShip drops one business id's rows.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipListDB2 {
    private DBOperator dbOperator;

    public ShipListDB2(Context context) {
        this.dbOperator = new DBOperator(context);
    }

    /**
     * Returns true only if every step ran without throwing; any exception, including a missing
     * JSON key, is logged and gives false.
     */
    public boolean updateShipList(JSONArray ja) {
        boolean flag = true;
        try {
            // The table is emptied first, so after a successful call it holds only the rows from
            // ja.
            dbOperator.operator("delete from tblShipList",null);
            for (int i=0;i<ja.length();i++){
                JSONObject JO=ja.getJSONObject(i);
                // Entries with an empty refBusinessId or regName are skipped; regName is checked
                // but never stored.
                if(!StringUtil.isEmpty(JO.getString("refBusinessId"))&&!StringUtil.isEmpty(JO.getString("regName"))){
                    String refBusinessId=JO.getString("refBusinessId");
                    // groupId and groupName are comma lists paired by position, e.g. "1,2" and
                    // "a,b" give rows (r,1,a) and (r,2,b).
                    String[] groupIds=JO.getString("groupId").split(",");
                    String[] groupNames=JO.getString("groupName").split(",");
                    for(int j=0;j<groupIds.length;j++){
                        dbOperator.operator("insert into tblShipList (refBusinessId,groupId,groupName) values(?,?,?)",new Object[]{refBusinessId,groupIds[j],groupNames[j]});
                    }
                }
            }
        }catch (Exception e){
            XLog.e("ShipListDB2 updateShipList()",e.getLocalizedMessage());
            flag=false;
        }
        return flag;
    }

    /**
     * Each returned map holds groupId, groupName and an added "ids" key.
     */
    public List<Map> getShipGroupList() {
        String sql = "select distinct groupId,groupName from tblShipList";
        String[] columns = {"groupId", "groupName"};
        List<Map> list = dbOperator.query(sql, null, columns);
        if (list.size() > 0) {
            for (Map map : list) {
                String groupId = String.valueOf(map.get("groupId"));
                String groupName = String.valueOf(map.get("groupName"));
                // One extra query per distinct group.
                List<Map> user_list = getSingleGroupList(groupId);
                String ids = "";
                for (int i = 0; i < user_list.size(); i++) {
                    // Joins the group's refBusinessIds with ";", e.g. A and B give "A;B", and a
                    // single member gives "A" with no separator.
                    ids += user_list.get(i).get("refBusinessId");
                    if (i != user_list.size() - 1) {
                        ids += ";";
                    }
                }
                map.put("ids", ids);
            }
        }
        return list;
    }

    private List<Map> getSingleGroupList(String groupId) {
        String sql = "select refBusinessId from tblShipList where groupId=?";
        String[] columns = {"refBusinessId"};
        return dbOperator.query(sql, new String[]{groupId}, columns);
    }

    /**
     * Removes every row for that business id, across all its groups.
     */
    public void deleteCustomerShip(String refBusinessId){
        String sql = "delete from tblShipList where refBusinessId=?";
        dbOperator.operator(sql, new String[]{refBusinessId});
    }

}
