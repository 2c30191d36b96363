// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
// Route search without road data: the answer, posted to the main thread, is one plan with one straight route from
// the start node to the end node; without both points it is null with error 100 (no result).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private static final int NO_RESULT = 100;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return listener != null;
	}

	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		return start == null || end == null || start.pt == null || end.pt == null ? null
				: new MKRoute(start.pt, end.pt);
	}

	private int answer(Runnable callback) {
		if (listener == null) {
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(callback);
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute r = route(start, end);
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(r == null ? null : new MKTransitRouteResult(new MKTransitRoutePlan(r)),
						r == null ? NO_RESULT : 0);
			}
		});
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute r = route(start, end);
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(r == null ? null : new MKDrivingRouteResult(new MKRoutePlan(r)),
						r == null ? NO_RESULT : 0);
			}
		});
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute r = route(start, end);
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(r == null ? null : new MKWalkingRouteResult(new MKRoutePlan(r)),
						r == null ? NO_RESULT : 0);
			}
		});
	}
}
