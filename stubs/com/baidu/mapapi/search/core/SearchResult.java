// Stand-in for the Baidu map search SDK (a map service; not served here): base of search results.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error;
}
