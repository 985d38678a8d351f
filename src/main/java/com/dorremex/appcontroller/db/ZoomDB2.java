/*
 * Reads region codes, names and parent ids from tblZoom through DBOperator. Lookups go from code
 * to name and from a name fragment to code or pid, and getAllList builds a two-level province
 * list. Empty input is logged and answered with null or false without touching the database.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.ProvinceAndSubBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZoomDB2 {
    private static final String TAG = "ZoomDB2";
    /**
     * Public, so callers can run their own queries on the same operator.
     */
    public DBOperator dbOperator;

    public ZoomDB2(Context context) {
        dbOperator = new DBOperator(context);
    }

    /**
     * True when at least one row has exactly this code; an empty code gives false without a query.
     */
    public boolean isExistZoomCode(String code) {
        boolean flag = false;
        if (!StringUtil.isEmpty(code)) {
            String sql = "select * from tblZoom where code = ?";
            int count = dbOperator.getCount(sql, new String[]{code});
            flag = (count > 0) ? true : false;
        }

        return flag;
    }

    /**
     * Exact match on code; returns the first row's name, or null on empty input or no match.
     */
    public String getNameByZoomCode(String zoomCode) {
        String name = null;
        if (StringUtil.isEmpty(zoomCode)) {
            XLog.e(TAG, "getNameByZoomCode(zoomCode): 参数不能为空！");
        } else {
            String sql = "select name from tblZoom where code=?";
            List<Map> list = dbOperator.query(sql, new String[]{zoomCode}, new String[]{"name"});
            if (list == null || list.size() == 0) {
            } else {
                // String.valueOf turns a null column value into the text "null", not null.
                name = String.valueOf(list.get(0).get("name"));
            }
        }
        return name;
    }

    /**
     * Substring match with LIKE, so "an" matches any name containing it, and % or _ in the input
     * act as wildcards; with several matches the first row returned wins, and SQL gives no order
     * without ORDER BY.
     */
    public String getZoomCodeByName(String name) {
        String code = null;
        if (StringUtil.isEmpty(name)) {
            XLog.e(TAG, "getZoomCodeByName(name): 参数不能为空！");
        } else {
            String sql = "select code from tblZoom where name like ?";
            List<Map> list = dbOperator.query(sql, new String[]{"%" + name + "%"}, new String[]{"code"});
            if (list == null || list.size() == 0) {
            } else {
                code = String.valueOf(list.get(0).get("code"));
            }
        }
        return code;
    }

    /**
     * Same substring match as getZoomCodeByName, returning that row's pid instead of its code.
     */
    public String getZoomPidByName(String name) {
        String pid = null;
        if (StringUtil.isEmpty(name)) {
            XLog.e(TAG, "getZoomCodeByName(name): 参数不能为空！");
        } else {
            String sql = "select pid from tblZoom where name like ?";
            List<Map> list = dbOperator.query(sql, new String[]{"%" + name + "%"}, new String[]{"pid"});
            if (list == null || list.size() == 0) {
            } else {
                pid = String.valueOf(list.get(0).get("pid"));
            }
        }
        return pid;
    }

    //得到省份及其下属地区列表，每个省的子列表首项为该省自身
    public List<ProvinceAndSubBean> getAllList() {
        // Top-level rows are those whose code ends in four zeros, e.g. "110000".
        String sql = "select * from tblZoom where code like '%0000'";
        List<Map> list = dbOperator.query(sql, new String[]{}, new String[]{"code", "name"});
        List<ProvinceAndSubBean> mList = null;
        if (list == null || list.size() == 0) {
            // Gives null, not an empty list, when no top-level row exists.
            mList = null;
        } else {
            mList = new ArrayList();
            for(int i=0;i<list.size();i++) {
                ProvinceAndSubBean pasb = new ProvinceAndSubBean();
                pasb.setCode(String.valueOf(list.get(i).get("code")));
                pasb.setName(String.valueOf(list.get(i).get("name")));
                List<ProvinceAndSubBean> mSubList=new ArrayList();
                // One query per province; children are rows whose pid equals the province code.
                sql="select * from tblZoom where pid = ?";
                List<Map> subList=dbOperator.query(sql,new String[]{pasb.getCode()},new String[]{"code","name"});
                if(subList!=null&&subList.size()>0){
                    for(Map map:subList){
                        ProvinceAndSubBean sub=new ProvinceAndSubBean();
                        sub.setCode(String.valueOf(map.get("code")));
                        sub.setName(String.valueOf(map.get("name")));
                        mSubList.add(sub);
                    }
                }
                // A separate copy of the province is made for the sub list, so changing that entry
                // does not change the parent bean.
                ProvinceAndSubBean sub=new ProvinceAndSubBean();
                sub.setCode(pasb.getCode());
                sub.setName(pasb.getName());
                mSubList.add(0,sub);
                pasb.setSub(mSubList);
                mList.add(pasb);
            }
        }
        return mList;
    }
}
