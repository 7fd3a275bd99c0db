/*
 * Drives the sender money-transfer screens end to end under Robolectric, against a FakeServer that
 * answers each endpoint path with a canned JSON reply and records the form posted to it. Each test
 * starts signed in, with a sender-details reply that holds one beneficiary. A helper chain of
 * sender login, the intent it starts, and the beneficiary list built from that intent gives every
 * test a loaded list to act on. Registering a new reply for a path changes what later requests
 * get, so one test can step through failure, success and empty cases in order. Assertions read
 * posted forms, the latest alert dialog, toasts, views and started intents, polling with waitFor
 * because replies arrive asynchronously.
 */
package com.belnodex.multirecharge;

import static com.belnodex.multirecharge.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.multirecharge.money_transfer_spaisa.AddBeneficiarySPaisa;
import com.belnodex.multirecharge.money_transfer_spaisa.MoneyLoginActivitySPaisa;
import com.belnodex.multirecharge.money_transfer_spaisa.ViewBeneficaryListActivitySPaisa;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.MoneyHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import helper.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
    /**
     * Sender mobile typed at login. The tests expect it echoed as SenderMobile in every later form
     * and saved in preferences under senderMobile.
     */
    private static final String MOBILE = "9876543210";
    /**
     * Sender-details endpoint. It is hit by the login and again by the list screen, so its request
     * count grows with each screen built.
     */
    private static final String DETAILS = "/MoneySPaisa/GetSenderDetails";
    /**
     * Reply with one beneficiary. Its code B1, IFSC SBIN0001 and AccountType Savings reappear in
     * the transfer, validate and delete forms, and Balance 5000 and RemitLimitAvailable 25000
     * reach the login intent and the list header.
     */
    private static final String SENDER = "{'Status':'Success','Data':{'Balance':'5000','RemitLimitAvailable':'25000',"
            + "'Beneficiary':[{'BeneficiaryCode':'B1','BeneficiaryName':'Asha','AccountNumber':'1234567890',"
            + "'IFSC':'SBIN0001','AccountType':'Savings'}]}}";
    /**
     * The same sender with an empty Beneficiary array, used to bring up the empty-list text.
     */
    private static final String NO_BENEFICIARY =
            "{'Status':'Success','Data':{'Balance':'5000','RemitLimitAvailable':'25000','Beneficiary':[]}}";
    /**
     * Created fresh in setUp and shut down in tearDown, so replies and recorded forms never leak
     * between tests.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // Signed in and answering sender details with the one-beneficiary reply unless a test
        // registers another.
        server = new FakeServer().signIn().reply(DETAILS, SENDER);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Gives the latest alert dialog as "title: message", or "" when none has been shown yet. This
     * lets waitFor conditions compare one string such as "Failed: Sender not registered".
     */
    private static String shown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    /**
     * Reads the text of the TextView with this id under the given parent view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
    }

    /**
     * Builds a fresh login screen, types MOBILE and submits. It returns before the server answers,
     * so callers must wait for a started intent or a dialog themselves.
     */
    private MoneyLoginActivitySPaisa senderLogin() {
        MoneyLoginActivitySPaisa login = Robolectric.buildActivity(MoneyLoginActivitySPaisa.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.editSenderMobile, MOBILE);
        login.findViewById(R.id.btnSenderLogin).performClick();
        return login;
    }

    /**
     * Turns a successful login into a list screen built from the exact intent the login started,
     * so its extras such as MoneyBalance and RemLimit reach the list. Each call adds
     * sender-details requests to the server count.
     */
    private ViewBeneficaryListActivitySPaisa beneficiaries() {
        MoneyLoginActivitySPaisa login = senderLogin();
        // peek leaves the intent queued so the following get can consume it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ViewBeneficaryListActivitySPaisa.class, intent).setup().get();
    }

    /**
     * Waits until the list has an adapter and is visible, then asks the adapter for a fresh view
     * of row 0 rather than reading a laid-out child. Clicks on that view's buttons reach the
     * adapter's handlers.
     */
    private static View firstRow(ViewBeneficaryListActivitySPaisa list) {
        ListView listView = (ListView) list.findViewById(R.id.listView);
        waitFor(() -> listView.getAdapter() != null && listView.getVisibility() == View.VISIBLE);
        return listView.getAdapter().getView(0, null, listView);
    }

    @Test
    public void senderLoginSavesMobileAndOpensBeneficiaries() {
        MoneyLoginActivitySPaisa login = Robolectric.buildActivity(MoneyLoginActivitySPaisa.class).setup().get();
        // Submitting with no mobile must set a field error and send nothing, so the details count
        // stays at 0.
        login.findViewById(R.id.btnSenderLogin).performClick();
        assertEquals("Enter Mobile Number", ((EditText) login.findViewById(R.id.editSenderMobile)).getError().toString());
        assertEquals(0, server.count(DETAILS));

        // A Failure reply shows its Remarks under a "Failed" title. No screen opens and the stored
        // mobile stays empty.
        server.reply(DETAILS, "{'Status':'Failure','Remarks':'Sender not registered'}");
        MoneyLoginActivitySPaisa refused = senderLogin();
        waitFor(() -> shown().equals("Failed: Sender not registered"));
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals("", PrefUtils.getFromPrefs(refused, "senderMobile", ""));

        // With success restored, the login form also carries the signed-in credentials ravi and
        // secret.
        server.reply(DETAILS, SENDER);
        MoneyLoginActivitySPaisa known = senderLogin();
        waitFor(() -> shadowOf(known).peekNextStartedActivity() != null);
        Map<String, String> form = server.form(DETAILS);
        assertEquals("ravi", form.get("UserName"));
        assertEquals("secret", form.get("Password"));
        assertEquals(MOBILE, form.get("SenderMobile"));
        assertEquals(MOBILE, PrefUtils.getFromPrefs(known, "senderMobile", ""));
        // The login passes Balance and RemitLimitAvailable on as the string extras MoneyBalance
        // and RemLimit.
        Intent next = shadowOf(known).getNextStartedActivity();
        assertEquals(ViewBeneficaryListActivitySPaisa.class.getName(), next.getComponent().getClassName());
        assertEquals("5000", next.getStringExtra("MoneyBalance"));
        assertEquals("25000", next.getStringExtra("RemLimit"));
    }

    @Test
    public void listShowsBeneficiariesLimitsOrEmptyText() {
        ViewBeneficaryListActivitySPaisa list = beneficiaries();
        View row = firstRow(list);
        assertEquals("Asha", text(row, R.id.txtName));
        assertEquals("1234567890", text(row, R.id.txtAcountNumber));
        // The view with id txtBankName shows the beneficiary code, here B1, not a bank name.
        assertEquals("B1", text(row, R.id.txtBankName));
        // The two header formats differ: "Balance : " has spaces on both sides of the colon, while
        // "Limit :" has none before the value.
        assertEquals("Balance : 5000", text(list.getWindow().getDecorView(), R.id.txtBalance));
        assertEquals("Limit :25000", text(list.getWindow().getDecorView(), R.id.txtRemitanceLimit));
        // The list screen's own details request also sends the saved mobile.
        assertEquals(MOBILE, server.form(DETAILS).get("SenderMobile"));

        // A second list built after swapping the reply shows the empty text.
        server.reply(DETAILS, NO_BENEFICIARY);
        ViewBeneficaryListActivitySPaisa empty = beneficiaries();
        TextView emptyView = (TextView) empty.findViewById(R.id.txtEmptyView);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals("No Beneficiary found ..!", emptyView.getText().toString());
    }

    @Test
    public void transferSendsAmountAndTypeAndShowsSuccess() {
        server.reply("/MoneySPaisa/TransferMoney", "{'Status':'Success','Remarks':'Rs 500 sent'}");
        // Tapping Transfer on the row opens a dialog prefilled with the beneficiary name from the
        // list.
        firstRow(beneficiaries()).findViewById(R.id.txtTransfer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Asha", ((EditText) dialog.findViewById(R.id.editAcHolderName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editAmount)).setText("500");
        ((Spinner) dialog.findViewById(R.id.spinnerTransferType)).setSelection(1);
        // Spinner position 1 must be posted as TransferType "NEFT". The IFSC and code come from
        // the chosen beneficiary, not from the dialog.
        dialog.findViewById(R.id.btnTransfer).performClick();

        Map<String, String> form = server.form("/MoneySPaisa/TransferMoney");
        assertEquals(MOBILE, form.get("SenderMobile"));
        assertEquals("B1", form.get("BeneficiaryCode"));
        assertEquals("SBIN0001", form.get("IFSC"));
        assertEquals("500", form.get("Amount"));
        assertEquals("NEFT", form.get("TransferType"));
        // Success shows the server Remarks under a "Success" title and dismisses the transfer
        // dialog.
        waitFor(() -> shown().equals("Success: Rs 500 sent"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void validateShowsServerStatusAndRemarks() {
        // Whatever Status the server returns becomes the dialog title, here "Pending", so
        // validation is not limited to Success and Failed.
        server.reply("/MoneySPaisa/ValidateBeneficiary", "{'Status':'Pending','Remarks':'Name at bank: ASHA K'}");
        firstRow(beneficiaries()).findViewById(R.id.txtValidate).performClick();
        Map<String, String> form = server.form("/MoneySPaisa/ValidateBeneficiary");
        assertEquals(MOBILE, form.get("SenderMobile"));
        assertEquals("B1", form.get("BeneficiaryCode"));
        assertEquals("Savings", form.get("AccountType"));
        assertEquals("SBIN0001", form.get("IFSC"));
        waitFor(() -> shown().equals("Pending: Name at bank: ASHA K"));
    }

    @Test
    public void deleteIsConfirmedByOtpWithResendAfterCountdown() throws Exception {
        // Delete starts an OTP flow. The OTCRef in this reply, OTC9, must come back in both the
        // resend and the verify forms.
        server.reply("/MoneySPaisa/DeleteBeneficiary", "{'Status':'Success','Data':{'OTCRef':'OTC9'}}");
        ViewBeneficaryListActivitySPaisa list = beneficiaries();
        firstRow(list).findViewById(R.id.txtDelete).performClick();
        assertEquals("B1", server.form("/MoneySPaisa/DeleteBeneficiary").get("BeneficiaryCode"));
        // Waits for a dialog that actually holds the OTP field, because the latest dialog could be
        // a different one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.otpET) != null);
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        EditText otpField = otp.findViewById(R.id.otpET);
        View resend = otp.findViewById(R.id.resendOtpBtn);
        // Resend stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());

        // An empty OTP sets a field error. A wrong OTP then shows the failure dialog but leaves
        // the OTP dialog open for another try.
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        assertEquals("Enter OTP", otpField.getError().toString());
        server.reply("/MoneySPaisa/VerifyOTP", "{'Status':'Failure','Remarks':'Invalid OTP'}");
        otpField.setText("1111");
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        waitFor(() -> shown().equals("Failed: Invalid OTP"));
        assertTrue(otp.isShowing());

        // Sets the private countdown field to 1 through reflection, so the next tick ends it and
        // enables resend without waiting out the full countdown. The field name timerCounter must
        // match the activity's declaration.
        Field counter = ViewBeneficaryListActivitySPaisa.class.getDeclaredField("timerCounter");
        counter.setAccessible(true);
        counter.setInt(list, 1);
        waitFor(resend::isEnabled);
        server.reply("/MoneySPaisa/ResendOTP", "{'Status':'Success','Remarks':'OTP sent'}");
        resend.performClick();
        // Resend posts the stored OTCRef and sends the sender mobile under the key BenMobile.
        Map<String, String> resent = server.form("/MoneySPaisa/ResendOTP");
        assertEquals("OTC9", resent.get("OTCRef"));
        assertEquals(MOBILE, resent.get("BenMobile"));
        // The wait needs the toast, a third sender-details request in all and a hidden progress
        // bar together. That way any list reload set off after the resend has finished before the
        // details reply is swapped below.
        View progress = list.findViewById(R.id.progressabr);
        waitFor(() -> "OTP sent".equals(ShadowToast.getTextOfLatestToast())
                && server.count(DETAILS) == 3 && progress.getVisibility() == View.GONE);

        // With the details reply now empty, the reload after a successful verify finds no
        // beneficiaries.
        server.reply(DETAILS, NO_BENEFICIARY);
        server.reply("/MoneySPaisa/VerifyOTP", "{'Status':'Success','Remarks':'Beneficiary deleted'}");
        otpField.setText("4321");
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        Map<String, String> verified = server.form("/MoneySPaisa/VerifyOTP");
        assertEquals("OTC9", verified.get("OTCRef"));
        assertEquals("4321", verified.get("OTP"));
        assertEquals(MOBILE, verified.get("SenderMobile"));
        // A successful verify hides the list, shows the empty text and dismisses the OTP dialog.
        TextView emptyView = (TextView) list.findViewById(R.id.txtEmptyView);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals("No Beneficiary found ..!", emptyView.getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.listView).getVisibility());
        assertFalse(otp.isShowing());
    }

    @Test
    public void addBeneficiaryChecksFieldsPostsAndFinishes() {
        ViewBeneficaryListActivitySPaisa list = beneficiaries();
        // The add menu item starts AddBeneficiarySPaisa, and the test builds that screen from the
        // started intent.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_ben));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddBeneficiarySPaisa.class.getName(), intent.getComponent().getClassName());
        AddBeneficiarySPaisa add = Robolectric.buildActivity(AddBeneficiarySPaisa.class, intent).setup().get();
        View screen = add.getWindow().getDecorView();
        EditText ifsc = add.findViewById(R.id.editBenIfsc);
        type(screen, R.id.editBenName, "Ravi Kumar");
        type(screen, R.id.editBenAccount, "9988776655");
        // With IFSC left blank, the click marks that field "Required" and posts nothing.
        add.findViewById(R.id.btnAddBen).performClick();
        assertEquals("Required", ifsc.getError().toString());
        assertEquals(0, server.count("/MoneySPaisa/AddBeneficiary"));

        server.reply("/MoneySPaisa/AddBeneficiary", "{'Status':'Failure','Remarks':'Invalid IFSC'}");
        ifsc.setText("HDFC0000123");
        ((Spinner) add.findViewById(R.id.spinnerAccountType)).setSelection(1);
        // Spinner position 1 is posted as AccountType "Current". A Failure reply shows its Remarks
        // and keeps the screen open.
        add.findViewById(R.id.btnAddBen).performClick();
        waitFor(() -> shown().equals("Failed: Invalid IFSC"));
        assertFalse(add.isFinishing());

        // Resubmitting the same fields with a success reply finishes the screen. The form read
        // afterwards is that last request.
        server.reply("/MoneySPaisa/AddBeneficiary", "{'Status':'Success','Remarks':'Added'}");
        add.findViewById(R.id.btnAddBen).performClick();
        waitFor(() -> add.isFinishing());
        Map<String, String> form = server.form("/MoneySPaisa/AddBeneficiary");
        assertEquals(MOBILE, form.get("SenderMobile"));
        assertEquals("Ravi Kumar", form.get("BeneficiaryName"));
        assertEquals("9988776655", form.get("AccountNumber"));
        assertEquals("HDFC0000123", form.get("IFSC"));
        assertEquals("Current", form.get("AccountType"));
    }

    @Test
    public void historyOpensTransfersNamedByBeneficiary() {
        String history = "/MoneySPaisa/GetTransactionHistory";
        ViewBeneficaryListActivitySPaisa list = beneficiaries();
        // Loads the beneficiaries before history is opened, so transfers to B1 can be shown by
        // name.
        firstRow(list);
        server.reply(history, "{'Status':'Failure','Remarks':'Service down'}");
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
        waitFor(() -> shown().equals("Failed: Service down"));
        // An empty TransDetails array is reported as failure with the local message "No History
        // Found", and nothing is started.
        server.reply(history, "{'Status':'Success','Data':{'TransDetails':[]}}");
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
        waitFor(() -> shown().equals("Failed: No History Found"));
        assertNull(shadowOf(list).getNextStartedActivity());

        // Two transfers: B1 matches the loaded beneficiary Asha, while B9 matches none.
        server.reply(history, "{'Status':'Success','Data':{'TransDetails':["
                + "{'TransId':'T1','BeneficiaryCode':'B1','Amount':'500','TransferType':'NEFT','TransDate':'2024-05-01','Status':'Success'},"
                + "{'TransId':'T2','BeneficiaryCode':'B9','Amount':'75','TransferType':'IMPS','TransDate':'2024-05-02','Status':'Failed'}]}}");
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(MOBILE, server.form(history).get("SenderMobile"));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MoneyHistory.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("value") && intent.hasExtra("Beneficiary"));

        MoneyHistory screen = Robolectric.buildActivity(MoneyHistory.class, intent).setup().get();
        // The history list is taken as the first child of the content frame instead of by id.
        ListView rows = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String first = ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString();
        String second = ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString();
        // A row starts with the beneficiary name when its code is known and with the raw code, B9
        // here, when it is not. Type, "Rs" amount and status follow on the next line. startsWith
        // leaves any later text, such as the date, unchecked.
        assertTrue(first, first.startsWith("Asha\nNEFT  Rs 500  Success"));
        assertTrue(second, second.startsWith("B9\nIMPS  Rs 75  Failed"));
    }
}
