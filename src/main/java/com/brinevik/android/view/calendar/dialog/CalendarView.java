/*
 * Month calendar in a dialog that slides up from the bottom; clicking a day calls a JavaScript
 * function in a WebView with that date. show with isRefresh false builds the calendars, the 6 by 7
 * grid, the dialog and the colors held in CalendarHelper's static fields. show with isRefresh true
 * only jumps to the month of the given date, so it needs that earlier build. updateMonth records
 * the month and rewinds calendar to the grid's opening Monday. refreshDays then walks the grid,
 * giving each cell its day, highlight and click callback. The month buttons, RefreshHandler and
 * the show and dismiss tasks all work through this object's package-visible fields.
 */
package com.brinevik.android.view.calendar.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.android.view.calendar.CalendarDayView;
import com.brinevik.android.view.calendar.CalendarHelper;
import com.brinevik.android.view.calendar.WeekHeaderView;
import com.brinevik.android.view.calendar.WeekNames;
import com.brinevik.android.view.finacncialcalendar.vo.CalendarViewListVo;
import com.brinevik.basic.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 从底部弹出的日历对话框，点击日期后回调WebView中的js方法
 */
@SuppressLint("SimpleDateFormat") 
public final class CalendarView {

	private Activity activity;
	private SimpleDateFormat dateFormat = null;

	private LinearLayout daysContainer 					   = null;
	private ArrayList<CalendarDayView> dayViews = null; // Container for
	// CalendarDayView items

	Calendar calendar 		        = null; // Calendar for manipulation
	/**
	 * Set from the date passed to show rather than from the clock, so the "today" highlight marks
	 * that date.
	 */
	private Calendar today 			= null; // Today date calendario
	private Calendar tempCalendar 	= null;

	/**
	 * A time of 0 means nothing is selected; the month buttons reset it, so no cell is highlighted
	 * after paging.
	 */
	Calendar selectedCalendar 	    = null; // Currently selected date
	/**
	 * These hold the displayed month (0-based) and year. updateMonth sets them before rewinding
	 * calendar, so they stay correct while calendar points into the previous month.
	 */
	int month 						= 0;
	int year 						= 0;

	ArrayList<CalendarViewListVo> listVos;
	private TextView topDate = null;
	private Button preMonthButton = null;
	private Button nextMonthButton = null;
	private LinearLayout calendarLayout = null;

	private String selectedDate;

	Dialog dialog;

	View contentView;
	WindowManager windowManager;
	WebView webView;
	String jsObject = "";
	String jsMethod = "";

	private TextView titleView = null;
	private LinearLayout titleLayout = null;
	private ScrollView scrollView = null;

	/**
	 * Both handlers are created on the thread that builds this object and share its looper. A
	 * refresh message sent before ShowDialogTask is posted is therefore handled first.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	Handler handler = new Handler();

	public CalendarView(Activity activity) {
		this.activity = activity;
		CalendarHelper.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度
		// Each cell is a seventh of the screen plus one pixel; for example, a 1080-pixel screen
		// gives 155. These values are static and shared.
		CalendarHelper.cellWidth = CalendarHelper.screenWidth/7 + 1; // 格子宽度
	}

	/**
	 * 主体界面
	 * 
	 * @return
	 */
	private View buildContent() {
		// Create container for the calendar
		daysContainer = CalendarHelper.createLayout(LinearLayout.VERTICAL,
				activity);
		daysContainer.setPadding(2, 2, 2, 2);
		int maincol = Color.argb(255, 255, 255, 255);
		daysContainer.setBackgroundColor(maincol); // Background color

		// Add week names
		LinearLayout week = CalendarHelper.createLayout(
				LinearLayout.HORIZONTAL, activity);
		for (int column = 0; column < 7; ++column) {
			WeekHeaderView dayHeadView = new WeekHeaderView(activity,
					CalendarHelper.cellWidth);
			int dayOfWeek = WeekNames.nextWeekday(column);
			dayHeadView.setDayIndex(dayOfWeek);
			week.addView(dayHeadView);
		}
		daysContainer.addView(week);

		// refreshDays walks dayViews by index, so the 42 cells are added row by row to match
		// consecutive days from the grid start.
		dayViews.clear();
		// Populate calendar cells
		for (int row = 0; row < 6; ++row) {
			week = CalendarHelper
					.createLayout(LinearLayout.HORIZONTAL, activity);
			for (int column = 0; column < 7; ++column) {
				CalendarDayView day = new CalendarDayView(activity,
						CalendarHelper.cellWidth, CalendarHelper.cellWidth);
				dayViews.add(day);
				week.addView(day);
			}
			daysContainer.addView(week);
		}

		return daysContainer;
	}


