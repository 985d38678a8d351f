// Stand-in for the chenenyu Router library (com.chenenyu.router), written from this app's callers.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes by name to an activity. The routes come from the tables
 * com.chenenyu.router.&lt;Module&gt;RouteTable, one per name in RouterBuildInfo.ALL_MODULES (first letter
 * upper-cased); a module without a table is skipped. Tables are loaded on first use.
 */
public class Router {
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static boolean loaded;
    private static boolean debuggable;

    private Router() {
    }

    /**
     * Loads the route tables now; debuggable turns on a log line per table and per route taken.
     */
    public static void initialize(Context context, boolean debug) {
        debuggable = debug;
        loadTables();
    }

    public static IRouter build(String path) {
        return new RealRouter(path);
    }

    /**
     * The activity class for a route name, or null.
     */
    static synchronized Class<?> find(String path) {
        loadTables();
        return routes.get(path);
    }

    private static synchronized void loadTables() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String module : RouterBuildInfo.ALL_MODULES.split(",")) {
            if (module.isEmpty()) {
                continue;
            }
            String name = "com.chenenyu.router." + Character.toUpperCase(module.charAt(0))
                    + module.substring(1) + "RouteTable";
            try {
                Class<?> cls = Class.forName(name);
                RouteTable table = (RouteTable) cls.newInstance();
                table.handle(routes);
                if (debuggable) {
                    System.out.println("Router: loaded " + name);
                }
            } catch (ClassNotFoundException e) {
                // this module has no routes
            } catch (LinkageError e) {
                // a table naming an activity that is not built: the routes put before it stay
                System.out.println("Router: table " + name + " incomplete: " + e);
            } catch (Exception e) {
                System.out.println("Router: cannot load " + name + ": " + e);
            }
        }
    }

    private static class RealRouter implements IRouter {
        private final String path;
        private Bundle extras;
        private int requestCode = -1;

        RealRouter(String path) {
            this.path = path;
        }

        @Override
        public IRouter with(Bundle bundle) {
            if (bundle != null) {
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putAll(bundle);
            }
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public void go(Context context) {
            Class<?> target = find(path);
            if (target == null) {
                System.out.println("Router: no route for " + path);
                return;
            }
            if (debuggable) {
                System.out.println("Router: " + path + " -> " + target.getName());
            }
            Intent intent = new Intent(context, target);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                // started from outside an activity: it needs a task of its own
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
