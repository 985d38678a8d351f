// Stand-in for the chenenyu Router library (com.chenenyu.router), written from this app's callers.
package com.chenenyu.router;

import java.util.Map;

/**
 * One module's routes: handle puts each route name with its activity class into the map.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
