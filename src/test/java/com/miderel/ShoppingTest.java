/*
 * Drives the shopping screen under Robolectric against the test backend. openAndBuyFirst waits for
 * the three-item list and the wallet balance, taps buy on the first item and confirms the dialog,
 * leaving the checkbox state to the caller. One test checks the direct shopping-wallet debit. The
 * other follows the coupon screen the purchase starts, tries refused codes, returns an accepted
 * one and checks the smaller debit. Other test classes reuse the static row, tapRow and click
 * helpers.
 */
package com.miderel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.miderel.Activity.PurchaseShoppingActivity;
import com.miderel.Activity.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest extends WithBackend {

    /** Lays the list out and returns the view of one row. */
    static android.view.View row(RecyclerView list, int position) {
        // Measuring with spec 0 (unspecified, size 0) and laying out into a 1000 by 5000 box makes
        // the RecyclerView bind holders for its visible rows. Without a layout pass,
        // findViewHolderForAdapterPosition finds no holder for any position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row whose MaterialRippleLayout hands its click listener to its child. */
    static void tapRow(RecyclerView list, int position) {
        click(((com.balysv.materialripple.MaterialRippleLayout) row(list, position).findViewById(R.id.ripple)).getChildView());
    }

    /** Clicks a view and runs the main looper past a ripple's delayed click. */
    static void click(android.view.View view) {
        view.performClick();
        // idleFor moves the main looper's clock forward one second and runs every message that
        // falls due in that time, so a click the ripple posts with a delay has fired before the
        // caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private ShoppingActivity openAndBuyFirst(boolean noCoupon) {
        logIn("MR10000001", "1");
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.recyclerView_videoAds);
        TextView balance = shop.findViewById(R.id.txtWalletBalance);
        // Both conditions are awaited because the lines below read both the rows and the balance.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && balance.getText().length() > 0);
        assertEquals("2000.00", balance.getText().toString());
        android.view.View item = row(list, 0);
        assertEquals("Cotton T-Shirt", ((TextView) item.findViewById(R.id.tv_shoppingItem_name)).getText().toString());
        item.findViewById(R.id.ll_shoppingAdapter_purchase).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_dialog_fastForward)).setChecked(noCoupon);
        dialog.findViewById(R.id.btn_alertokay).performClick();
        return shop;
    }

    @Test
    public void buyingWithNoCouponDebitsTheShoppingWallet() {
        ShoppingActivity shop = openAndBuyFirst(true);
        TextView balance = shop.findViewById(R.id.txtWalletBalance);
        // 1501.00 is the starting 2000.00 less the 499.00 price named in the toast.
        waitFor(() -> balance.getText().toString().equals("1501.00"));
        assertEquals("1501.00", backend.member("MR10000001").shopping.toPlainString());
        assertEquals("Cotton T-Shirt purchased for Rs 499.00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCheckedCouponCodeIsAppliedToThePurchase() {
        ShoppingActivity shop = openAndBuyFirst(false);
        Intent started = shadowOf(shop).getNextStartedActivity();
        assertEquals(PurchaseShoppingActivity.class.getName(), started.getComponent().getClassName());

        PurchaseShoppingActivity coupons = Robolectric.buildActivity(PurchaseShoppingActivity.class, started).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView_couponActivity);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("SAVE100", ((TextView) row(list, 0).findViewById(R.id.tv_couponAdapter_couponTitle)).getText().toString());

        // A second instance built from the same intent acts as the picker, so tapping its row can
        // be checked through its own result intent while the first instance stays open for typed
        // codes.
        PurchaseShoppingActivity picker = Robolectric.buildActivity(PurchaseShoppingActivity.class, started).setup().get();
        RecyclerView pickerList = picker.findViewById(R.id.recyclerView_couponActivity);
        waitFor(() -> pickerList.getAdapter().getItemCount() == 1);
        tapRow(pickerList, 0);
        assertEquals("SAVE100", shadowOf(picker).getResultIntent().getStringExtra("couponCode"));

        EditText code = coupons.findViewById(R.id.edt_couponActivity_couponCode);
        coupons.findViewById(R.id.iv_couponActivity_submitCouponCode).performClick();
        // The empty-code error is set during the click itself, so it is asserted without waiting.
        assertEquals("Please enter the coupon code", code.getError().toString());
        // Each pair is a code and the toast it must produce; the loop variable is new in each
        // iteration, so the lambda can capture it.
        for (String[] refused : new String[][]{{"NOPE", "Invalid coupon code"}, {"USED20", "Coupon code is already used"}}) {
            code.setText(refused[0]);
            coupons.findViewById(R.id.iv_couponActivity_submitCouponCode).performClick();
            waitFor(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        code.setText("SAVE100");
        coupons.findViewById(R.id.iv_couponActivity_submitCouponCode).performClick();
        waitFor(coupons::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());

        // Hands the coupon screen's result code and intent back to the shopping screen, as if it
        // had returned from the activity it started.
        shadowOf(shop).receiveResult(started, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        TextView balance = shop.findViewById(R.id.txtWalletBalance);
        // 1601.00 is 100.00 above the no-coupon result of 1501.00, so the debit is 399.00 instead
        // of 499.00.
        waitFor(() -> balance.getText().toString().equals("1601.00"));
        assertEquals("used", backend.data().coupons.stream().filter(c -> c.couponCode.equals("SAVE100")).findFirst().get().status);
    }
}
