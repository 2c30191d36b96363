package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host under Robolectric: starts activities as the app asks for them, runs the main looper in step with the
 * clock (the app's network replies arrive on other threads), and reports each screen, dialog and toast it shows. An
 * exit of the app (System.exit) ends the run instead of the JVM.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Every activity started, in order; intents without a component (a URL to view, a call) are kept aside. */
    public final List<Activity> reached = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();
    /** What the app threw on the main thread; the run goes on. */
    public final List<Throwable> errors = new ArrayList<>();
    public boolean exited;
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private final PrintStream out;
    private String lastScreen = "";
    private int toasts;
    private Dialog lastDialog;

    public AppHost(PrintStream out) {
        this.out = out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its storage card in,
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144); // 1 GiB free
    }

    public Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the app for the given time, starting the activities it asks for. */
    public AppHost run(Intent first, long millis) {
        if (first != null) act(() -> start(first));
        until(() -> false, millis);
        return this;
    }

    /** Runs the app until the condition holds or the time is up; tells whether it holds. */
    public boolean until(BooleanSupplier done, long millis) {
        act(() -> {
            try {
                for (long end = System.currentTimeMillis() + millis; !exited && !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                    step(20);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return done.getAsBoolean();
    }

    /** Lets the app's clock run ahead (its timers fire) without waiting. */
    public AppHost advance(long millis) {
        return act(() -> step(millis));
    }

    /** Does what the user does (a click, a back press); an exit it leads to is noted, not carried out. */
    public AppHost act(Runnable r) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                exited = true; // noted here: the app may catch what is thrown
                print("app exited (" + status + ")");
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            // the exit ended what the app was doing
        } finally {
            System.setSecurityManager(before);
        }
        return this;
    }

    private void step(long ms) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        } catch (SecurityException e) {
            throw e;
        } catch (RuntimeException e) {
            error(e);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) start(i);
        for (int k = open.size() - 1; k >= 0; k--)
            if (open.get(k).get().isFinishing()) open.remove(k);
        report();
    }

    public void start(Intent i) {
        if (i.getComponent() == null) {
            outside.add(i);
            print("intent outside the app: " + i.getAction() + " " + i.getData());
            return;
        }
        try {
            Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, i);
            reached.add(ac.get());
            open.add(ac);
            ac.setup();
        } catch (SecurityException e) {
            throw e;
        } catch (Throwable e) {
            error(e);
        }
        report();
    }

    private void error(Throwable e) {
        errors.add(e);
        print("app error: " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
    }

    public Activity top() { return open.isEmpty() ? null : open.get(open.size() - 1).get(); }

    private void report() {
        Activity a = top();
        String screen = a == null ? "" : "screen " + a.getClass().getName() + " " + texts(a.getWindow().getDecorView());
        if (!screen.equals(lastScreen)) print(lastScreen = screen);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != lastDialog && d.isShowing()) {
            lastDialog = d;
            print("dialog " + texts(d.getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > toasts) print("toast " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    private void print(String s) {
        if (out != null && !s.isEmpty()) out.println(s);
    }

    /** The texts a view shows: every visible TextView's non-empty text, in layout order. */
    public static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        collect(v, l);
        return l;
    }

    private static void collect(View v, List<String> l) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), l);
    }
}
