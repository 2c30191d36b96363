/*
 * Receives Baidu map route search results for WebSiteMapActivity and draws them on its mapView.
 * Walking, transit and driving results follow the same steps when error is 0 and the result is
 * non-null: build an overlay, load it from the first plan, make it the only overlay and refresh
 * the view. The remaining callbacks are empty, so address, POI, bus line, suggestion and share
 * results change nothing.
 */
package com.brirevia.mbank.activity;

import android.util.Log;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws route search results on mapView; only plan 0 is drawn.
 */
final class WebSiteMapSearchListener implements MKSearchListener
{
	final WebSiteMapActivity activity;

	WebSiteMapSearchListener(WebSiteMapActivity pSiteMapActivity)
	{
		this.activity = pSiteMapActivity;
	}
    /**
     * 返回步行路线规划结果
     */
    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
        // A null result or an error code leaves the map unchanged; clearing overlays first keeps only
        // one route on screen.
        if (error == 0 && res != null) {
            RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
            // getPlan(0) and getRoute(0) are read with no size check, so a successful result is
            // expected to hold at least one plan with one route.
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeOverlay);
            activity.mapView.refresh();
        }
    }
    /**
     * 返回公交车路线规划结果
     */
    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
    	if (error == 0 && res != null) {
    		// A TransitOverlay takes the whole plan rather than a single route, unlike the walking
    		// and driving overlays.
    		TransitOverlay routeOverlay = new TransitOverlay(activity, activity.mapView);
    		//此处仅展示一个方案作为示例
    		routeOverlay.setData(res.getPlan(0));
    		List<Object> lines = new ArrayList<Object>();
    		lines.add(res.getPlan(0));
    		Log.d("testuser", "公交换乘方案：" + lines.add(res.getPlan(0)));
    		activity.mapView.getOverlays().clear();
    		activity.mapView.getOverlays().add(routeOverlay);
    		activity.mapView.refresh();
    		Log.d("testuser","公交换乘方案数：" + res.getNumPlan());
    	}
    }
	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {}
	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {}
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		if (error == 0 && res != null) {
			RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
			// Driving uses route 0 of plan 0, the same choice as the walking callback.
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(routeOverlay);
			activity.mapView.refresh();
		}
	}
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {}
	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) 
	{
	}
}
