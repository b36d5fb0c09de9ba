/*
 * Drives the level report screens against the test backend after logging in as a member. The level
 * list must show one row per level with total, active and non-active counts. Tapping a row must
 * open that level's member list, a refused reload must clear the shown rows, and the level income
 * list must hold only level income entries. Replies arrive asynchronously, so each test waits on
 * the adapter count before it reads rows.
 */
package com.miderel;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miderel.Activity.LevelActivity;
import com.miderel.Activity.LevelMemberActivity;
import com.miderel.Activity.Level_incomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelTest extends WithBackend {

    /**
     * Reads the text shown by the TextView with this id inside one list row; the cast fails if the
     * id belongs to another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void levelRowsCountMembersAndOpenTheirMembers() {
        logIn("MR10000001", "1");
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        RecyclerView list = levels.findViewById(R.id.recyclerView_levelActivity);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Each inner array holds total, active and non-active for levels 1 to 3, and each total
        // equals the other two summed: level 1 is 2 = 1 + 1.
        String[][] expected = {{"2", "1", "1"}, {"1", "1", "0"}, {"1", "0", "1"}};
        for (int i = 0; i < 3; i++) {
            View row = ShoppingTest.row(list, i);
            // Rows come in level order, so row i is labelled level i + 1.
            assertEquals("level : " + (i + 1), text(row, R.id.tv_levelReportAdapter_level));
            assertEquals("Total : " + expected[i][0], text(row, R.id.tv_levelReportAdapter_total));
            assertEquals("Active: " + expected[i][1], text(row, R.id.tv_levelReportAdapter_active));
            assertEquals("Non Active : " + expected[i][2], text(row, R.id.tv_levelReportAdapter_nonActive));
        }

        // Robolectric does not launch started activities by itself, so the started intent is
        // captured and used to build the member screen.
        ShoppingTest.tapRow(list, 0);
        Intent started = shadowOf(levels).getNextStartedActivity();
        LevelMemberActivity members = Robolectric.buildActivity(LevelMemberActivity.class, started).setup().get();
        assertEquals("level 1(Member)", members.getSupportActionBar().getTitle().toString());
        RecyclerView memberList = members.findViewById(R.id.recyclerView_levelMemberActivity);
        // Level 1 lists two members, the same as the total of 2 in the first expected row.
        assertEquals(2, memberList.getAdapter().getItemCount());
        View first = ShoppingTest.row(memberList, 0);
        // The first member of level 1 has the logged-in member as its sponsor.
        assertEquals("MR10000002", text(first, R.id.tv_levelReportMemberAdapterItem_agentId));
        assertEquals("MR10000001", text(first, R.id.tv_levelReportMemberAdapterItem_sponserId));
    }

    @Test
    public void refusedReloadEmptiesTheShownLevels() throws Exception {
        logIn("MR10000001", "1");
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        RecyclerView list = levels.findViewById(R.id.recyclerView_levelActivity);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Reading a row first proves rows were laid out, so the zero child count at the end comes
        // from the reload and not from an empty first load.
        ShoppingTest.row(list, 0);

        // Logging in again with another value makes the backend refuse the reload with the alert
        // awaited below.
        logIn("MR10000001", "9");
        pullToRefresh(levels, R.id.sw_refresh_levelActivity);
        waitFor(() -> "Invalid member".equals(alert()));
        // Idles the main looper for one second so work posted with a delay after the alert has run
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void levelIncomeListsOnlyLevelIncome() {
        logIn("MR10000001", "1");
        Level_incomeActivity income = Robolectric.buildActivity(Level_incomeActivity.class).setup().get();
        RecyclerView list = income.findViewById(R.id.recyclerView_levelIncomeActivity);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Exactly two rows, in this order, and both must describe level income.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Level 2 income from MR10000004", text(ShoppingTest.row(list, 0), R.id.tv_transactionReportAdapter_desc));
        assertEquals("Level 1 income from MR10000002", text(ShoppingTest.row(list, 1), R.id.tv_transactionReportAdapter_desc));
    }
}
