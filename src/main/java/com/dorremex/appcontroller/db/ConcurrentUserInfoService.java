/*
 * Returns user info from the local tblUserImg cache. Off the main thread, it also refreshes that
 * info from a remote endpoint when the cached copy is missing, has no update time, or
 * PublicUtils.checkTimeForUpdateUserInfo reports it as due. Calls for one uid are serialized by a
 * per-uid lock, taken from a static map shared by every instance, so two threads asking for the
 * same user don't fetch and insert it twice. A fetched record is written back to the cache,
 * stamped with the current time, before it is returned.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;
import android.os.Looper;

import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.SimpleUserInfo;
import com.dorremex.templib.utils.PublicUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConcurrentUserInfoService {
    private ChatUserDB2 userDB;
    /**
     * Static, so every instance shares the same locks. Entries are never removed, so one lock per
     * distinct uid stays for the life of the process. ConcurrentHashMap rejects null keys, so uid
     * must not be null.
     */
    private static Map<String, Lock> locks = new ConcurrentHashMap<>();

    public ConcurrentUserInfoService(Context context) {
        this.userDB = new ChatUserDB2(context);
    }

    public SimpleUserInfo getUserInfoById(String uid) {
        Lock lock = getLock(uid);
        try {
            lock.lock();
            SimpleUserInfo info = userDB.getUserById(uid);
            // On the main thread only the cached value is returned, which may be null or stale,
            // because the network call below is synchronous.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (info == null || StringUtil.isEmpty(info.updateTime)
                        || (!StringUtil.isEmpty(info.updateTime) && PublicUtils.checkTimeForUpdateUserInfo(info.updateTime))) {
                    SimpleUserInfo online = getInfoOnline(uid);
                    // A failed fetch leaves the cached value, or null, as the result.
                    if (online != null)
                        info = online;
                }
            }
            return info;
        } finally {
            lock.unlock();
        }
    }

    private SimpleUserInfo getInfoOnline(String uid) {
        try {
            // Blocking request that passes the uid as the userBids parameter.
            Response response = OkHttpUtils.get().url(HttpInterface.Welvano.GET_USER_MORE_INFO).addParams("userBids", uid).build().execute();
            String body = response.body().string().toString();
            JSONObject jo = new JSONObject(body);
            if (jo == null)
                return null;
            int statu = jo.getInt("status");
            int dataNum = jo.getInt("dataNum");
            // Only a status of 10001 with exactly one record is used; anything else, including any
            // exception, ends in null.
            if (statu == 10001 && dataNum == 1) {
                JSONArray jarry = jo.getJSONArray("data");
                JSONObject jinfo = jarry.getJSONObject(0);
                String id = jinfo.getString("userBid");
                String name = jinfo.getString("userName");
                String img = jinfo.getString("userImg");
                String companyName = jinfo.getString("companyName");
                String aliasName = jinfo.getString("aliasName");
                String companyId = jinfo.getString("companyId");
                // The refresh time is the current time in milliseconds, so the cache records when
                // this fetch happened.
                String updateTime = System.currentTimeMillis() + "";
                //数据库中本不存在用户、则添加、存在则更新
                if (!userDB.isExistUserId(id)) {
                    userDB.addChatUser(name, img, id, companyName,
                            aliasName, companyId, updateTime);
                } else {
                    userDB.updateChatUser(name, img, id, companyName,
                            aliasName, companyId, updateTime);
                }
                SimpleUserInfo simpleUserInfo = new SimpleUserInfo(id, name, img,
                        companyName, aliasName, companyId, updateTime);
                return simpleUserInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * synchronized keeps the check and put atomic. Without it, two threads could each create a
     * lock for the same id and both run getUserInfoById for it at once.
     */
    private static synchronized Lock getLock(String id) {
        Lock lock;
        if (locks.containsKey(id)) {
            lock = locks.get(id);
            if (lock != null)
                return lock;
        }
        lock = new ReentrantLock();
        locks.put(id, lock);
        return lock;
    }
}
