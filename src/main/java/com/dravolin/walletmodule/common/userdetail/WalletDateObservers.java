package com.dravolin.walletmodule.common.userdetail;

import com.dravolin.walletmodule.model.WalletUserDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包信息的观察者列表。An observer is kept once; removing one that is not registered does
 * nothing. Observers may unregister while being notified.
 */
public class WalletDateObservers {
    private final List<WalletDetailObserver> mObservers = new ArrayList<>();

    public void registerObserver(WalletDetailObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregisterObserver(WalletDetailObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * Tells every observer, newest first, about the new detail (null after a failed load).
     */
    public void notifyChanged(WalletUserDetailBean detailBean) {
        List<WalletDetailObserver> copy;
        synchronized (mObservers) {
            copy = new ArrayList<>(mObservers);
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            copy.get(i).updateUserDetail(detailBean);
        }
    }
}
