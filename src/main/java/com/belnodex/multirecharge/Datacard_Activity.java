/*
 * Runs the datacard recharge screen inside the MainActivity frame, reusing the mobile recharge
 * layout. It relabels the number field, hides plan browsing and limits the number to 18
 * characters. Operators come from the DBHelper table "operator_datacard" when it reports exactly
 * one record. Otherwise they are downloaded, written into that table and read back. The same
 * operator list backs the spinner and is indexed by the spinner position when recharging. A tap on
 * the recharge button checks the inputs and DoRecharge posts the request, reporting the outcome in
 * a dialog.
 */
package com.belnodex.multirecharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.multirecharge.pojo.MobileCircle;
import com.belnodex.multirecharge.pojo.OperatorList;
import com.belnodex.multirecharge.pojo.operator.OperatorData;
import com.belnodex.multirecharge.pojo.operator.OperatorListServer;
import com.belnodex.multirecharge.pojo.recharge_response.RechargeResponse;
import com.belnodex.multirecharge.utils.ApplicationConstant;
import com.belnodex.multirecharge.utils.DBHelper;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;

import helper.CustomProgressDialog;
import helper.JSONParser;
import helper.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of MainActivity that inflates into its frameLayout. It listens to the recharge button
 * and the hidden browse-plans label, though only the button is handled in onClick.
 */
