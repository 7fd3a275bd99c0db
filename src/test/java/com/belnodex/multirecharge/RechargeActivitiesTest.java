/*
 * Exercises the mobile, DTH, datacard and postpaid recharge screens under Robolectric against a
 * signed-in FakeServer. Each screen loads an operator list from its own path, shows it
 * alphabetically and stores it by type in the local database. The mobile screen also looks up
 * operator and circle from the typed number. Tests walk validation errors, a request with no reply
 * registered, a Failure reply and a Success reply in that order, checking the posted form, the
 * "Recharge Response" dialog and which inputs are cleared. A small contacts provider backs the
 * contact-picker test.
 */
package com.belnodex.multirecharge;

import static com.belnodex.multirecharge.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.multirecharge.pojo.OperatorList;
import com.belnodex.multirecharge.utils.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivitiesTest {
    /**
     * Four operators in server order, Vodafone, Airtel, idea and Jio, with codes 1, 3, 4 and 2.
     * The spinner is expected to list them alphabetically ignoring case, so position 1 is idea
     * with code 4.
     */
    private static final String OPERATORS = "{'result':{'Status':'Success','Data':[{'OperatorName':'Vodafone','OurCode':'1'},"
            + "{'OperatorName':'Airtel','OurCode':'3'},{'OperatorName':'idea','OurCode':'4'},{'OperatorName':'Jio','OurCode':'2'}]}}";
    /**
     * Recharge endpoint shared by all four screens.
     */
    private static final String RECHARGE = "/Recharge/GetAllRecharge";
    /**
     * Number lookup that returns operator code, operator name and circle for a typed mobile
     * number.
     */
    private static final String LOOKUP = "/RechargeplanService/GetCircleOperatorByNum";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeServer().signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Lists spinner entries as strings and gives an empty list while the adapter is unset, so
     * waitFor can poll the size before the operator reply arrives.
     */
    private static List<String> items(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            names.add(spinner.getAdapter().getItem(i).toString());
        }
        return names;
    }

    /**
     * Waits for a showing dialog with exactly this message, then requires its title to be
     * "Recharge Response", the same title for failure and success.
     */
    private static void waitForDialog(String message) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.contentEquals(shadowOf(dialog).getMessage());
        });
        assertEquals("Recharge Response", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Gives null when the field has no error set, so tests can assert that an earlier error was
     * cleared.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void mobileRechargeCachesOperatorsDetectsOperatorAndRecharges() {
        server.reply("/RechargeplanService/GetMobileOperatorList", OPERATORS)
                .reply(LOOKUP, "{'result':{'Status':'Success','Data':{'OurCode':'2','Operators':'Jio','Circle':'Kerala'}}}");
        // The first screen fetches the operators. Waiting for all four ensures they are stored
        // before the second screen is built.
        Activity first = Robolectric.buildActivity(Recharge_Activity.class).setup().get();
        waitFor(() -> items(first.findViewById(R.id.spinnerOperator)).size() == 4);

        // The second screen fills its spinner from what was stored, so the list endpoint count
        // stays at 1. The circle spinner is expected to hold 23 entries.
        Activity activity = Robolectric.buildActivity(Recharge_Activity.class).setup().get();
        Spinner operators = activity.findViewById(R.id.spinnerOperator);
        Spinner circles = activity.findViewById(R.id.spinnerCircle);
        assertEquals(Arrays.asList("Airtel", "idea", "Jio", "Vodafone"), items(operators));
        assertEquals(1, server.count("/RechargeplanService/GetMobileOperatorList"));
        assertEquals(23, circles.getAdapter().getCount());

        EditText number = activity.findViewById(R.id.EdittextNumber);
        EditText amount = activity.findViewById(R.id.EdittextAmount);
        // Validation runs in order: empty number, then a short number, then the amount, and each
        // stops before any recharge request.
        activity.findViewById(R.id.mbtnRecharge).performClick();
        assertEquals("Enter Number", error(activity, R.id.EdittextNumber));
        number.setText("98765");
        activity.findViewById(R.id.mbtnRecharge).performClick();
        assertEquals("Enter A Valid Mobile", error(activity, R.id.EdittextNumber));

        number.setText("9876543210");
        // The lookup checked here is expected to carry the five digits typed earlier, not the full
        // number.
        assertEquals("98765", server.form(LOOKUP).get("number"));
        // The lookup reply, OurCode 2 with operator Jio and circle Kerala, selects both spinners.
        waitFor(() -> "Jio".equals(operators.getSelectedItem().toString()));
        assertEquals("Kerala", circles.getSelectedItem().toString());
        activity.findViewById(R.id.mbtnRecharge).performClick();
        // A valid number clears its error, but the empty amount still blocks the request.
        assertNull(error(activity, R.id.EdittextNumber));
        assertEquals("Enter Valid Amount", error(activity, R.id.EdittextAmount));
        assertEquals(0, server.count(RECHARGE));

        // No recharge reply is registered yet, so this request ends in the generic "an error
        // occured" toast. It still counts as one recharge request.
        amount.setText("199");
        activity.findViewById(R.id.mbtnRecharge).performClick();
        waitFor(() -> "an error occured".equals(ShadowToast.getTextOfLatestToast()));
        server.reply(RECHARGE, "{'ResponseStatus':'0','Status':'Failure','Remarks':'Insufficient balance','Data':''}");
        activity.findViewById(R.id.mbtnRecharge).performClick();
        Map<String, String> form = server.form(RECHARGE);
        assertEquals("ravi", form.get("UserName"));
        assertEquals("secret", form.get("Password"));
        assertEquals("199", form.get("Amount"));
        assertEquals("9876543210", form.get("MobileNumber"));
        // OPTID is the detected operator's OurCode, 2 for Jio, and the circle is posted as "0".
        assertEquals("2", form.get("OPTID"));
        assertEquals("0", form.get("Circle"));
        // On Failure, the Remarks become the dialog message and both inputs keep their values for
        // a retry.
        waitForDialog("Insufficient balance");
        assertEquals("9876543210", number.getText().toString());
        assertEquals("199", amount.getText().toString());

        // On Success, the Data string is the message and both inputs are cleared. The count of 3
        // covers the errored, failed and successful clicks.
        server.reply(RECHARGE, "{'ResponseStatus':'1','Status':'Success','Remarks':'','Data':'Recharge of 199 done'}");
        activity.findViewById(R.id.mbtnRecharge).performClick();
        waitForDialog("Recharge of 199 done");
        assertEquals(3, server.count(RECHARGE));
        assertEquals("", number.getText().toString());
        assertEquals("", amount.getText().toString());
    }

    /**
     * Answers contact queries once registered under the com.android.contacts authority. A path
     * starting with /contacts yields one contact with id 7 and has_phone_number "1". Any other
     * query yields a single data1 number only for that contact's selection.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[]{"_id", "has_phone_number"});
                contact.addRow(new Object[]{7, "1"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
            // Spaces are removed before comparing, so "contact_id = 7" also matches. Any other
            // selection gets an empty cursor.
            if (selection.replace(" ", "").equals("contact_id=7")) {
                phones.addRow(new Object[]{"+91 98100 12345"});
            }
            return phones;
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

    @Test
    public void contactIconAsksPermissionThenPicksContactNumber() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Activity activity = Robolectric.buildActivity(Recharge_Activity.class).setup().get();
        EditText number = activity.findViewById(R.id.EdittextNumber);
        // An ACTION_UP one pixel inside the right edge of the number field lands on its trailing
        // area, which the screen treats as the contact icon.
        Runnable tapIcon = () -> number.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, number.getRight() - 1, 1, 0));

        // Without READ_CONTACTS, the tap only requests that permission, and whatever is started
        // for result is not a pick.
        tapIcon.run();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Once the permission is granted, the same tap starts ACTION_PICK on the contacts URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tapIcon.run();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Returning contact 7 makes the screen read its phone number: "+91 98100 12345" ends up as
        // "9810012345", without spaces or the +91 prefix.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("9810012345", number.getText().toString());
    }

    /**
     * Shared flow for the non-mobile screens. listPath is the operator list endpoint, type the
     * database key the operators are stored under, typed the text entered and posted the
     * MobileNumber expected in the form.
     */
    private void rechargeOther(Class<? extends Activity> screen, String listPath, String type, String typed, String posted) {
        server.reply(listPath, OPERATORS);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Spinner operators = activity.findViewById(R.id.spinnerOperator);
        waitFor(() -> items(operators).size() == 4);
        assertEquals(Arrays.asList("Airtel", "idea", "Jio", "Vodafone"), items(operators));
        List<String> stored = new ArrayList<>();
        DBHelper db = new DBHelper(activity);
        // Stored rows, written as code followed by name and then sorted, must match the server
        // list: "1Vodafone", "2Jio", "3Airtel", "4idea".
        for (OperatorList op : db.fetchAllOperatorByType(type)) {
            stored.add(op.getOpId() + op.getOpName());
        }
        db.close();
        Collections.sort(stored);
        assertEquals(Arrays.asList("1Vodafone", "2Jio", "3Airtel", "4idea"), stored);

        // Position 1 in the alphabetical spinner is idea, so the form must carry OPTID 4.
        operators.setSelection(1);
        EditText field = activity.findViewById(R.id.EdittextNumber);
        field.setText(typed);
        ((EditText) activity.findViewById(R.id.EdittextAmount)).setText("350");
        activity.findViewById(R.id.mbtnRecharge).performClick();
        // The first click goes out with no recharge reply registered and produces the generic
        // error toast.
        waitFor(() -> "an error occured".equals(ShadowToast.getTextOfLatestToast()));
        // The success message embeds the type key, so each screen's dialog text differs.
        server.reply(RECHARGE, "{'ResponseStatus':'1','Status':'Success','Remarks':'','Data':'Done " + type + "'}");
        activity.findViewById(R.id.mbtnRecharge).performClick();
        Map<String, String> form = server.form(RECHARGE);
        assertEquals("4", form.get("OPTID"));
        assertEquals("350", form.get("Amount"));
        assertEquals(posted, form.get("MobileNumber"));
        waitForDialog("Done " + type);
        // After success, only the number field's clearing is checked here.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void dthRechargeKeepsEighteenCharacters() {
        // The 22 typed characters "1234567890123456789012" must be posted as the first 18,
        // "123456789012345678".
        rechargeOther(DTH_Activity.class, "/RechargeplanService/GetDTHOperatorList", "operator_dth",
                "1234567890123456789012", "123456789012345678");
    }

    @Test
    public void datacardRecharge() {
        rechargeOther(Datacard_Activity.class, "/RechargeplanService/GetDataCardOperatorList", "operator_datacard", "9123456789", "9123456789");
    }

    @Test
    public void postpaidRecharge() {
        rechargeOther(PostPaid_Activity.class, "/RechargeplanService/GetPostPaidOperatorList", "operator_postpaid", "9988776655", "9988776655");
    }

    @Test
    public void withoutOperatorsRechargeIsRefusedAndLookupStillSetsCircle() {
        // No operator list reply is registered, so every operator spinner stays empty.
        server.reply(LOOKUP, "{'result':{'Status':'Success','Data':{'OurCode':'2','Operators':'Jio','Circle':'Kerala'}}}");
        for (Class<? extends Activity> screen : Arrays.asList(Recharge_Activity.class, DTH_Activity.class,
                Datacard_Activity.class, PostPaid_Activity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ((EditText) activity.findViewById(R.id.EdittextAmount)).setText("99");
            ((EditText) activity.findViewById(R.id.EdittextNumber)).setText("9876543210");
            // Only the mobile screen does the number lookup. Waiting for Kerala shows that the
            // lookup still applies with no operators present.
            if (screen == Recharge_Activity.class) {
                Spinner circles = activity.findViewById(R.id.spinnerCircle);
                waitFor(() -> "Kerala".equals(circles.getSelectedItem().toString()));
            }
            activity.findViewById(R.id.mbtnRecharge).performClick();
            assertEquals("No Operator Found", ShadowToast.getTextOfLatestToast());
        }
        // None of the four screens sent a recharge request.
        assertEquals(0, server.count(RECHARGE));
    }
}
