/*
 * Lets the user pick an electricity operator, optionally fetch the bill for a consumer ID, and
 * submit a payment. On start it reads operators from a local DBHelper table, or fetches them from
 * the server, stores them and re-reads the table, then loads them into a spinner. The selected
 * operator code (ER, EM, ET or any other) decides which extra input fields appear. The validate
 * link sends those fields to validateUtilityBill and fills in the amount and due date, and submit
 * maps them into the cycle and due-date arguments of submitElectricityRequest. Spinner positions
 * index straight into operatorDataArrayList, so that field must stay the same list the adapter was
 * built on.
 */
package com.belnodex.multirecharge.utilityrecharges;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.multirecharge.MainActivity;
import com.belnodex.multirecharge.R;
import com.belnodex.multirecharge.pojo.OperatorList;
import com.belnodex.multirecharge.pojo.operator.OperatorData;
import com.belnodex.multirecharge.pojo.operator.OperatorListServer;
import com.belnodex.multirecharge.pojo.recharge_response.RechargeResponse;
import com.belnodex.multirecharge.pojo.utility_bill.CheckUtilityBIll;
import com.belnodex.multirecharge.utils.ApplicationConstant;
import com.belnodex.multirecharge.utils.DBHelper;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;

import helper.CustomProgressDialog;
import helper.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Electricity_Activity extends MainActivity implements View.OnClickListener {
    /**
     * Set in bindViews and used by every callback for dialogs, toasts and the database helper.
     */
    Context mContext;
    Calendar myCalendar = Calendar.getInstance();
    Calendar myDueDate = Calendar.getInstance();

    /**
     * One REST client for the whole screen, shared by the operator fetch, bill validation and
     * recharge submission.
     */
    RestService restService = new RestService();

    private TextView mTxtOperator, mTxtValidate, mTxtCycle, mTxtBillingUnit, mTxtBillDueDate, mTxtAmount;
    private EditText mEdSubscriberId, mEditTextCycleNumber, mEditTextBillingUnit, mEddueDate, mEdAmount;
    private Button mSubmitRequest;
    private Spinner mSpinnerOperator;

    /**
     * The operators shown in the spinner. It is replaced, not refilled, whenever data is reloaded
     * from the database, and position i in the spinner is element i of this list.
     */
    List<OperatorList> operatorDataArrayList = new ArrayList<OperatorList>();
    ArrayAdapter<OperatorList> adapterOperator;
    DBHelper dbHelper;
    PrefUtils prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen into the container inherited from MainActivity; bindViews must come
        // after, because findViewById only finds views that have already been inflated.
        getLayoutInflater().inflate(R.layout.utility_recharge, frameLayout);
        bindViews();
    }

    private void bindViews() {
        mContext = this;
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

        mSubmitRequest = (Button) findViewById(R.id.submitRequest);

        mSubmitRequest.setOnClickListener(this);

        mTxtBillDueDate.setOnClickListener(this);

        mTxtValidate.setOnClickListener(this);

        // The cycle, billing-unit and due-date inputs and their labels start hidden, and
        // setValidationData shows the right ones once an operator is selected.
        SetVisibilityGone(mEddueDate);
        SetVisibilityGone(mEditTextCycleNumber);
        SetVisibilityGone(mEditTextBillingUnit);

        mTxtBillingUnit.setVisibility(View.GONE);
        mTxtBillDueDate.setVisibility(View.GONE);
        mTxtCycle.setVisibility(View.GONE);
        dbHelper = new DBHelper(mContext);

        // Uses the cached table only when countNumberOfRecord returns exactly 1; any other count
        // triggers a network fetch that fills the table.
        if(dbHelper.countNumberOfRecord("operator_electricity") == 1) {
            // Empties the old list before the field is pointed at the newly fetched one.
            operatorDataArrayList.clear();
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_electricity");
            setDataToSpinner(operatorDataArrayList);
        }else{
            getElectricityOperator();
        }


        mSpinnerOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards against indexing an empty list before any operators are loaded.
                if(operatorDataArrayList.size() > 0){
                    setValidationData(operatorDataArrayList.get(position).getOpId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows and hides the extra inputs for the chosen operator code. For example, ER shows one
     * numeric cycle field; EM shows numeric cycle and billing-unit fields; ET reuses the cycle
     * field as a text "City" input; any other code hides all three. The due date is hidden in
     * every branch and only appears after a successful validation.
     */
    private void setValidationData(String operatorID) {

        if(operatorID.equals("ER")){
            mEditTextCycleNumber.setHint("Cycle number");
            SetVisibilityVisible(mEditTextCycleNumber);
            mEditTextCycleNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            SetVisibilityGone(mEddueDate);
            SetVisibilityGone(mEditTextBillingUnit);
            mTxtBillingUnit.setVisibility(View.GONE);
           mTxtBillDueDate.setVisibility(View.GONE);
            mTxtCycle.setVisibility(View.VISIBLE);
        }else if(operatorID.equals("EM")){
            mEditTextCycleNumber.setHint("Cycle number");
            SetVisibilityVisible(mEditTextCycleNumber);
            SetVisibilityVisible(mEditTextBillingUnit);
            mTxtCycle.setVisibility(View.VISIBLE);

            mTxtBillingUnit.setVisibility(View.VISIBLE);
            mEditTextCycleNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditTextBillingUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
            SetVisibilityGone(mEddueDate);
            mTxtBillDueDate.setVisibility(View.GONE);
        }else if(operatorID.equals("ET")){
            mEditTextCycleNumber.setHint("City");
            SetVisibilityVisible(mEditTextCycleNumber);
             mTxtCycle.setVisibility(View.VISIBLE);
            mEditTextCycleNumber.setInputType(InputType.TYPE_CLASS_TEXT);
            SetVisibilityGone(mEddueDate);
            SetVisibilityGone(mEditTextBillingUnit);
            mTxtBillingUnit.setVisibility(View.GONE);
           mTxtBillDueDate.setVisibility(View.GONE);
        }else{
            SetVisibilityGone(mEddueDate);
            SetVisibilityGone(mEditTextCycleNumber);
            SetVisibilityGone(mEditTextBillingUnit);
            mTxtBillingUnit.setVisibility(View.GONE);
            mTxtBillDueDate.setVisibility(View.GONE);
             mTxtCycle.setVisibility(View.GONE);
        }

        // The validate link is shown whatever the operator, so every operator can attempt a bill
        // lookup.
        mTxtValidate.setVisibility(View.VISIBLE);
    }


    private void getElectricityOperator() {

        // The dialog is dismissed in every callback branch, so it never stays on screen after the
        // request ends.
        final ProgressDialog PDialog = CustomProgressDialog.ctor(mContext);
        PDialog.show();

        restService.getElectricityOperator(new RestCallback<OperatorListServer>() {
            @Override
            public void success(OperatorListServer operatorListServer) {
                if (PDialog != null && PDialog.isShowing()) {
                    PDialog.dismiss();
                }

                // The status check is an exact, case-sensitive match with "Success"; any other
                // value shows the same "No Operator Found" message as an empty list.
                if (operatorListServer.getResult().getStatus().equals("Success")) {
                    List<OperatorData> operatorDataList = operatorListServer.getResult().getData();

                    if (operatorDataList.size() > 0) {
                        for (int i = 0; i < operatorDataList.size(); i++) {
                            OperatorData operatorData = operatorDataList.get(i);
                            // Each server operator is written to the table first, and the spinner
                            // is then rebuilt from a fresh table read rather than from the
                            // response, so it shows whatever the table holds.
                            dbHelper.insertOperator(operatorData, "operator_electricity");
                        }
                        operatorDataArrayList.clear();
                        operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_electricity");
                        setDataToSpinner(operatorDataArrayList);
                    } else {
                        Toast.makeText(mContext, "No Operator Found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "No Operator Found", Toast.LENGTH_LONG).show();

                }


            }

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
     * The parameter shadows the field; callers pass the field itself, and the adapter keeps that
     * same list, so spinner positions line up with operatorDataArrayList.
     */
    private void setDataToSpinner(List<OperatorList> operatorDataArrayList) {

        ApplicationConstant.sortAlphabaticaly(operatorDataArrayList);

        adapterOperator = new ArrayAdapter<OperatorList>(this, android.R.layout.simple_spinner_item, operatorDataArrayList);
        // The dropdown rows use the single-choice layout, so the open list marks the current pick.
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    private void SetVisibilityGone(EditText mEd) {
        mEd.setVisibility(View.GONE);
    }

    private void SetVisibilityVisible(EditText mEditText) {mEditText.setVisibility(View.VISIBLE);}

    @Override
    public void onClick(View v) {
        // Dispatches by view ID between bill validation and recharge submission.
        switch (v.getId()) {
            case R.id.txtValidate:
                ApplicationConstant.hideKeypad(Electricity_Activity.this);
                // A consumer ID is required before any lookup; the error is shown on the field
                // itself and no request is made.
                if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())) {
                    mEdSubscriberId.setError("Enter ConsumerID");
                    return;
                } else {
                    mEdSubscriberId.setError(null);
                    if(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId().equals("ER")){
                        ValidateOperator(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), mEdSubscriberId.getText().toString().trim(), "", "");
                   }else if(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId().equals("EM")){
                        if (TextUtils.isEmpty(mEditTextBillingUnit.getText().toString().trim())) {
                            mEditTextBillingUnit.setError("Enter Bil Unit");
                            return;
                        } else {
                            mEditTextBillingUnit.setError(null);
                        }
                        if (TextUtils.isEmpty(mEditTextCycleNumber.getText().toString().trim())) {
                            mEditTextCycleNumber.setError("Enter Cycle");
                            return;
                        } else {
                            mEditTextCycleNumber.setError(null);
                        }
                        // Billing unit is passed before cycle number, matching ValidateOperator's
                        // parameter order.
                        ValidateOperator(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), mEdSubscriberId.getText().toString().trim(), mEditTextBillingUnit.getText().toString().trim(), mEditTextCycleNumber.getText().toString().trim());
                    }else{
                        // Operators other than ER and EM, ET included, are validated with empty
                        // billing-unit and cycle strings.
                        ValidateOperator(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), mEdSubscriberId.getText().toString().trim(), "", "");
                    }

                }

                break;

            case R.id.submitRequest:

                // Subscriber ID and amount are both required, and each failing check stops at its
                // own field error.
                if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())) {
                    mEdSubscriberId.setError("Enter Subscriber Id");
                    return;
                } else {
                    mEdSubscriberId.setError(null);
                }
                if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
                    mEdAmount.setError("Enter Amount");
                    return;
                } else {
                    mEdAmount.setError(null);
                }
                // Both extra fields default to empty strings, so an operator outside ER, EM and ET
                // submits neither.
                String cycleNo="",dueDate="";
                ApplicationConstant.hideKeypad(Electricity_Activity.this);
                if(operatorDataArrayList.size() > 0) {
                    // EM sends billing unit then cycle number; ER and ET send only the cycle field
                    if (operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId().equals("ER")) {
                        cycleNo = mEditTextCycleNumber.getText().toString().trim();
                    } else if (operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId().equals("EM")) {
                        // For EM the due-date argument carries the cycle number: billing unit 12
                        // and cycle 3 give CycleNo "12" and DueDate "3".
                        cycleNo = mEditTextBillingUnit.getText().toString().trim();
                        dueDate = mEditTextCycleNumber.getText().toString().trim();
                    } else if (operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId().equals("ET")) {
                        cycleNo = mEditTextCycleNumber.getText().toString().trim();
                    }

                    // Circle code is fixed at "0" and mode at "Electricity", and customer name,
                    // bill number, receipt number and server name are sent empty.
                    DoRecharge(mEdAmount.getText().toString().trim(), mEdSubscriberId.getText().toString().trim(), operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), "0", "Electricity", cycleNo, dueDate, "", "", "", "");
                }else{
                    // Reached when no operators are loaded, so the spinner has nothing to select.
                    ApplicationConstant.DisplayMessageDialog(Electricity_Activity.this, "Error", "This service is not started yet.come back later");
                }
                break;
        }
    }


    /**
     * Sends one electricity payment with the stored "userName" and "password" preferences, each
     * defaulting to an empty string. The REST call takes mobileNo before amount, the reverse of
     * this method's own order.
     */
    private void DoRecharge(String amount, String mobileNo, String opId, String CircleCode, String Mode, String CycleNo, String DueDate, String CustomerName, String BillNo, String recNo, String biservername) {

        ApplicationConstant.hideKeypad(Electricity_Activity.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        restService.submitElectricityRequest(mobileNo, amount, CircleCode, opId, Mode, CycleNo, DueDate, CustomerName, BillNo, recNo, biservername, PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""), new RestCallback<RechargeResponse>() {
            @Override
            public void success(RechargeResponse rechargeResponse) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // A response status of "0" shows the status and remarks in a dialog and keeps the
                // user's input so it can be corrected and resent.
                if (rechargeResponse.getResponseStatus().equals("0")) {

                    ApplicationConstant.DisplayMessageDialog(Electricity_Activity.this, rechargeResponse.getStatus(), rechargeResponse.getRemarks());

                } else {

                    // Any other status clears every input, so a second submit needs fresh entry.
                    mEdAmount.setText("");
                    mEdSubscriberId.setText("");
                    mEddueDate.setText("");
                    mEditTextBillingUnit.setText("");
                    mEditTextCycleNumber.setText("");

                    // Asks Android to rebuild the options menu after a recharge goes through.
                    invalidateOptionsMenu();

                    // Resetting to the first operator re-runs setValidationData when the position
                    // actually changes, which restores that operator's field layout.
                    mSpinnerOperator.setSelection(0);

                    ApplicationConstant.DisplayMessageDialog(Electricity_Activity.this, "Recharge Response", rechargeResponse.getData());
                }
            }

            @Override
            public void invalid() {
                // Both invalid and failure close the dialog and show a message.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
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

    /**
     * Asks the server for the bill of the given consumer. On "Success" it copies the price into
     * the amount field and the due date into the due-date field, then reveals that field and its
     * label.
     */
    private void ValidateOperator(String opcode, String subscriberID, String billingUnit, String cycleNumber) {

        final ProgressDialog progressDialog = CustomProgressDialog.ctor(mContext);
        progressDialog.show();

        restService.validateUtilityBill(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""), opcode, subscriberID, billingUnit, cycleNumber, new RestCallback<CheckUtilityBIll>() {
            @Override
            public void success(CheckUtilityBIll checkUtilityBIll) {
                if (checkUtilityBIll.getStatus().equals("Success")) {

                    mEdAmount.setText(checkUtilityBIll.getData().getPrice());
                    mEddueDate.setText(checkUtilityBIll.getData().getDueDate());

                    mEddueDate.setVisibility(View.VISIBLE);
                    mTxtBillDueDate.setVisibility(View.VISIBLE);
                } else {
                    // On any other status the server's remarks are shown and the inputs are left
                    // unchanged.
                    Toast.makeText(mContext, checkUtilityBIll.getRemarks(), Toast.LENGTH_LONG).show();
                }
                // The dialog is closed only after the fields are updated.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void invalid() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