public class Datacard_Activity extends MainActivity implements View.OnClickListener{
    private Context mContext;
    private LinearLayout mTopLayout;
    private TextView mTxtMobile;
    private EditText mEdittextNumber;
    private TextView mTxtOperator;
    private Spinner mSpinnerOperator;
    private TextView mTxtCirlce;
    private Spinner mSpinnerCircle;
    private TextView mTxtBrowsePlans;
    private TextView mTxtAmount;
    private EditText mEdittextAmount;
    private Button mMbtnRecharge;
    RestService restService= new RestService();
    PrefUtils prefs;
    /**
     * Loaded from JSONParser to fill the circle spinner; the chosen circle is not sent, because
     * onClick always passes "0".
     */
    List<MobileCircle> mobileCircleList=new ArrayList<>();
    ArrayAdapter<MobileCircle> mobileCircleArrayAdapter;
    /**
     * Replaced by the list DBHelper returns on each load. setDataToSpinner wraps this exact object
     * in the adapter, so a spinner position is also an index here.
     */
    List<OperatorList> operatorDataArrayList=new ArrayList<>();
    ArrayAdapter<OperatorList> adapterOperator;
    DBHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating before bindViews is required, otherwise the view lookups there would not find
        // these ids.
        getLayoutInflater().inflate(R.layout.mobile_recharge_xml, frameLayout);
        bindViews();
    }
    private void bindViews() {
        mContext=this;
        dbHelper= new DBHelper(mContext);
        mTopLayout = (LinearLayout) findViewById(R.id.topLayout);
        mTxtMobile = (TextView) findViewById(R.id.txtMobile);
        mEdittextNumber = (EditText) findViewById(R.id.EdittextNumber);
        mTxtOperator = (TextView) findViewById(R.id.txtOperator);
        mSpinnerOperator = (Spinner) findViewById(R.id.spinnerOperator);
        mTxtCirlce = (TextView) findViewById(R.id.txtCirlce);
        mSpinnerCircle = (Spinner) findViewById(R.id.spinnerCircle);
        mTxtBrowsePlans = (TextView) findViewById(R.id.txtBrowsePlans);
        mTxtAmount = (TextView) findViewById(R.id.txtAmount);
        mEdittextAmount = (EditText) findViewById(R.id.EdittextAmount);
        mMbtnRecharge = (Button) findViewById(R.id.mbtnRecharge);
        // Strips all four compound drawables from the number field.
        mEdittextNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mMbtnRecharge.setOnClickListener(this);
        mTxtBrowsePlans.setOnClickListener(this);
        mobileCircleList= JSONParser.getCircleList(mContext);
        mobileCircleArrayAdapter= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mobileCircleList);
        mobileCircleArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerCircle.setAdapter(mobileCircleArrayAdapter);
        mTxtBrowsePlans.setVisibility(View.GONE);
        mTxtMobile.setText("Datacard Number");
        // Caps the datacard number at 18 characters via ApplicationConstant.
        ApplicationConstant.setEditTextMaxLength(mEdittextNumber,18);
        // The cache is used only when DBHelper counts exactly one record for "operator_datacard";
        // zero or several records lead to a fresh download.
        if(dbHelper.countNumberOfRecord("operator_datacard")==1){
            operatorDataArrayList.clear();
            operatorDataArrayList=dbHelper.fetchAllOperatorByType("operator_datacard");
            setDataToSpinner(operatorDataArrayList);
        }else {
            getDatacardOperator();
        }
    }
    /**
     * Downloads datacard operators behind a progress dialog and inserts each one under
     * "operator_datacard". It then reloads the list from the table, so the spinner always reflects
     * what DBHelper returns.
     */
    private void  getDatacardOperator(){
        final ProgressDialog PDialog = CustomProgressDialog.ctor(mContext);
        PDialog.show();

        restService.getDataCardOperator(
                new RestCallback<OperatorListServer>(){
                    @Override
                    public void success(OperatorListServer operatorListServer) {
                        // Dismissing first ensures the dialog closes whatever the result; invalid
                        // and failure only dismiss, with no toast, so the spinner stays empty.
                        if(PDialog!=null && PDialog.isShowing()){
                            PDialog.dismiss();
                        }
                        // Only the exact string "Success" counts as success; a success with no
                        // operators shows the same toast as a failed status.
                        if(operatorListServer.getResult().getStatus().equals("Success")){
                            List<OperatorData> operatorDataList=operatorListServer.getResult().getData();
                            if(operatorDataList.size()>0){
                                for(int i=0; i<operatorDataList.size(); i++){
                                    OperatorData operatorData=operatorDataList.get(i);
                                    dbHelper.insertOperator(operatorData,"operator_datacard");
                                }
                                operatorDataArrayList.clear();
                                operatorDataArrayList=dbHelper.fetchAllOperatorByType("operator_datacard");
                                setDataToSpinner(operatorDataArrayList);
                            }else{
                                Toast.makeText(mContext,"No Operator Found", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(mContext,"No Operator Found", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void invalid() {
                        if(PDialog!=null && PDialog.isShowing()){
                            PDialog.dismiss();
                        }
                    }
                    @Override
                    public void failure() {
                        if(PDialog!=null && PDialog.isShowing()){
                            PDialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * The list is passed through sortAlphabaticaly and then wrapped by a fresh adapter, both
     * acting on the one object. Spinner order and list order therefore match, and position 1 in
     * the spinner is get(1) here.
     */
    private void setDataToSpinner(List<OperatorList> operatorDataArrayList) {
        ApplicationConstant.sortAlphabaticaly(operatorDataArrayList);
        adapterOperator= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, operatorDataArrayList);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    /**
     * Closes the keypad, shows a progress dialog and calls RestService.doRecharge, whose first two
     * arguments are circle then opcode, swapped relative to this method's parameters.
     */
    private void DoRecharge(String opcode, String circle,String amount,String number, String remark,
                            String userId, String serviceType,String password){
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog PDialog = CustomProgressDialog.ctor(mContext);
        PDialog.show();
        restService.doRecharge(circle,opcode,amount,number,remark,userId,serviceType,password,
                new RestCallback<RechargeResponse>(){
                    @Override
                    public void success(RechargeResponse rechargeResponse) {
                        if(PDialog.isShowing()){
                            PDialog.dismiss();
                        }
                        // Status "0" shows the remarks and leaves the inputs untouched. Any other
                        // status empties both text fields, selects the first spinner entries and
                        // shows the returned data.
                        if(rechargeResponse.getResponseStatus().equals("0")){
                            ApplicationConstant.DisplayMessageDialog(Datacard_Activity.this,"Recharge Response",rechargeResponse.getRemarks());
                        }else{
                            // Requests that the options menu supplied by MainActivity be built
                            // again.
                            invalidateOptionsMenu();
                            mEdittextAmount.setText("");
                            mEdittextNumber.setText("");
                            mSpinnerOperator.setSelection(0);
                            mSpinnerCircle.setSelection(0);
                            ApplicationConstant.DisplayMessageDialog(Datacard_Activity.this,"Recharge Response",rechargeResponse.getData());
                        }
                    }

                    @Override
                    public void invalid() {
                        // Either error path dismisses the dialog and shows one generic toast; user
                        // input is kept.
                        if(PDialog.isShowing()){
                            PDialog.dismiss();
                        }
                        Toast.makeText(mContext,"an error occured", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void failure() {
                        if(PDialog.isShowing()){
                            PDialog.dismiss();
                        }
                        Toast.makeText(mContext,"an error occured", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Validation runs in sequence: a non-empty number, then a non-empty amount, then a loaded
        // operator list. Each check stops at its first failure, and setError(null) removes errors
        // left by earlier attempts.
        switch (view.getId()) {
            case R.id.mbtnRecharge:
                String number=mEdittextNumber.getText().toString().trim();
                if(TextUtils.isEmpty(number)){
                    mEdittextNumber.setError("Enter Number");
                }else{
                    mEdittextNumber.setError(null);
                    if(TextUtils.isEmpty(mEdittextAmount.getText().toString().trim())){
                        mEdittextAmount.setError("Enter Valid Amount");
                    }else {
                        mEdittextAmount.setError(null);
                        // An empty operator list, as after a failed download, ends the click with
                        // a toast and no request.
                        if(operatorDataArrayList.isEmpty()){
                            Toast.makeText(mContext,"No Operator Found", Toast.LENGTH_LONG).show();
                            break;
                        }
                        // The spinner's selected position is used as an index into the list the
                        // adapter wraps, returning the chosen operator's id.
                        String opId=operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId();
                        String amount=mEdittextAmount.getText().toString().trim();
                        String mobile=mEdittextNumber.getText().toString().trim();
                        // Sends circle "0", a fixed remark and service type "Mobile", plus the
                        // user name and password stored in PrefUtils, with empty strings as
                        // defaults.
                        DoRecharge(opId,"0",amount, mobile,"Recharge From APP",
                                prefs.getFromPrefs(mContext,"userName",""), "Mobile",prefs.getFromPrefs(mContext,"password",""));
                    }
                }
                break;

            default:
                break;
        }
    }
}
