/*
 * Registers the expert module's four activities in the route map passed to handle.
 */
package com.chenenyu.router;

import com.dravolin.expertmodule.activity.ExpertMainActivity;
import com.dravolin.expertmodule.activity.imexpert.ApplyBecomeExpertActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.CustomerMainActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.ExpertTripMainActivity;

import java.util.Map;

public class ExpertmoduleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        // The two trip screens are keyed with an Expert_ prefix rather than their bare class
        // names, so callers must use these exact strings.
        routes.put("Expert_CustomerMainActivity", CustomerMainActivity.class);
        routes.put("Expert_ExpertTripMainActivity", ExpertTripMainActivity.class);
        routes.put("ApplyBecomeExpertActivity", ApplyBecomeExpertActivity.class);
        routes.put("ExpertMainActivity", ExpertMainActivity.class);
    }
}
