/*
 * Shows native Android date and time pickers and returns the picked value as a string through the
 * callback. "time" and "hour_Minute" open a 24-hour TimePickerDialog handled by TimeSetListener,
 * and "date" opens a DatePickerDialog handled by DateSetListener. "date_time" chains the two: it
 * stores the date in the myDate field and opens the time dialog when the date dialog closes.
 * Dialogs start at the current date and time, and actions are matched ignoring case.
 */
package com.alritro.meap.plugin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class NSMeapDatePickerPlugin extends NSMeapCordovaPlugin {
private final String pluginName = "DatePickerPlugin";
private static final String ACTION_DATE = "date";
private static final String ACTION_TIME = "time";
private static final String ACTION_DATE_TIME = "date_time";
private static final String ACTION_HOUR_MINUTE = "hour_Minute";

/**
 * Shared by all calls: each execute overwrites callbackContext, and the date_time chain keeps its
 * partial result in myDate and myTime between dialog callbacks.
 */
NSMeapCallbackContext callbackContext;
String myDate;
String myTime;

@Override
public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) {
this.callbackContext = callbackContext;
NSMeapLogger.e("exec------", "action==" + action);
Calendar calendar = Calendar.getInstance();
final Activity act = cordova.getCordovaActivity();
final int year = calendar.get(Calendar.YEAR);
// Calendar.MONTH is zero-based (January is 0), which is what DatePickerDialog takes; the listeners
// add 1 when they format the result.
final int month = calendar.get(Calendar.MONTH);
final int day = calendar.get(Calendar.DAY_OF_MONTH);
final int hour = calendar.get(Calendar.HOUR_OF_DAY);
final int minute = calendar.get(Calendar.MINUTE);

if (ACTION_TIME.equalsIgnoreCase(action) || ACTION_HOUR_MINUTE.equalsIgnoreCase(action)) {
    TimeSetListener timeProxy = new TimeSetListener(this, this, callbackContext);
    TimePickerDialog timePicker = new TimePickerDialog(act, timeProxy, hour, minute, true);
    String dialogTitle = "请选择时间";
    timePicker.setTitle(dialogTitle);
    timePicker.show();
} else if (ACTION_DATE.equalsIgnoreCase(action)) {
    NSMeapLogger.e("exec--", "ACTION_DATE==" + action);
    DateSetListener timeProxy = new DateSetListener(this, this, callbackContext);
    DatePickerDialog datePicker = new DatePickerDialog(act, timeProxy, year, month, day);
    String dialogTitle = "请选择日期";
    datePicker.setTitle(dialogTitle);
    datePicker.show();
} else if (ACTION_DATE_TIME.equalsIgnoreCase(action)) {
    NSMeapLogger.e(pluginName, action + "invoked!");
    // Cleared first, so a date dialog closed without a choice leaves myDate null and the time
    // dialog is skipped. Without this, a date from an earlier call would be reused.
    myDate = null;
    DatePickerDialog datePicker = new DatePickerDialog(mActivity,
            new DatePickerDialog.OnDateSetListener() {
                // 记录选中的日期，待选择时间后一并返回
                @Override
                public void onDateSet(DatePicker datePicker, int year,
                        int monthOfYear, int dayOfMonth) {
                    // Month is shifted to one-based and nothing is zero-padded; for example
                    // monthOfYear 2 and dayOfMonth 5 give a string ending in "-3-5".
                    myDate = year + "-"
                            + (monthOfYear + 1)
                            + "-" + dayOfMonth;
                    NSMeapLogger.e(pluginName, myDate);
                }

            }, year, month, day);
    // Runs whenever the date dialog closes, whether confirmed or cancelled; the myDate null check
    // separates the two cases.
    datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // 日期对话框关闭后弹出时间选择
            if (myDate == null) {
                return;
            }

            TimePickerDialog timePicker = new TimePickerDialog(
                    mActivity,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view,
                                int hourOfDay, int minute) {
                            // Date and time are joined with two spaces, unpadded; for example hour
                            // 9 and minute 7 append "  9:7". If the time dialog is cancelled, no
                            // callback is sent.
                            myTime = "  "
                                    + hourOfDay
                                    + ":" + minute;
                            callbackContext
                                    .success(myDate + myTime);
                        }

                    }, hour, minute, true);
            String dialogTitle = "请选择时间";
            timePicker.setTitle(dialogTitle);
            timePicker.show();
        }
    });

    String dialogTitle = "请选择日期";
    datePicker.setTitle(dialogTitle);
    datePicker.show();

} else {
    NSMeapLogger.e(pluginName, "Unknown action");
    callbackContext.error("Invalidate action");
}
// Returns true for every action, including an unknown one, which has already received an error.
return true;
}

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
private final NSMeapDatePickerPlugin plugin;
private final NSMeapDatePickerPlugin datePickerPlugin;
private final NSMeapCallbackContext callbackContext;

TimeSetListener(NSMeapDatePickerPlugin plugin, NSMeapDatePickerPlugin datePickerPlugin,
        NSMeapCallbackContext callbackContext) {
    this.plugin = plugin;
    this.datePickerPlugin = datePickerPlugin;
    this.callbackContext = callbackContext;
}

/**
 * Put the time information together into a string.
 */
@Override
public final void onTimeSet(TimePicker view, int hour, int minute) {
    // Hour and minute pass through a Date, so the result is "H:M" in 24-hour form without padding;
    // for example 9 and 7 give "9:7".
    Date date = new Date();
    date.setHours(hour);
    date.setMinutes(minute);
    callbackContext.success(date.getHours() + ":" + date.getMinutes());
}
}

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
private final NSMeapDatePickerPlugin plugin;
private final NSMeapDatePickerPlugin datePickerPlugin;
private final NSMeapCallbackContext callbackContext;

DateSetListener(NSMeapDatePickerPlugin plugin, NSMeapDatePickerPlugin datePickerPlugin,
        NSMeapCallbackContext callbackContext) {
    this.plugin = plugin;
    this.datePickerPlugin = datePickerPlugin;
    this.callbackContext = callbackContext;
}

@Override
public final void onDateSet(DatePicker view, int year, int month, int day) {
    // month is zero-based, so month 11 with day 25 gives "...-12-25".
    String res = year + "-" + (month + 1) + "-" + day;
    callbackContext.success(res);
}
}
}
