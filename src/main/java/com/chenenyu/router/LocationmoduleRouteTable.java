/*
 * Registers the location module's map search activity under its class name.
 */
package com.chenenyu.router;

import com.dorremex.locationmodule.addr.MapSearchActivity;

import java.util.Map;

public class LocationmoduleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("MapSearchActivity", MapSearchActivity.class);
    }
}
