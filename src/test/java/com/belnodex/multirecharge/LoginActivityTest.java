package com.belnodex.multirecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.belnodex.multirecharge.utils.OtherPrefUtils;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void hostDialogSavesHostWithScheme() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        EditText host = dialog.findViewById(R.id.editDomainName);
        host.setText("127.0.0.1:9");
        dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("http://127.0.0.1:9", OtherPrefUtils.getFromPrefs(RuntimeEnvironment.getApplication(), "host", ""));
    }
}
