/*
 * Abstract holder for ten public, mutable string fields that start out empty. Subclasses fill them
 * in through initUrl; callers read the fields directly after that call.
 */
package com.dorremex.opensdk.image.core;

public abstract class BaseUrlHeadHelper
{
    public String HEAD = "" ;

    public String BANNERIMAGE = "";

    public String DEMANDADIMAGE = "";

    public String CIRCLEBGIMAGE = "";

    public String INTERESTHORIMAGE = "";

    public String INTERESTVERIMAGE = "";

    public String YUENINEANDPOSTIMAGE = "";

    public String MSGIMAGE = "";
    public String EXPERTIMG = "";
    public String SPACECOMPANYIMG = "";

    /**
     * Subclasses assign the fields here. The fields stay empty until some caller invokes it.
     */
    public abstract void initUrl() ;

}
