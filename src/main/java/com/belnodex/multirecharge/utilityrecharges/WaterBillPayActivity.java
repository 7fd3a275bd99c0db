/*
 * Runs a water-bill payment screen inside the layout frame it inherits from MainActivity. On
 * startup it loads the water operators from the local database when the stored count for
 * "operator_water" is exactly 1. Otherwise it fetches them from the server, stores each one, and
 * reloads the list from the database. The sorted list fills the operator spinner, and the same
 * list object is later indexed by the spinner's selected position. The due-date field opens a date
 * picker whose choice is written back as MM/dd/yyyy. Submitting checks the subscriber id and
 * amount, then sends the request through RestService with the saved user name and password, and
 * shows the outcome in a dialog or toast.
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

/**
 * Both click handlers (due-date field and submit button) are routed through this activity's
 * onClick.
 */
public class WaterBillPayActivity extends MainActivity implements View.OnClickListener {

    private TextView mTxtOperator;
    private Spinner mSpinnerOperator;
    private EditText mEdSubscriberId;
    private TextView mTxtValidate;
    private TextView mTxtAmount;
    private EditText mEdAmount;
    private TextView mTxtCycle;
    private EditText mEditTextCycleNumber;
    private TextView mTxtBillingUnit;
    private EditText mEditTextBillingUnit;
    private TextView mTxtBillDueDate;
    private EditText mEddueDate;
    private TextView mTxtConsumerNumber;
    private Button mSubmitRequest;
   Context mContext;
  PrefUtils prefs;
    ArrayAdapter<OperatorList> adapterOperator;
  /**
   * Captured once when the activity is created; it serves as both the picker's starting date and
   * its earliest allowed date.
   */
  Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the due date chosen in the picker; it is only used to build the text in the due-date
     * field.
     */
    Calendar myDueDate = Calendar.getInstance();
  RestService restService = new RestService();

   /**
    * Backs the spinner adapter, so a spinner position is a direct index into this list when the
    * request is built.
    */
   List<OperatorList> operatorDataArrayList = new ArrayList<>();

    DBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // frameLayout is inherited, so this screen's form is added inside the parent activity's
        // container rather than replacing it.
        getLayoutInflater().inflate(R.layout.utility_recharge, frameLayout);
        bindViews();
    }

    private void bindViews() {
     mContext=this;
     dbHelper= new DBHelper(mContext);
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
     // Hides the fields this form does not use: validation text, billing unit, and cycle label;
     // the due-date label stays shown.
     mTxtValidate.setVisibility(View.GONE);
     mTxtBillingUnit.setVisibility(View.GONE);
     mTxtBillDueDate.setVisibility(View.VISIBLE);
     mTxtCycle.setVisibility(View.GONE);
     mEditTextBillingUnit.setVisibility(View.GONE);
     // Only an exact count of 1 takes the cached path; any other count, including 0, triggers a
     // network fetch.
     if(dbHelper.countNumberOfRecord("operator_water")==1) {
      operatorDataArrayList.clear();
      // Replaces the list reference rather than filling the cleared list, so the adapter built
      // next must receive this new object.
      operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_water");
      setDataToSpinner(operatorDataArrayList);
     }
     else {
      getWaterOperator();
     }
     mSubmitRequest = (Button) findViewById(R.id.submitRequest);
     mSubmitRequest.setText("Submit Request");
     mSubmitRequest.setOnClickListener(this);
     mEddueDate.setOnClickListener(this);
     // Cycle number input is hidden, but it is still cleared after a successful request.
     mEditTextCycleNumber.setVisibility(View.GONE);
     mTxtConsumerNumber.setHint("Policy Number");

 }

 private void getWaterOperator() {
  // Declared final so the anonymous callback below can dismiss it whichever way the call ends.
  final ProgressDialog PDialog = CustomProgressDialog.ctor(mContext);
  PDialog.show();
  restService.getWaterBillOperator(new RestCallback<OperatorListServer>(){

   @Override
   public void success(OperatorListServer operatorListServer) {
    if(PDialog != null && PDialog.isShowing())
     PDialog.dismiss();
    // The comparison is exact and case-sensitive; any other status, like an empty data list, only
    // shows "No Operator Found".
    if(operatorListServer.getResult().getStatus().equals("Success")){
     List<OperatorData> data = operatorListServer.getResult().getData();
     if(data.size()>0){
      // cache the fetched operators locally, then reload them from the database
      for (int i = 0; i < data.size(); i++) {
       OperatorData operatorData =data.get(i);
       // Each row is tagged "operator_water" so fetchAllOperatorByType can select it on this and
       // later launches.
       dbHelper.insertOperator(operatorData,"operator_water");
      }
      operatorDataArrayList.clear();
      operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_water");
      setDataToSpinner(operatorDataArrayList);
     }
     else{
      Toast.makeText(mContext,"No Operator Found", Toast.LENGTH_LONG).show();
     }
    }
    else{
     Toast.makeText(mContext,"No Operator Found", Toast.LENGTH_LONG).show();
    }
   }

   @Override
   public void invalid() {
    // An invalid response only closes the progress dialog, with no message to the user.
    if(PDialog != null && PDialog.isShowing())
     PDialog.dismiss();
   }

   @Override
   public void failure() {
    if(PDialog != null && PDialog.isShowing())
     PDialog.dismiss();
    Toast.makeText(mContext,"an error occured", Toast.LENGTH_LONG).show();
   }
  });
 }

 private void setDataToSpinner(List<OperatorList> operatorDataArrayList) {
  ApplicationConstant.sortAlphabaticaly(operatorDataArrayList);
  adapterOperator =new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, operatorDataArrayList);
  adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
  mSpinnerOperator.setAdapter(adapterOperator);
 }

 DatePickerDialog.OnDateSetListener myDatePickerDialog =new DatePickerDialog.OnDateSetListener() {
  @Override
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
   // Calendar.MONTH is zero-based, matching monthOfYear; picking monthOfYear 2 and day 5 gives a
   // label starting "03/05/".
   myDueDate.set(Calendar.YEAR, year);
   myDueDate.set(Calendar.MONTH, monthOfYear);
   myDueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
   updateLabel(mEddueDate,myDueDate);
  }
 };
    @Override
    public void onClick(View v) {
     switch (v.getId()) {

      case R.id.eddueDate:
       DatePickerDialog dpd = DatePickerDialog.newInstance(
               myDatePickerDialog,
               myCalendar.get(Calendar.YEAR),
               myCalendar.get(Calendar.MONTH),
               myCalendar.get(Calendar.DAY_OF_MONTH)
       );
       dpd.show(getFragmentManager(), "Datepickerdialog");
       // The accent color is set after show(); the dialog is a fragment, so it picks the color up
       // when its view is built.
       dpd.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        // Prevents choosing any date earlier than the moment the activity was created.
        dpd.setMinDate(myCalendar);
       }
       break;
      case R.id.submitRequest:
       // Validation is nested, so only the first empty field gets an error, and earlier errors are
       // cleared once that field is filled.
       if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())) {
        mEdSubscriberId.setError("Enter Subscriber Id");
       } else {
        mEdSubscriberId.setError(null);
        if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
         mEdAmount.setError("Enter Amount");
        } else {
         mEdAmount.setError(null);
         // Guards the list lookup: with no operators loaded the spinner has no valid position, so
         // a message dialog is shown instead of sending.
         if (operatorDataArrayList.size() > 0) {
          // The due-date text goes in as Param1, circle code is fixed at "0", mode is
          // "Electricity", and the remaining parameters are empty.
          DoRecharge(mEdAmount.getText().toString().trim(),
                  mEdSubscriberId.getText().toString().trim(),
                  operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(),
                  "0",
                  "Electricity",
                  mEddueDate.getText().toString().trim(),
                  "",
                  "",
                  "",
                  "","");
         } else {
          ApplicationConstant.DisplayMessageDialog(WaterBillPayActivity.this, "Error", "This service is not started yet.come back later");
         }
        }
       }
       break;
      default:
       break;
     }
    }

 private void DoRecharge(final String amount,
                         final String subscriberId,
                         final String opId,
                         final String circleCode,
                         final String mode,
                         final String Param1,
                         final String Param2,
                         final String Param3,
                         final String Param4,
                         final String Param5,final String Param6) {
  ApplicationConstant.hideKeypad(WaterBillPayActivity.this);
  final ProgressDialog pDialog =  CustomProgressDialog.ctor(mContext);
  pDialog.show();

  // The service takes subscriberId before amount, and circleCode before opId, which is not the
  // order of DoRecharge's own parameters.
  restService.submitElectricityRequest(subscriberId,
          amount,
          circleCode,
          opId,
          mode,
          Param1,
          Param2,
          Param3,
          Param4,
          Param5,
          Param6,
          PrefUtils.getFromPrefs(mContext, "userName", ""),
          PrefUtils.getFromPrefs(mContext, "password", ""), new RestCallback<RechargeResponse>() {

         @Override
         public void success(RechargeResponse rechargeResponse) {
          if (pDialog.isShowing()) {
           pDialog.dismiss();
          }
          // A response status of "0" keeps the user's input and shows the server's status and
          // remarks; any other value clears the form.
          if (rechargeResponse.getResponseStatus().equals("0")) {
           ApplicationConstant.DisplayMessageDialog(WaterBillPayActivity.this, rechargeResponse.getStatus(), rechargeResponse.getRemarks());
          } else {
           // Clears the hidden billing-unit and cycle fields too, so nothing stale carries into
           // the next request.
           mEdAmount.setText("");
           mEdSubscriberId.setText("");
           mEddueDate.setText("");
           mEditTextBillingUnit.setText("");
           mEditTextCycleNumber.setText("");
           WaterBillPayActivity.this.invalidateOptionsMenu();
           // Resets the operator choice to the first entry of the sorted list.
           mSpinnerOperator.setSelection(0);
           ApplicationConstant.DisplayMessageDialog(WaterBillPayActivity.this, "Recharge Response", rechargeResponse.getData());
          }
         }


         @Override
         public void invalid() {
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

 private void updateLabel(EditText ed_date, Calendar myNewCalendar) {
  String myFormat = "MM/dd/yyyy";
  // Locale.US keeps the digits and separators fixed regardless of the device language.
  SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
  ed_date.setText(sdf.format(myNewCalendar.getTime()));

 }
}
