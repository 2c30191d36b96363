/*
 * Drives the dialog and toast helpers on a Robolectric Activity and reads back what the user would
 * see. A confirm dialog is shown and its 确定 button clicked, and the recorded listener calls show
 * which callback ran. A message dialog, two toasts and the loading dialog then follow on the same
 * Activity. The main looper is idled after each show or click, so queued work finishes before the
 * latest dialog or toast is read.
 */
package com.brinevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brinevik.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The test Activity plays an app screen that asks the user and waits. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void confirmDialogCallsTheChosenButtonMessagesToastAndLoadingDialogShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener appends its own name, so the final list shows which callbacks fired and in
        // what order.
        final List<String> calls = new ArrayList<String>();
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { calls.add("ok"); d.dismiss(); }
        };
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { calls.add("cancel"); d.dismiss(); }
        };
        DialogUtils.showConfirmDialog(ok, cancel, "是否更新？", activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // 确定 sits in the negative button slot, not the positive one, so that slot is the one
        // clicked next, and it fires the ok listener.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", calls.toString());

        DialogUtils.showMessage(activity, "保存失败");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        // The message dialog keeps its positive button hidden; its negative button is the one that
        // closes it below.
        assertFalse(message.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        // The dialog consumes the Home key press: dispatchKeyEvent returns true instead of passing
        // the key on.
        assertTrue(message.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        message.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(message.isShowing());

        // Empty text raises no toast at all, while a ConnectException message is shown as a fixed
        // timeout text.
        MessageUtils.showMessage(activity, "");
        assertNull(ShadowToast.getLatestToast());
        MessageUtils.showMessage(activity, "ConnectException");
        assertEquals("联网超时，请重试", ShadowToast.getTextOfLatestToast());

        Dialog loading = ProgressDialogUtils.create(activity);
        loading.show();
        GifMovieView gif = (GifMovieView) loading.findViewById(R.id.content_img_wait);
        assertNotNull(gif);
        assertTrue(loading.isShowing());
        // Once the owning Activity is finishing, dismiss leaves the loading dialog showing, and
        // the last assertion pins that.
        activity.finish();
        loading.dismiss();
        assertTrue(loading.isShowing());
    }
}
