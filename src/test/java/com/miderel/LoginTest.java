/*
 * Tests the login and forgot-password screens, and the login request itself, against the test
 * backend. A successful login must start the home screen and store the member's profile values in
 * preferences. It must also make later launches of the login screen skip the form. A login screen
 * closed before its reply must ignore it, and an empty id or a refused password must leave the
 * screen open with nothing stored. One test builds its own Retrofit client whose call factory
 * records each request, so it can check where the password travels.
 */
package com.miderel;

import android.content.Context;
import android.widget.EditText;

import com.miderel.Activity.ForgotPasswordActivity;
import com.miderel.Activity.HomeActivity;
import com.miderel.Activity.LoginActivity;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.Interface.RequestInterface;
import com.miderel.Model.LoginModel;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithBackend {

    /** Types into the login form and taps Login. */
    static LoginActivity login(String id, String password) {
        // Builds a fresh login screen through the full create, start and resume setup before
        // typing.
        return login(Robolectric.buildActivity(LoginActivity.class).setup(), id, password);
    }

    /**
     * Takes an existing controller so the caller can close that same screen later, as the
     * closed-login test does.
     */
    static LoginActivity login(ActivityController<LoginActivity> screen, String id, String password) {
        LoginActivity activity = screen.get();
        type(activity, R.id.edt_signUpActivity_mobileNo, id);
        type(activity, R.id.edt_signUpActivity_password, password);
        activity.findViewById(R.id.btn_signUpActivity_login).performClick();
        return activity;
    }

    @Test
    public void logsInStoresProfileAndLaterLaunchesSkipTheForm() {
        Context context = RuntimeEnvironment.getApplication();
        LoginActivity activity = login("MR10000002", "asha@123");
        // The screen finishes itself after handling a successful reply, so waiting on that marks
        // the reply as processed.
        waitFor(activity::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
        // Each stored value comes from the backend's record for this member: its id, numeric uid,
        // display name and sponsor id.
        assertEquals("MR10000002", QuickStartPreferences.getString(context, "userid"));
        assertEquals("2", QuickStartPreferences.getString(context, "uid"));
        assertEquals("Asha Verma", QuickStartPreferences.getString(context, "username"));
        assertEquals("MR10000001", QuickStartPreferences.getString(context, "sponser_id"));

        // A second launch must finish during setup and go straight to home, because the earlier
        // login left its state in preferences.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSendsThePasswordInTheBodyNotTheAddress() throws Exception {
        List<Request> sent = new ArrayList<>();
        // A real OkHttp client sends each request, but the call factory lambda first adds it to
        // sent so the test can inspect exactly what Retrofit built.
        OkHttpClient client = new OkHttpClient();
        LoginModel reply = new Retrofit.Builder().baseUrl(backend.url())
                .callFactory(request -> {
                    sent.add(request);
                    return client.newCall(request);
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(RequestInterface.class).login("MR10000002", "asha@123").blockingFirst();

        assertTrue(reply.isStatus());
        // The password must not appear as a query parameter of the URL.
        assertNull(sent.get(0).url().queryParameter("password"));
        Buffer body = new Buffer();
        sent.get(0).body().writeTo(body);
        // The body is form-encoded, so the at sign becomes %40; the body holds only the password
        // field, so the id is not sent in it.
        assertEquals("password=asha%40123", body.readUtf8());
    }

    @Test
    public void closedLoginDropsItsReply() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login(screen, "MR10000002", "asha@123");
        // The screen is closed while the login request is still pending; the late reply must start
        // no home screen and store no state.
        closeBeforeReply(screen);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(QuickStartPreferences.get_Boolean(activity, "state"));
    }

    @Test
    public void refusesAnEmptyIdAndAWrongPassword() {
        LoginActivity activity = login("", "asha@123");
        assertEquals("Please enter the agent id",
                ((EditText) activity.findViewById(R.id.edt_signUpActivity_mobileNo)).getError().toString());

        // A mobile number in place of an agent id, with a wrong password, is refused by the
        // backend in an alert rather than a field error.
        activity = login("9800000002", "wrong");
        waitFor(() -> alert() != null);
        assertEquals("Invalid agent id or password", alert());
        assertFalse(activity.isFinishing());
        // The state flag stays false, so a later launch would still show the form.
        assertFalse(QuickStartPreferences.get_Boolean(activity, "state"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsThePasswordToTheMembersMobile() {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText agentId = activity.findViewById(R.id.edt_forgotPasswordActivity_agentId);
        agentId.setText("MR10000003");
        activity.findViewById(R.id.btn_forgotPasswordActivity_submit).performClick();
        waitFor(() -> alert() != null);

        // Only the last four digits of the mobile number are shown; the rest are masked.
        assertEquals("Password sent to your mobile no XXXXXX0003", alert());
        // The backend records the message sent to the member's mobile, and that message must carry
        // the password.
        assertEquals("Your password is vikram@123", backend.sent("9800000003"));
        // A successful request clears the id field; the refused request below leaves the typed id
        // in place.
        assertEquals("", agentId.getText().toString());

        // The first alert is dismissed before the second submit, so the alert text read next
        // belongs to the refused id.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        agentId.setText("MR19999999");
        activity.findViewById(R.id.btn_forgotPasswordActivity_submit).performClick();
        waitFor(() -> alert() != null);
        assertEquals("Invalid agent id", alert());
        assertEquals("MR19999999", agentId.getText().toString());
    }
}
