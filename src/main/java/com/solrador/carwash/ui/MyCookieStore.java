/*
 * Holds one process-wide HTTP CookieStore, null until something assigns it.
 */
package com.solrador.carwash.ui;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
    public static CookieStore cookieStore = null;
}
