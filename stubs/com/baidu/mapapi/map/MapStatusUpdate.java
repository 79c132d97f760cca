// Stand-in for the Baidu map SDK (a renderer; not served here): a change of zoom or centre, which draws nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
