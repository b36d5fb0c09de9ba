/*
 * Tests the wallet screens under Robolectric against the test backend after logIn with a member's
 * id. It covers balances on the overview and each wallet screen, the member id held in the QR
 * codes, and the transfer form's checks and refusals. It also covers a transfer between two
 * members, a QR scan filling the transfer id, and the report's row count. decodeQr reads a QR back
 * from an ImageView's bitmap with ZXing. frame draws a QR into a camera preview buffer for the
 * scanner view. transfer fills and submits the transfer form without waiting.
 */
package com.miderel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miderel.Activity.AcceptPaymentActivity;
import com.miderel.Activity.AllWalletActivity;
import com.miderel.Activity.LoyaltyWalletActivity;
import com.miderel.Activity.MainWalletActivity;
import com.miderel.Activity.PayActivity;
import com.miderel.Activity.ShoppingWalletActivity;
import com.miderel.Activity.WalletReportActivity;
import com.miderel.Activity.WalletTransferActivity;
import com.miderel.QRCodeScanner.ScanActivity;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends WithBackend {

    /**
     * Fails with a cast error unless the image holds a BitmapDrawable, and decode throws when
     * ZXing finds no readable code.
     */
    static String decodeQr(Activity a, int id) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the bitmap as packed ARGB ints with row stride w, the form RGBLuminanceSource
        // takes before HybridBinarizer reduces it to black and white.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void allWalletsShowsBalancesAndOpensEachWallet() {
        logIn("MR10000001", "1");
        AllWalletActivity a = Robolectric.buildActivity(AllWalletActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.tv_allWalletActivity_mainWalletBalance).isEmpty());

        assertEquals("5000.00", text(a, R.id.tv_allWalletActivity_mainWalletBalance));
        assertEquals("2000.00", text(a, R.id.tv_allWalletActivity_shoppingWalletBalance));
        assertEquals("300.00", text(a, R.id.tv_allWalletActivity_loyaltyWalletBalance));
        int[] rows = {R.id.ll_mainWallet_AllWalletActivity, R.id.ll_shoppingWallet_AllWalletActivity,
                R.id.ll_loyaltyWallet_AllWalletActivity, R.id.ll_WalletTransfer_AllWalletActivity};
        Class<?>[] screens = {MainWalletActivity.class, ShoppingWalletActivity.class,
                LoyaltyWalletActivity.class, WalletTransferActivity.class};
        // rows and screens are paired by index, and each getNextStartedActivity call removes the
        // intent it returns, so every click is checked against its own start.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void walletScreensShowBalanceAndMembersQrCode() throws Exception {
        logIn("MR10000002", "2");
        Class<?>[] screens = {MainWalletActivity.class, ShoppingWalletActivity.class, LoyaltyWalletActivity.class};
        int[] qr = {R.id.iv_mainWallet_qrCode, R.id.iv_shoppingWallet_qrCode, R.id.iv_loyaltyWallet_qrCode};
        // Expected main, shopping and loyalty balances of MR10000002, in the order of screens.
        String[] balance = {"1000.00", "500.00", "50.00"};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            // All three screens share the balance view id, so one lookup serves each. a is
            // declared inside the loop, which lets the lambda capture it.
            waitFor(() -> !text(a, R.id.tv_walletFragment_walletBalance).isEmpty());
            assertEquals(balance[i], text(a, R.id.tv_walletFragment_walletBalance));
            assertEquals("MR10000002", decodeQr(a, qr[i]));
            if (a instanceof ShoppingWalletActivity) {
                assertEquals("WELCOME50", text(a, R.id.tv_shoppingWalletActivity_couponCode));
            }
        }
    }

    @Test
    public void closedWalletScreensDropTheirBalance() {
        logIn("MR10000002", "2");
        Class<?>[] screens = {AllWalletActivity.class, MainWalletActivity.class, ShoppingWalletActivity.class,
                LoyaltyWalletActivity.class};
        for (Class<?> s : screens) {
            holdRequests();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(s.asSubclass(Activity.class)).setup();
            closeBeforeReply(screen);
            // An empty balance shows that nothing was written to the view after closing. The
            // overview screen has its own main-balance id.
            assertEquals("", text(screen.get(), s == AllWalletActivity.class
                    ? R.id.tv_allWalletActivity_mainWalletBalance : R.id.tv_walletFragment_walletBalance));
        }
    }

    static WalletTransferActivity transfer(int fromWallet, int toWallet, String id, String amount) {
        WalletTransferActivity a = Robolectric.buildActivity(WalletTransferActivity.class).setup().get();
        // A fromWallet of 0 clicks no radio button, leaving no wallet chosen, which the refusal
        // test uses; toWallet is then ignored.
        if (fromWallet != 0) {
            a.findViewById(fromWallet).performClick();
            a.findViewById(toWallet).performClick();
        }
        a._edtTrackId.setText(id);
        a._edtAmount.setText(amount);
        // Returns without waiting. Errors the form sets during the click are visible at once,
        // while callers wait for anything that comes back later.
        a.findViewById(R.id.btn_walletTransfer_transfer).performClick();
        return a;
    }

    @Test
    public void walletTransferMovesMoneyToAnotherMember() {
        logIn("MR10000001", "1");
        WalletTransferActivity a = transfer(R.id.rb_walletTransfer_userLoyaltyWallet,
                R.id.rb_walletTransfer_transferShoppingWallet, "MR10000004", "120");
        waitFor(() -> a._edtAmount.getText().length() == 0);

        // The loyalty wallet showed 300.00 in the overview test, so moving 120 leaves 180.
        // compareTo ignores scale, so 180 matches 180.00.
        assertEquals(0, backend.member("MR10000001").loyalty.compareTo(new BigDecimal("180")));
        assertEquals(0, backend.member("MR10000004").shopping.compareTo(new BigDecimal("220")));
        assertEquals(0, backend.member("MR10000004").main.compareTo(new BigDecimal("250")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("transferred"));
    }

    @Test
    public void walletTransferChecksItsFormAndShowsRefusals() {
        logIn("MR10000001", "1");
        transfer(0, 0, "MR10000002", "10");
        assertEquals("please select user wallet", ShadowToast.getTextOfLatestToast());
        WalletTransferActivity a = transfer(R.id.rb_walletTransfer_userMainWallet,
                R.id.rb_walletTransfer_transferMainWallet, "", "10");
        assertEquals("Please Enter the Track Id", a._edtTrackId.getError().toString());
        a = transfer(R.id.rb_walletTransfer_userMainWallet, R.id.rb_walletTransfer_transferMainWallet, "MR10000002", "");
        assertEquals("Please Enter the amount", a._edtAmount.getError().toString());

        // Resetting the toast record lets the wait below see only a toast from this submission,
        // not the earlier one.
        ShadowToast.reset();
        transfer(R.id.rb_walletTransfer_userMainWallet, R.id.rb_walletTransfer_transferMainWallet, "MR19999999", "10");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid member id", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        WalletTransferActivity big = transfer(R.id.rb_walletTransfer_userShoppingWallet,
                R.id.rb_walletTransfer_transferMainWallet, "MR10000002", "2000.01");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Insufficient balance in shopping wallet", ShadowToast.getTextOfLatestToast());
        // After the refusal the typed id stays in place, and the recipient's main wallet keeps its
        // 1000.00.
        assertEquals("MR10000002", big._edtTrackId.getText().toString());
        assertEquals(0, backend.member("MR10000002").main.compareTo(new BigDecimal("1000")));
    }

    @Test
    public void scannedQrCodeFillsTransferMemberId() {
        logIn("MR10000001", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.iv_sendMb_scan_qrCode).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        WalletTransferActivity a = Robolectric.buildActivity(WalletTransferActivity.class).setup().get();
        a.findViewById(R.id.iv_walletTransfer_scanQrCode).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera at index 0 with Robolectric's camera shadow, so the
        // scanner and Camera.open(0) below have a camera to find.
        ShadowCamera.addCameraInfo(0, info);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        ZBarScannerView view = (ZBarScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // A 640 by 480 frame carrying the member id is fed straight to the preview callback, the
        // way camera frames arrive.
        view.onPreviewFrame(frame("MR10000004", 640, 480), Camera.open(0));
        waitFor(scanner::isFinishing);

        shadowOf(a).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("MR10000004", a._edtTrackId.getText().toString());
    }

    static byte[] frame(String id, int w, int h) {
        try {
            BitMatrix qr = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE, w, h);
            // The w*h*3/2 size is a YUV 4:2:0 preview frame, 460800 bytes for 640 by 480. Only the
            // first w*h bytes, the luminance plane, are written, and the chroma bytes stay zero.
            byte[] frame = new byte[w * h * 3 / 2];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Dark QR modules become luminance 0 and light ones 255, giving the decoder
                    // full contrast.
                    frame[y * w + x] = (byte) (qr.get(x, y) ? 0 : 255);
                }
            }
            return frame;
        } catch (Exception e) {
            // The checked encoder exception becomes an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void acceptPaymentShowsMembersQrCode() throws Exception {
        logIn("MR10000004", "4");
        AcceptPaymentActivity a = Robolectric.buildActivity(AcceptPaymentActivity.class).setup().get();

        assertEquals("MR10000004", decodeQr(a, R.id.iv_acceptPaymentActivity_qrCode));
    }

    @Test
    public void walletReportListsMembersTransactions() {
        logIn("MR10000001", "1");
        WalletReportActivity a = Robolectric.buildActivity(WalletReportActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_transactionReportFragment);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The expected count is the backend's transactions whose trackid is this member's id, so
        // the report must list exactly that member's rows.
        assertEquals(backend.data().transactions.stream().filter(t -> "MR10000001".equals(t.get("trackid"))).count(),
                list.getAdapter().getItemCount());
    }
}
