/*
 * Collects a gas bill payment through a shared utility form and sends it to the server. onCreate
 * inflates the layout into the inherited frame, and bindViews hides the fields gas does not use.
 * bindViews then fills the operator spinner either from the local database or through
 * getGasOperator, which stores the server rows in the database and reads them back. Tapping the
 * due-date field opens a picker whose choice is written into that field as text. Tapping submit
 * checks the subscriber id and amount and hands them to DoRecharge, which posts the request with
 * stored credentials and clears the form when the status is anything other than "0".
 */
package com.belnodex.multirecharge.utilityrecharges;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.multirecharge.MainActivity;
import com.belnodex.multirecharge.R;
import com.belnodex.multirecharge.pojo.OperatorList;
import com.belnodex.multirecharge.pojo.operator.OperatorData;
import com.belnodex.multirecharge.pojo.operator.OperatorListServer;
import com.belnodex.multirecharge.pojo.recharge_response.RechargeResponse;
import com.belnodex.multirecharge.utils.ApplicationConstant;
import com.belnodex.multirecharge.utils.DBHelper;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;

import helper.CustomProgressDialog;
import helper.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GasBillPayActivity extends MainActivity implements View.OnClickListener {

    /**
     * Rebuilt on each setDataToSpinner call around operatorDataArrayList itself, so spinner
     * positions and list indices line up.
     */
    ArrayAdapter<OperatorList> adapterOperator;
    private TextView mTxtOperator;
    private Spinner mSpinnerOperator;
    private EditText mEdSubscriberId;
    private TextView mTxtValidate;
    private TextView mTxtCycle;
    private EditText mEditTextCycleNumber;
    private TextView mTxtBillingUnit;
    private EditText mEditTextBillingUnit;
    private TextView mTxtBillDueDate;
    private EditText mEddueDate;
    private TextView mTxtAmount;
    private EditText mEdAmount;
    private TextView mTxtConsumerNumber;
    private Button mSubmitRequest;
    Context mContext;
    DBHelper dbHelper;
    PrefUtils prefs;
    /**
     * Captured when the activity is created and never changed; it is both the picker's opening
     * date and the earliest date the picker allows.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the last picked due date. Only its formatted text in mEddueDate is ever sent; the
     * Calendar is not read anywhere else.
     */
    Calendar myDueDate = Calendar.getInstance();

    RestService restService = new RestService();
    /**
     * Operators shown in the spinner. It stays empty until a load succeeds, and submit refuses to
     * send while it is empty.
     */
    List<OperatorList> operatorDataArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form goes into frameLayout from MainActivity rather than becoming the content view,
        // so bindViews must run after this inflation for findViewById to find the fields.
        getLayoutInflater().inflate(R.layout.utility_recharge, frameLayout);
        bindViews();
    }

    private void bindViews() {
        mContext = this;
        dbHelper = new DBHelper(mContext);
        mTxtOperator = (TextView) findViewById(R.id.txtOperator);
        mSpinnerOperator = (Spinner) findViewById(R.id.spinnerOperator);
        mEdSubscriberId = (EditText) findViewById(R.id.edSubscriberId);
        mTxtValidate = (TextView) findViewById(R.id.txtValidate);
        mTxtCycle = (TextView) findViewById(R.id.txtCycle);
        mEditTextCycleNumber = (EditText) findViewById(R.id.editTextCycleNumber);
        mTxtBillingUnit = (TextView) findViewById(R.id.txtBillingUnit);
        mEditTextBillingUnit = (EditText) findViewById(R.id.editTextBillingUnit);
        mTxtBillDueDate = (TextView) findViewById(R.id.txtBillDueDate);
        mEddueDate = (EditText) findViewById(R.id.eddueDate);
        mTxtAmount = (TextView) findViewById(R.id.txtAmount);
        mEdAmount = (EditText) findViewById(R.id.edAmount);
        mTxtConsumerNumber = (TextView) findViewById(R.id.txtConsumerNumber);
        mSubmitRequest = (Button) findViewById(R.id.submitRequest);
        mSubmitRequest.setOnClickListener(this);
        mEddueDate.setOnClickListener(this);

        // Of the optional rows, only the due date stays visible; validate, billing unit and cycle
        // are hidden for gas.
        mTxtValidate.setVisibility(View.GONE);

        mTxtBillingUnit.setVisibility(View.GONE);
        mTxtBillDueDate.setVisibility(View.VISIBLE);
        mTxtCycle.setVisibility(View.GONE);
        mEditTextBillingUnit.setVisibility(View.GONE);

        // The cached list is used only when the count for operator_gas is exactly 1. Any other
        // count, including 0, fetches from the server instead.
        if (dbHelper.countNumberOfRecord("operator_gas") == 1) {
            operatorDataArrayList.clear();
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_gas");
            setDataToSpinner(operatorDataArrayList);
        } else {
            getGasOperator();
        }

        // Labels the button. The listeners set here target the same views as above, and each call
        // replaces the earlier listener.
        mSubmitRequest = (Button) findViewById(R.id.submitRequest);
        mSubmitRequest.setText("Submit Request");
        mSubmitRequest.setOnClickListener(this);
        mEddueDate.setOnClickListener(this);

        mEditTextCycleNumber.setVisibility(View.GONE);

        // Only the label's hint changes; the error shown on the subscriber field still reads
        // Subscriber Id.
        mTxtConsumerNumber.setHint("Policy Number");
    }

    /**
     * Shows a progress dialog and requests gas operators. On a Success status with at least one
     * row, it stores each row under operator_gas and reloads the spinner from the database, so the
     * spinner shows what is stored rather than the raw response.
     */
    private void getGasOperator() {
        final ProgressDialog PDialog = CustomProgressDialog.ctor(mContext);
        PDialog.show();
        restService.getGasOperator(new RestCallback<OperatorListServer>() {
            @Override
            public void success(OperatorListServer operatorListServer) {

                // Dismissed first in each callback, so the dialog closes whichever branch follows.
                if (PDialog != null && PDialog.isShowing()) {
                    PDialog.dismiss();
                }
                if (operatorListServer.getResult().getStatus().equals("Success")) {
                    List<OperatorData> operatorDataList = operatorListServer.getResult().getData();
                    // An empty data list is handled like a non-Success status: a toast is shown
                    // and the spinner is left unchanged.
                    if (operatorDataList.size() > 0) {
                        for (int i = 0; i < operatorDataList.size(); i++) {
                            OperatorData operatorData = operatorDataList.get(i);
                            dbHelper.insertOperator(operatorData, "operator_gas");
                        }
                        operatorDataArrayList.clear();
                        operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_gas");
                        setDataToSpinner(operatorDataArrayList);
                    } else {
                        Toast.makeText(mContext, "No Operator Found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "No Operator Found", Toast.LENGTH_LONG).show();
                }
            }

            // invalid and failure close the dialog and the spinner stays empty; failure also
            // shows a message.
            @Override
            public void invalid() {
                if (PDialog != null && PDialog.isShowing()) {
                    PDialog.dismiss();
                }
            }

            @Override
            public void failure() {
                if (PDialog != null && PDialog.isShowing()) {
                    PDialog.dismiss();
                }
                Toast.makeText(mContext, "an error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sorts the given list through ApplicationConstant and binds that same list to a new adapter.
     * ArrayAdapter renders each row from OperatorList's toString.
     */
    private void setDataToSpinner(List<OperatorList> operatorListArrayList) {
        ApplicationConstant.sortAlphabaticaly(operatorListArrayList);
        adapterOperator = new ArrayAdapter<OperatorList>(this,
                android.R.layout.simple_spinner_item, operatorListArrayList);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eddueDate:
                // The picker always opens at myCalendar's date, not at the due date picked before.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        myDatePickerDialog,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)
                );

                dpd.show(getFragmentManager(), "Datepickerdialog");

                dpd.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // Blocks any day before myCalendar, which is the moment the activity was created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dpd.setMinDate(myCalendar);
                }
                break;
            case R.id.submitRequest:
                // Checks the subscriber id first and the amount only after that passes, so at most
                // one field error is set per tap. The amount is checked only for emptiness, not
                // for being a number.
                String SubscriberId = mEdSubscriberId.getText().toString().trim();
                if (TextUtils.isEmpty(SubscriberId)) {
                    mEdSubscriberId.setError("Enter Subscriber Id");
                } else {
                    mEdSubscriberId.setError(null);
                    String Amount = mEdAmount.getText().toString().trim();
                    if (TextUtils.isEmpty(Amount)) {
                        mEdAmount.setError("Enter Amount");
                    } else {
                        mEdAmount.setError(null);
                        // An empty operator list means the load failed or returned nothing, so a
                        // dialog is shown instead of sending.
                        if (operatorDataArrayList.size() > 0) {
                            // The selected position indexes operatorDataArrayList directly. Circle
                            // code "0", mode "Electricity" and five empty extra params are fixed
                            // here, and the due date is empty if none was picked.
                            DoRecharge(mEdAmount.getText().toString().trim(), mEdSubscriberId.getText().toString().trim(), operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), "0", "Electricity", mEddueDate.getText().toString().trim(), "", "", "", "", "");
                        } else {
                            ApplicationConstant.DisplayMessageDialog(this, "Error", "This service is not started yet.come back later");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    DatePickerDialog.OnDateSetListener myDatePickerDialog = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is; updateLabel
            // prints it one-based, so 2 appears as 03.
            myDueDate.set(Calendar.YEAR, year);
            myDueDate.set(Calendar.MONTH, monthOfYear);
            myDueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(mEddueDate, myDueDate);
        }
    };

    /**
     * Forwards to submitElectricityRequest with the subscriber id before the amount and the circle
     * code before the operator code, which differs from this method's own parameter order.
     * userName and password come from preferences and default to empty strings.
     */
    private void DoRecharge(String Amount, String SubscriberId, String OperatorCode, String CircleCode, String Mode, String DueDate, String Param1, String Param2, String Param3, String Param4, String Param5) {
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        restService.submitElectricityRequest(SubscriberId, Amount, CircleCode, OperatorCode, Mode, DueDate, Param1, Param2, Param3, Param4, Param5, prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext, "password", ""), new RestCallback<RechargeResponse>() {
            @Override
            public void success(RechargeResponse rechargeResponse) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A response status of "0" shows its status and remarks in a dialog and keeps the
                // form filled. Any other status clears the inputs and shows the response data.
                if (rechargeResponse.getResponseStatus().equals("0")) {
                    ApplicationConstant.DisplayMessageDialog(GasBillPayActivity.this, rechargeResponse.getStatus(), rechargeResponse.getRemarks());
                } else {
                    // The hidden billing unit and cycle fields are cleared too, and the spinner
                    // goes back to position 0.
                    mEdAmount.setText("");
                    mEdSubscriberId.setText("");
                    mEddueDate.setText("");
                    mEditTextBillingUnit.setText("");
                    mEditTextCycleNumber.setText("");
                    GasBillPayActivity.this.invalidateOptionsMenu();
                    mSpinnerOperator.setSelection(0);
                    ApplicationConstant.DisplayMessageDialog(GasBillPayActivity.this, "Recharge Response", rechargeResponse.getData());
                }
            }

            @Override
            public void invalid() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Here invalid and failure end the same way; in the operator fetch, invalid shows
                // no message.
                Toast.makeText(mContext, "an error occured", Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(mContext, "an error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void updateLabel(EditText ed_date, Calendar myNewCalendar) {
        // Locale.US fixes the digit form whatever the device locale. This text is exactly what
        // DoRecharge sends as the due date.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        ed_date.setText(sdf.format(myNewCalendar.getTime()));
    }
}
