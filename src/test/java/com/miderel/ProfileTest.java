/*
 * Tests the profile, profile edit and bank detail screens against the test backend. Editing the
 * profile must validate the name, save the changes in the backend and show them when the profile
 * screen comes back. A closed edit screen must ignore its reply. Bank details must load into the
 * form and save with the chosen account type. The placeholder account type must be refused even
 * when the screen was opened without a network.
 */
package com.miderel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.miderel.Activity.BankDetailActivity;
import com.miderel.Activity.UpdateUserProfileActivity;
import com.miderel.Activity.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends WithBackend {

    @Test
    public void editedProfileIsSavedAndShownOnReturn() {
        logIn("MR10000001", "1");
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class).setup();
        UserProfileActivity profile = controller.get();
        TextView city = profile.findViewById(R.id.tv_userProfileActivity_city);
        // The profile loads asynchronously, so the city text shows when the reply has been
        // applied.
        waitFor(() -> city.getText().toString().equals("City: Pune"));
        assertEquals("Ravi Kumar", text(profile, R.id.tv_userProfileActivity_name));

        profile.findViewById(R.id.btn_userProfileActivity_edit).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        // The profile screen is paused and stopped as it would be when covered, so the later
        // restart and resume act out its return.
        controller.pause().stop();
        UpdateUserProfileActivity edit = Robolectric.buildActivity(UpdateUserProfileActivity.class, started).setup().get();
        EditText name = edit.findViewById(R.id.edt_updateUserProfileActivity_name);
        EditText editCity = edit.findViewById(R.id.edt_updateUserProfileActivity_city);
        assertEquals("Pune", editCity.getText().toString());
        assertEquals("411001", text(edit, R.id.edt_updateUserProfileActivity_pinCode));

        // The name is kept so it can be restored after proving that an empty name is refused.
        String typedName = name.getText().toString();
        name.setText("");
        edit.findViewById(R.id.btn_updateUserProfileActivity_submit).performClick();
        assertEquals("Please enter the Name", ((TextInputLayout) edit.findViewById(R.id.til_updateUserProfileActivity_name)).getError().toString());

        name.setText(typedName);
        editCity.setText("Nashik");
        edit.findViewById(R.id.btn_updateUserProfileActivity_submit).performClick();
        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Nashik", backend.member("MR10000001").city);
        // The pin code was not edited and keeps its loaded value.
        assertEquals("411001", backend.member("MR10000001").pin);

        // The same screen instance and city view are reused, so the new city must appear after the
        // return alone.
        controller.restart().resume();
        waitFor(() -> city.getText().toString().equals("City: Nashik"));
    }

    @Test
    public void closedProfileFormDropsItsReply() {
        logIn("MR10000001", "1");
        // refresh is a static field shared across screens. It is reset first so the assertion
        // below sees only what the closed form did.
        UserProfileActivity.refresh = 0;
        ActivityController<UpdateUserProfileActivity> screen = Robolectric.buildActivity(UpdateUserProfileActivity.class,
                new Intent().putExtra("name", "Ravi Kumar").putExtra("email", "ravi@mail.test")
                        .putExtra("mobile", "9800000001").putExtra("area", "MG Road").putExtra("city", "Nashik")
                        .putExtra("pin", "411001")).setup();
        screen.get().findViewById(R.id.btn_updateUserProfileActivity_submit).performClick();
        // The update is still pending when the form closes; neither a toast nor a change to
        // refresh may follow.
        closeBeforeReply(screen);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserProfileActivity.refresh);
    }

    /**
     * Opens the bank screen and waits until the expected bank name appears, showing that the
     * stored details reached the form.
     */
    private BankDetailActivity openBank(String bankName) {
        BankDetailActivity bank = Robolectric.buildActivity(BankDetailActivity.class).setup().get();
        EditText name = bank.findViewById(R.id.edt_bankDetailActivity_bankName);
        waitFor(() -> name.getText().toString().equals(bankName));
        return bank;
    }

    @Test
    public void bankDetailsLoadAndSaveWithTheirAccountType() {
        logIn("MR10000001", "1");
        BankDetailActivity bank = openBank("State Bank of India");
        Spinner type = bank.findViewById(R.id.spinner_bankDetailActivity_accountType);
        assertEquals("Saving", type.getSelectedItem().toString());
        assertEquals("SBIN0000575", text(bank, R.id.edt_bankDetailActivity_ifscCode));
        type(bank, R.id.edt_bankDetailActivity_bankName, "Canara Bank");
        bank.findViewById(R.id.btn_bankDetailActivity_upload).performClick();
        waitFor(() -> "Bank details updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Canara Bank", backend.member("MR10000001").bank.get("BankName"));
        assertEquals("Saving", backend.member("MR10000001").bank.get("AccountType"));
        // The unchanged fields are sent along with the new bank name, so the account number and
        // type stay as loaded.
        assertEquals("30012345678", backend.member("MR10000001").bank.get("BankAccountNo"));

        bank = openBank("Canara Bank");
        type = bank.findViewById(R.id.spinner_bankDetailActivity_accountType);
        // Spinner entry 0 is refused with a toast before any change reaches the backend; entry 2
        // then saves as Current.
        type.setSelection(0);
        bank.findViewById(R.id.btn_bankDetailActivity_upload).performClick();
        assertEquals("Please select the account type", ShadowToast.getTextOfLatestToast());
        type.setSelection(2);
        bank.findViewById(R.id.btn_bankDetailActivity_upload).performClick();
        waitFor(() -> "Current".equals(backend.member("MR10000001").bank.get("AccountType")));
    }

    @Test
    public void bankDetailsOpenedOfflineStillAskForTheAccountType() {
        // This member has no bank details stored yet, which is why the wait below is for bank to
        // become non-null.
        logIn("MR10000004", "4");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network is reported only while the screen is built, so it opens offline. The
        // network is restored before the submit so the save can reach the backend.
        shadowOf(network).setActiveNetworkInfo(null);
        BankDetailActivity bank = Robolectric.buildActivity(BankDetailActivity.class).setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        // values and fields are parallel: values[i] is typed into fields[i].
        String[] values = {"Canara Bank", "Neha Gupta", "Camp", "40012345678", "CNRB0000123", "ABCDE1234F"};
        int[] fields = {R.id.edt_bankDetailActivity_bankName, R.id.edt_bankDetailActivity_accountName,
                R.id.edt_bankDetailActivity_branchName, R.id.edt_bankDetailActivity_accountNo,
                R.id.edt_bankDetailActivity_ifscCode, R.id.edt_bankDetailActivity_panNo};
        for (int i = 0; i < fields.length; i++) {
            type(bank, fields[i], values[i]);
        }
        bank.findViewById(R.id.btn_bankDetailActivity_upload).performClick();
        // Even with every text field filled, the untouched spinner must still be refused.
        assertEquals("Please select the account type", ShadowToast.getTextOfLatestToast());

        ((Spinner) bank.findViewById(R.id.spinner_bankDetailActivity_accountType)).setSelection(2);
        bank.findViewById(R.id.btn_bankDetailActivity_upload).performClick();
        waitFor(() -> backend.member("MR10000004").bank != null);
        assertEquals("Current", backend.member("MR10000004").bank.get("AccountType"));
    }
}
