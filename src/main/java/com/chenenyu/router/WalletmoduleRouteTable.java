/*
 * Registers the wallet module's four activities in the route map; every key starts with Wallet or
 * Wallet_, so none equals a bare class name.
 */
package com.chenenyu.router;

import com.dravolin.walletmodule.activity.SetPayPasswordActivity;
import com.dravolin.walletmodule.activity.TansferPersonActivity;
import com.dravolin.walletmodule.activity.TransDetailActivity;
import com.dravolin.walletmodule.activity.WalletMainActivity;

import java.util.Map;

public class WalletmoduleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("Wallet_SetPayPasswordActivity", SetPayPasswordActivity.class);
        // The key keeps the class name's spelling Tansfer.
        routes.put("WalletTansferPersonActivity", TansferPersonActivity.class);
        routes.put("WalletMainActivity", WalletMainActivity.class);
        routes.put("WalletTransDetailActivity", TransDetailActivity.class);
    }
}
