/*
 * Lazily created singleton with no state; create() is synchronized so concurrent first calls share
 * one instance.
 */
package com.dorremex.chatmodule.manager;

public class ChatSDKInit {

    private static ChatSDKInit mInstance = null;

    public synchronized static ChatSDKInit create() {

        if (mInstance == null) {
            mInstance = new ChatSDKInit();
        }
        return mInstance;
    }

}
