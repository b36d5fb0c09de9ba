package com.miderel;

import android.content.Context;
import android.os.Looper;

import backend.Backend;

import com.miderel.Constant.QuickStartPreferences;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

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
    }

    /** Signs the member in as LoginActivity leaves it: ids stored and the session flag set. */
    protected static void logIn(String trackid, String uid) {
        Context context = RuntimeEnvironment.getApplication();
        QuickStartPreferences.setString(context, "userid", trackid);
        QuickStartPreferences.setString(context, "uid", uid);
        QuickStartPreferences.set_Boolean(context, "state", true);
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
