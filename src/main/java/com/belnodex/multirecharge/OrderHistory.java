/*
 * Lists the signed-in user's recharge history inside the content frame of MainActivity. On
 * creation it sets up a vertical list with dividers and requests the history with empty from and
 * to dates, using the user name and password stored at login. The progress bar is visible only
 * while the request is pending. A "Success" status fills the list, any other status shows the
 * empty view, and a failure shows an error message in the empty view.
 */
package com.belnodex.multirecharge;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.multirecharge.adapter.TransactionHistoryRecyclerAdapter;
import com.belnodex.multirecharge.pojo.recharge_history.RechargeHistory;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;
import com.belnodex.multirecharge.utils.SimpleDividerItemDecoration;

import helper.PrefUtils;

public class OrderHistory extends MainActivity {

    private LinearLayoutManager mLayoutManager;
    TransactionHistoryRecyclerAdapter transactionHistoryRecyclerAdapter;
    Context mContext;
    private RecyclerView mMy_recycler_view;
    private TextView mEmpty_view;
    private ProgressBar mRegistrationProgressBar;
    PrefUtils prefs;
    private EditText mFromDate;
    private EditText mToDate;

    RestService restService = new RestService();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into frameLayout from MainActivity, so the parent's surrounding
        // UI stays in place.
        getLayoutInflater().inflate(R.layout.rechargereportlistview, frameLayout);
        bindViews();
    }

    private void bindViews() {
        mContext = this;
        mMy_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRegistrationProgressBar = (ProgressBar) findViewById(R.id.registrationProgressBar);
        mEmpty_view = (TextView) findViewById(R.id.empty_view);


        mLayoutManager = new LinearLayoutManager(this);

        // The progress bar starts hidden; getRechargeHistory shows it and every callback hides it
        // again.
        mRegistrationProgressBar.setVisibility(View.GONE);
        mMy_recycler_view.setLayoutManager(mLayoutManager);
        mMy_recycler_view.addItemDecoration(new SimpleDividerItemDecoration(this));

        // The first load passes empty strings for both the from date and the to date.
        getRechargeHistory("", "");
    }

    private void getRechargeHistory(String fromDate, String toDate) {

        mRegistrationProgressBar.setVisibility(View.VISIBLE);

        // The credentials are read from the "userName" and "password" keys that LoginActivity
        // writes after a successful login.
        restService.getRechargeHistory(prefs.getFromPrefs(mContext,"userName",""),prefs.getFromPrefs(mContext,"password",""), fromDate, toDate,new RestCallback<RechargeHistory>() {
            @Override
            public void success(RechargeHistory rechargeHistory) {
                mRegistrationProgressBar.setVisibility(View.GONE);

                // Only the exact status "Success" fills the list; a new adapter is built on each
                // response and is given this activity.
                if (rechargeHistory.getStatus().equals("Success")) {
                    mEmpty_view.setVisibility(View.GONE);
                    mMy_recycler_view.setVisibility(View.VISIBLE);
                    transactionHistoryRecyclerAdapter = new TransactionHistoryRecyclerAdapter(mContext,rechargeHistory.getData(), OrderHistory.this);
                    mMy_recycler_view.setAdapter(transactionHistoryRecyclerAdapter);
                } else {
                    mEmpty_view.setVisibility(View.VISIBLE);
                    mMy_recycler_view.setVisibility(View.GONE);
                }

            }

            // An invalid response only hides the progress bar and leaves the list and empty view
            // as they were.
            @Override
            public void invalid() {
                mRegistrationProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure() {
                // A failure replaces the empty view's text with a generic error message.
                mRegistrationProgressBar.setVisibility(View.GONE);
                mEmpty_view.setVisibility(View.VISIBLE);
                mEmpty_view.setText("an error occured");
            }
        });
    }
}
