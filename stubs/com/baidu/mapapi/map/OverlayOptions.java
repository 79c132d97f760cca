// Stand-in for the Baidu map SDK (a renderer; not served here): base of what addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
