/*
 * Robolectric tests of the home screen and the two standalone grid screens, built on the
 * WithBackend base. RECHARGE, BANKING and TRAVEL list, in tile order, the screen each tile must
 * start, with null where a tile must start nothing. tilesOpen clicks through one grid against such
 * a list and also builds every started screen from the real intent. Each test logs in first, then
 * builds HomeActivity or a grid screen with setup().
 */
package com.miderel;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderel.Activity.AcceptPaymentActivity;
import com.miderel.Activity.AddMoneyActivity;
import com.miderel.Activity.AllWalletActivity;
import com.miderel.Activity.BankDetailActivity;
import com.miderel.Activity.BankingServiceActivity;
import com.miderel.Activity.HomeActivity;
import com.miderel.Activity.HotelActivity;
import com.miderel.Activity.KycActivity;
import com.miderel.Activity.LevelActivity;
import com.miderel.Activity.Level_incomeActivity;
import com.miderel.Activity.LoyaltyWalletActivity;
import com.miderel.Activity.MainWalletActivity;
import com.miderel.Activity.MoneyTransferActivity;
import com.miderel.Activity.MoviesActivity;
import com.miderel.Activity.PayActivity;
import com.miderel.Activity.ShoppingActivity;
import com.miderel.Activity.ShoppingWalletActivity;
import com.miderel.Activity.TrainBookingActivity;
import com.miderel.Activity.TravelEntertainmentActivity;
import com.miderel.Activity.UserProfileActivity;
import com.miderel.Activity.WalletReportActivity;
import com.miderel.Activity.WalletTransferActivity;
import com.miderel.RechargeActivity.BroadbandActivity;
import com.miderel.RechargeActivity.CableTvActivity;
import com.miderel.RechargeActivity.DatacardActivity;
import com.miderel.RechargeActivity.DishActivity;
import com.miderel.RechargeActivity.ElectricityActivity;
import com.miderel.RechargeActivity.GasActivity;
import com.miderel.RechargeActivity.LandlineActivity;
import com.miderel.RechargeActivity.MobileActivity;
import com.miderel.RechargeActivity.RechargeActivity;
import com.miderel.RechargeActivity.WaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithBackend {

    /**
     * Order must match the recharge tiles. The first two tiles both start MobileActivity, so this
     * list checks only the class and not what else differs between those two intents.
     */
    static final Class<?>[] RECHARGE = {MobileActivity.class, MobileActivity.class, ElectricityActivity.class,
            DishActivity.class, DatacardActivity.class, LandlineActivity.class, BroadbandActivity.class,
            WaterActivity.class, GasActivity.class, CableTvActivity.class};
    /**
     * Eight banking tiles in adapter order. The same list serves the home grid and
     * BankingServiceActivity's grid, so both grids must keep this order.
     */
    static final Class<?>[] BANKING = {PayActivity.class, AddMoneyActivity.class, MoneyTransferActivity.class,
            AcceptPaymentActivity.class, ShoppingWalletActivity.class, LoyaltyWalletActivity.class,
            MainWalletActivity.class, WalletTransferActivity.class};
    // Bus and flight booking have no screen.
    static final Class<?>[] TRAVEL = {null, TrainBookingActivity.class, null, HotelActivity.class, MoviesActivity.class};

    /** Lays the grid out and returns the view of tile i that holds the adapter's click listener. */
    static View tile(RecyclerView rv, int i) {
        // Takes child 0 of row i, so this depends on each tile layout keeping its clickable view
        // at index 0.
        return ((ViewGroup) ShoppingTest.row(rv, i)).getChildAt(0);
    }

    /** Clicks every tile of the grid, checks the screen each one starts, and that the screen opens. */
    static Activity[] tilesOpen(Activity a, int rvId, Class<?>... screens) {
        RecyclerView rv = (RecyclerView) a.findViewById(rvId);
        // Fails fast on a tile count mismatch; otherwise every later tile would be checked against
        // a shifted expected screen.
        assertEquals(screens.length, rv.getAdapter().getItemCount());
        Activity[] opened = new Activity[screens.length];
        for (int i = 0; i < screens.length; i++) {
            tile(rv, i).performClick();
            // getNextStartedActivity consumes the intent, so each click is checked only against
            // what that click started.
            Intent started = shadowOf(a).getNextStartedActivity();
            if (screens[i] == null) {
                // A null entry requires that tapping the tile starts nothing, as for TRAVEL
                // positions 0 and 2.
                assertNull(started);
                continue;
            }
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building the screen from the started intent, extras included, proves the target
            // opens with exactly what the tile sent. opened keeps null slots for null entries.
            opened[i] = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
        }
        return opened;
    }

    @Test
    public void closedHomeDropsItsShoppingRow() {
        logIn("MR10000001", "1");
        // The shopping row is checked after closeBeforeReply runs on a screen built while
        // holdRequests is in effect, and it must end with 0 items.
        holdRequests();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        closeBeforeReply(screen);
        assertEquals(0, ((RecyclerView) screen.get().findViewById(R.id.recyclerView_shopping)).getAdapter().getItemCount());
    }

    @Test
    public void homeShowsShoppingRowRefreshesAndOpensEveryScreen() throws Exception {
        logIn("MR10000001", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView shopping = (RecyclerView) home.findViewById(R.id.recyclerView_shopping);
        // Waited for rather than asserted at once, because the count changes after setup returns;
        // 3 matches the backend's shopping list.
        waitFor(() -> shopping.getAdapter().getItemCount() == 3);
        // Called for its layout step, so that getChildAt(0) on the next line finds a laid-out
        // first row.
        tile(shopping, 0);
        // The first tile's name must equal the first backend shopping entry, which ties display
        // order to data order.
        assertEquals(backend.data().shopping.get(0).name, ((TextView) shopping.getChildAt(0).findViewById(R.id.tv_shoppingItem_name)).getText().toString());

        // Pull to refresh reloads the row from the stand-in.
        backend.data().shopping.remove(0);
        // The refresh runs after one entry is removed, so the count falling from 3 to 2 shows the
        // row was reloaded and not kept.
        pullToRefresh(home, R.id.sw_refresh_rechargeActivity);
        waitFor(() -> shopping.getAdapter().getItemCount() == 2);

        home.findViewById(R.id.tv_shopping_more).performClick();
        assertEquals(ShoppingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view_home);
        // items and screens are parallel arrays: drawer item i must start screens[i], e.g. nav_kyc
        // at index 9 starts KycActivity.
        int[] items = {R.id.nav_recharge, R.id.nav_bankingService, R.id.nav_travelEntertainment, R.id.nav_allWallet,
                R.id.nav_walletReport, R.id.nav_level, R.id.nav_levelIncome, R.id.nav_userProfile, R.id.nav_bankDetail,
                R.id.nav_kyc};
        Class<?>[] screens = {RechargeActivity.class, BankingServiceActivity.class, TravelEntertainmentActivity.class,
                AllWalletActivity.class, WalletReportActivity.class, LevelActivity.class, Level_incomeActivity.class,
                UserProfileActivity.class, BankDetailActivity.class, KycActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Drives the drawer's item handler directly; each started intent is consumed on the
            // next line before the next item is tried.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The grids are walked after every drawer intent has been consumed, so no leftover intent
        // is read as a tile's.
        tilesOpen(home, R.id.rv_rechargeActivity, RECHARGE);
        tilesOpen(home, R.id.recyclerView_bankingService, BANKING);
        tilesOpen(home, R.id.recyclerView_travelAndEntertainment, TRAVEL);
    }

    @Test
    public void bankingAndTravelGridsOpenTheirScreens() {
        logIn("MR10000001", "1");
        // The standalone grid screens use their own RecyclerView ids but the same expected lists
        // as the home grids.
        tilesOpen(Robolectric.buildActivity(BankingServiceActivity.class).setup().get(),
                R.id.rv_bankingServiceActivity, BANKING);
        tilesOpen(Robolectric.buildActivity(TravelEntertainmentActivity.class).setup().get(),
                R.id.rv_travelActivityy, TRAVEL);
    }
}
