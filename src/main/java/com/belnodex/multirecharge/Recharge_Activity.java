/*
 * Runs the mobile recharge form: number, operator, circle and amount, with the operator and circle
 * filled in automatically from the number's first digits. initilize binds the views, loads circles
 * from JSONParser and operators from the local DBHelper table or from the server, and wires the
 * number field to both a ten-digit lookup and a contact picker. The recharge button checks the
 * inputs and calls DoRecharge, which posts to RestService and shows the reply. The operator
 * spinner's adapter wraps operatorDataArrayList, so a spinner position indexes that list directly.
 * Contact picking passes through a runtime READ_CONTACTS check before the picker result fills the
 * number field.
 */
package com.belnodex.multirecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.multirecharge.auto_selection.AutoOperatorSelection;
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

public class Recharge_Activity extends MainActivity implements View.OnClickListener {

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
    private Context mContext;

    RestService restService=new RestService();
    DBHelper dbHelper;
    ArrayAdapter<OperatorList> adapterOperator;
    ArrayAdapter<MobileCircle> mobileCircleArrayAdapter;
    /**
     * Written by the number lookup and by SELECTOPERATOR results; the recharge button takes its
     * operator code from the spinner instead.
     */
    String opcode;
    String circle;
    /**
     * Request codes that onActivityResult compares against; PLANREQUESTCODE is also the result
     * code it expects back.
     */
    private int SELECTOPERATOR = 1101,PLANREQUESTCODE=200;
    private int CONTACTPICK=301;
    /**
     * Matched in onRequestPermissionsResult to know that the contacts permission request came from
     * picContact.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    PrefUtils prefs;
    List<MobileCircle> mobileCircleList=new ArrayList<>();
    /**
     * Replaced (not just refilled) after each load, so setDataToSpinner must be called again to
     * keep the adapter on the current list.
     */
    List<OperatorList> operatorDataArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.mobile_recharge_xml, frameLayout);
        initilize();
    }

    private void initilize() {

        mContext=Recharge_Activity.this;
        dbHelper=new DBHelper(mContext);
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
        mMbtnRecharge.setOnClickListener(this);
        mTxtBrowsePlans.setOnClickListener(this);
        // The circle adapter exists before any lookup, so indexOfCircle can always search it; the
        // operator adapter may still be null at that point.
        mobileCircleList=JSONParser.getCircleList(mContext);
        mobileCircleArrayAdapter = new ArrayAdapter<>(Recharge_Activity.this,android.R.layout.simple_spinner_item,mobileCircleList);
        mobileCircleArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerCircle.setAdapter(mobileCircleArrayAdapter);

        mEdittextNumber.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Fires on every edit, including text set from a contact or cleared after a
                // recharge; only an exact length of 10 triggers a lookup. For "9876543210" the
                // prefix "98765" is sent.
                if (mEdittextNumber.getText().toString().trim().length() == 10) {
                    CallWebService(mEdittextNumber.getText().toString().trim().substring(0, 5));
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        // Index 2 of getCompoundDrawables is the end (right) drawable; a tap released within its
        // width of the field's right edge opens the picker.
        mEdittextNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the right-hand drawable opens the contact picker
                boolean isDrawableClicked = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (mEdittextNumber.getRight() - mEdittextNumber.getCompoundDrawables()[2].getBounds().width())) {
                        isDrawableClicked = true;
                        picContact();

                    }
                }
                // Returning true consumes the touch so the field does not also treat it as a tap
                // in the text.
                return isDrawableClicked;
            }
        });


        // A count of 1 from the helper means the cached operators are used without a network call;
        // any other count goes to the server.
        if (dbHelper.countNumberOfRecord("operator_mobile") == 1) {

            operatorDataArrayList.clear();
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_mobile");
            setDataToSpinner(operatorDataArrayList);

        } else {

            getMobileOperator();

        }


    }

    private void getMobileOperator() {
        final ProgressDialog PDialog = CustomProgressDialog.ctor(mContext);
        PDialog.show();

        restService.getMobileOperator(new RestCallback<OperatorListServer>() {
            @Override
            public void success(OperatorListServer operatorListServer) {
                if (PDialog != null && PDialog.isShowing()) {
                    PDialog.dismiss();
                }
                // Each returned operator is inserted into the local table and the list is then
                // reread from the database, so the spinner shows what was stored rather than the
                // raw response.
                if (operatorListServer.getResult().getStatus().equals("Success")) {

                    List<OperatorData> data = operatorListServer.getResult().getData();
                    if (data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            OperatorData operatorData = data.get(i);
                            dbHelper.insertOperator(operatorData, "operator_mobile");
                        }

                        operatorDataArrayList.clear();

                        operatorDataArrayList = dbHelper.fetchAllOperatorByType("operator_mobile");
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
            }
        });

    }


    /**
     * The adapter is built over the list it was given, so onClick can index operatorDataArrayList
     * with the spinner position only while that same list object is the one held by the field.
     */
    private void setDataToSpinner(List<OperatorList> operatorDataArrayList) {
        ApplicationConstant.sortAlphabaticaly(operatorDataArrayList);
        adapterOperator=new ArrayAdapter<>(Recharge_Activity.this,android.R.layout.simple_spinner_item,operatorDataArrayList);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    private void picContact() {
        //---GET CONTACT---
        Intent it;
        // Fire the intent "ACTION_PICK"
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = mContext.checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {


                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS},
                        REQUEST_CODE_ASK_PERMISSIONS);

            }else {
                it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(it, CONTACTPICK);
            }
        }else{
            it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(it, CONTACTPICK);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // An empty grantResults array (request cancelled) is treated as a denial.
            case REQUEST_CODE_ASK_PERMISSIONS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(it, CONTACTPICK);
                } else {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // After a denial, a false result usually means the system will not prompt
                        // again, so the dialog sends the user to this app's settings page; a true
                        // result offers another try through picContact.
                        boolean showRationale = shouldShowRequestPermissionRationale( android.Manifest.permission.READ_CONTACTS);
                        if (! showRationale) {
                            showMessageOKCancel("You need to allow access to Contacts to read contact..go to app setting and enable permission",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);

                                        }
                                    });
                        }else{
                            showMessageOKCancel("You need to allow access to Contacts",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            picContact();


                                        }
                                    });

                        }
                    }

                }
                break;
            }default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }
    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mbtnRecharge:
                // Checks run in order: a non-empty number, then exactly 10 characters, then a
                // non-empty amount, then at least one loaded operator; the first failure marks the
                // field or shows a toast and stops.
                if (TextUtils.isEmpty(mEdittextNumber.getText().toString().trim())) {

                    mEdittextNumber.setError("Enter Number");
                } else {
                    mEdittextNumber.setError(null);
                    if (mEdittextNumber.getText().toString().trim().length() == 10) {
                        mEdittextNumber.setError(null);
                        if (TextUtils.isEmpty(mEdittextAmount.getText().toString().trim())) {

                            mEdittextAmount.setError("Enter Valid Amount");
                        } else {
                            mEdittextAmount.setError(null);
                            // Guards the indexed get below; with no operators loaded the spinner
                            // position would not point at an element.
                            if (operatorDataArrayList.isEmpty()) {
                                Toast.makeText(mContext, "No Operator Found", Toast.LENGTH_LONG).show();
                                break;
                            }
                            String OpCode=operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId();
                            // The circle is always sent as "0" from here, even when the lookup has
                            // set a circle; the credentials come from the same preference keys as
                            // the profile screen.
                            DoRecharge(OpCode,"0", mEdittextAmount.getText().toString().trim(), mEdittextNumber.getText().toString().trim(), "Recharge From APP", prefs.getFromPrefs(mContext,"userName",""), "Mobile", prefs.getFromPrefs(mContext,"password",""));

                        }

                    }else{

                        mEdittextNumber.setError("Enter A Valid Mobile");
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * The service takes the circle before the operator code, so the first two arguments are
     * swapped when passed on.
     */
    private void DoRecharge(String opcode, String circle, String amount, String number, String remark, String userId, String serviceType, String password) {
        ApplicationConstant.hideKeypad(Recharge_Activity.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        restService.doRecharge(circle, opcode, amount, number, remark, userId, serviceType, password,new RestCallback<RechargeResponse>() {
            @Override
            public void success(RechargeResponse rechargeResponse) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A status of "0" shows the remarks and leaves the form filled; any other status
                // clears the number and amount, resets both spinners to the first entry and shows
                // the data field.
                if (rechargeResponse.getResponseStatus().equals("0")) {
                    ApplicationConstant.DisplayMessageDialog(Recharge_Activity.this,"Recharge Response",rechargeResponse.getRemarks());

                }else{
                    // Asks the system to rebuild the options menu after a recharge.
                    invalidateOptionsMenu();
                    mEdittextAmount.setText("");
                    mEdittextNumber.setText("");
                    mSpinnerOperator.setSelection(0);
                    mSpinnerCircle.setSelection(0);
                    ApplicationConstant.DisplayMessageDialog(Recharge_Activity.this,"Recharge Response",rechargeResponse.getData());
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECTOPERATOR) {
            if (resultCode == RESULT_OK) {
                opcode = data.getStringExtra("OPERATOR_OPCODE");
            }
        }

        if (requestCode == PLANREQUESTCODE) {
            // A plan is accepted only when the returning screen finishes with result code 200, not
            // RESULT_OK.
            if (resultCode == PLANREQUESTCODE)
                mEdittextAmount.setText(String.valueOf(data.getStringExtra("Amount")));
        }

        if(requestCode == CONTACTPICK)
        {
            if(resultCode == RESULT_OK)
            {
                // Get the URI and query the content provider for the phone number
                Uri contactData = data.getData();
                // The picked contact URI gives the contact id and a has-number flag; the phone
                // table is then queried by that id and only its first number is used.
                Cursor c =  getContentResolver().query(contactData, null, null, null, null);
                if(c.moveToFirst())
                {
                    // get the contact id from the Uri
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    // check whether the contact has a phone number
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if(hasPhone.equalsIgnoreCase("1"))
                    {
                        Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+ id, null, null);
                        phones.moveToFirst();
                        // Extract and put the result into the textbox
                        try {
                            String phn_no = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ","");
                            // Drop leading characters so the remaining length is a multiple of ten
                            int rem = phn_no.length() % 10;
                            String phn_no1 = phn_no.substring(rem, phn_no.length());
                            // Setting ten digits here also fires the text watcher, so the operator
                            // lookup follows a contact pick.
                            mEdittextNumber.setText(phn_no1);

                        }
                        catch(IndexOutOfBoundsException e) {

                        }
                        phones.close();
                    }

                }
                c.close();

            }
        }

    }

    private void CallWebService(String phone) {

        // Hides the keyboard because the lookup starts as soon as the tenth digit is typed.
        ApplicationConstant.hideKeypad(Recharge_Activity.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        restService.searchOperatorByNumber(phone, new RestCallback<AutoOperatorSelection>() {
            @Override
            public void success(AutoOperatorSelection autoOperatorSelection) {

                // Only a "Success" status changes the selections; other replies just close the
                // dialog.
                if (autoOperatorSelection.getResult().getStatus().equals("Success")) {


                    opcode=autoOperatorSelection.getResult().getData().getOurCode();
                    circle=autoOperatorSelection.getResult().getData().getCircle();
                    // The lookup's operator name is matched against each spinner item's name; the
                    // index found, or -1, goes straight to setSelection.
                    int indexOfOperator=indexOfOperator(adapterOperator,autoOperatorSelection.getResult().getData().getOperators());
                    mSpinnerOperator.setSelection(indexOfOperator);
                    int indexOfOperatorCircle=indexOfCircle(mobileCircleArrayAdapter,circle);
                    mSpinnerCircle.setSelection(indexOfOperatorCircle);


                }
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void invalid() {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void failure() {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns -1 when the operator adapter is not yet built or no item's name equals the value;
     * the first match wins.
     */
    private int indexOfOperator(final Adapter adapter, final Object value) {
        if (adapter == null) {
            return -1;
        }

        for (int index = 0, count = adapter.getCount(); index < count; ++index) {
            OperatorList oper=(OperatorList)adapter.getItem(index);
            if (oper.getOpName().equals(value)) {


                return index;
            }
        }

        return -1;
    }

    /**
     * Same linear search over circle items, comparing getCircle to the value; unlike
     * indexOfOperator it has no null-adapter check, since the circle adapter is set in initilize.
     */
    private int indexOfCircle(final Adapter adapter, final Object value) {

        for (int index = 0, count = adapter.getCount(); index < count; ++index) {
            MobileCircle oper=(MobileCircle)adapter.getItem(index);
            if (oper.getCircle().equals(value)) {


                return index;
            }
        }

        return -1;
    }


}
