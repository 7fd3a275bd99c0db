/*
 * Holds a Retrofit 1 client for the money-transfer endpoints under the host's /api/ path. Each
 * public method forwards its arguments unchanged to the matching form-encoded POST in
 * RestInterface. It wraps the caller's RestCallback in a MyCallback, which turns Retrofit's
 * outcome into success, invalid or failure. Calls return at once, and the reply arrives later
 * through the callback.
 */
package com.belnodex.multirecharge.utils;

import android.util.Log;

import com.belnodex.multirecharge.money_transfer_spaisa.add_beneficary.AddBeneficaryResponse;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.history.SPaisaMoneyHistory;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.login.SpaisaMoneyLogin;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.money_transfer_response.MoneyTransferSPaisa;
import com.belnodex.multirecharge.pojo.recharge_response.RechargeResponse;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The money-transfer calls, in RestService's form: each public method posts one form to the
 * server named by the "host" preference and reports through a RestCallback. Every call carries the
 * logged-in user's UserName and Password.
 */
public class RestServiceSPaisa {
    /**
     * Log tag used by MyCallback for both its error and failure logging.
     */
    private static final String TAG = "RestServiceSPaisa";

    /**
     * Retrofit proxy built once in the constructor; every public method sends its request through
     * it.
     */
    private final RestInterface restInterface;

