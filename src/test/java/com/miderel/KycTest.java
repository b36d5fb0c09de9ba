/*
 * Robolectric end-to-end test of the KYC form. It fills the text fields, sets both dates through
 * the real date dialog, answers three gallery picks with generated PNG images, and submits. It
 * checks the missing-document toast, then the KYC record the backend stored for the member, then
 * that no picture files remain in public storage or the app cache. pick and pickDate work on the
 * kyc field, so the test must assign it before calling them.
 */
package com.miderel;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.miderel.Activity.KycActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KycTest extends WithBackend {

    /**
     * Assigned inside the test before pick or pickDate runs; both helpers read it.
     */
    private KycActivity kyc;

    /** Taps a document button, chooses the gallery and answers the pick with a small PNG. */
    private void pick(int button, String name) {
        kyc.findViewById(button).performClick();
        // Position 1 of the chooser list is taken as the gallery entry; the ACTION_PICK check that
        // follows confirms that choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(kyc).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40x30 bitmap filled with one opaque colour and encoded as PNG gives the activity real,
        // decodable image bytes.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // Registering the stream lets the activity open this uri. Each name keeps its pick's uri
        // distinct, e.g. "2" gives a uri ending in /2.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The result answers the very intent that was started, so it reaches the activity with
        // that request's code.
        shadowOf(kyc).receiveResult(pick, KycActivity.RESULT_OK, new Intent().setData(uri));
    }

    private void pickDate(int field, int year, int month, int day) {
        kyc.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (1985, 6, 4) is 4 July and shows as 04/07/1985, and
        // (1988, 11, 25) becomes 25/12/1988.
        dialog.updateDate(year, month, day);
        // Pressing the positive button is what makes the dialog deliver the chosen date to the
        // form.
        ShoppingTest.click(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    @Test
    public void kycWithThreeDocumentPhotosIsStored() {
        logIn("MR10000001", "1");
        // Camera and storage permissions are granted up front, so no permission request interrupts
        // the picks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        type(kyc, R.id.edt_kycActivity_name, "Ravi Kumar");
        type(kyc, R.id.edt_kycActivity_email, "ravi@example.com");
        type(kyc, R.id.edt_kycActivity_mobileNo, "9800000001");
        type(kyc, R.id.edt_kycActivity_address, "12 MG Road");
        type(kyc, R.id.edt_kycActivity_city, "Pune");
        type(kyc, R.id.edt_kycActivity_state, "Maharashtra");
        type(kyc, R.id.edt_kycActivity_nomineName, "Sita Kumar");
        type(kyc, R.id.edt_kycActivity_nomineRelation, "Wife");
        pickDate(R.id.edt_kycActivity_dateOfBirth, 1985, 6, 4);
        pickDate(R.id.edt_kycActivity_nomineDateofBirth, 1988, 11, 25);
        // Only the member's own birth date is read back from the field; the nominee date is
        // checked in the stored record.
        assertEquals("04/07/1985", text(kyc, R.id.edt_kycActivity_dateOfBirth));

        pick(R.id.btn_kycActivity_panCard, "1");
        // Submitting with only the PAN photo must stop at the first missing document and show this
        // toast.
        kyc.findViewById(R.id.btn_kycActivity_submit).performClick();
        assertEquals("please select the adhar card front", ShadowToast.getTextOfLatestToast());

        pick(R.id.btn_kycActivity_AdharCardFront, "2");
        pick(R.id.btn_kycActivity_AdharCardBack, "3");
        kyc.findViewById(R.id.btn_kycActivity_submit).performClick();
        // Polls for the success toast, because the upload finishes after the click returns.
        waitFor(() -> "KYC uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The stored record is read by field name; for example, nomineedob holds the nominee date
        // picked as month 11.
        Map<String, String> stored = backend.member("MR10000001").kyc;
        assertNotNull(stored);
        assertEquals("12 MG Road", stored.get("address"));
        assertEquals("25/12/1988", stored.get("nomineedob"));
        assertEquals("Sita Kumar", stored.get("nominee"));
        // The back photo must arrive with content. No passport photo was picked, yet its field
        // must still be present and empty.
        assertTrue(stored.get("aadharBackImg").length() > 0);
        assertEquals("", stored.get("passportImg"));
        // The photos are copied and compressed in the app's own cache, and removed once shown.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(!pictures.exists() || pictures.list().length == 0);
        // Any cache file whose name starts with image fails the test, and the message names that
        // file.
        for (String name : kyc.getCacheDir().list()) {
            assertFalse(name, name.startsWith("image"));
        }
    }
}
