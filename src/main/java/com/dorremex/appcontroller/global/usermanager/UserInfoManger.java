/*
 * Keeps one process-wide copy of the signed-in user's profile. It loads the profile lazily from
 * the YL_SettingDB key-value store and writes each change back to it. getUserInfo caches a
 * YL_User, and updateInfo changes that object and the store together, one key or a whole profile
 * at a time. Listeners are not told of changes automatically: callers invoke
 * notifyUserInfoChanged, which posts to a static Handler that then calls each registered
 * UserInfoObserver. loginOut drops only the cached object, so the next read rebuilds it from the
 * store.
 */
package com.dorremex.appcontroller.global.usermanager;

import android.os.Handler;
import android.os.Message;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;

import java.util.HashMap;
import java.util.Map;

public final class UserInfoManger {

	private static UserInfoManger manger;
	private YL_User userInfo;

	/**
	 * Double-checked lazy creation: the lock is taken only while no instance exists, and the inner
	 * check stops two threads that both saw null from creating two managers.
	 */
	public static UserInfoManger singleInstance() {
		if (manger == null) {
			synchronized (UserInfoManger.class) {
				if (manger == null)
					manger = new UserInfoManger();
			}
		}
		return manger;
	}

	private UserInfoManger() {
	}

	private YL_SettingDB userInfoDB = new YL_SettingDB(
			BaseApplication.bsnContext.get());

	/**
	 * Recreates the store from the application context if the field is null; every read and write
	 * here goes through this method.
	 */
	private YL_SettingDB getInfoDB() {
		if (userInfoDB == null) {
			userInfoDB = new YL_SettingDB(BaseApplication.bsnContext.get());
		}
		return userInfoDB;
	}

	/**
	 * Loads once. When the stored LoginStatus is "1", the fields are copied from the store's full
	 * key map; otherwise an empty YL_User is cached and returned. Either object stays cached until
	 * loginOut or updateInfo(YL_User) replaces it. The stored key "UserName" fills the regMobile
	 * field.
	 */
	public YL_User getUserInfo() {
		if (userInfo == null) {
			userInfo = new YL_User();
			if ("1".equals(getInfoDB().select("LoginStatus"))) {
				Map<String, String> value = getInfoDB().selectAllMap();
				userInfo.setAliasName(value.get("AliasName"));
				userInfo.setCompanyId(value.get("CompanyId"));
				userInfo.setCompanyName(value.get("CompanyName"));
				userInfo.setId(value.get("Id"));
				userInfo.setImgUrl(value.get("ImgUrl"));
				userInfo.setManagerId(value.get("ManagerId"));
				userInfo.setRefBusinessId(value.get("RefBusinessId"));
				userInfo.setRegMobile(value.get("UserName"));
				userInfo.setRegName(value.get("RegName"));
				userInfo.setUserGrade(value.get("UserGrade"));
				userInfo.setCommunityNames(value.get("communityNames"));
				userInfo.setRandomStr(value.get("randomStr"));
				userInfo.setRefBoardIds(value.get("refBoardIds"));
				userInfo.setRefCommunityIds(value.get("refCommunityIds"));
				userInfo.setUnionid(value.get("unionId"));
				userInfo.setWeixinImg(value.get("weixinImg"));
				userInfo.setWeixinName(value.get("weixinName"));
			}
		}
		return userInfo;
	}

	/**
	 * Only the keys listed below are applied; updateInfo("LoginStatus", "1") matches no case, so
	 * neither the cached user nor the store changes. A matched key first loads the user through
	 * getUserInfo, then sets the field, then saves the pair.
	 */
	public void updateInfo(String key, String value) {
		boolean isKeyUseful = true;
		switch (key) {
		case "AliasName":
			getUserInfo().setAliasName(value);
			break;
		case "CompanyId":
			getUserInfo().setCompanyId(value);
			break;
		case "CompanyName":
			getUserInfo().setCompanyName(value);
			break;
		case "Id":
			getUserInfo().setId(value);
			break;
		case "ImgUrl":
			getUserInfo().setImgUrl(value);
			break;
		case "ManagerId":
			getUserInfo().setManagerId(value);
			break;
		case "RefBusinessId":
			getUserInfo().setRefBusinessId(value);
			break;
		case "RegName":
			getUserInfo().setRegName(value);
			break;
		case "UserGrade":
			getUserInfo().setUserGrade(value);
			break;
		case "communityNames":
			getUserInfo().setCommunityNames(value);
			break;
		case "refBoardIds":
			getUserInfo().setRefBoardIds(value);
			break;
		case "refCommunityIds":
			getUserInfo().setRefCommunityIds(value);
			break;
		case "randomStr":
			getUserInfo().setRandomStr(value);
			break;
		case "UserName":
			getUserInfo().setRegMobile(value);
			break;
		case "unionId":
			getUserInfo().setUnionid(value);
			break;
		case "weixinName":
			getUserInfo().setWeixinName(value);
			break;
		case "weixinImg":
			getUserInfo().setWeixinImg(value);
			break;
		default:
			isKeyUseful = false;
			break;
		}
		if (isKeyUseful) {
			getInfoDB().add(key, value);
		}

	}

	/**
	 * Replaces the cached user with the given object and saves its fields in one batch, under the
	 * keys getUserInfo reads; null is ignored. LoginStatus is not written.
	 */
	public void updateInfo(YL_User userInfo) {
		if (userInfo != null) {
			this.userInfo = userInfo;
			Map<String, String> userInfoMap = new HashMap<String, String>();
			userInfoMap.put("UserName", userInfo.getRegMobile());
			userInfoMap.put("AliasName", userInfo.getAliasName());
			userInfoMap.put("CompanyId", userInfo.getCompanyId());
			userInfoMap.put("CompanyName", userInfo.getCompanyName());
			userInfoMap.put("Id", userInfo.getId());
			userInfoMap.put("ImgUrl", userInfo.getImgUrl());
			userInfoMap.put("ManagerId", userInfo.getManagerId());
			userInfoMap.put("RefBusinessId", userInfo.getRefBusinessId());
			userInfoMap.put("UserName", userInfo.getRegMobile());
			userInfoMap.put("RegName", userInfo.getRegName());
			userInfoMap.put("UserGrade", userInfo.getUserGrade());
			userInfoMap.put("communityNames", userInfo.getCommunityNames());
			userInfoMap.put("randomStr", userInfo.getRandomStr());
			userInfoMap.put("refBoardIds", userInfo.getRefBoardIds());
			userInfoMap.put("refCommunityIds", userInfo.getRefCommunityIds());
			userInfoMap.put("unionId", userInfo.getUnionid());
			userInfoMap.put("weixinImg", userInfo.getWeixinImg());
			userInfoMap.put("weixinName", userInfo.getWeixinName());
			getInfoDB().addByMap(userInfoMap);
		}
	}

	private final UserInfoObservers dateObservers = new UserInfoObservers();

	public void registerObserver(UserInfoObserver observer) {
		dateObservers.registerObserver(observer);
	}

	public void unRegisterObserver(UserInfoObserver observer) {
		dateObservers.unregisterObserver(observer);
	}

	/**
	 * Observers run later, when the Handler's looper handles this empty message, not inside this
	 * call.
	 */
	public void notifyUserInfoChanged() {
		Message msg = new Message();
		mHandler.sendMessage(msg);
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that loads this
	 * class, and observers are called on that thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UserInfoManger.singleInstance().dateObservers.dispatchChange();
		}
	};

	public void loginOut() {
		userInfo = null;
		notifyUserInfoChanged();
	}
}
