/*
 * Observer list whose dispatchChange calls userInfoChange on each registered observer while
 * holding the list's lock.
 */
package com.dorremex.appcontroller.global.usermanager;

import android.database.Observable;

public class UserInfoObservers extends Observable<UserInfoObserver> {
	public void dispatchChange() {
		synchronized (mObservers) {
			for (UserInfoObserver observer : mObservers) {
				observer.userInfoChange();
			}
		}
	}
}
