package com.brinevik.android.view.finacncialcalendar.vo;

import com.brinevik.entity.BaseVo;

/**
 * One income or expense entry of the financial calendar; the calendar only carries lists of it.
 */
public class CalendarViewListVo extends BaseVo {
    private static final long serialVersionUID = 1L;
}
