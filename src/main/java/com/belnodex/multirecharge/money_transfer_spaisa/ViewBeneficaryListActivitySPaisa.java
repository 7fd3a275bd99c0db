/*
 * Shows the sender's beneficiaries in a swipe list and runs the money-transfer actions on them
 * through RestServiceSPaisa. Every request carries the user name, password and sender mobile read
 * from preferences, each defaulting to an empty string. onResume reloads the list with
 * getBeneficaryList, which also overwrites the balance and limit labels that onCreate first fills
 * from intent extras. Each row's Transfer, Validate and Delete buttons open transferMoney,
 * validateBeneficiary and deleteBeneficary. An accepted delete request opens the OTP dialog, and a
 * successful verify or resend there reloads the list. The options menu opens the add-beneficiary
 * screen or fetches history, which is forwarded only when the beneficiary field holds entries.
 */
package com.belnodex.multirecharge.money_transfer_spaisa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belnodex.multirecharge.R;
import com.belnodex.multirecharge.money_transfer_spaisa.add_beneficary.AddBeneficaryResponse;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.MoneyHistory;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.history.SPaisaMoneyHistory;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.login.Beneficiary;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.login.SpaisaMoneyLogin;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.money_transfer_response.MoneyTransferSPaisa;
import com.belnodex.multirecharge.pojo.recharge_response.RechargeResponse;
import com.belnodex.multirecharge.utils.ApplicationConstant;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestServiceSPaisa;

