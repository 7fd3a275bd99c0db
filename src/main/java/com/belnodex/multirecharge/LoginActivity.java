/*
 * Shows the login screen and makes sure a server host is stored before anyone signs in. The host
 * base URL lives under the "host" key in OtherPrefUtils, and the logo is loaded from that host.
 * When no host is stored, a dialog that cannot be cancelled asks for one on every start. A valid
 * form sends the entered credentials through RestService.getLoginInfo. On success, the login flag,
 * credentials, user id and user type are written to PrefUtils for later screens, and the dashboard
 * opens. A connection failure reopens the host dialog.
 */
package com.belnodex.multirecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnodex.multirecharge.pojo.login.LoginCheck;
import com.belnodex.multirecharge.utils.ApplicationConstant;
import com.belnodex.multirecharge.utils.OtherPrefUtils;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;

import helper.ConnectionCheck;
import helper.CustomProgressDialog;
import helper.PrefUtils;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText mEduserName;
    private EditText mEdPassword;
    private CheckBox mCheckBox_remember_me;
    private Button mButton_login;
   private ImageView mImageLogo;
    /**
     * Set from the remember-me checkbox when a login succeeds.
     */
    boolean stateofremember = false;
    Context mContext;
    ConnectionCheck cCheck;
    ProgressDialog pDialog;

    /**
     * Holds the login state under the keys "LoggedUser", "userName", "password", "userId" and
     * "userType"; OrderHistory and PostPaid_Activity read "userName" and "password" from here.
     */
    PrefUtils prefs = new PrefUtils();
    OtherPrefUtils otherPrefUtils;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        mEduserName = (EditText) findViewById(R.id.eduserName);
        mEdPassword = (EditText) findViewById(R.id.edPassword);
        mCheckBox_remember_me = (CheckBox) findViewById(R.id.checkBox_remember_me);
        mButton_login = (Button) findViewById(R.id.button_login);
        mImageLogo = (ImageView) findViewById(R.id.imageLogo);

        mContext = this;
        cCheck = new ConnectionCheck(mContext);


        // The form is prefilled only when "LoggedUser" is non-empty, which a successful login
        // leaves in place only when remember-me was checked; any exception from the preference
        // reads is swallowed and the fields stay blank.
        try {
            if (!prefs.getFromPrefs(mContext, "LoggedUser", "").equals("")) {
                mCheckBox_remember_me.setChecked(true);
                mEduserName.setText(prefs.getFromPrefs(mContext, "userName", ""));
                mEdPassword.setText(prefs.getFromPrefs(mContext, "password", ""));
            }
        } catch (Exception e) {
        }

        mButton_login.setOnClickListener(this);

        if(otherPrefUtils.getFromPrefs(mContext,"host","")!= null)
            if(!TextUtils.isEmpty(otherPrefUtils.getFromPrefs(mContext,"host","") ))
                Glide.with(mContext).load(otherPrefUtils.getFromPrefs(mContext,"host","") + "/images/logo.png")
                        .placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(mImageLogo);
    }

    @Override
    protected void onStart() {
        // This runs each time the activity becomes visible, so a host that is null or empty brings
        // back the setup dialog before the user can log in.
        if(otherPrefUtils.getFromPrefs(mContext,"host","")== null){
            startHostSetupDialog("");
        }else{
            if(TextUtils.isEmpty(otherPrefUtils.getFromPrefs(mContext,"host","") )) {
                startHostSetupDialog("");
            }
        }
        super.onStart();
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the Set button with a non-empty host.
     */
    private void startHostSetupDialog(String s) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.app_setup, null);
        dialogBuilder.setView(dialogView);

        final EditText mEditDomainName = (EditText) dialogView.findViewById(R.id.editDomainName);
        final Button mBtnSet = (Button) dialogView.findViewById(R.id.btnSet);

        final AlertDialog alertDialog = dialogBuilder.create();

        mBtnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before the check, so a host made only of spaces is rejected
                // with an inline error.
                if (TextUtils.isEmpty(mEditDomainName.getText().toString().trim())) {
                    mEditDomainName.setError("Enter Host Name");
                } else {
                    String inputUrl = mEditDomainName.getText().toString().trim();
                    if(!inputUrl.contains("http://") && !inputUrl.contains("https://")){
                        inputUrl = "http://" + inputUrl;
                    }
                    // The host is saved first and the logo reloaded straight away, so the new
                    // server's logo shows without restarting the screen.
                    otherPrefUtils.saveToPrefs(mContext,"host",inputUrl);
                    Glide.with(mContext).load(otherPrefUtils.getFromPrefs(mContext,"host","") + "/images/logo.png")
                            .placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(mImageLogo);
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

/*****************************
 * RECHANGE LOGIN
 *******************************/

            case R.id.button_login:
                // The user name is checked before the password, and each error is cleared once its
                // field passes; the request goes out only when both trimmed fields are non-empty.
                if (TextUtils.isEmpty(mEduserName.getText().toString().trim())) {
                    mEduserName.setError("Enter userName");
                } else {
                    mEduserName.setError(null);
                    if (TextUtils.isEmpty(mEdPassword.getText().toString().trim())) {
                        mEdPassword.setError("Enter Password");
                    } else {
                        mEdPassword.setError(null);
                        GetLoginInfo(mEduserName.getText().toString().trim(), mEdPassword.getText().toString().trim());
                    }
                }
                break;

            default:
                break;
        }

    }


    /**
     * Hides the keyboard and shows a progress dialog; each of the three callbacks dismisses that
     * dialog.
     */
    private void GetLoginInfo(final String userName, final  String password) {

        RestService restService = new RestService();
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        restService.getLoginInfo(userName, password,new RestCallback<LoginCheck>() {
            @Override
            public void success(LoginCheck loginCheck) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // Only the exact status "Failure" counts as a rejected login, and any other status
                // takes the success path; a rejection clears both fields.
                if (loginCheck.getStatus().equals("Failure")) {
                    ApplicationConstant.DisplayMessageDialog(LoginActivity.this, "Error", "you have entered a wrong userName password..try again...! ");
                    mEduserName.setText("");
                    mEdPassword.setText("");

                } else {

                    // "LoggedUser" is always written and then removed again when remember-me is
                    // unchecked, so it survives only for remembered logins and drives the prefill
                    // in onCreate.
                    stateofremember = mCheckBox_remember_me.isChecked();
                    prefs.saveToPrefs(mContext, "LoggedUser", "LoggedIn");

                    // The user name and password are stored in both branches, so later screens can
                    // send them with their requests even when remember-me is off.
                    if (mCheckBox_remember_me.isChecked()) {
                        prefs.saveToPrefs(mContext, "userName", userName);
                        prefs.saveToPrefs(mContext, "password", password);

                    } else {
                        prefs.removeFromPrefs(mContext, "LoggedUser");
                        prefs.saveToPrefs(mContext, "userName", userName);
                        prefs.saveToPrefs(mContext, "password", password);
                    }

                    // The user id and user type come from the first element of the response data.
                    prefs.saveToPrefs(mContext, "userId", loginCheck.getData().get(0).getId());
                    prefs.saveToPrefs(mContext, "userType", loginCheck.getData().get(0).getUserType());
                    prefs.saveToPrefs(mContext, "userName", userName);
                    prefs.saveToPrefs(mContext, "password", password);

                    Intent loginIntent = new Intent(LoginActivity.this, DashBoardActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                    // DashBoardActivity instance in the task when one is already running.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);

                }
            }

            @Override
            public void invalid() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void failure() {
                // A request that cannot complete reopens the host dialog, so the user can correct
                // the server address and try again.
                startHostSetupDialog("");
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
        });

    }

}