    public RestServiceSPaisa() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // A connection attempt and each read may each wait up to 120 seconds before the call fails
        // and failure() is reached.
        okHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(120, TimeUnit.SECONDS);
        // The host preference is read only here, so saving a new host later does not move an
        // existing instance; a new RestServiceSPaisa picks it up. A saved host H gives the
        // endpoint H followed by /api/. BASIC logging records only request and response lines, not
        // the form bodies.
        restInterface = new RestAdapter.Builder()
                .setEndpoint(OtherPrefUtils.getFromPrefs(MyApplication.getInstance(), "host", "") + "/api/")
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(RestInterface.class);
    }

    /** Looks the sender up: balance, remittance limit left and beneficiaries. */
    public void getUserDetails(String userName, String password, String senderMobile,
                               RestCallback<SpaisaMoneyLogin> restCallback) {
        // The SpaisaMoneyLogin reply reaches restCallback through MyCallback, with a null reply
        // going to invalid() instead.
        restInterface.getUserDetails(userName, password, senderMobile, new MyCallback<SpaisaMoneyLogin>(restCallback));
    }

    public void addBeneficiary(String userName, String password, String senderMobile, String beneficiaryName,
                               String accountNumber, String ifsc, String accountType,
                               RestCallback<AddBeneficaryResponse> restCallback) {
        // Arguments are passed in the order of RestInterface.addBeneficiary's fields. Swapping two
        // String parameters here would still compile but post the values under the wrong keys.
        restInterface.addBeneficiary(userName, password, senderMobile, beneficiaryName, accountNumber, ifsc,
                accountType, new MyCallback<AddBeneficaryResponse>(restCallback));
    }

    public void transferMoney(String userName, String password, String senderMobile, String beneficiaryCode,
                              String ifsc, String amount, String transferType,
                              RestCallback<MoneyTransferSPaisa> restCallback) {
        // Amount is posted exactly as the string given, so "500" goes out as Amount=500. Nothing
        // validates it on this side.
        restInterface.transferMoney(userName, password, senderMobile, beneficiaryCode, ifsc, amount, transferType,
                new MyCallback<MoneyTransferSPaisa>(restCallback));
    }

    public void validateBeneficary(String userName, String password, String senderMobile, String beneficiaryCode,
                                   String accountType, String ifsc, RestCallback<AddBeneficaryResponse> restCallback) {
        // Shares AddBeneficaryResponse with addBeneficiary and deleteBeneficary, so all three
        // replies are read through the same model.
        restInterface.validateBeneficiary(userName, password, senderMobile, beneficiaryCode, accountType, ifsc,
                new MyCallback<AddBeneficaryResponse>(restCallback));
    }

    /** Asks for the removal; the reply carries the OTC reference that verifyOTP confirms. */
    public void deleteBeneficary(String userName, String password, String senderMobile, String beneficiaryCode,
                                 String accountType, String ifsc, RestCallback<AddBeneficaryResponse> restCallback) {
        restInterface.deleteBeneficiary(userName, password, senderMobile, beneficiaryCode, accountType, ifsc,
                new MyCallback<AddBeneficaryResponse>(restCallback));
    }

    /**
     * Sends otcRef with the OTP so the server can match the code to the operation that issued the
     * reference. The reply is parsed as a RechargeResponse.
     */
    public void verifyOTP(String userName, String password, String senderMobile, String otcRef, String otp,
                          RestCallback<RechargeResponse> restCallback) {
        restInterface.verifyOTP(userName, password, senderMobile, otcRef, otp, new MyCallback<RechargeResponse>(restCallback));
    }

    public void resendOTP(String userName, String password, String otcRef, String benMobile,
                          RestCallback<RechargeResponse> restCallback) {
        // Unlike every other call here, no SenderMobile is posted; the request is identified by
        // the OTC reference and BenMobile instead.
        restInterface.resendOTP(userName, password, otcRef, benMobile, new MyCallback<RechargeResponse>(restCallback));
    }

    public void getMoneyHistory(String userName, String password, String senderMobile,
                                RestCallback<SPaisaMoneyHistory> restCallback) {
        restInterface.getMoneyHistory(userName, password, senderMobile, new MyCallback<SPaisaMoneyHistory>(restCallback));
    }

    private interface RestInterface {

        @FormUrlEncoded
        @POST("/MoneySPaisa/GetSenderDetails")
        void getUserDetails(@Field("UserName") String userName, @Field("Password") String password,
                            @Field("SenderMobile") String senderMobile,
                            MyCallback<SpaisaMoneyLogin> callback);

        @FormUrlEncoded
        @POST("/MoneySPaisa/AddBeneficiary")
        void addBeneficiary(@Field("UserName") String userName, @Field("Password") String password,
                            @Field("SenderMobile") String senderMobile,
                            @Field("BeneficiaryName") String beneficiaryName,
                            @Field("AccountNumber") String accountNumber, @Field("IFSC") String ifsc,
                            @Field("AccountType") String accountType,
                            MyCallback<AddBeneficaryResponse> callback);

        @FormUrlEncoded
        @POST("/MoneySPaisa/TransferMoney")
        void transferMoney(@Field("UserName") String userName, @Field("Password") String password,
                           @Field("SenderMobile") String senderMobile,
                           @Field("BeneficiaryCode") String beneficiaryCode, @Field("IFSC") String ifsc,
                           @Field("Amount") String amount, @Field("TransferType") String transferType,
                           MyCallback<MoneyTransferSPaisa> callback);

        @FormUrlEncoded
        @POST("/MoneySPaisa/ValidateBeneficiary")
        void validateBeneficiary(@Field("UserName") String userName, @Field("Password") String password,
                                 @Field("SenderMobile") String senderMobile,
                                 @Field("BeneficiaryCode") String beneficiaryCode,
                                 @Field("AccountType") String accountType, @Field("IFSC") String ifsc,
                                 MyCallback<AddBeneficaryResponse> callback);

        @FormUrlEncoded
        @POST("/MoneySPaisa/DeleteBeneficiary")
        void deleteBeneficiary(@Field("UserName") String userName, @Field("Password") String password,
                               @Field("SenderMobile") String senderMobile,
                               @Field("BeneficiaryCode") String beneficiaryCode,
                               @Field("AccountType") String accountType, @Field("IFSC") String ifsc,
                               MyCallback<AddBeneficaryResponse> callback);

        @FormUrlEncoded
        @POST("/MoneySPaisa/VerifyOTP")
        void verifyOTP(@Field("UserName") String userName, @Field("Password") String password,
                       @Field("SenderMobile") String senderMobile, @Field("OTCRef") String otcRef,
                       @Field("OTP") String otp, MyCallback<RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/MoneySPaisa/ResendOTP")
        void resendOTP(@Field("UserName") String userName, @Field("Password") String password,
                       @Field("OTCRef") String otcRef, @Field("BenMobile") String benMobile,
                       MyCallback<RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/MoneySPaisa/GetTransactionHistory")
        void getMoneyHistory(@Field("UserName") String userName, @Field("Password") String password,
                             @Field("SenderMobile") String senderMobile,
                             MyCallback<SPaisaMoneyHistory> callback);
    }

    /**
     * RestService's rules: a null reply or an exception from the caller's success() reaches
     * invalid(), every Retrofit error reaches failure().
     */
    private static class MyCallback<T> implements Callback<T> {
        /**
         * Referenced until Retrofit answers, so anything the caller's callback holds stays
         * reachable for that long.
         */
        private final RestCallback<T> restCallback;

        MyCallback(RestCallback<T> restCallback) {
            this.restCallback = restCallback;
        }

        @Override
        public void success(T reply, Response response) {
            // The try also covers the caller's own success(). An exception thrown there is logged
            // as a parse failure, and the caller then also receives invalid() for the same reply.
            try {
                // Routing a null reply to invalid() means the caller's success() never receives
                // null.
                if (reply != null) {
                    restCallback.success(reply);
                } else {
                    restCallback.invalid();
                }
            } catch (Exception e) {
                Log.e(TAG, "parse failure", e);
                restCallback.invalid();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Timeouts, connection errors, non-2xx statuses and unconvertible bodies all arrive
            // here as a RetrofitError. They are collapsed into one failure() call with no detail
            // passed on.
            Log.d(TAG, "failure " + error.getMessage());
            restCallback.failure();
        }
    }
}
