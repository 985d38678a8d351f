/*
 * Callback interface through which wallet detail changes are delivered.
 */
package com.dravolin.walletmodule.common.userdetail;

import com.dravolin.walletmodule.model.WalletUserDetailBean;

public interface WalletDetailObserver {

    void updateUserDetail(WalletUserDetailBean detailBean);

}
