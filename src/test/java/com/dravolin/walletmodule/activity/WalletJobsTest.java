package com.dravolin.walletmodule.activity;

import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.dorremex.appcontroller.router.RouterService;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.WalletTestBase;
import com.dravolin.walletmodule.model.WalletUserDetailBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One test a wallet job (W1-W13), each from where the app opens it, over the Pay stand-in.
 */
public class WalletJobsTest extends WalletTestBase {

    @Test
    public void w1w2_walletHomeShowsTheBalanceFromTheSharedCache() {
        WalletUserDetailBean bean = logInWallet("13800000001", "123456");
        assertEquals(1001, bean.getUserId());
        RouterService.goToWalletMainActivity(home);
        WalletMainActivity main = started(home, WalletMainActivity.class);
        assertEquals("" + bean.getTotalBalance(), ((TextView) main.findViewById(R.id.tv_totalBalance)).getText().toString());
        assertTrue(bean.getTotalBalance() > 0);
    }
}
