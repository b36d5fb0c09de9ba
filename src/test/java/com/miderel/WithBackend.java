package com.miderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import backend.Backend;

import com.miderel.Constant.QuickStartPreferences;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: one backend stand-in on a free port, reseeded before each test. */
public abstract class WithBackend {

    protected static Backend backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("miderel.base_url", backend.url());
        }
        backend.reset();
        RxJavaPlugins.reset();
    }

    /** Signs the member in as LoginActivity leaves it: ids stored and the session flag set. */
    protected static void logIn(String trackid, String uid) {
        Context context = RuntimeEnvironment.getApplication();
        QuickStartPreferences.setString(context, "userid", trackid);
        QuickStartPreferences.setString(context, "uid", uid);
        QuickStartPreferences.set_Boolean(context, "state", true);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the app's alert dialog (Constant.Alertdialog), or null when none is showing. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString();
    }

    /** Pulls the screen's SwipeRefreshLayout down, as a user does to reload it. */
    static void pullToRefresh(Activity activity, int id) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(id))).onRefresh();
    }

    private static final TestScheduler held = new TestScheduler();

    /** Makes the app's requests wait on their IO scheduler until closeBeforeReply lets them go. */
    static void holdRequests() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
    }

    /** Closes the screen before its requests are answered, then lets them run and gives their replies a second to arrive. */
    static void closeBeforeReply(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        RxJavaPlugins.reset();
        held.triggerActions();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
