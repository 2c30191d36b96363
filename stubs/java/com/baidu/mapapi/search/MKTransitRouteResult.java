// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private final MKTransitRoutePlan plan;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plan;
	}

	public int getNumPlan() {
		return 1;
	}
}
