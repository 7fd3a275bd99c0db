/*
 * Shows the home dashboard inside MainActivity's frame and routes each of its eight buttons to a
 * screen. Those screens are mobile, DTH, datacard and postpaid recharge, electricity, insurance
 * and gas bill payment, and the wallet transfer login. The activity itself is the single click
 * listener for every button and switches on the clicked view's id.
 */
package com.belnodex.multirecharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnodex.multirecharge.money_transfer_spaisa.MoneyLoginActivitySPaisa;
import com.belnodex.multirecharge.utilityrecharges.Electricity_Activity;
import com.belnodex.multirecharge.utilityrecharges.GasBillPayActivity;
import com.belnodex.multirecharge.utilityrecharges.Insurance_Activity;

import helper.PrefUtils;

public class DashBoardActivity extends MainActivity implements View.OnClickListener {
    Context mContext;
    PrefUtils prefs;
    Button btn_mob, btn_dth, btn_datacard, btn_postpaid, btn_wallet;
    private Button mBtnElectricity;
    private Button mBtnInsurance;
    private Button mBtnGas;
    /**
     * Reused by every click; it only holds the most recent Intent started.
     */
    Intent intent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dashboard must be inflated into frameLayout before the findViewById calls below, or
        // none of the buttons would be found.
        getLayoutInflater().inflate(R.layout.dashboard, frameLayout);
        mContext=this;
        btn_mob = (Button) findViewById(R.id.mobilerecharge);
        btn_dth = (Button) findViewById(R.id.dthrecharge);
        btn_datacard = (Button) findViewById(R.id.datacardrecharge);
        btn_postpaid = (Button) findViewById(R.id.postpaidrecharge);
        btn_wallet = (Button) findViewById(R.id.wallettransfer);
        mBtnElectricity          = (Button) findViewById(R.id.btnElectricity);
        mBtnInsurance                   = (Button) findViewById(R.id.btnInsurance);
        mBtnGas                         = (Button) findViewById(R.id.btnGas);
        btn_mob.setOnClickListener(this);
        btn_dth.setOnClickListener(this);
        btn_datacard.setOnClickListener(this);
        btn_postpaid.setOnClickListener(this);
        btn_wallet.setOnClickListener(this);
        mBtnElectricity         .setOnClickListener(this);
        mBtnInsurance                   .setOnClickListener(this);
        mBtnGas                         .setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each case builds an explicit Intent for one screen and starts it. finish() is never
        // called, so the dashboard stays open beneath it.
        switch (v.getId()) {
            case R.id.mobilerecharge:
                intent = new Intent(this, Recharge_Activity.class);
                startActivity(intent);
                break;
            case R.id.dthrecharge:
                intent = new Intent(this, DTH_Activity.class);
                startActivity(intent);
                break;
            case R.id.datacardrecharge:
                intent = new Intent(this, Datacard_Activity.class);
                startActivity(intent);
                break;
            case R.id.postpaidrecharge:
                intent = new Intent(this, PostPaid_Activity.class);
                startActivity(intent);
                break;
            case R.id.btnElectricity :
                intent = new Intent(this, Electricity_Activity.class);
                startActivity(intent);
                break;
            case R.id.btnInsurance :
                intent = new Intent(this, Insurance_Activity.class);
                startActivity(intent);
                break;
            case R.id.btnGas :
                intent = new Intent(this, GasBillPayActivity.class);
                startActivity(intent);
                break;
            case R.id.wallettransfer:
                // Uses mContext, which refers to this same activity, so it starts the login screen
                // exactly as the other cases do.
                intent = new Intent(mContext, MoneyLoginActivitySPaisa.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