	/**
	 * 更新年月标题，并将日历移到第一个格子对应的日期
	 * 
	 */
	final void updateMonth() {
		this.month = calendar.get(Calendar.MONTH);
		this.year = calendar.get(Calendar.YEAR);

		// Moving to day 1 at midnight lets DAY_OF_WEEK below give the column of the month's first
		// day.
		calendar.set(Calendar.DATE, 1); // 设置成该月第一天
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		// The month in the title is not zero-padded.
		String title = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) ;
		this.topDate.setText(title);

		int lastDay = CalendarHelper.getDaysInMonth(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)); // 获取本月最后一天
		String temp = "";
		if ((calendar.get(Calendar.MONTH) + 1) < 10) {
			temp = "0" + (calendar.get(Calendar.MONTH) + 1);
		} else {
			temp = (calendar.get(Calendar.MONTH) + 1) + "";
		}
		String monthFirstDay = calendar.get(Calendar.YEAR) + "" + temp + ""
				+ "01";
		String monthLastDay = calendar.get(Calendar.YEAR) + "" + temp + ""
				+ lastDay;

		// Set calendario at desired cell.
		int first_column = calendar.get(Calendar.DAY_OF_WEEK) - 2; // Monday is
																	// the
																	// start of
																	// week
		if (first_column < 0) {
			first_column = 6;
		}
		// For example, a month that starts on a Wednesday has column 2, so calendar moves back two
		// days to the Monday that opens the grid. After this step calendar no longer holds the
		// month's first day.
		calendar.add(Calendar.DAY_OF_WEEK, -first_column); // Move calendar to
															// desired cell
															// number
	}

	/**
	 * 重新刷新日历
	 * 
	 * @return 选中日期对应的格子
	 */
	public final CalendarDayView refreshDays() {

		// Check if comparing selected items
		boolean checkSelected = selectedCalendar.getTimeInMillis() != 0;
		int selectedYear = selectedCalendar.get(Calendar.YEAR);
		int selectedMonth = selectedCalendar.get(Calendar.MONTH);
		int selectedDay = selectedCalendar.get(Calendar.DATE);
		CalendarDayView focusCell = null;
		// Dates in milliseconds
		tempCalendar.setTimeInMillis(calendar.getTimeInMillis());

		for (int i = 0; i < dayViews.size(); ++i) {
			// Check dates
			int day = tempCalendar.get(Calendar.DATE);
			int month = tempCalendar.get(Calendar.MONTH); // Index of month
			int year = tempCalendar.get(Calendar.YEAR);
			CalendarDayView dayview = dayViews.get(i);

			boolean isSameYear = today.get(Calendar.YEAR) == year; // Same year
			boolean isSameMonth = today.get(Calendar.MONTH) == month; // Same
																		// month
			boolean isSameDay = today.get(Calendar.DATE) == day; // Same day

			boolean is = isSameYear && isSameMonth && isSameDay;
			boolean isSelected = false;
			if (checkSelected)
				isSelected = selectedDay == day && selectedMonth == month
						&& selectedYear == year;

			dayview.setSelected(isSelected);
			if (isSelected)
				focusCell = dayview; // Selected day
			String tag = "" + day;
			// This compares against the month field, not the local month that shadows it, to flag
			// cells outside the displayed month.
			boolean isCurrentMonth = (this.month == month);
			if (((month + 1) < 10) == true) {
				tag = "" + (month + 1);
				tag = "0" + tag;
			} else {
				tag = "" + (month + 1);
			}
			// Builds a zero-padded yyyy-MM-dd string; for example, month index 2 and day 5 give
			// "-03-05" after the year.
			String nurseDate = year + "-" + tag + "-";
			tag = "" + day;
			if ((day < 10) == true) {
				nurseDate += "0" + tag;
			} else {
				nurseDate += tag;
			}

			// A fresh callback is set on each refresh, so a cell always reports the date it
			// currently shows.
			dayview.setListener( new DateClickCallback(this, nurseDate));
			dayview.setDay(day, is, isCurrentMonth);
			tempCalendar.add(Calendar.DAY_OF_MONTH, 1);

		}

		for (CalendarDayView dayView : dayViews)
			dayView.invalidate();
		daysContainer.invalidate();
		// This is null unless the selected date falls within the 42 visible days.
		return focusCell;
	}

	public final void show(boolean isRefresh, WebView webView, String jsObject, String jsMethod, String date) {
		listVos = null;

		this.webView = webView;
		this.jsObject = jsObject;
		this.jsMethod = jsMethod;
		this.selectedDate = date;

		// The refresh path relies on calendar, dialog and the cells built by an earlier call with
		// isRefresh false.
		if (isRefresh) {// 刷新日历
			CalendarHelper.monthOffset = 0;
			// The day is set to 1 before the month so a lenient Calendar cannot roll over, for
			// example day 31 into the following month. date must start with yyyy-MM: characters 0
			// to 4 give the year and 5 to 7 the month.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, Integer.parseInt(selectedDate.substring(5, 7)) - 1);
			calendar.set(Calendar.YEAR, Integer.parseInt(selectedDate.substring(0, 4)));
			updateMonth();
			// Here the grid is redrawn through refreshHandler rather than directly.
			refreshHandler.sendEmptyMessage(0);
		} else {// 打开日历
			CalendarHelper.monthOffset = 0;
			try {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// A noon time is appended so the date matches this pattern. A ParseException skips
				// the whole build below.
				CalendarHelper.selectedTimeMillis = dateFormat.parse(selectedDate + " 12:00:00").getTime();

				dayViews = new ArrayList<CalendarDayView>();
				calendar = Calendar.getInstance();
				today = Calendar.getInstance();
				tempCalendar = Calendar.getInstance();
				selectedCalendar = Calendar.getInstance();
				// Zeroed here, so the check further down copies the passed date into it.
				selectedCalendar.setTimeInMillis(0);
				calendar.set(Calendar.DATE, 1);
				calendar.set(Calendar.MONTH, Integer.parseInt(selectedDate.substring(5, 7)) - 1);
				calendar.set(Calendar.YEAR, Integer.parseInt(selectedDate.substring(0, 4)));
				
				contentView = activity.getLayoutInflater().inflate(R.layout.calendar_main, null);

				windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				calendarLayout = (LinearLayout) contentView.findViewById(R.id.calendarLayout);
				topDate		  = (TextView) contentView.findViewById(R.id.Top_Date);
				preMonthButton  = (Button) contentView.findViewById(R.id.btn_pre_month);
				nextMonthButton = (Button) contentView.findViewById(R.id.btn_next_month);

				preMonthButton.setOnClickListener(new PreMonthListener(this));
				nextMonthButton.setOnClickListener(new NextMonthListener(this));

				dialog = new Dialog(activity, R.style.TransparentNoFrameDialogStyle);
				dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.bottom_show_dialog_anim_style);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.width = ViewGroup.LayoutParams.FILL_PARENT;
				wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Full width, wrap-content height and bottom gravity place the dialog along the
				// bottom edge; touching outside it cancels it.
				wl.gravity = Gravity.BOTTOM;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);

				// Colors are stored in CalendarHelper's static fields and shared there.
				CalendarHelper.weekBgColor = activity.getResources().getColor(R.color.Calendar_WeekBgColor);
				CalendarHelper.dayBgColor = activity.getResources().getColor(R.color.Calendar_DayBgColor);
				CalendarHelper.holidayBgColor = activity.getResources().getColor(R.color.isHoliday_BgColor);
				CalendarHelper.otherMonthTextColor = activity.getResources().getColor(R.color.othermonth_textcolor);
				CalendarHelper.currentMonthTextColor = activity.getResources().getColor(R.color.currentmonth_textcolor);
				CalendarHelper.todayBgColor = activity.getResources().getColor(R.color.isToday_BgColor);
				CalendarHelper.specialReminderColor = activity.getResources().getColor(R.color.specialReminder);
				CalendarHelper.commonReminderColor = activity.getResources().getColor(R.color.commonReminder);
				CalendarHelper.weekFontColor = activity.getResources().getColor(R.color.Calendar_WeekFontColor);

				today = CalendarHelper.newCalendar();// Set system date
				today.setTimeInMillis(CalendarHelper.selectedTimeMillis);
				today.setFirstDayOfWeek(Calendar.MONDAY);
				if (selectedCalendar.getTimeInMillis() == 0) {
					selectedCalendar.setTimeInMillis(CalendarHelper.selectedTimeMillis);
					selectedCalendar.setFirstDayOfWeek(Calendar.MONDAY);
				} else {
					selectedCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
					selectedCalendar.setFirstDayOfWeek(Calendar.MONDAY);
				}
				// updateMonth writes the title, so topDate must be looked up before this call.
				updateMonth();
				calendar = calendar;

				scrollView = new ScrollView(activity);
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.setHorizontalFadingEdgeEnabled(false);
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				scrollView.addView(buildContent(), lp);
				calendarLayout.addView(scrollView);
				ArrayList<CalendarViewListVo> listVos = this.listVos;
				
				// Runs synchronously here, so the cells have their dates and callbacks before the
				// dialog is shown.
				CalendarDayView focusCell = refreshDays();// 日历点击事件被注册
				   if (focusCell != null) {
				    	focusCell.requestFocus();
				   }
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Both paths post this, so the dialog appears after the current work and after any refresh
		// already queued.
		handler.post(new ShowDialogTask(this));// 显示对话框
	}
}
