/*
 * Resolves a user id to a SimpleUserInfo, reading the local ChatUserDB2 cache first and going to
 * the network only off the main thread. getUserInfoByIdSync picks cache or network, and
 * getInfoOnline does the blocking request and writes what it gets back into the same cache. On the
 * main thread the cached value, or null, is returned unchanged.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;
import android.os.Looper;

import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.SimpleUserInfo;
import com.dorremex.templib.utils.PublicUtils;

import okhttp3.Response;

import org.json.JSONObject;

public class SimpleUserInfoService {
    private ChatUserDB2 userDB;
    public SimpleUserInfoService(Context context){
        userDB=new ChatUserDB2(context);
    }

    //同步，请勿在主线程调用
    public SimpleUserInfo getUserInfoByIdSync(String userBid){

        SimpleUserInfo  simpleUserInfo=userDB.getUserById(userBid);
        if(Looper.myLooper()!= Looper.getMainLooper()){//该条件下可以进行联网查询
            if (simpleUserInfo!=null){
                String updateTime=simpleUserInfo.updateTime;
                // Refetches when the row has no update time or checkTimeForUpdateUserInfo reports
                // it as due. The fetched result replaces the cached one; a failed fetch keeps it.
                if(updateTime==null||updateTime.isEmpty()||PublicUtils.checkTimeForUpdateUserInfo(updateTime)){
                    SimpleUserInfo online=getInfoOnline(userBid);
                    if(online!=null)
                        simpleUserInfo=online;
                }
            }else{
                // No cached row, so the network result, possibly null, is returned as is.
                simpleUserInfo=getInfoOnline(userBid);
            }
        }
        return simpleUserInfo;
    }

    /**
     * Returns null on an empty body, on any status other than 10001, on a dataNum other than 1, or
     * on any exception, since the catch block swallows them.
     */
    private SimpleUserInfo getInfoOnline(String userBid){
        SimpleUserInfo simpleUserInfo=null;
        Response mResponse= null;
        try {
            mResponse = OkHttpUtils
                .post()
                .url(HttpInterface.Welvano.GET_USER_MORE_INFO)
                .addParams("userBids",userBid)
                .tag(this)
                .build()
                .execute();
            String result=mResponse.body().string();
            if(StringUtil.isEmpty(result)){
                return null;
            }
            JSONObject jo=new JSONObject(result);
            if(jo.getInt("status")==10001&&jo.getInt("dataNum")==1){
                JSONObject jinfo=jo.getJSONArray("data").getJSONObject(0);
                String id=jinfo.getString("userBid");
                String name=jinfo.getString("userName");
                String img=jinfo.getString("userImg");
                String companyName=jinfo.getString("companyName");
                String aliasName=jinfo.getString("aliasName");
                String companyId=jinfo.getString("companyId");
                // The stored update time is the fetch moment in epoch milliseconds as text, which
                // the caller later passes to checkTimeForUpdateUserInfo.
                String updateTime=System.currentTimeMillis() + "";

                // Inserts or updates depending on whether the id is already cached, so each fetch
                // leaves one current row.
                if(!userDB.isExistUserId(id))
                {
                    userDB.addChatUser(name,img,id,companyName,aliasName,companyId,updateTime);
                }else{
                    userDB.updateChatUser(name,img,id,companyName,aliasName,companyId,updateTime);
                }

                simpleUserInfo=new SimpleUserInfo(id,name,img,companyName,aliasName,companyId,updateTime);

            }
        }catch (Exception e){

        }
        return simpleUserInfo;
    }
}
