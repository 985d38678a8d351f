/*
 * Lets an object expose the CookieStore it uses.
 */
package com.dorremex.opensdk.okhttp.cookie.store;

public interface HasCookieStore
{
    CookieStore getCookieStore();
}
