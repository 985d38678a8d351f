/*
 * Concrete subclass whose initUrl sets the listed URL fields back to empty strings.
 */
package com.dorremex.opensdk.image.core;

public class DefualtImageUrlHelper extends BaseUrlHeadHelper{


    @Override
    public void initUrl() {
        // Each assignment overwrites whatever value an earlier call or caller stored in the
        // inherited field.
        HEAD = "";
        BANNERIMAGE = "";
        DEMANDADIMAGE = "";
        INTERESTHORIMAGE = "";
        INTERESTVERIMAGE = "";
        CIRCLEBGIMAGE = "";
        YUENINEANDPOSTIMAGE = "";
        MSGIMAGE = "";
    }
}
