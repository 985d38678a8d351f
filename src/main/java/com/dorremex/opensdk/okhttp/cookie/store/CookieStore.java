/*
 * Contract for storing OkHttp cookies keyed by HttpUrl, with lookup, listing of everything stored,
 * and removal of one or all entries.
 */
package com.dorremex.opensdk.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore
{
    void add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();
}
