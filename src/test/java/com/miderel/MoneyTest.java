/*
 * Tests the add-money and money-transfer screens against the test backend, checking both what the
 * screens show and the balances the backend keeps. Adding money starts a payment gateway screen
 * and credits the main wallet only when the gateway result reports success. A transfer posts a
 * withdrawal request and debits the main wallet. Missing input shows a field error or a toast and
 * sends nothing, and a screen closed before its replies must ignore them. Static helpers log in
 * with profile values, open a screen and wait for its balance and report, count report rows and
 * compare decimal amounts.
 */
package com.miderel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.miderel.Activity.AddMoneyActivity;
import com.miderel.Activity.MoneyTransferActivity;
import com.miderel.Constant.QuickStartPreferences;

import gateway.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends WithBackend {

    /**
     * Logs in as the first member and then writes name, mobile and email into preferences under
     * these keys, so the money screens find them set.
     */
    static void logIn() {
        logIn("MR10000001", "1");
        Context c = RuntimeEnvironment.getApplication();
        QuickStartPreferences.setString(c, "username", "Ravi");
        QuickStartPreferences.setString(c, "mobile", "9800000001");
        QuickStartPreferences.setString(c, "useremail", "ravi@mail.test");
    }

    /** Opens the screen and waits for its wallet balance and its report tab. */
    static <T extends Activity> T open(Class<T> screen, int report) {
        // setup runs create, start and resume. The wait then needs both a non-empty balance text
        // and at least one report row, so a report that loads empty never satisfies it.
        T a = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.txtWalletBalance)).getText().length() > 0
                && ((RecyclerView) a.findViewById(report)).getAdapter().getItemCount() > 0);
        return a;
    }

    static int rows(Activity a, int report) {
        return ((RecyclerView) a.findViewById(report)).getAdapter().getItemCount();
    }

    /**
     * compareTo ignores scale, so a balance of 5000.00 matches "5000", where equals would not.
     */
    static boolean is(BigDecimal value, String expected) {
        return value.compareTo(new BigDecimal(expected)) == 0;
    }

    @Test
    public void addMoneyGoesThroughTheGatewayAndCreditsOnlyWhenPaid() {
        logIn();
        AddMoneyActivity a = open(AddMoneyActivity.class, R.id.recyclerView_addMoneyReportFragment);
        // The row count before adding money, compared at the end with a freshly opened screen.
        int payuRows = rows(a, R.id.recyclerView_addMoneyReportFragment);
        type(a, R.id.edt_addMoneyActivity_amount, "250");
        a.findViewById(R.id.btn_addMoneyActivity_addMoney).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The typed amount reaches the gateway as a string extra.
        assertEquals("250", pay.getStringExtra("amount"));

        // Robolectric does not run a result round trip by itself. The gateway screen is built from
        // the captured intent, and its result code and intent are handed back to the add-money
        // screen by hand.
        PaymentActivity gateway = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        shadowOf(a).receiveResult(pay, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        // The condition is true at once, so this only gives pending work a chance to run before
        // the check. The balance must stay at the starting 5000 because this gateway result did
        // not report payment.
        waitFor(() -> true);
        assertTrue(is(backend.member("MR10000001").main, "5000"));

        // No amount is typed again, yet the tap must start the gateway, so the earlier 250 is
        // still in the field.
        a.findViewById(R.id.btn_addMoneyActivity_addMoney).performClick();
        pay = shadowOf(a).getNextStartedActivity();
        // A hand-made success result carrying a payment id is what credits the wallet: 5000 + 250
        // = 5250.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("result", "success").putExtra("payment_id", "T1"));
        waitFor(() -> is(backend.member("MR10000001").main, "5250"));
        // The toast shows the amount with two decimals.
        waitFor(() -> "Rs 250.00 added to your main wallet".equals(ShadowToast.getTextOfLatestToast()));

        AddMoneyActivity again = open(AddMoneyActivity.class, R.id.recyclerView_addMoneyReportFragment);
        // A newly opened screen must show exactly one more report row, so the credit was recorded
        // as an add-money entry.
        assertEquals(payuRows + 1, rows(again, R.id.recyclerView_addMoneyReportFragment));
    }

    @Test
    public void addMoneyWithoutAmountShowsError() {
        logIn();
        AddMoneyActivity a = open(AddMoneyActivity.class, R.id.recyclerView_addMoneyReportFragment);
        a.findViewById(R.id.btn_addMoneyActivity_addMoney).performClick();

        assertEquals("Please Enter the money",
                ((TextInputLayout) a.findViewById(R.id.til_addMoneyActivity_amount)).getError().toString());
        // No gateway screen may start when validation fails.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * FIELDS and VALUES are parallel arrays: VALUES[i] is typed into the field with id FIELDS[i].
     * Both hold six entries and must keep the same length and order.
     */
    static final int[] FIELDS = {R.id.edt_moneyTransfer_bankName, R.id.edt_moneyTransfer_accountHolderName,
            R.id.edt_moneyTransfer_branchName, R.id.edt_moneyTransfer_amount, R.id.edt_moneyTransfer_accountNo,
            R.id.edt_moneyTransfer_ifscCode};
    static final String[] VALUES = {"State Bank", "Ravi Kumar", "Park Street", "1000", "123456789", "SBIN0000123"};

    /**
     * Fills every transfer field with its valid value and picks spinner entry 1, which the
     * transfer test expects to be stored as Saving; entry 0 is refused as no account type.
     */
    static void fill(Activity a) {
        for (int i = 0; i < FIELDS.length; i++) {
            type(a, FIELDS[i], VALUES[i]);
        }
        ((Spinner) a.findViewById(R.id.spinner_moneyTransfer_accountType)).setSelection(1);
    }

    @Test
    public void moneyTransferPostsWithdrawalAndDebitsMainWallet() {
        logIn();
        MoneyTransferActivity a = open(MoneyTransferActivity.class, R.id.recyclerView_MoneyTransferReportFragment);
        int withdrawals = rows(a, R.id.recyclerView_MoneyTransferReportFragment);
        fill(a);
        a.findViewById(R.id.btn_moneyTransfer_transfer).performClick();
        // A successful submit clears the amount field, so its empty text marks the reply as
        // handled.
        waitFor(() -> ((EditText) a.findViewById(R.id.edt_moneyTransfer_amount)).getText().length() == 0);

        assertEquals("Withdrawal request of Rs 1000.00 submitted", ShadowToast.getTextOfLatestToast());
        // 5000 − 1000 = 4000: the backend debits the main wallet when the request is posted.
        assertTrue(is(backend.member("MR10000001").main, "4000"));
        // The newest withdrawal the backend holds is the last in its list, and spinner entry 1 was
        // sent as Saving.
        assertEquals("Saving", backend.data().withdrawals.get(backend.data().withdrawals.size() - 1).get("AccType"));
        MoneyTransferActivity again = open(MoneyTransferActivity.class, R.id.recyclerView_MoneyTransferReportFragment);
        assertEquals(withdrawals + 1, rows(again, R.id.recyclerView_MoneyTransferReportFragment));
    }

    @Test
    public void closedMoneyScreensDropTheirReplies() {
        logIn();
        Class<?>[] screens = {AddMoneyActivity.class, MoneyTransferActivity.class};
        int[] reports = {R.id.recyclerView_addMoneyReportFragment, R.id.recyclerView_MoneyTransferReportFragment};
        for (int i = 0; i < screens.length; i++) {
            // Called before each screen is built, so the closed screen's checks below see no reply
            // applied.
            holdRequests();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            TextView balance = (TextView) screen.get().findViewById(R.id.txtWalletBalance);
            RecyclerView report = (RecyclerView) screen.get().findViewById(reports[i]);
            // Both screens share the balance view id, so one loop checks both; a reply that
            // reached a closed screen would fill these views.
            closeBeforeReply(screen);
            assertEquals("", balance.getText().toString());
            assertEquals(0, report.getAdapter().getItemCount());
        }

        ActivityController<MoneyTransferActivity> transfer = Robolectric.buildActivity(MoneyTransferActivity.class).setup();
        // The report must load before the form is filled, so the only reply still pending at close
        // is the transfer's.
        waitFor(() -> rows(transfer.get(), R.id.recyclerView_MoneyTransferReportFragment) > 0);
        fill(transfer.get());
        EditText amount = (EditText) transfer.get().findViewById(R.id.edt_moneyTransfer_amount);
        transfer.get().findViewById(R.id.btn_moneyTransfer_transfer).performClick();
        closeBeforeReply(transfer);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The amount stays 1000 because only a handled success reply clears it.
        assertEquals("1000", amount.getText().toString());
    }

    @Test
    public void moneyTransferShowsErrorOfEachEmptyField() {
        logIn();
        MoneyTransferActivity a = open(MoneyTransferActivity.class, R.id.recyclerView_MoneyTransferReportFragment);
        int[] layouts = {R.id.til_moneyTransfer_bankName, R.id.til_moneyTransfer_accountHolderName,
                R.id.til_moneyTransfer_branchName, R.id.til_moneyTransfer_amount, R.id.til_moneyTransfer_accountNo,
                R.id.til_moneyTransfer_ifscCode};
        String[] errors = {"Please enter the bank Name", "Please enter the account name", "Please enter the branch name",
                "Please enter the amount", "Please enter the account no", "Please enter the ifsc"};
        // Each pass refills all fields and blanks only field i, so exactly one error is expected.
        // For example, i = 3 blanks the amount, and its own layout must show the amount error.
        for (int i = 0; i < FIELDS.length; i++) {
            fill(a);
            type(a, FIELDS[i], "");
            a.findViewById(R.id.btn_moneyTransfer_transfer).performClick();
            assertEquals(errors[i], ((TextInputLayout) a.findViewById(layouts[i])).getError().toString());
        }
        fill(a);
        ((Spinner) a.findViewById(R.id.spinner_moneyTransfer_accountType)).setSelection(0);
        // With every text field filled but spinner entry 0 chosen, the missing account type is
        // reported in a toast, not a field error.
        a.findViewById(R.id.btn_moneyTransfer_transfer).performClick();
        assertEquals("Please select the account type", ShadowToast.getTextOfLatestToast());
        // No attempt in this test may debit the wallet, which stays at 5000.
        assertTrue(is(backend.member("MR10000001").main, "5000"));
    }
}
