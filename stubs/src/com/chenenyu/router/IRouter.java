// Stand-in for the chenenyu Router library (com.chenenyu.router), written from this app's callers.
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;

/**
 * A route request: Router.build(path).with(bundle).requestCode(rc).go(context).
 */
public interface IRouter {
    /**
     * Extras handed to the target activity.
     */
    IRouter with(Bundle bundle);

    /**
     * Starts the target for a result when go gets an Activity.
     */
    IRouter requestCode(int requestCode);

    void go(Context context);
}
