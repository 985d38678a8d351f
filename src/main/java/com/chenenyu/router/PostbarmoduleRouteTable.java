/*
 * Adds the post bar module's eight activities to the route map given to handle, each keyed by its
 * simple class name, so a route lookup by that string yields the class to start.
 */
package com.chenenyu.router;

import com.norrotor.postbar.activity.main.PostMainActivity;
import com.norrotor.postbar.activity.main.TechnicalExchangeActivity;
import com.norrotor.postbar.activity.news.DiscoveryNewsActivity;
import com.norrotor.postbar.activity.personaldata.PersonalDataActivity;
import com.norrotor.postbar.activity.personalspace.PersonalSpaceActivity;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.activity.publish.DiscoveryTextPublishActivity;
import com.norrotor.postbar.activity.publish.DiscoveyMediaPublishActivity;

import java.util.Map;

public class PostbarmoduleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        // The key keeps the class's own spelling, DiscoveyMediaPublishActivity, so a route built
        // with the spelling Discovery will not match.
        routes.put("DiscoveyMediaPublishActivity", DiscoveyMediaPublishActivity.class);
        routes.put("TechnicalExchangeActivity", TechnicalExchangeActivity.class);
        routes.put("PersonalSpaceActivity", PersonalSpaceActivity.class);
        routes.put("DiscoveryNewsActivity", DiscoveryNewsActivity.class);
        routes.put("DiscoveryTextPublishActivity", DiscoveryTextPublishActivity.class);
        routes.put("PostMainActivity", PostMainActivity.class);
        routes.put("PersonalDataActivity", PersonalDataActivity.class);
        routes.put("PostActivity", PostActivity.class);
    }
}
