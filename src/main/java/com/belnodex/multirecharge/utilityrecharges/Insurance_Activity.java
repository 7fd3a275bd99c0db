/*
 * Collects an insurance payment through the shared utility form and submits it through the same
 * request call the gas screen uses. onCreate inflates the layout into MainActivity's frame, and
 * bindViews hides the unused rows and loads operators stored under operator_insurance, fetching
 * them from the server when the stored count is not 1. The due-date field opens a date picker that
 * writes MM/dd/yyyy text back into the field. Submit checks the policy number and amount and then
 * calls DoRecharge, which shows the server's reply in a dialog and clears the form on a status
 * other than "0".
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

public class Insurance_Activity extends MainActivity implements View.OnClickListener {

    /**
     * Wraps operatorDataArrayList directly, so a spinner position is also an index into that list.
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
     * Set once at creation; the picker opens here and refuses any earlier day.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Written only by onDateSet; its formatted text, not the Calendar, reaches the request.
     */
    Calendar myDueDate = Calendar.getInstance();

    RestService restService = new RestService();
    /**
     * Starts empty, which makes submit show the not-started dialog until operators load.
     */
    List<OperatorList> operatorDataArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews depends on this inflation having placed the form's views in frameLayout first.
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

        // For insurance, only the due date row is left visible among the optional rows.
        mTxtValidate.setVisibility(View.GONE);

        mTxtBillingUnit.setVisibility(View.GONE);
        mTxtBillDueDate.setVisibility(View.VISIBLE);
        mTxtCycle.setVisibility(View.GONE);
        mEditTextBillingUnit.setVisibility(View.GONE);

        // Reads from the database only on a count of exactly 1. Zero, or any other count, triggers
        // getInsuranceOperator.
        if(dbHelper.countNumberOfRecord("operator_insurance") == 1){
            operatorDataArrayList.clear();
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_insurance");
            setDataToSpinner(operatorDataArrayList);
        }else{
            getInsuranceOperator();
        }

        // Sets the button text. Setting the same listeners again replaces the earlier ones with
        // the same activity.
        mSubmitRequest = (Button) findViewById(R.id.submitRequest);
        mSubmitRequest.setText("Submit Request");
        mSubmitRequest.setOnClickListener(this);
        mEddueDate.setOnClickListener(this);

        mEditTextCycleNumber.setVisibility(View.GONE);

        // The label hint reads Policy Number, while the field's error text still says Subscriber
        // Id.
        mTxtConsumerNumber.setHint("Policy Number");
    }

    /**
     * Requests insurance operators, stores each returned row under operator_insurance, then fills
     * the spinner from the database read-back rather than from the response.
     */
    private void getInsuranceOperator() {
        final ProgressDialog PDialog = CustomProgressDialog.ctor(mContext);
        PDialog.show();
        restService.getInsuranceOperator(new RestCallback<OperatorListServer>() {
            @Override
            public void success(OperatorListServer operatorListServer) {

                // Closing the dialog before inspecting the result keeps it from staying open on
                // any path through success.
                if (PDialog != null && PDialog.isShowing()) {
                    PDialog.dismiss();
                }
                if(operatorListServer.getResult().getStatus().equals("Success")){
                    List<OperatorData> operatorDataList = operatorListServer.getResult().getData();
                    // A Success status with no rows still shows "No Operator Found" and leaves the
                    // spinner empty.
                    if(operatorDataList.size() > 0){
                        for(int i =0; i<operatorDataList.size();i++){
                            OperatorData operatorData = operatorDataList.get(i);
                            dbHelper.insertOperator(operatorData,"operator_insurance");
                        }
                        operatorDataArrayList.clear();
                        operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_insurance");
                        setDataToSpinner(operatorDataArrayList);
                    }else{
                        Toast.makeText(mContext,"No Operator Found",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(mContext,"No Operator Found",Toast.LENGTH_LONG).show();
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
     * Sorts through ApplicationConstant and binds that same list object, so the adapter's order
     * and operatorDataArrayList's order are the same.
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
                // Opens at the activity's creation date each time, even after a due date has been
                // picked.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        myDatePickerDialog,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)
                );

                dpd.show(getFragmentManager(), "Datepickerdialog");

                dpd.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // setMinDate stops the user picking a day before myCalendar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dpd.setMinDate(myCalendar);
                }
                break;
            case R.id.submitRequest:
                // The policy number is checked before the amount, so an empty amount is reported
                // only once a number is present. The amount is checked for emptiness only.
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
                        // The selected spinner position indexes operatorDataArrayList directly,
                        // which holds because the adapter wraps this same list.
                        if(operatorDataArrayList.size()>0) {
                            // Sends circle code "0", mode "Electricity" and five empty params.
                            // The due date is empty when none was picked.
                            DoRecharge(mEdAmount.getText().toString().trim(), mEdSubscriberId.getText().toString().trim(), operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), "0", "Electricity", mEddueDate.getText().toString().trim(), "", "", "", "", "");
                        }else{
                            ApplicationConstant.DisplayMessageDialog(this,"Error","This service is not started yet.come back later");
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
            // The picker's zero-based month matches Calendar.MONTH; updateLabel shows month 0 as
            // 01.
            myDueDate.set(Calendar.YEAR, year);
            myDueDate.set(Calendar.MONTH, monthOfYear);
            myDueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(mEddueDate, myDueDate);
        }
    };

    /**
     * The forwarded argument order is subscriber id, amount, circle code, operator code, which
     * differs from this method's parameters. Credentials are read from preferences under userName
     * and password, with empty strings as defaults.
     */
    private void DoRecharge(String Amount, String SubscriberId, String OperatorCode, String CircleCode, String Mode, String DueDate, String Param1, String Param2, String Param3, String Param4, String Param5) {
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        restService.submitElectricityRequest(SubscriberId, Amount, CircleCode,  OperatorCode, Mode, DueDate, Param1, Param2, Param3, Param4, Param5,prefs.getFromPrefs(mContext,"userName",""),prefs.getFromPrefs(mContext,"password",""), new RestCallback<RechargeResponse>() {
            @Override
            public void success(RechargeResponse rechargeResponse) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Status "0" keeps the entered values and shows the reply's status and remarks.
                // Any other status resets the form and shows getData().
                if(rechargeResponse.getResponseStatus().equals("0")){
                    ApplicationConstant.DisplayMessageDialog(Insurance_Activity.this,rechargeResponse.getStatus(),rechargeResponse.getRemarks());
                } else{
                    // Also clears the hidden billing unit and cycle fields, and resets the spinner
                    // to position 0.
                    mEdAmount.setText("");
                    mEdSubscriberId.setText("");
                    mEddueDate.setText("");
                    mEditTextBillingUnit.setText("");
                    mEditTextCycleNumber.setText("");
                    Insurance_Activity.this.invalidateOptionsMenu();
                    mSpinnerOperator.setSelection(0);
                    ApplicationConstant.DisplayMessageDialog(Insurance_Activity.this,"Recharge Response",rechargeResponse.getData());
                }
            }

            @Override
            public void invalid() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Unlike the operator fetch, invalid here also shows a toast, the same one failure
                // shows.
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

    private void updateLabel(EditText ed_date,Calendar myNewCalendar) {
        // Locale.US keeps the digits fixed across device locales. The due date is sent in this
        // MM/dd/yyyy text form.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        ed_date.setText(sdf.format(myNewCalendar.getTime()));
    }
}
