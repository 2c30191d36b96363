/*
 * Keeps process-wide timing state in static fields: app start and stop marks set from the
 * lifecycle hooks, and a map of per-page records keyed by page name. Each page's time field
 * accumulates whole seconds from its finished start and stop spans, and the total is updated when
 * the page starts again.
 */
package com.alritro.meap.core.sas.core;

import android.os.SystemClock;

import com.alritro.meap.core.sas.model.PageInfo;

import java.util.HashMap;
import java.util.Map;

public class NSMeapSASManager {

    private static Map<String, PageInfo> pages = new HashMap<String, PageInfo>();
    public static Integer appLaunchTime = 0;
    public static long appStartTimeStamp = 0;
    public static long appStopTimeStamp = 0;

    public static Integer getAppTime() {
        // Integer division truncates to whole seconds: a start of 5000 ms and a stop of 12500 ms
        // give 7.
        return (int) ((appStopTimeStamp - appStartTimeStamp) / 1000);
    }

    public static void putPageSatrt(String pageName) {
        PageInfo page = pages.get(pageName);
        Integer time = 0;
        if (page == null) {
            page = new PageInfo();
        } else {
            time = page.getTime();
            // 页面可能尚未结束过，此时没有结束时间
            if (page.getStart() > 0 && page.getEnd() != null && page.getEnd() > 0
                    && page.getEnd() >= page.getStart()) {
                // Folds the last finished span in before the new start overwrites it. For example,
                // time 3, start 10000 and end 25500 give 3 + 15 = 18. A span whose end comes
                // before its start, as after two starts with no stop between them, is skipped.
                time = time + (int) ((page.getEnd() - page.getStart()) / 1000);
            }
        }
        page.setName(pageName);
        page.setStart(SystemClock.uptimeMillis());
        page.setTime(time);
        pages.put(pageName, page);

    }

    public static void putPageStop(String pageName) {
        PageInfo page = pages.get(pageName);
        // A stop for a page that never started is ignored; only the end mark is set here.
        if (page != null) {
            page.setEnd(SystemClock.uptimeMillis());
        }
    }

}
