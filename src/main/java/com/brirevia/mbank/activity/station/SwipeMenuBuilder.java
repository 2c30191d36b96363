/*
 * Builds the two-item swipe menu for each row of the message list: a grey first item and a red
 * second item, both 90 dp wide with white titles of size 18. Item order matters, because
 * StationMessageActivity.onMenuItemClick acts only on index 1, the red item.
 */
package com.brirevia.mbank.activity.station;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

final class SwipeMenuBuilder implements SwipeMenuCreator
{
    final StationMessageActivity activity;

    SwipeMenuBuilder(StationMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void create(SwipeMenu menu)
    {
        // Items are built with the application context, and each width is converted from 90 dp to
        // pixels with the display metrics, e.g. 270 px at density 3.0.
        SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
        // set item background
        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        // set item width
        openItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, activity.getResources().getDisplayMetrics()));
        // set item title
        openItem.setTitle("修改备注");
        openItem.setTitleSize(18);
        // set item title color
        openItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(openItem);

        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, activity.getResources().getDisplayMetrics()));
        // This second item, index 1, is the one onMenuItemClick handles; the first item's click is
        // ignored there.
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        // set item title color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
