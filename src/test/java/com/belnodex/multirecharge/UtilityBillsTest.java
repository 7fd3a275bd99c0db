package com.belnodex.multirecharge;

import static com.belnodex.multirecharge.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.belnodex.multirecharge.utilityrecharges.Electricity_Activity;
import com.belnodex.multirecharge.utilityrecharges.GasBillPayActivity;
import com.belnodex.multirecharge.utilityrecharges.Insurance_Activity;
import com.belnodex.multirecharge.utilityrecharges.WaterBillPayActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilityBillsTest {
    private static final String PAY = "/Recharge/GetUtilityBillPay";
    private static final String VALIDATE = "/RGUSER/GetUtilityBillPayValidate";
    private static final String ELECTRICITY_OPERATORS = "/RechargeplanService/GetElectricityOperatorList";
    private static final int[] EXTRAS = {R.id.txtCycle, R.id.editTextCycleNumber, R.id.txtBillingUnit,
            R.id.editTextBillingUnit, R.id.txtBillDueDate, R.id.eddueDate};
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeServer().signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        field(a, id).setText(text);
    }

    private static String error(Activity a, int id) {
        CharSequence error = field(a, id).getError();
        return error == null ? null : error.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String visibleExtras(Activity a) {
        StringBuilder shown = new StringBuilder();
        for (int id : EXTRAS) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(a.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        return shown.toString().trim();
    }

    private static void select(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.spinnerOperator)).setSelection(position);
        idle();
    }

    private Electricity_Activity openElectricity() {
        server.reply(ELECTRICITY_OPERATORS, "{'result':{'Status':'Success','Data':["
                + "{'OperatorName':'D Plain Power','OurCode':'EP'},{'OperatorName':'A Rajasthan','OurCode':'ER'},"
                + "{'OperatorName':'B Mumbai','OurCode':'EM'},{'OperatorName':'C Torrent','OurCode':'ET'}]}}");
        Electricity_Activity a = Robolectric.buildActivity(Electricity_Activity.class).setup().get();
        Spinner spinner = (Spinner) a.findViewById(R.id.spinnerOperator);
        waitFor(() -> spinner.getCount() == 4);
        return a;
    }

    private static AlertDialog resultDialog() {
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void electricityOperatorsAreCachedAndEachCodeShowsItsFields() {
        Electricity_Activity a = openElectricity();
        select(a, 0);
        assertEquals("txtCycle editTextCycleNumber", visibleExtras(a));
        select(a, 1);
        assertEquals("txtCycle editTextCycleNumber txtBillingUnit editTextBillingUnit", visibleExtras(a));
        select(a, 2);
        assertEquals("txtCycle editTextCycleNumber", visibleExtras(a));
        assertEquals("City", field(a, R.id.editTextCycleNumber).getHint().toString());
        select(a, 3);
        assertEquals("", visibleExtras(a));

        Electricity_Activity again = Robolectric.buildActivity(Electricity_Activity.class).setup().get();
        idle();
        assertEquals(1, server.count(ELECTRICITY_OPERATORS));
        Spinner spinner = (Spinner) again.findViewById(R.id.spinnerOperator);
        assertEquals(4, spinner.getCount());
        assertEquals("A Rajasthan", spinner.getItemAtPosition(0).toString());
    }

    @Test
    public void electricityBillIsValidatedThenPaid() {
        Electricity_Activity a = openElectricity();
        select(a, 1);
        a.findViewById(R.id.txtValidate).performClick();
        assertEquals("Enter ConsumerID", error(a, R.id.edSubscriberId));
        type(a, R.id.edSubscriberId, "CN100");
        a.findViewById(R.id.txtValidate).performClick();
        assertEquals("Enter Bil Unit", error(a, R.id.editTextBillingUnit));
        assertEquals(0, server.count(VALIDATE));

        server.reply(VALIDATE, "{'Status':'Success','Data':{'Price':'450','DueDate':'12/31/2030'}}");
        type(a, R.id.editTextBillingUnit, "4610");
        type(a, R.id.editTextCycleNumber, "07");
        a.findViewById(R.id.txtValidate).performClick();
        Map<String, String> check = server.form(VALIDATE);
        assertEquals("ravi", check.get("UserName"));
        assertEquals("secret", check.get("Password"));
        assertEquals("EM", check.get("OperatorCode"));
        assertEquals("CN100", check.get("Number"));
        assertEquals("4610", check.get("BillUnit"));
        assertEquals("07", check.get("CycleNo"));
        waitFor(() -> "450".equals(field(a, R.id.edAmount).getText().toString()));
        assertEquals("12/31/2030", field(a, R.id.eddueDate).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtBillDueDate).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.eddueDate).getVisibility());

        server.reply(PAY, "{'ResponseStatus':'1','Status':'Success','Remarks':'ok','Data':'Bill paid, ref 77'}");
        a.findViewById(R.id.submitRequest).performClick();
        Map<String, String> pay = server.form(PAY);
        assertEquals("ravi", pay.get("UserName"));
        assertEquals("CN100", pay.get("Number"));
        assertEquals("450", pay.get("Amount"));
        assertEquals("EM", pay.get("OperatorCode"));
        assertEquals("0", pay.get("CircleCode"));
        assertEquals("Electricity", pay.get("Mode"));
        assertEquals("4610", pay.get("Param1"));
        assertEquals("07", pay.get("Param2"));
        assertEquals("Recharge Response", shadowOf(resultDialog()).getTitle().toString());
        assertEquals("Bill paid, ref 77", shadowOf(resultDialog()).getMessage().toString());
        assertEquals("", field(a, R.id.edSubscriberId).getText().toString());
        assertEquals("", field(a, R.id.edAmount).getText().toString());
        assertEquals("", field(a, R.id.editTextBillingUnit).getText().toString());
    }

    @Test
    public void electricityRefusalsShowTheServerRemarks() {
        Electricity_Activity a = openElectricity();
        select(a, 0);
        server.reply(VALIDATE, "{'Status':'Failure','Remarks':'Consumer not found'}");
        type(a, R.id.edSubscriberId, "CN200");
        type(a, R.id.editTextCycleNumber, "3");
        a.findViewById(R.id.txtValidate).performClick();
        assertEquals("ER", server.form(VALIDATE).get("OperatorCode"));
        waitFor(() -> "Consumer not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field(a, R.id.edAmount).getText().toString());

        type(a, R.id.edAmount, "300");
        a.findViewById(R.id.submitRequest).performClick();
        waitFor(() -> "an error occured".equals(ShadowToast.getTextOfLatestToast()));
        server.reply(PAY, "{'ResponseStatus':'0','Status':'Failure','Remarks':'Low balance','Data':''}");
        a.findViewById(R.id.submitRequest).performClick();
        Map<String, String> pay = server.form(PAY);
        assertEquals("ER", pay.get("OperatorCode"));
        assertEquals("3", pay.get("Param1"));
        assertEquals("", pay.get("Param2"));
        assertEquals("Failure", shadowOf(resultDialog()).getTitle().toString());
        assertEquals("Low balance", shadowOf(resultDialog()).getMessage().toString());
        assertEquals("CN200", field(a, R.id.edSubscriberId).getText().toString());
    }

    private void payWithPickedDueDate(Class<? extends Activity> screen, String operators, boolean checkEmpty,
                                      String status) {
        server.reply("/RechargeplanService/" + operators,
                "{'result':{'Status':'Success','Data':[{'OperatorName':'Only Operator','OurCode':'OP9'}]}}");
        Activity a = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinnerOperator)).getCount() == 1);

        a.findViewById(R.id.eddueDate).performClick();
        a.getFragmentManager().executePendingTransactions();
        idle();
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        picker.onDayOfMonthSelected(year, Calendar.MARCH, 5);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        String due = "03/05/" + year;
        assertEquals(due, field(a, R.id.eddueDate).getText().toString());

        if (checkEmpty) {
            a.findViewById(R.id.submitRequest).performClick();
            assertEquals("Enter Subscriber Id", error(a, R.id.edSubscriberId));
            type(a, R.id.edSubscriberId, "SUB1");
            a.findViewById(R.id.submitRequest).performClick();
            assertNull(error(a, R.id.edSubscriberId));
            assertEquals("Enter Amount", error(a, R.id.edAmount));
            assertEquals(0, server.count(PAY));
        }
        type(a, R.id.edSubscriberId, "SUB1");
        type(a, R.id.edAmount, "650");
        a.findViewById(R.id.submitRequest).performClick();
        waitFor(() -> "an error occured".equals(ShadowToast.getTextOfLatestToast()));
        server.reply(PAY, "{'ResponseStatus':'" + status + "','Status':'Pending','Remarks':'Try later','Data':'Paid 650'}");
        a.findViewById(R.id.submitRequest).performClick();
        Map<String, String> pay = server.form(PAY);
        assertEquals("ravi", pay.get("UserName"));
        assertEquals("secret", pay.get("Password"));
        assertEquals("SUB1", pay.get("Number"));
        assertEquals("650", pay.get("Amount"));
        assertEquals("OP9", pay.get("OperatorCode"));
        assertEquals(due, pay.get("Param1"));
        boolean refused = status.equals("0");
        assertEquals(refused ? "Pending" : "Recharge Response", shadowOf(resultDialog()).getTitle().toString());
        assertEquals(refused ? "Try later" : "Paid 650", shadowOf(resultDialog()).getMessage().toString());
        assertEquals(refused ? "SUB1" : "", field(a, R.id.edSubscriberId).getText().toString());
        assertEquals(refused ? "650" : "", field(a, R.id.edAmount).getText().toString());
        assertEquals(refused ? due : "", field(a, R.id.eddueDate).getText().toString());
    }

    @Test
    public void insurancePremiumIsPaidWithPickedDueDate() {
        payWithPickedDueDate(Insurance_Activity.class, "GetInsuranceOperatorList", true, "1");
    }

    @Test
    public void gasBillRefusalKeepsTheForm() {
        payWithPickedDueDate(GasBillPayActivity.class, "GetGasOperatorList", false, "0");
    }

    @Test
    public void waterBillIsPaidWithPickedDueDate() {
        payWithPickedDueDate(WaterBillPayActivity.class, "GetWaterOperatorList", false, "1");
    }
}
