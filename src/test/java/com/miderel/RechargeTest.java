/*
 * Tests the recharge screens against the test backend. These are the main recharge screen with its
 * balance, ten service tiles and report list, the mobile form with contact picking and operator
 * choice, and the DTH and bill forms. A recharge must debit the main wallet by its amount and
 * appear first in the reports. A refused recharge must leave the balance unchanged, and a screen
 * closed before its replies must ignore them. Contacts answers contact queries with one fixed
 * contact so the picker path can run, pickOperator drives the operator picker round trip, and
 * reportsStartWith checks the newest report rows.
 */
package com.miderel;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.miderel.Fragment.RechargeFragment;
import com.miderel.Model.OperatorDataModel;
import com.miderel.RechargeActivity.DatacardActivity;
import com.miderel.RechargeActivity.DishActivity;
import com.miderel.RechargeActivity.ElectricityActivity;
import com.miderel.RechargeActivity.GasActivity;
import com.miderel.RechargeActivity.LandlineActivity;
import com.miderel.RechargeActivity.MobileActivity;
import com.miderel.RechargeActivity.RechargeActivity;
import com.miderel.RechargeActivity.RechargeOperaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends WithBackend {

    /** Stands in for the phone's contacts provider: contact 7 has the one number given. */
    public static class Contacts extends ContentProvider {
        /**
         * The phone number returned for contact 7; a test sets it before picking the contact.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries on the contacts path return one contact, id 7, marked as having a phone
            // number; any other path is treated as a phone number lookup.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, "has_phone_number"});
                c.addRow(new Object[]{"7", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The lookup expects the contact id as its first selection argument; any id other than
            // 7 gets an empty cursor.
            if ("7".equals(args[0])) {
                c.addRow(new Object[]{number});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the operator field, checks the stand-in's list reaches the picker, picks entry i. */
    static void pickOperator(Activity a, int field, String type, int i) {
        // The picker is started for a result only after the operator list arrives, so the test
        // waits for it.
        a.findViewById(field).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        List<String> names = new ArrayList<>();
        // The picker receives the operators as a parcelable list under model, and their names must
        // match the backend's list for this type, in order.
        for (OperatorDataModel o : picker.<OperatorDataModel>getParcelableArrayListExtra("model")) {
            names.add(o.getName());
        }
        List<String> expected = new ArrayList<>();
        for (Map<String, String> o : backend.data().operators.get(type)) {
            expected.add(o.get("operatorname"));
        }
        assertEquals(expected, names);
        // The picker screen is built from the captured intent, and its result is handed back to
        // the form by hand.
        RechargeOperaterActivity op = Robolectric.buildActivity(RechargeOperaterActivity.class, picker).setup().get();
        HomeTest.tile((RecyclerView) op.findViewById(R.id.recyclerView_rechargeOperater), i).performClick();
        shadowOf(a).receiveResult(picker, shadowOf(op).getResultCode(), shadowOf(op).getResultIntent());
        assertEquals(expected.get(i), text(a, field));
    }

    /** Opens the Reports tab of RechargeActivity and checks its rows start with these numbers. */
    static void reportsStartWith(String... numbers) {
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) r.findViewById(R.id.rv_rechargeDetails_recyclerview);
        // Waiting for the adapter count to match the backend's recharge count makes sure a
        // recharge just made is included.
        waitFor(() -> rv.getAdapter().getItemCount() == backend.data().recharges.size());
        for (int i = 0; i < numbers.length; i++) {
            HomeTest.tile(rv, i);
            // Numbers are shown with a +91 prefix, and numbers[0] must be the newest row.
            assertEquals("+91" + numbers[i], ((TextView) rv.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.txtMobileNumber)).getText().toString());
        }
    }

    @Test
    public void rechargeScreenShowsBalanceTilesAndReports() {
        logIn("MR10000001", "1");
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The balance loads asynchronously and shows the main wallet with two decimals.
        waitFor(() -> text(r, R.id.txtWalletBalance).equals("5000.00"));
        reportsStartWith("9811111111");

        Activity[] opened = HomeTest.tilesOpen(r, R.id.rv_rechargeActivity, HomeTest.RECHARGE);
        // Broadband, Water and Cable TV open the form of a service with no operator list.
        assertEquals("Broadband", ((AppCompatActivity) opened[6]).getSupportActionBar().getTitle());
        assertEquals("Water", ((AppCompatActivity) opened[7]).getSupportActionBar().getTitle());
        assertEquals("Cable TV", ((AppCompatActivity) opened[9]).getSupportActionBar().getTitle());
    }

    @Test
    public void rechargeTilesStayTenWhenTheirViewIsMadeAgain() {
        logIn("MR10000001", "1");
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        FragmentManager fragments = r.getSupportFragmentManager();
        // Detaching and reattaching each recharge fragment rebuilds its view; the tile list must
        // still hold ten entries rather than ten more.
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof RechargeFragment) {
                fragments.beginTransaction().detach(f).commitNow();
                fragments.beginTransaction().attach(f).commitNow();
            }
        }
        assertEquals(10, ((RecyclerView) r.findViewById(R.id.rv_rechargeActivity)).getAdapter().getItemCount());
    }

    @Test
    public void refusedReloadEmptiesTheShownReports() throws Exception {
        logIn("MR10000001", "1");
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) r.findViewById(R.id.rv_rechargeDetails_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == backend.data().recharges.size());
        // Reading row 0 proves rows were shown before the refused reload.
        HomeTest.tile(rv, 0);

        // Logging in again with another value makes the backend refuse the reload, which the
        // screen reports as a toast.
        logIn("MR10000001", "9");
        pullToRefresh(r, R.id.sw_refresh_rechargeDetails);
        waitFor(() -> "Failed to fetch data".equals(ShadowToast.getTextOfLatestToast()));
        // Idles the main looper for one second so work posted with a delay after the toast has run
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void closedRechargeScreensDropTheirReplies() {
        logIn("MR10000001", "1");
        Class<?>[] screens = {RechargeActivity.class, MobileActivity.class, DishActivity.class, ElectricityActivity.class};
        for (Class<?> s : screens) {
            // Each screen is built while requests are held and closed before they reply; all four
            // get the prepaid check extra.
            holdRequests();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(s.asSubclass(Activity.class),
                    new Intent().putExtra("check", "prepaid")).setup();
            TextView balance = (TextView) screen.get().findViewById(R.id.txtWalletBalance);
            RecyclerView reports = (RecyclerView) screen.get().findViewById(R.id.rv_rechargeDetails_recyclerview);
            closeBeforeReply(screen);
            assertEquals("", balance.getText().toString());
            // reports is null on forms that lack the report list, so only screens that have one
            // are checked.
            if (reports != null) {
                assertEquals(0, reports.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void mobileRechargeDebitsMainWalletAndShowsRefusals() {
        logIn("MR10000001", "1");
        MobileActivity m = Robolectric.buildActivity(MobileActivity.class, new Intent().putExtra("check", "prepaid")).setup().get();
        waitFor(() -> text(m, R.id.txtWalletBalance).equals("5000.00"));

        m.findViewById(R.id.btn_mobileRecharge_MobileRecharge).performClick();
        // With no number typed, the error is set on the mobile field itself.
        assertEquals("Please enter the mobile no", ((EditText) m.findViewById(R.id.edt_mobileRecharge_mobile)).getError());

        // A contact's number loses its spaces, dashes and country code.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // For example, "+91 98765-43210" must become 9876543210.
        Contacts.number = "+91 98765-43210";
        // The contact button reads contacts only when these permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        m.findViewById(R.id.imgBtn_mobileRecharge_ContactList).performClick();
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("9876543210", text(m, R.id.edt_mobileRecharge_mobile));

        pickOperator(m, R.id.edt_mobileRecharge_operator, "mobile", 1);
        type(m, R.id.edt_mobileRecharge_amount, "149");
        m.findViewById(R.id.btn_mobileRecharge_MobileRecharge).performClick();
        waitFor(() -> "Recharge of Rs 149.00 for 9876543210 is successful".equals(alert()));
        // 5000 − 149 = 4851.00, both on screen and in the backend.
        waitFor(() -> text(m, R.id.txtWalletBalance).equals("4851.00"));
        assertEquals(new BigDecimal("4851.00"), backend.member("MR10000001").main);

        // Postpaid lists its own operators; more than the balance is refused.
        m.findViewById(R.id.rb_mobileActivity_postpaid).performClick();
        pickOperator(m, R.id.edt_mobileRecharge_operator, "postpaid", 0);
        type(m, R.id.edt_mobileRecharge_mobile, "9800000009");
        type(m, R.id.edt_mobileRecharge_amount, "5000");
        m.findViewById(R.id.btn_mobileRecharge_MobileRecharge).performClick();
        // 5000 exceeds 4851, so the backend refuses and the balance stays where it was.
        waitFor(() -> "Insufficient balance in main wallet".equals(alert()));
        assertEquals(new BigDecimal("4851.00"), backend.member("MR10000001").main);

        // The new recharge comes first, ahead of the one the backend already held; the refused
        // recharge adds no row.
        reportsStartWith("9876543210", "9811111111");
    }

    @Test
    public void dthAndBillFormsRechargeWithTheirOwnOperators() {
        logIn("MR10000001", "1");
        Class<?>[] screens = {DishActivity.class, ElectricityActivity.class, DatacardActivity.class, GasActivity.class,
                LandlineActivity.class};
        String[] types = {"DTH", "electricity", "datacard", "gas", "telephone"};
        String[] numbers = new String[screens.length];
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            // Only the DTH form has its own ids; the other four screens use the electricity form's
            // ids.
            boolean dth = i == 0;
            int field = dth ? R.id.edt_dthRechargeActivity_selectOperator : R.id.edt_electricityActivity_selectOperator;
            EditText number = (EditText) a.findViewById(dth ? R.id.edt_dthRechargeActivity_customer_id : R.id.edt_electricityActivity_consumerNumber);
            EditText amount = (EditText) a.findViewById(dth ? R.id.edt_dthRechargeActivity_amount : R.id.edt_electricityActivity_amount);
            int button = dth ? R.id.btn_dthRechargeActivity_dthRecharge : R.id.btn_electricityActivity_electricityRecharge;
            // Each earlier pass spent 100, so pass i starts at 5000 − 100i; pass 2, for example,
            // starts at 4800.00 and ends at 4700.00.
            String before = String.format("%d.00", 5000 - 100 * i);
            waitFor(() -> text(a, R.id.txtWalletBalance).equals(before));

            pickOperator(a, field, types[i], 0);
            a.findViewById(button).performClick();
            // Submitting with an operator chosen but no number sets an error on the number field.
            assertNotNull(number.getError());

            // Each pass types a different number, e.g. 7000000033 on pass 3, so the report rows
            // can be told apart.
            String typed = "70000000" + i + i;
            // Stored back to front, so numbers[0] is the last recharge, matching the newest-first
            // reports.
            numbers[screens.length - 1 - i] = typed;
            number.setText(typed);
            amount.setText("100");
            a.findViewById(button).performClick();
            waitFor(() -> ("Recharge of Rs 100.00 for " + typed + " is successful").equals(alert()));
            String after = String.format("%d.00", 4900 - 100 * i);
            waitFor(() -> text(a, R.id.txtWalletBalance).equals(after));
        }
        // Five recharges of 100 take 5000 down to 4500.
        assertEquals(new BigDecimal("4500.00"), backend.member("MR10000001").main);
        reportsStartWith(numbers);
    }
}
