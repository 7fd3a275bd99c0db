/*
 * Collects a name, account number and IFSC from text fields and an account type from a two-entry
 * spinner, then checks that the text fields are filled. It posts them with the stored credentials
 * and the "senderMobile" saved by the sender lookup screen. A progress dialog covers the request
 * and every callback dismisses it. On Status "Success" the screen toasts the remarks and closes;
 * on any other status it shows the remarks in a dialog and stays open.
 */
package com.belnodex.multirecharge.money_transfer_spaisa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.belnodex.multirecharge.R;
import com.belnodex.multirecharge.money_transfer_spaisa.add_beneficary.AddBeneficaryResponse;
import com.belnodex.multirecharge.utils.ApplicationConstant;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestServiceSPaisa;

import helper.CustomProgressDialog;
import helper.PrefUtils;

/** Adds a beneficiary to the signed-in sender; back on the list it shows after the reload. */
public class AddBeneficiarySPaisa extends Activity implements View.OnClickListener {
    /**
     * These fields are read in onClick, and all three are trimmed before they are posted.
     */
    private EditText mEditBenName, mEditBenAccount, mEditBenIfsc;
    private Spinner mSpinnerAccountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_beneficiary);
        mEditBenName = (EditText) findViewById(R.id.editBenName);
        mEditBenAccount = (EditText) findViewById(R.id.editBenAccount);
        mEditBenIfsc = (EditText) findViewById(R.id.editBenIfsc);
        mSpinnerAccountType = (Spinner) findViewById(R.id.spinnerAccountType);
        // The selected text, "Savings" or "Current", is posted as it stands. The spinner starts on
        // "Savings", so that value is sent if the user never changes it.
        mSpinnerAccountType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"Savings", "Current"}));
        // The click is handled by this activity's onClick.
        findViewById(R.id.btnAddBen).setOnClickListener(this);
    }

    /** Flags the first empty field and answers false, or answers true when all are filled. */
    private boolean filled(EditText... fields) {
        // Checks the fields in argument order and stops at the first blank one. For example, if
        // the name is filled and the account is blank, the account gets the error, the name's
        // error is cleared, and IFSC is not checked, so any old error on IFSC remains.
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError("Required");
                return false;
            }
            field.setError(null);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless every field holds text. A field of only spaces counts as empty
        // because of the trim.
        if (!filled(mEditBenName, mEditBenAccount, mEditBenIfsc)) {
            return;
        }
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();
        // "senderMobile" is "" if the lookup screen never saved one.
        new RestServiceSPaisa().addBeneficiary(PrefUtils.getFromPrefs(this, "userName", ""),
                PrefUtils.getFromPrefs(this, "password", ""), PrefUtils.getFromPrefs(this, "senderMobile", ""),
                mEditBenName.getText().toString().trim(), mEditBenAccount.getText().toString().trim(),
                mEditBenIfsc.getText().toString().trim(), mSpinnerAccountType.getSelectedItem().toString(),
                new RestCallback<AddBeneficaryResponse>() {
                    @Override
                    public void success(AddBeneficaryResponse response) {
                        pDialog.dismiss();
                        if (response.getStatus().equals("Success")) {
                            Toast.makeText(AddBeneficiarySPaisa.this, response.getRemarks(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ApplicationConstant.DisplayMessageDialog(AddBeneficiarySPaisa.this, "Failed", response.getRemarks());
                        }
                    }

                    // invalid and failure only dismiss the dialog and show no message. The form
                    // keeps its contents, so the user can tap again.
                    @Override
                    public void invalid() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void failure() {
                        pDialog.dismiss();
                    }
                });
    }
}
