/*
 * Shows the signed-in user's account details in a profile screen placed inside the parent
 * activity's frame. onCreate inflates the layout, InitilizeControl binds the text views and then
 * starts GetUserProfileInfo. That method sends the stored user name and password to
 * RestService.getUserInfo behind a progress dialog, and the callback fills the views from the
 * first record returned.
 */
package com.belnodex.multirecharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.multirecharge.pojo.user_profile.UserDetails;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.CustomProgressDialog;
import helper.PrefUtils;

public class ProfileActivity extends MainActivity {

    Context mContext;
    private CircleImageView mProfilePicImgView;
    private TextView mTxtUserName,mTxtEmailID,mTxtUserMobile,mTxtParentName,mTxtUserType,mTxtFarmName,mTxtPanNo;
    PrefUtils prefs;
    RestService restService=new RestService();
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is inflated into frameLayout, which is inherited from MainActivity, so the
        // parent's own screen is set up first by super.onCreate.
        getLayoutInflater().inflate(R.layout.user_profile, frameLayout);
        InitilizeControl();

    }

    private void InitilizeControl() {

        mContext=this;
        mProfilePicImgView=(CircleImageView)findViewById(R.id.profilePicImgView);
        mTxtUserName=(TextView)findViewById(R.id.txtUserName);
        mTxtEmailID=(TextView)findViewById(R.id.txtEmailID);
        mTxtUserMobile=(TextView)findViewById(R.id.txtUserMobile);
        mTxtParentName=(TextView)findViewById(R.id.txtParentName);
        mTxtUserType=(TextView)findViewById(R.id.txtUserType);
        mTxtFarmName=(TextView)findViewById(R.id.txtFarmName);
        mTxtPanNo=(TextView)findViewById(R.id.txtPanNo);

        // The request starts only after every view is bound, because the success callback writes
        // straight into these fields.
        GetUserProfileInfo();
    }

    private void GetUserProfileInfo() {
        final ProgressDialog progressDialog= CustomProgressDialog.ctor(this);
        progressDialog.show();

        // The credentials come from the preference keys "userName" and "password"; each defaults
        // to an empty string when missing.
        restService.getUserInfo(prefs.getFromPrefs(mContext, "userName", ""),prefs.getFromPrefs(mContext, "password", ""), new RestCallback<UserDetails>() {
            @Override
            public void success(UserDetails userDetails) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only the first record is shown; an empty list leaves the views as they were in
                // the layout.
                if(userDetails.getData().size()>0)
                {
                    mTxtUserName.setText(userDetails.getData().get(0).getUserName());
                    mTxtUserType.setText(userDetails.getData().get(0).getUserType());
                    mTxtParentName.setText(userDetails.getData().get(0).getParentName());
                    mTxtUserMobile.setText(userDetails.getData().get(0).getMobileNo());
                    mTxtEmailID.setText(userDetails.getData().get(0).getEmailId());
                    mTxtFarmName.setText(userDetails.getData().get(0).getFirmName());
                    mTxtPanNo.setText(userDetails.getData().get(0).getPanCard());
                }
            }

            @Override
            public void invalid() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext,"check your internet connection",Toast.LENGTH_LONG).show();
            }
        });

    }


}
