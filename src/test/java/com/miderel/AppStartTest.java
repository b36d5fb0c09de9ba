/*
 * Robolectric smoke tests of app start-up, built on the WithBackend base. They check that the
 * launcher shows its login fields, that every activity the manifest declares can be created, and
 * that the home screen fills its three tile grids.
 */
package com.miderel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miderel.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends WithBackend {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        // The activity returned by Start.launch must show the mobile, password and login views.
        Activity activity = Start.launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_signUpActivity_mobileNo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_signUpActivity_password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_signUpActivity_login).getVisibility());
    }

    @Test
    public void everyActivityOfTheManifestCreates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity list is read from the package manager, so any screen added to the manifest
        // is covered without editing this test.
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // The recharge tiles open MobileActivity with "check" set.
            Intent intent = new Intent().setClassName(context, info.name).putExtra("check", "prepaid");
            // Only create() runs, not start or resume, so the check is that onCreate finishes
            // without throwing. Class.forName or asSubclass fails the test if a declared name has
            // no Activity class.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).create().get();
            assertNotNull(info.name, activity);
        }
    }

    @Test
    public void homeShowsItsTiles() {
        // setup() runs the lifecycle through resume and visible, so the grids have adapters
        // attached; no login happens first.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Expects 10 recharge, 8 banking and 5 travel tiles, the lengths of HomeTest's RECHARGE,
        // BANKING and TRAVEL arrays.
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.rv_rechargeActivity)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.recyclerView_bankingService)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.recyclerView_travelAndEntertainment)).getAdapter().getItemCount());
    }
}