import helper.CustomProgressDialog;
import helper.PrefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewBeneficaryListActivitySPaisa extends AppCompatActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter and for getMoneyHistory. getBeneficaryList swaps in the
     * server's list only when that list is non-empty, so this field holds whatever the last
     * non-empty load returned, or nothing before the first one.
     */
    List<Beneficiary> beneficiary = new ArrayList<>();
    PrefUtils prefs;
    RestServiceSPaisa restService = new RestServiceSPaisa();
    private TextView mTxtEmptyView;
    private TextView mTxtBalance;
    private TextView mTxtRemitanceLimit;
    private RelativeLayout topLayout;
    Context mContext;
    private SwipeMenuListView mListView;
    private ProgressBar mProgressabr;
    private EditText mEditAcountNumber;
    private EditText mEditAcHolderName;
    private EditText mEditAmount;
    private Spinner mSpinnerTransferType;
    private Button mBtnTransfer;
    /**
     * Choices for the transfer-type spinner. The selected string is sent unchanged, so the request
     * carries exactly "IMPS" or "NEFT".
     */
    String[] transferType = {"IMPS", "NEFT"};


    /**
     * OTP dialog views, reassigned on every DisplayOTPDialog call, so they refer to the most
     * recently built dialog.
     */
    private EditText mOtpET;
    private Button mResendOtpBtn;
    private TextView mOtpVerificationTV;
    /**
     * sec is the value the countdown stops at and timerCounter is its running value.
     * DisplayOTPDialog resets timerCounter to 61 before it schedules its timer.
     */
    int sec = 0;
    int timerCounter = 61;
    private Button mVerifyOtpBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_benefiary_main);
        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        mProgressabr = (ProgressBar) findViewById(R.id.progressabr);
        mTxtEmptyView = (TextView) findViewById(R.id.txtEmptyView);
        mTxtBalance = (TextView) findViewById(R.id.txtBalance);
        mTxtRemitanceLimit = (TextView) findViewById(R.id.txtRemitanceLimit);
        // Must be set before the toolbar code below, which resolves its title color through
        // mContext.
        mContext = this;


        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_about);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Beneficiary List");
        toolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen without any confirmation.
                ViewBeneficaryListActivitySPaisa.this.finish();
            }
        });

        // Either extra may be missing, and string concatenation then shows "null" in the label
        // until a non-empty list load replaces both values.
        DisplayLimit(getIntent().getStringExtra("MoneyBalance"), getIntent().getStringExtra("RemLimit"));
    }

    /**
     * Used both for the intent values at start-up and for the figures returned by
     * getBeneficaryList.
     */
    private void DisplayLimit(String moneyBalance, String remLimit) {
        mTxtBalance.setText("Balance : " + moneyBalance);
        mTxtRemitanceLimit.setText("Limit :" + remLimit);
    }


    /**
     * Builds a fresh transfer dialog for one beneficiary. It stays open after a failed transfer so
     * the user can change the amount or type and try again, and only a "Success" reply closes it.
     */
    private void transferMoney(final Beneficiary datum) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialoglayout = layoutInflater.inflate(R.layout.money_transfer, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Money Transfer").setCancelable(false).setView(dialoglayout);
        mEditAcountNumber = (EditText) dialoglayout.findViewById(R.id.editAcountNumber);
        mEditAcHolderName = (EditText) dialoglayout.findViewById(R.id.editAcHolderName);
        mEditAmount = (EditText) dialoglayout.findViewById(R.id.editAmount);
        mSpinnerTransferType = (Spinner) dialoglayout.findViewById(R.id.spinnerTransferType);
        mBtnTransfer = (Button) dialoglayout.findViewById(R.id.btnTransfer);
        // Number input class without the decimal flag, so the keyboard offers only whole digits.
        mEditAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The name and account fields are filled for display only; the request below uses datum's
        // beneficiary code and IFSC instead of these field values.
        mEditAcHolderName.setText(datum.getBeneficiaryName());
        mEditAcountNumber.setText(datum.getAccountNumber());
        // Created before the listeners so the transfer callback and key handler can dismiss this
        // exact dialog.
        final AlertDialog alert = builder.create();
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, transferType);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTransferType.setAdapter(spinnerArrayAdapter);


        mBtnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationConstant.hideKeypad(ViewBeneficaryListActivitySPaisa.this);
                final ProgressDialog pDialog = CustomProgressDialog.ctor(ViewBeneficaryListActivitySPaisa.this);
                pDialog.show();

                // The amount goes as trimmed text, with no local check, so an empty field reaches
                // the server as an empty string.
                restService.transferMoney(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext, "password", ""),
                        prefs.getFromPrefs(mContext, "senderMobile", ""), datum.getBeneficiaryCode(), datum.getIFSC(),
                        mEditAmount.getText().toString().trim(), mSpinnerTransferType.getSelectedItem().toString().trim(), new RestCallback<MoneyTransferSPaisa>() {
                            @Override
                            public void success(MoneyTransferSPaisa moneyTransferSPaisa) {
                                // Exact, case-sensitive match, so any other status text is
                                // reported as "Failed" with the server's remarks.
                                if (moneyTransferSPaisa.getStatus().equals("Success")) {
                                    ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, "Success", moneyTransferSPaisa.getRemarks());
                                    alert.dismiss();
                                } else {
                                    ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, "Failed", moneyTransferSPaisa.getRemarks());
                                }

                                // Every callback dismisses the progress dialog. invalid and
                                // failure show nothing else, so the transfer dialog simply stays
                                // open.
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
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

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        });
            }
        });

        // setCancelable(false) stops back and outside touches from cancelling the dialog. This
        // listener brings back only the back key as a way out, and returning true consumes the
        // key.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alert.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        alert.show();
    }

    /**
     * Starts deletion of a beneficiary. The server replies with a reference that must be confirmed
     * by OTP, so removal is finished through DisplayOTPDialog and not here.
     */
    private void deleteBeneficary(Beneficiary beneficiary) {
        mProgressabr.setVisibility(View.VISIBLE);
        restService.deleteBeneficary(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext, "password", ""),
                prefs.getFromPrefs(mContext, "senderMobile", ""), beneficiary.getBeneficiaryCode(),
                beneficiary.getAccountType(), beneficiary.getIFSC(),
                new RestCallback<AddBeneficaryResponse>() {
                    @Override
                    public void success(AddBeneficaryResponse addBeneficaryResponse) {
                        if (addBeneficaryResponse.getStatus().equals("Success")) {
                            mProgressabr.setVisibility(View.GONE);
                            // The OTC reference from the reply ties the OTP to this request. The
                            // sender mobile is passed as the number used for any resend.
                            DisplayOTPDialog(addBeneficaryResponse.getData().getOTCRef(),
                                    prefs.getFromPrefs(mContext, "senderMobile", ""));
                        } else {
                            mProgressabr.setVisibility(View.GONE);
                            // The server's own status string becomes the dialog title here, unlike
                            // the fixed "Failed" used elsewhere.
                            ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, addBeneficaryResponse.getStatus(), addBeneficaryResponse.getRemarks());
                        }
                    }

                    @Override
                    public void invalid() {
                        mProgressabr.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure() {
                        // Hides the list and shows an error text in its place until the next
                        // getBeneficaryList call restores the normal view.
                        mProgressabr.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        mTxtEmptyView.setVisibility(View.VISIBLE);
                        mTxtEmptyView.setText("An Error Occured");
                    }
                });
    }

    @Override
    protected void onResume() {
        // Runs on first display and again on every return, for example after AddBeneficiarySPaisa
        // closes, so the list and limits are refetched each time.
        getBeneficaryList();
        super.onResume();
    }

    /**
     * Shows the OTP confirmation dialog with a 61-second wait before resend is allowed. otcRefCode
     * is sent with both verify and resend, and benMobile is used only for resend.
     */
    private void DisplayOTPDialog(final String otcRefCode,
                                  final String benMobile) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialoglayout = layoutInflater.inflate(R.layout.dialog_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm OTP").setCancelable(false).setView(dialoglayout);
        mVerifyOtpBtn = (Button) dialoglayout.findViewById(R.id.verifyOtpBtn);
        mOtpET = (EditText) dialoglayout.findViewById(R.id.otpET);
        mResendOtpBtn = (Button) dialoglayout.findViewById(R.id.resendOtpBtn);
        mOtpVerificationTV = (TextView) dialoglayout.findViewById(R.id.otpVerificationTV);
        final AlertDialog alert = builder.create();
        // Plain text input, so the entry is not limited to digits.
        mOtpET.setInputType(InputType.TYPE_CLASS_TEXT);

        // A new Timer per dialog, running on its own background thread. Each tick therefore posts
        // its work to the UI thread, because it changes views.
        final Timer t = new Timer();
        // Reset so each new dialog restarts the wait, whether the previous countdown finished at 0
        // or was cut short.
        timerCounter = 61;

        // Resend starts disabled three ways (clickable, enabled and grey background), and the
        // timer branch below restores all three together.
        mResendOtpBtn.setClickable(false);
        mResendOtpBtn.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        mResendOtpBtn.setEnabled(false);
        // Counts down once per second; the resend button is enabled when the counter reaches sec
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both counter and target are fields; each OTP dialog resets the counter
                        // to 61 and cancels its timer when it closes. This branch leaves it at 0.
                        if (timerCounter == sec) {
                            // Trace: starting at 61 with ticks at 0 s, 1 s and so on, the tick at
                            // 60 s shows "0 :0" and the tick at 61 s matches sec, so resend
                            // unlocks about 61 seconds after opening.
                            t.cancel();
                            timerCounter = 0;
                            mResendOtpBtn.setClickable(true);
                            mResendOtpBtn.setBackgroundResource(R.drawable.button_shape);
                            mResendOtpBtn.setEnabled(true);
                        } else {
                            // Decrement first, then display, so the first tick at 0 s already
                            // shows 60, not 61.
                            timerCounter--;

                            // Not zero-padded: five seconds left shows as "0 :5".
                            mOtpVerificationTV.setText("0 :" + timerCounter);
                        }
                    }
                });
            }
        }, 0, 1000);


        // Once unlocked, the button is never disabled again and the countdown is not restarted, so
        // later resends need no wait.
        mResendOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationConstant.hideKeypad(ViewBeneficaryListActivitySPaisa.this);
                final ProgressDialog pDialog = CustomProgressDialog.ctor(ViewBeneficaryListActivitySPaisa.this);
                pDialog.show();
                RestServiceSPaisa restServiceSPaisa = new RestServiceSPaisa();
                restServiceSPaisa.resendOTP(prefs.getFromPrefs(mContext, "userName", ""),
                        prefs.getFromPrefs(mContext, "password", ""), otcRefCode, benMobile, new RestCallback<RechargeResponse>() {
                            @Override
                            public void success(RechargeResponse rechargeResponse) {
                                // On success the remarks are toasted and the list is reloaded,
                                // while the OTP dialog stays open for the new code.
                                if (rechargeResponse.getStatus().equals("Success")) {
                                    Toast.makeText(mContext, rechargeResponse.getRemarks(), Toast.LENGTH_SHORT).show();
                                    getBeneficaryList();
                                } else {
                                    Toast.makeText(mContext, rechargeResponse.getRemarks(), Toast.LENGTH_SHORT).show();
                                }
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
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
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        });
            }
        });

        mVerifyOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationConstant.hideKeypad(ViewBeneficaryListActivitySPaisa.this);
                // An empty or whitespace-only entry only sets a field error and sends no request.
                if (TextUtils.isEmpty(mOtpET.getText().toString().trim())) {
                    mOtpET.setError("Enter OTP");
                } else {
                    final ProgressDialog pDialog = CustomProgressDialog.ctor(ViewBeneficaryListActivitySPaisa.this);
                    pDialog.show();
                    RestServiceSPaisa restServiceSPaisa = new RestServiceSPaisa();
                    restServiceSPaisa.verifyOTP(prefs.getFromPrefs(mContext, "userName", ""),
                            prefs.getFromPrefs(mContext, "password", ""),
                            prefs.getFromPrefs(mContext, "senderMobile", ""), otcRefCode, mOtpET.getText().toString().trim(),
                            new RestCallback<RechargeResponse>() {
                                @Override
                                public void success(RechargeResponse rechargeResponse) {

                                    // On success, dismissing the dialog also cancels its timer
                                    // through the dismiss listener below, and the reload then
                                    // shows the updated list.
                                    if (rechargeResponse.getStatus().equals("Success")) {
                                        Toast.makeText(mContext, rechargeResponse.getRemarks(), Toast.LENGTH_SHORT).show();
                                        alert.dismiss();
                                        getBeneficaryList();
                                    } else {
                                        // On failure the dialog stays open so another code can be
                                        // entered.
                                        ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, "Failed", rechargeResponse.getRemarks());
                                    }

                                    if (pDialog.isShowing()) {
                                        pDialog.dismiss();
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
                                    if (pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                }
                            });
                }
            }
        });


        // Cancels the countdown however the dialog closes, by verify success or the back key, so
        // no tick touches views of a closed dialog. Timer.cancel may be called more than once, so
        // the earlier cancel at zero does no harm.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                t.cancel();
            }
        });

        // Same back-key handling as the transfer dialog, needed because the dialog is not
        // cancelable.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    alert.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        alert.show();
    }

    /**
     * Fetches the sender's details and rebuilds the list from them. The empty text and list are
     * hidden and the progress bar shown first, so only one of them is visible once the callback
     * finishes.
     */
    private void getBeneficaryList() {
        mTxtEmptyView.setVisibility(View.GONE);
        mProgressabr.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        restService.getUserDetails(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext, "password", ""), prefs.getFromPrefs(mContext, "senderMobile", ""), new RestCallback<SpaisaMoneyLogin>() {
            @Override
            public void success(SpaisaMoneyLogin spaisaMoneyLogin) {
                mProgressabr.setVisibility(View.GONE);
                if (spaisaMoneyLogin.getData().getBeneficiary().size() > 0) {
                    // The old list is emptied before the field takes the new list object from the
                    // response, and a new adapter is built around that same object.
                    beneficiary.clear();
                    beneficiary = spaisaMoneyLogin.getData().getBeneficiary();


                    // Balance and limit are only updated on a non-empty reply, so an empty reply
                    // leaves the previous figures on screen.
                    DisplayLimit(spaisaMoneyLogin.getData().getBalance(), spaisaMoneyLogin.getData().getRemitLimitAvailable());


                    BenefiacryAdapter benefiacryAdapter = new BenefiacryAdapter(mContext, beneficiary);
                    mListView.setAdapter(benefiacryAdapter);
                    mListView.setVisibility(View.VISIBLE);

                }


                else {
                    // The list view stays hidden, as set at the start. The beneficiary field keeps
                    // its previous entries, because it is cleared only in the branch above.
                    mTxtEmptyView.setVisibility(View.VISIBLE);
                    mTxtEmptyView.setText("No Beneficiary found ..!");

                }


            }

            @Override
            public void invalid() {
                // invalid and failure show the same message as an empty list, so the user cannot
                // tell them apart.
                mProgressabr.setVisibility(View.GONE);
                mTxtEmptyView.setVisibility(View.VISIBLE);
                mTxtEmptyView.setText("No Beneficiary found ..!");
            }

            @Override
            public void failure() {
                mProgressabr.setVisibility(View.GONE);
                mTxtEmptyView.setVisibility(View.VISIBLE);
                mTxtEmptyView.setText("No Beneficiary found ..!");

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    /**
     * Asks the server to validate one beneficiary. On success the reply's status and remarks are
     * shown as they are, whatever the status says.
     */
    private void validateBeneficiary(Beneficiary beneficiary) {
        mProgressabr.setVisibility(View.VISIBLE);
        restService.validateBeneficary(prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                prefs.getFromPrefs(mContext, "senderMobile", ""), beneficiary.getBeneficiaryCode(),
                beneficiary.getAccountType(), beneficiary.getIFSC(),
                new RestCallback<AddBeneficaryResponse>() {
                    @Override
                    public void success(AddBeneficaryResponse addBeneficaryResponse) {
                        mProgressabr.setVisibility(View.GONE);
                        ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, addBeneficaryResponse.getStatus(), addBeneficaryResponse.getRemarks());
                    }

                    @Override
                    public void invalid() {
                        mProgressabr.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure() {
                        // Failure hides the list and shows an error text in its place, the same as
                        // a failed delete.
                        mProgressabr.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        mTxtEmptyView.setVisibility(View.VISIBLE);
                        mTxtEmptyView.setText("An Error Occured");
                    }
                });
    }


    /**
     * Converts dp to pixels using the display density. For example, with density 2.0, 10 dp gives
     * 20.0 and the int cast gives 20; fractional results are cut down toward zero.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * List adapter for beneficiary rows. Each row uses a ViewHolder to reach its text views and
     * button views without searching for them again.
     */
    class BenefiacryAdapter extends BaseAdapter {
        Context mContext;
        List<Beneficiary> beneficaryList;

        public BenefiacryAdapter(Context mContext, List<Beneficiary> beneficaryList) {
            this.mContext = mContext;
            this.beneficaryList = beneficaryList;
        }

        @Override
        public int getCount() {
            return beneficaryList.size();
        }

        @Override
        public Beneficiary getItem(int position) {
            return beneficaryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so it changes when the list order changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // reuse views
            if (rowView == null) {
                // Inflated with the application context. The ViewHolder constructor stores itself
                // as the view's tag, so the object does not need to be kept here.
                rowView = View.inflate(getApplicationContext(), R.layout.beneficiary_row, null);
                // configure view holder
                new ViewHolder(rowView);

            }

            // Works for both new and recycled rows, since every inflated row received its holder
            // as tag above.
            final ViewHolder holder = (ViewHolder) rowView.getTag();

            // Prefixing "" turns each value into a string, so a null field shows as the text
            // "null".
            holder.mTxtAcountNumber.setText("" + beneficaryList.get(position).getAccountNumber());
            holder.mTxtName.setText("" + beneficaryList.get(position).getBeneficiaryName());
            // The bank-name view is filled with the beneficiary code.
            holder.mTxtBankName.setText("" + beneficaryList.get(position).getBeneficiaryCode());

            // Listeners are replaced on every bind, so a recycled row acts on its current
            // position. They index the activity's beneficiary field, which getBeneficaryList sets
            // to the same list object this adapter was given.
            holder.mTxtTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    transferMoney(beneficiary.get(position));
                }
            });

            holder.mTxtValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateBeneficiary(beneficiary.get(position));
                }
            });

            holder.mTxtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteBeneficary(beneficiary.get(position));
                }
            });
            return rowView;
        }

        /**
         * Looks up the six row views once and attaches itself to the row as its tag for later
         * getView calls.
         */
        class ViewHolder {
            private TextView mTxtName;
            private TextView mTxtAcountNumber;
            private TextView mTxtBankName;
            private TextView mTxtTransfer;
            private TextView mTxtDelete;
            private TextView mTxtValidate;


            public ViewHolder(View view) {
                mTxtName = (TextView) view.findViewById(R.id.txtName);
                mTxtAcountNumber = (TextView) view.findViewById(R.id.txtAcountNumber);
                mTxtBankName = (TextView) view.findViewById(R.id.txtBankName);
                mTxtTransfer = (TextView) view.findViewById(R.id.txtTransfer);
                mTxtDelete = (TextView) view.findViewById(R.id.txtDelete);
                mTxtValidate = (TextView) view.findViewById(R.id.txtValidate);
                view.setTag(this);

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_money, menu);
        // Recolors every menu title with a span over its full length; for a three-letter title the
        // span covers 0 to 3.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {


            case R.id.action_add_ben:
                // Opens the add screen. The list refreshes when that screen closes, through
                // onResume.
                Intent intent = new Intent(ViewBeneficaryListActivitySPaisa.this, AddBeneficiarySPaisa.class);
                startActivity(intent);
                break;


            case R.id.action_history:
                // History opens only after its request comes back; see getMoneyHistory.
                getMoneyHistory();
                break;

        }

        // Returns the superclass result even for the two handled items.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Fetches the transaction history and opens MoneyHistory only when the status is "Success",
     * the transaction list is non-empty and a non-empty beneficiary list is already loaded. Each
     * failed check shows its own message instead.
     */
    private void getMoneyHistory() {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();
        RestServiceSPaisa restServiceSPaisa = new RestServiceSPaisa();
        restServiceSPaisa.getMoneyHistory(prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                prefs.getFromPrefs(mContext, "senderMobile", ""), new RestCallback<SPaisaMoneyHistory>() {
                    @Override
                    public void success(SPaisaMoneyHistory sPaisaMoneyHistory) {
                        if (sPaisaMoneyHistory.getStatus().equals("Success")) {
                            if (sPaisaMoneyHistory.getData().getTransDetails().size() > 0) {
                                if (beneficiary.size() > 0) {
                                    Intent intent = new Intent(mContext, MoneyHistory.class);
                                    Bundle bundle = new Bundle();
                                    // Both lists travel in one bundle under "value" and
                                    // "Beneficiary". The casts need the runtime list objects to be
                                    // Serializable.
                                    bundle.putSerializable("value", (Serializable) sPaisaMoneyHistory.getData().getTransDetails());
                                    bundle.putSerializable("Beneficiary", (Serializable) beneficiary);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, "Failed", "No Beneficiary Found");
                                }
                            } else {
                                ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, "Failed", "No History Found");

                            }
                        } else {
                            ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivitySPaisa.this, "Failed", sPaisaMoneyHistory.getRemarks());
                        }
                        // The progress dialog is dismissed after any message dialog has been
                        // shown, and invalid and failure only dismiss it, with no message.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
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
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }
}
