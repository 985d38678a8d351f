// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's callers.
package com.tencent.android.tpush;

/**
 * The outcome of a registration: the device token.
 */
public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
