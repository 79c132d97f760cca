// Stand-in for the Baidu map search SDK (a map service; not served here): a geocode result (never produced).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
