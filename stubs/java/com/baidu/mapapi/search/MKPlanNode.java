// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
