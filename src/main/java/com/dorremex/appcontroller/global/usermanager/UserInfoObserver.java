/*
 * Callback that UserInfoObservers invokes when the user profile changes.
 */
package com.dorremex.appcontroller.global.usermanager;

public interface UserInfoObserver {

	public void userInfoChange();

}
