/*
 * Adds the chat module's two activities to the shared route map, keyed by their simple class
 * names.
 */
package com.chenenyu.router;

import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.chatmodule.activity.friends.ExchangeCardActivity;

import java.util.Map;

public class ChatmoduleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("ExchangeCardActivity", ExchangeCardActivity.class);
        routes.put("MsgActivity", MsgActivity.class);
    }
}
