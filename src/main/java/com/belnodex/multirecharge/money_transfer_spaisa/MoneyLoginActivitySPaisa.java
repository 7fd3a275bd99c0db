/*
 * Reads a sender's mobile number and rejects a blank one with a field error. Otherwise it looks up
 * that sender through the money-transfer service, using the stored credentials, while a progress
 * dialog is shown. On Status "Success" it saves the number to preferences and opens the
 * beneficiary list, passing the balance and remaining limit as extras. Any other status shows the
 * reply's remarks in a dialog.
 */
package com.belnodex.multirecharge.money_transfer_spaisa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnodex.multirecharge.R;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.login.SpaisaMoneyLogin;
import com.belnodex.multirecharge.utils.ApplicationConstant;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestServiceSPaisa;

import helper.CustomProgressDialog;
import helper.PrefUtils;

/**
 * Money transfer starts here: the sender's mobile is looked up, kept as "senderMobile" for the
 * beneficiary screens, and the beneficiary list opens with the sender's balance and limit.
 */
public class MoneyLoginActivitySPaisa extends Activity {
    private EditText mEditSenderMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_login);
        mEditSenderMobile = (EditText) findViewById(R.id.editSenderMobile);
        findViewById(R.id.btnSenderLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field of only spaces counts as blank.
                String mobile = mEditSenderMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    mEditSenderMobile.setError("Enter Mobile Number");
                } else {
                    // Clears any error left by an earlier blank attempt.
                    mEditSenderMobile.setError(null);
                    getSender(mobile);
                }
            }
        });
    }

    /**
     * The mobile parameter is final so the callback can save it. The value saved is the trimmed
     * number that was sent, not what the field holds when the reply arrives.
     */
    private void getSender(final String mobile) {
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();
        new RestServiceSPaisa().getUserDetails(PrefUtils.getFromPrefs(this, "userName", ""),
                PrefUtils.getFromPrefs(this, "password", ""), mobile, new RestCallback<SpaisaMoneyLogin>() {
                    @Override
                    public void success(SpaisaMoneyLogin moneyLogin) {
                        pDialog.dismiss();
                        if (moneyLogin.getStatus().equals("Success")) {
                            // Saved before the next screen starts, so AddBeneficiarySPaisa reads
                            // this sender under the same key.
                            PrefUtils.saveToPrefs(MoneyLoginActivitySPaisa.this, "senderMobile", mobile);
                            Intent intent = new Intent(MoneyLoginActivitySPaisa.this, ViewBeneficaryListActivitySPaisa.class);
                            // The reply's strings go out under the keys "MoneyBalance" and
                            // "RemLimit", which the receiving screen must read by those exact
                            // names.
                            intent.putExtra("MoneyBalance", moneyLogin.getData().getBalance());
                            intent.putExtra("RemLimit", moneyLogin.getData().getRemitLimitAvailable());
                            // This screen is not finished here, so going back from the list
                            // returns to it.
                            startActivity(intent);
                        } else {
                            ApplicationConstant.DisplayMessageDialog(MoneyLoginActivitySPaisa.this, "Failed", moneyLogin.getRemarks());
                        }
                    }

                    // invalid and failure only dismiss the dialog and show no message.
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
