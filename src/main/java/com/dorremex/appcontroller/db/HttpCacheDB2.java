/*
 * Caches one response text per url and per current user in tblHttpCache. Saving updates the
 * existing row or inserts a new one, and reading returns the newest matching row's response, or
 * null.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;

import java.util.List;
import java.util.Map;

/**
 * 缓存请求 json：tblHttpCache(url, response, userid)，一个用户一个 url 一条。
 */
public class HttpCacheDB2 {

    public DBOperator dbOperator;

    public HttpCacheDB2(Context context) {
        dbOperator = new DBOperator(context);
    }

    /**
     * Read on every call, so cached rows always follow whoever is logged in at that moment.
     */
    private String uid() {
        return GlobalVar.getUserInfo().getRefBusinessId();
    }

    // 保存（已有则覆盖）url 的响应
    public void addUrlResopnse(String url, String response) {
        if (isExistUrl(url)) {
            String sql = "update tblHttpCache set response=? where url=? and userid=?";
            dbOperator.operator(sql, new Object[]{response, url, uid()});
        } else {
            String sql = "insert into tblHttpCache (url,response,userid) values(?,?,?)";
            dbOperator.operator(sql, new Object[]{url, response, uid()});
        }
    }

    public boolean isExistUrl(String url) {
        String sql = "select _c_id from tblHttpCache where url=? and userid=?";
        return dbOperator.getCount(sql, new String[]{url, uid()}) > 0;
    }

    // url 的缓存响应，无记录时为 null
    public String getHttpResponse(String url) {
        // If several rows share the url and user, the one with the highest _c_id wins.
        String sql = "select response from tblHttpCache where url=? and userid=? order by _c_id desc limit 1";
        List<Map> list = dbOperator.query(sql, new String[]{url, uid()}, new String[]{"response"});
        if (list.isEmpty() || list.get(0).get("response") == null) {
            return null;
        }
        return list.get(0).get("response").toString();
    }
}
