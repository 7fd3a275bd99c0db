/*
 * Runs Robolectric tests of the login screen against a FakeServer that is started but not signed
 * in, so at first no host is saved. They cover the host dialog, a successful login and what it
 * stores, the empty-field checks, a refused login and a network failure.
 */
package com.belnodex.multirecharge;

import static com.belnodex.multirecharge.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belnodex.multirecharge.utils.OtherPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import helper.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private FakeServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // signIn is not called here. Tests that log in save the host themselves, and the
        // host-dialog test relies on none being stored.
        server = new FakeServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void hostDialogAsksForHostAddsSchemeAndLoadsLogo() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // With no host saved, starting the activity opens the host dialog, taken here as the most
        // recent AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText host = dialog.findViewById(R.id.editDomainName);
        dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("Enter Host Name", host.getError().toString());
        assertTrue(dialog.isShowing());

        host.setText(server.url().substring("http://".length()));
        dialog.findViewById(R.id.btnSet).performClick();
        assertEquals(server.url(), OtherPrefUtils.getFromPrefs(app, "host", ""));
        // The logo is fetched from the new host outside /api/, so FakeServer records the request
        // and answers 404. takeRequest returns the first request the server received.
        waitFor(() -> server.server.getRequestCount() > 0);
        assertEquals("/images/logo.png", server.server.takeRequest().getPath());
    }

    private LoginActivity typeAndLogin(String user, String password, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.eduserName)).setText(user);
        ((EditText) activity.findViewById(R.id.edPassword)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkBox_remember_me)).setChecked(remember);
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheUserAndOpensDashboard() {
        OtherPrefUtils.saveToPrefs(app, "host", server.url());
        // The first Data entry supplies the Id and UserType that are expected afterwards in prefs
        // as userId and userType.
        server.reply("/RGUSER/GetLoginDetails", "{'Status':'Success','Data':[{'Id':'7','UserType':'Retailer'}]}");
        LoginActivity activity = typeAndLogin("ravi", "secret", true);

        Map<String, String> form = server.form("/RGUSER/GetLoginDetails");
        // Login posts the name under userName with a lower-case u, unlike the UserName key of the
        // balance call.
        assertEquals("ravi", form.get("userName"));
        assertEquals("secret", form.get("Password"));
        // The dashboard starts only after the reply arrives, so the test waits for a started
        // activity before reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", PrefUtils.getFromPrefs(app, "userId", ""));
        assertEquals("Retailer", PrefUtils.getFromPrefs(app, "userType", ""));
        assertEquals("LoggedIn", PrefUtils.getFromPrefs(app, "LoggedUser", ""));

        // remembered: the next start fills both fields
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ravi", ((EditText) again.findViewById(R.id.eduserName)).getText().toString());
        assertEquals("secret", ((EditText) again.findViewById(R.id.edPassword)).getText().toString());
    }

    @Test
    public void loginChecksFieldsAndHandlesRefusalAndNetworkFailure() throws Exception {
        OtherPrefUtils.saveToPrefs(app, "host", server.url());
        LoginActivity empty = typeAndLogin("", "", false);
        assertEquals("Enter userName", ((EditText) empty.findViewById(R.id.eduserName)).getError().toString());
        // A password of a single space is refused like an empty one.
        LoginActivity noPassword = typeAndLogin("ravi", " ", false);
        assertEquals("Enter Password", ((EditText) noPassword.findViewById(R.id.edPassword)).getError().toString());

        server.reply("/RGUSER/GetLoginDetails", "{'Status':'Failure','Data':[]}");
        LoginActivity refused = typeAndLogin("ravi", "wrong", false);
        EditText user = refused.findViewById(R.id.eduserName);
        // The user field emptying signals that the refusal was handled, so the checks after it
        // need no further wait.
        waitFor(() -> user.getText().length() == 0);
        assertEquals("", ((EditText) refused.findViewById(R.id.edPassword)).getText().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("wrong userName password"));
        assertEquals("", PrefUtils.getFromPrefs(app, "LoggedUser", ""));

        // The refusal's dialog is kept so the wait below can tell when a newer dialog has
        // appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Stopping the server makes the next login fail at the network level. The expected outcome
        // is the host dialog again, recognised by its editDomainName field.
        server.shutdown();
        typeAndLogin("ravi", "secret", false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editDomainName) != null);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
