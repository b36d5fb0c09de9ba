/*
 * Walks the sign-up flow screen by screen under Robolectric against the test backend, building
 * each next screen from the intent the previous one started so its extras carry over. The main
 * test enters a name and is refused a short and an existing mobile number. It reads the OTP the
 * backend recorded and fails once with a wrong one. It is then refused a password mismatch and a
 * taken email, registers under a sponsor, and logs in again after preferences are cleared. The
 * other tests check that a closed mobile check shows no late alert and that the SendOtp screen
 * registers only on the OTP in its intent.
 */
package com.miderel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.miderel.Activity.HomeActivity;
import com.miderel.Activity.LoginActivity;
import com.miderel.Activity.NameActivity;
import com.miderel.Activity.OtpVerifyActivity;
import com.miderel.Activity.SendOtpActivity;
import com.miderel.Activity.SignUpActivity;
import com.miderel.Activity.VerifyMobileNoActivity;
import com.miderel.Constant.QuickStartPreferences;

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
public class SignUpTest extends WithBackend {

    /** Starts the activity that the given one started last, with the intent it gave. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started screens in order. A screen that started nothing leaves intent null, and the next
        // line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent instead of a fresh one hands over the extras the
        // earlier screen put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void newMemberSignsUpUnderASponsorAndCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_signUpActivity_signup).performClick();
        NameActivity name = next(login, NameActivity.class);
        type(name, R.id.edt_nameActivity_name, "Meera Iyer");
        name.findViewById(R.id.btn_nameActivity_next).performClick();

        VerifyMobileNoActivity verify = next(name, VerifyMobileNoActivity.class);
        // Nine digits, one short, so the form's own length check rejects it.
        type(verify, R.id.edt_verifyMobileActivity_mobileNo, "980000000");
        verify.findViewById(R.id.btn_verifyMobileActivity_next).performClick();
        assertEquals("Please enter the 10 digit mobile no",
                ((TextInputLayout) verify.findViewById(R.id.til_verifyMobileActivity_mobileNo)).getError().toString());
        type(verify, R.id.edt_verifyMobileActivity_mobileNo, "9800000004");
        verify.findViewById(R.id.btn_verifyMobileActivity_next).performClick();
        waitFor(() -> alert() != null);
        assertEquals("Your mobile no is already exist", alert());
        // No OTP was recorded for the number already in use, so the existence check comes before
        // any OTP is sent.
        assertNull(backend.sent("9800000004"));

        type(verify, R.id.edt_verifyMobileActivity_mobileNo, "9811100011");
        verify.findViewById(R.id.btn_verifyMobileActivity_next).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() below can still take it.
        waitFor(() -> backend.sent("9811100011") != null && shadowOf(verify).peekNextStartedActivity() != null);
        String otp = backend.sent("9811100011");

        OtpVerifyActivity otpVerify = next(verify, OtpVerifyActivity.class);
        // Picks a code sure to differ from the real one: 1001 when the OTP is 1000, otherwise
        // 1000.
        type(otpVerify, R.id.pv_otpVerifyActivity_pinView, otp.equals("1000") ? "1001" : "1000");
        otpVerify.findViewById(R.id.btn_otpVerifyActivity_next).performClick();
        assertEquals("your otp is wrong plz enter the right otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otpVerify).getNextStartedActivity());
        type(otpVerify, R.id.pv_otpVerifyActivity_pinView, otp);
        otpVerify.findViewById(R.id.btn_otpVerifyActivity_next).performClick();

        SignUpActivity signUp = next(otpVerify, SignUpActivity.class);
        // The name and number typed on earlier screens reach this form through the intent extras.
        assertEquals("Meera Iyer", text(signUp, R.id.edt_signUpActivity_userName));
        assertEquals("9811100011", text(signUp, R.id.edt_signUpActivity_mobileNo));
        type(signUp, R.id.edt_signUpActivity_sponsorId, "MR10000002");
        // Typing a sponsor id makes the screen look up and fill in the sponsor's name, which can
        // arrive after the typing, hence the wait.
        waitFor(() -> text(signUp, R.id.edt_signUpActivity_sponsorNme).equals("Asha Verma"));
        type(signUp, R.id.edt_signUpActivity_emailId, "meera@example.com");
        type(signUp, R.id.edt_signUpActivity_password, "meera@123");
        type(signUp, R.id.edt_signUpActivity_confirmPassword, "meera@124");
        signUp.findViewById(R.id.btn_signUpActivity_submit).performClick();
        assertEquals("password and confirm Password did not match",
                ((EditText) signUp.findViewById(R.id.edt_signUpActivity_confirmPassword)).getError().toString());
        // A refused submit must leave no member stored under the new number.
        assertNull(backend.member("9811100011"));

        type(signUp, R.id.edt_signUpActivity_emailId, "asha@example.com");
        type(signUp, R.id.edt_signUpActivity_confirmPassword, "meera@123");
        signUp.findViewById(R.id.btn_signUpActivity_submit).performClick();
        waitFor(() -> "Email id is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.member("9811100011"));

        type(signUp, R.id.edt_signUpActivity_emailId, "meera@example.com");
        signUp.findViewById(R.id.btn_signUpActivity_submit).performClick();
        waitFor(signUp::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Registration Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("MR10000002", backend.member("9811100011").sponserid);
        assertEquals("MR10000006", QuickStartPreferences.getString(signUp, "userid"));

        // The same member on a fresh install of the app.
        Context context = RuntimeEnvironment.getApplication();
        // Clears the default shared preferences to mimic a fresh install before the new member
        // logs in with the id and password just registered.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        LoginActivity again = LoginTest.login("MR10000006", "meera@123");
        waitFor(again::isFinishing);
        assertEquals("Meera Iyer", QuickStartPreferences.getString(context, "username"));
    }

    @Test
    public void closedMobileCheckDropsItsReply() {
        ActivityController<VerifyMobileNoActivity> screen = Robolectric.buildActivity(VerifyMobileNoActivity.class).setup();
        type(screen.get(), R.id.edt_verifyMobileActivity_mobileNo, "9800000004");
        screen.get().findViewById(R.id.btn_verifyMobileActivity_next).performClick();
        // The screen is closed while its mobile check is still outstanding; a null alert
        // afterwards shows the late reply was not shown.
        closeBeforeReply(screen);
        assertNull(alert());
    }

    @Test
    public void sendOtpRegistersOnlyWithTheRightOtp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendOtpActivity.class)
                .putExtra("sponserid", "MR10000001").putExtra("name", "Kiran Rao")
                .putExtra("email", "kiran@example.com").putExtra("mobile", "9811100022")
                .putExtra("password", "kiran@123").putExtra("otp", "4821");
        SendOtpActivity activity = Robolectric.buildActivity(SendOtpActivity.class, intent).setup().get();

        // 4812 swaps the last two digits of the 4821 carried in the intent, so it must be refused
        // and no member created.
        type(activity, R.id.pv_signUpOtpActivity_pinView, "4812");
        activity.findViewById(R.id.btn_signUpOtpActivity_verify).performClick();
        assertEquals("your otp is wrong plz enter the right otp", ShadowToast.getTextOfLatestToast());
        assertNull(backend.member("9811100022"));

        type(activity, R.id.pv_signUpOtpActivity_pinView, "4821");
        activity.findViewById(R.id.btn_signUpOtpActivity_verify).performClick();
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Password and sponsor are compared with the extras the intent carried, showing the member
        // was built from them.
        assertEquals("kiran@123", backend.member("9811100022").password);
        assertEquals("MR10000001", backend.member("9811100022").sponserid);
        assertEquals("MR10000006", QuickStartPreferences.getString(activity, "userid"));
    }
}
