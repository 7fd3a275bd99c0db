/*
 * Sends the app's server requests as asynchronous form POSTs and hands each parsed reply to the
 * caller's RestCallback. The constructor reads the "host" preference, builds an OkHttp-backed
 * Retrofit adapter and stores the generated RestInterface proxy in a static field, so the most
 * recent RestService decides where every instance's requests go. Each public method forwards its
 * arguments by position to one interface method and wraps the caller's RestCallback in an
 * anonymous MyCallback. MyCallback registers itself in the instance's callbacks list. When the
 * reply arrives it reports success, invalid or failure unless it was cancelled or has no
 * RestCallback.
 */
package com.belnodex.multirecharge.utils;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.belnodex.multirecharge.auto_selection.AutoOperatorSelection;
import com.belnodex.multirecharge.money_transfer_spaisa.pojo.bank_list.BankBranchByCityList;
import com.belnodex.multirecharge.pojo.balance.GetBalance;
import com.belnodex.multirecharge.pojo.bank_details.BankDetails;
import com.belnodex.multirecharge.pojo.login.LoginCheck;
import com.belnodex.multirecharge.pojo.operator.OperatorListServer;
import com.belnodex.multirecharge.pojo.recharge_history.RechargeHistory;
import com.belnodex.multirecharge.pojo.recharge_response.RechargeResponse;
import com.belnodex.multirecharge.pojo.scheme_add_user.Schemes;
import com.belnodex.multirecharge.pojo.user_profile.UserDetails;
import com.belnodex.multirecharge.pojo.utility_bill.CheckUtilityBIll;
import com.belnodex.multirecharge.pojo.view_user.ViewUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class RestService {
    private static final String TAG = "RestService";

    /**
     * Static, so all RestService instances share one proxy. Each constructor call replaces it, and
     * later requests from any instance go to the host read by the newest constructor.
     */
    private static RestInterface restInterface;
    /**
     * MyCallback's constructor adds one entry per request issued through this instance, in issue
     * order. Nothing in this class removes entries.
     */
    private List<MyCallback> callbacks;

    OtherPrefUtils prefs;


    /**
     * The endpoint is the "host" preference plus "/api/", read once here. A host changed later in
     * preferences takes effect only after another RestService is constructed, which also repoints
     * the shared static proxy.
     */
    public RestService() {
        callbacks = new ArrayList<>();

        OkHttpClient okHttpClient = new OkHttpClient();

        // Connect and read each time out after 120 seconds. A stalled server can hold a request
        // about two minutes per phase before failure() runs and the caller gets
        // RestCallback.failure().
        okHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(120, TimeUnit.SECONDS);

        // Request bodies carry user passwords, so only request/response lines are logged.
        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setEndpoint(OtherPrefUtils.getFromPrefs(MyApplication.getInstance(), "host", "") + "/api/")
                        .setClient(new OkClient(okHttpClient))
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .build();

        // Retrofit builds the proxy from RestInterface's annotations. Because the field is static,
        // this assignment affects later requests from every instance, while a request already
        // issued keeps its own callback.
        restInterface = restAdapter.create(RestInterface.class);
    }

    /**
     * Unlike the other credential calls, the login form posts the user name under the lowercase
     * key "userName". The parsed LoginCheck reaches success() unchanged, or invalid() if it is
     * null.
     */
    public void getLoginInfo(String userName, String Password, RestCallback<LoginCheck> restCallback) {
        restInterface.getMainLoginUserInfo(userName, Password, new MyCallback<LoginCheck, LoginCheck>(restCallback) {
            @Override
            protected LoginCheck processResponse(LoginCheck loginCheck) {
                return loginCheck;
            }
        });
    }

    /**
     * userName is posted as UserName and password as Password. Most calls below that take this
     * pair send it the same way.
     */
    public void getUserBalance(String userName, String password,
                               RestCallback<GetBalance> restCallback) {
        restInterface.getBalance(userName, password,   new MyCallback<GetBalance, GetBalance>(restCallback) {
            @Override
            protected GetBalance processResponse(GetBalance getBalance) {
                return getBalance;
            }
        });
    }

    /**
     * userName and password go out as UserName and Password. fromDate and toDate are sent
     * unchanged as FromDate and ToDate, with no format check here.
     */
    public void getRechargeHistory(String userName, String password,
                                   String fromDate, String toDate,   RestCallback<RechargeHistory> restCallback) {
        restInterface.getOrderHistory(userName, password,  fromDate,
                toDate, new MyCallback<RechargeHistory, RechargeHistory>(restCallback) {
            @Override
            protected RechargeHistory processResponse(RechargeHistory rechargeHistory) {
                return rechargeHistory;
            }
        });
    }

    /**
     * transactionId is the Integer sent as TransId and number is sent as Number. Retrofit writes
     * the Integer into the form as text.
     */
    public void getDisputeRaised(String userName, String password,
                                 Integer transactionId, String number,
                                 RestCallback<RechargeResponse> restCallback) {
        restInterface.getDisputeRaised(userName, password, transactionId,
                number, new MyCallback<RechargeResponse, RechargeResponse>(restCallback) {
            @Override
            protected RechargeResponse processResponse(RechargeResponse rechargeResponse) {
                return rechargeResponse;
            }
        });
    }

    /**
     * This call and the other operator-list calls send no form fields and differ only in the path
     * they post to. All of them parse into OperatorListServer, so the same response type serves
     * mobile, postpaid, data card, DTH, electricity, insurance, gas and water lists.
     */
    public void getMobileOperator(RestCallback<OperatorListServer> callback) {
        restInterface.searchMobileOperator(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    public void getPostPaidOperator(RestCallback<OperatorListServer> callback) {
        restInterface.searchPostpaidOperator(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    public void getDataCardOperator(RestCallback<OperatorListServer> callback) {
        restInterface.searchDataCard(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    public void getDTHOperatorList(RestCallback<OperatorListServer> callback) {
        restInterface.searchDTHOperator(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    public void getElectricityOperator(RestCallback<OperatorListServer> callback) {
        restInterface.searchElectricityOperator(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    public void getInsuranceOperator(RestCallback<OperatorListServer> callback) {
        restInterface.searchInsuranceOperator(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    public void getGasOperator(RestCallback<OperatorListServer> callback) {
        restInterface.searchGasOperator(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    /**
     * The wrapper order and the wire order differ. subscriberId is posted as Number, opcode as
     * OperatorCode and circle as CircleCode, while mode goes out as Mode and params1 to params6 as
     * Param1 to Param6. Keep both parameter lists aligned when adding an argument, because a swap
     * of two Strings still compiles.
     */
    public void submitElectricityRequest(String subscriberId, String amount, String circle, String opcode,
                                         String mode, String params1, String params2,
                                         String params3, String params4, String params5, String params6,
                                         String userName, String password, RestCallback<RechargeResponse> callback) {
        restInterface.submitElectricityRequest(userName, password, amount, subscriberId, opcode,
                circle, mode, params1, params2, params3, params4, params5, params6,
                new MyCallback<RechargeResponse, RechargeResponse>(callback) {
                    @Override
                    protected RechargeResponse processResponse(RechargeResponse rechargeResponse) {
                        return rechargeResponse;
                    }
                });
    }

    /**
     * After UserName, Password and OperatorCode, subScriberId is posted as Number, billingUnit as
     * BillUnit and cycleNumber as CycleNo. The reply arrives as CheckUtilityBIll, or as invalid()
     * if the parsed body is null.
     */
    public void validateUtilityBill(String userName, String password, String operatorCode, String subScriberId,
                                    String billingUnit, String cycleNumber, RestCallback<CheckUtilityBIll> restCallback) {

        restInterface.validateUtilityBill(userName, password,  operatorCode, subScriberId,
                billingUnit, cycleNumber, new MyCallback<CheckUtilityBIll, CheckUtilityBIll>(restCallback) {
            @Override
            protected CheckUtilityBIll processResponse(CheckUtilityBIll checkUtilityBIll) {
                return checkUtilityBIll;
            }
        });
    }

    public void getWaterBillOperator(RestCallback<OperatorListServer> callback) {
        restInterface.getWaterBillOperator(
                new MyCallback<OperatorListServer, OperatorListServer>(callback) {
                    @Override
                    protected OperatorListServer processResponse(OperatorListServer operatorListServer) {
                        return operatorListServer;
                    }
                });
    }

    /**
     * The form carries userId as UserName, number as MobileNumber, opcode as OPTID and circle as
     * Circle. The caller's parameter order is not the wire order, so two swapped String arguments
     * compile but fill the wrong fields.
     */
    public void doRecharge(String circle, String opcode, String amount, String number,
                           String remark, String userId,
                           String serviceType, String password,
                           RestCallback<RechargeResponse> restCallback) {

        restInterface.doRecharge(userId, password, amount, number, opcode, circle,
                new MyCallback<RechargeResponse, RechargeResponse>(restCallback) {
            @Override
            protected RechargeResponse processResponse(RechargeResponse rechargeResponse) {
                return rechargeResponse;
            }
        });
    }

    /**
     * The argument is posted unchanged under the lowercase field "number". No length or digit
     * check happens here.
     */
    public void searchOperatorByNumber(String mobileNumberFiveDigit, RestCallback<AutoOperatorSelection> callback) {
        restInterface.searchOperatorByNumber(mobileNumberFiveDigit,
                new MyCallback<AutoOperatorSelection, AutoOperatorSelection>(callback) {
                    @Override
                    protected AutoOperatorSelection processResponse(AutoOperatorSelection autoOperatorSelection) {
                        return autoOperatorSelection;
                    }
                });
    }

    /**
     * Arguments map by position: crUserName goes out as CrUserName, amount as Amount and remarks
     * as Remarks.
     */
    public void transferBalace(String userName, String password, String crUserName,
                               String amount, String remarks,
                               RestCallback<RechargeResponse> restCallback) {
        restInterface.transferBalace(userName, password, crUserName,
                amount, remarks,  new MyCallback<RechargeResponse, RechargeResponse>(restCallback) {
            @Override
            protected RechargeResponse processResponse(RechargeResponse rechargeResponse) {
                return rechargeResponse;
            }
        });
    }

    /**
     * mobileNumber is posted under the CurrentUserName key, after the caller's UserName and
     * Password. The reply is parsed as ViewUser.
     */
    public void getUserById(String userName, String password, String mobileNumber,
                            RestCallback<ViewUser> restCallback) {
        restInterface.getUserById(userName, password, mobileNumber,
                new MyCallback<ViewUser, ViewUser>(restCallback) {
            @Override
            protected ViewUser processResponse(ViewUser viewUser) {
                return viewUser;
            }
        });
    }

    public void getUserScheme(String userName, String password,
                              RestCallback<Schemes> restCallback) {
        restInterface.getUserScheme(userName, password,
                new MyCallback<Schemes, Schemes>(restCallback) {
            @Override
            protected Schemes processResponse(Schemes schemes) {
                return schemes;
            }
        });
    }

    /**
     * Values reach the interface strictly by position, so the order of arguments in this call
     * decides which of the thirteen form fields each one fills. Reordering the wrapper's
     * parameters or the interface's parameters silently changes what is posted.
     */
    public void addUser(String userName, String password, String spaisaName, String mobileNumber,
                        String uname, String upass, String fname, String city, String address,
                        String schemeid, String amt, String userType, RestCallback<RechargeResponse> restCallback) {
        restInterface.addUser(userName, password, spaisaName, spaisaName, mobileNumber,
                uname, upass, fname, city, address, schemeid, amt, userType, new MyCallback<RechargeResponse, RechargeResponse>(restCallback) {
            @Override
            protected RechargeResponse processResponse(RechargeResponse rechargeResponse) {
                return rechargeResponse;
            }
        });
    }

    public void getUserInfo(String userName, String password,
                            RestCallback<UserDetails> restCallback) {
        // Like getUserScheme and getbankList, this posts only UserName and Password. The three
        // calls differ only in their path and in the type the reply is parsed into.
        restInterface.getUserInfo(userName, password, new MyCallback<UserDetails, UserDetails>(restCallback) {
            @Override
            protected UserDetails processResponse(UserDetails userDetails) {
                return userDetails;
            }
        });
    }

    public void getbankList(String userName, String password,
                            RestCallback<BankDetails> restCallback) {
        restInterface.getBankNames(userName, password, new MyCallback<BankDetails, BankDetails>(restCallback) {
            @Override
            protected BankDetails processResponse(BankDetails bankDetails) {
                return bankDetails;
            }
        });
    }

    /**
     * depositBankId goes out as DepositbankId, and the remaining values go under their matching
     * keys in the order shown. Amounts, dates and cheque numbers are sent as text exactly as
     * given, with no formatting or check here.
     */
    public void paymentRequest(String userName, String password, String depositBankId, String amount,
                               String paymentMode, String refNo, String paymentDate, String chequeNo,
                               String chequeDate, String remarks, RestCallback<RechargeResponse> restCallback) {
        restInterface.getPaymentRequest(userName, password, depositBankId, amount, paymentMode, refNo,
                paymentDate, chequeNo, chequeDate, remarks, new MyCallback<RechargeResponse, RechargeResponse>(restCallback) {
            @Override
            protected RechargeResponse processResponse(RechargeResponse rechargeResponse) {
                return rechargeResponse;
            }
        });
    }

    /**
     * userName, oldPw and newPw are posted as UserName, Password and NewPassword.
     */
    public void changePassword(String userName, String oldPw, String newPw,
                               RestCallback<RechargeResponse> restCallback) {
        // The old password travels under Password, the same key the other calls use to
        // authenticate, and the new one under NewPassword.
        restInterface.changePassword(userName, oldPw, newPw,
                new MyCallback<RechargeResponse, RechargeResponse>(restCallback) {
            @Override
            protected RechargeResponse processResponse(RechargeResponse rechargeResponse) {
                return rechargeResponse;
            }
        });
    }

    /**
     * bankId is posted as bankid and city as city.
     */
    public void getBankBranchName(String bankId, String city,
                                  RestCallback<BankBranchByCityList> restCallback) {
        restInterface.getBankBranchName(bankId, city, new MyCallback<BankBranchByCityList, BankBranchByCityList>(restCallback) {
            @Override
            protected BankBranchByCityList processResponse(BankBranchByCityList bankBranchByCityList) {
                return bankBranchByCityList;
            }
        });
    }


    private interface RestInterface {

        /**
         * The wire order starts with UserName and Password. The wrapper's argument order starts
         * with userName and password, which land in those two slots.
         */
        @FormUrlEncoded
        @POST("/UserService/AddNewUser")
        void addUser(@Field("UserName") String hpUserName,
                     @Field("Password") String hpUserPassword,
                     @Field("CurrentUserName") String currentUserName,
                     @Field("CurrentUserId") String currentUserId,
                     @Field("OwnerName") String ownerName,
                     @Field("MobileNo") String mobileNo,
                     @Field("PanCard") String hpPanCard,
                     @Field("FirmName") String hpFirmName,
                     @Field("Area") String hpCity,
                     @Field("Address") String hpAddress,
                     @Field("SchemeId") String hpSchemeId,
                     @Field("SchemeAmount") String hpSchemeAmount,
                     @Field("UserType") String hpUserType,
                     MyCallback<RechargeResponse, RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/RGUSER/GetChangePassword")
        void changePassword(@Field("UserName") String uname,
                            @Field("Password") String oldHpUserPassword,
                            @Field("NewPassword") String newHpUserPassword,
                            MyCallback<RechargeResponse, RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/Recharge/GetAllRecharge")
        void doRecharge(@Field("UserName") String hpUserName,
                        @Field("Password") String hpUserPassword,
                        @Field("Amount") String hpUserRechargeAmount,
                        @Field("MobileNumber") String hpUserRechargeMobileNo,
                        @Field("OPTID") String hpUserRechargeOperatorCode,
                        @Field("Circle") String hpUserCircleCode,
                        MyCallback<RechargeResponse, RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/RGUSER/GetUserBalance")
        void getBalance(@Field("UserName") String uname,
                        @Field("Password") String password,
                        MyCallback<GetBalance, GetBalance> callback);

        /**
         * Uses the lowercase keys bankid and city and sends no credentials, unlike the UserService
         * and RGUSER calls.
         */
        @FormUrlEncoded
        @POST("/MoneycbNew/GetBranchName")
        void getBankBranchName(@Field("bankid") String bankId,
                               @Field("city") String city,
                               MyCallback<BankBranchByCityList, BankBranchByCityList> callback);

        @FormUrlEncoded
        @POST("/UserService/GetBanksList")
        void getBankNames(@Field("UserName") String uname,
                          @Field("Password") String password,
                          MyCallback<BankDetails, BankDetails> callback);

        @FormUrlEncoded
        @POST("/RGUSER/GetDisputeRaised")
        void getDisputeRaised(@Field("UserName") String hpUserName,
                              @Field("Password") String hpUserPassword,
                              @Field("TransId") Integer transactionId,
                              @Field("Number") String mobileNumber,
                              MyCallback<RechargeResponse, RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/RGUSER/GetLoginDetails")
        void getMainLoginUserInfo(@Field("userName") String uname,
                                  @Field("Password") String Password,
                                  MyCallback<LoginCheck, LoginCheck> callback);

        @FormUrlEncoded
        @POST("/RGUSER/GetLastTransaction")
        void getOrderHistory(@Field("UserName") String uname,
                             @Field("Password") String password,
                             @Field("FromDate") String fromDate,
                             @Field("ToDate") String toDate,
                             MyCallback<RechargeHistory, RechargeHistory> callback);

        @FormUrlEncoded
        @POST("/UserService/GetPaymentRequest")
        void getPaymentRequest(@Field("UserName") String hpUserName,
                               @Field("Password") String hpPassword,
                               @Field("DepositbankId") String hpDepositBankCode,
                               @Field("Amount") String amount,
                               @Field("PaymentMode") String hpPaymentMode,
                               @Field("RefNo") String hpRefNo,
                               @Field("PaymentDate") String hpPaymentDate,
                               @Field("ChequeNo") String hpChequeNo,
                               @Field("ChequeDate") String hpChequeDate,
                               @Field("Remarks") String hpRemarks,
                               MyCallback<RechargeResponse, RechargeResponse> callback);

        /**
         * Posts the same CurrentUserName key that addUser uses, here carrying the value the caller
         * passed as mobileNumber.
         */
        @FormUrlEncoded
        @POST("/UserService/GetUserChildByUserName")
        void getUserById(@Field("UserName") String hpUserName,
                         @Field("Password") String hpUserPassword,
                         @Field("CurrentUserName") String searchUserName,
                         MyCallback<ViewUser, ViewUser> callback);

        @FormUrlEncoded
        @POST("/UserService/GetUserProfileDetails")
        void getUserInfo(@Field("UserName") String uname,
                         @Field("Password") String password,
                         MyCallback<UserDetails, UserDetails> callback);

        @FormUrlEncoded
        @POST("/UserService/GetUserSchemes")
        void getUserScheme(@Field("UserName") String hpUserName,
                           @Field("Password") String hpUserPassword,
                           MyCallback<Schemes, Schemes> callback);

        @POST("/RechargeplanService/GetWaterOperatorList")
        void getWaterBillOperator(MyCallback<OperatorListServer, OperatorListServer> callback);

        @POST("/RechargeplanService/GetDTHOperatorList")
        void searchDTHOperator(MyCallback<OperatorListServer, OperatorListServer> callback);

        @POST("/RechargeplanService/GetDataCardOperatorList")
        void searchDataCard(MyCallback<OperatorListServer, OperatorListServer> callback);

        @POST("/RechargeplanService/GetElectricityOperatorList")
        void searchElectricityOperator(MyCallback<OperatorListServer, OperatorListServer> callback);

        @POST("/RechargeplanService/GetGasOperatorList")
        void searchGasOperator(MyCallback<OperatorListServer, OperatorListServer> callback);

        @POST("/RechargeplanService/GetInsuranceOperatorList")
        void searchInsuranceOperator(MyCallback<OperatorListServer, OperatorListServer> callback);

        @POST("/RechargeplanService/GetMobileOperatorList")
        void searchMobileOperator(MyCallback<OperatorListServer, OperatorListServer> callback);

        @FormUrlEncoded
        @POST("/RechargeplanService/GetCircleOperatorByNum")
        void searchOperatorByNumber(@Field("number") String mobileNumberFiveDigit,
                                    MyCallback<AutoOperatorSelection, AutoOperatorSelection> callback);

        @POST("/RechargeplanService/GetPostPaidOperatorList")
        void searchPostpaidOperator(MyCallback<OperatorListServer, OperatorListServer> callback);

        @FormUrlEncoded
        @POST("/Recharge/GetUtilityBillPay")
        void submitElectricityRequest(@Field("UserName") String hpUserName,
                                      @Field("Password") String hpUserPassword,
                                      @Field("Amount") String amount, @Field("Number") String hpConsumerNumber,
                                      @Field("OperatorCode") String hpUserRechargeOperatorCode,
                                      @Field("CircleCode") String hpUserCircleCode,
                                      @Field("Mode") String mode, @Field("Param1") String param1,
                                      @Field("Param2") String param2, @Field("Param3") String param3,
                                      @Field("Param4") String param4, @Field("Param5") String param5,
                                      @Field("Param6") String param6,
                                      MyCallback<RechargeResponse, RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/UserService/GetWallettowalletcr")
        void transferBalace(@Field("UserName") String uname,
                            @Field("Password") String password,
                            @Field("CrUserName") String crUserName,
                            @Field("Amount") String amount,
                            @Field("Remarks") String remarks,
                            MyCallback<RechargeResponse, RechargeResponse> callback);

        @FormUrlEncoded
        @POST("/RGUSER/GetUtilityBillPayValidate")
        void validateUtilityBill(@Field("UserName") String userName, @Field("Password") String password, @Field("OperatorCode") String operatorCode,
                                 @Field("Number") String number, @Field("BillUnit") String billUnit, @Field("CycleNo") String cycleNo,
                                 MyCallback<CheckUtilityBIll, CheckUtilityBIll> callback);
    }

    /**
     * N is the type Retrofit parses from the body and M is the type handed to RestCallback, with
     * processResponse converting one to the other. Every subclass in this class uses the same type
     * for both and returns its input, so success() delivers the parsed object itself. Because this
     * is a non-static inner class, each instance registers in its enclosing RestService's
     * callbacks list.
     */
    private abstract class MyCallback<M, N> implements Callback<N> {
        private RestCallback<M> restCallback;
        /**
         * Set only by cancel() and never cleared. Once it is set, this callback drops both its
         * success and its failure outcome.
         */
        private boolean isCanceled;

        /**
         * Registration happens during construction, before the callback is passed to the interface
         * method that issues the request.
         */
        protected MyCallback(RestCallback<M> restCallback) {
            this.restCallback = restCallback;
            callbacks.add(this);
        }

        /**
         * Only sets the flag: the HTTP request keeps running, and its result is discarded when it
         * arrives.
         */
        final void cancel() {
            isCanceled = true;
        }

        @Override
        public final void success(N s, Response response) {
            // A null RestCallback makes the request fire-and-forget, because the outcome is
            // dropped here and in failure().
            if (isCanceled || restCallback == null) {
                return;
            }

            // The try also covers restCallback.success. An exception thrown by the caller's
            // success handler is therefore caught here and followed by invalid(), so the caller
            // can see both success and invalid for one request.
            try {
                M res = processResponse(s);
                // A null result from processResponse is reported through invalid(), not success().
                if (res != null) {
                    Log.d(TAG, "success");
                    restCallback.success(res);
                } else {
                    Log.d(TAG, "invalid");
                    restCallback.invalid();
                }
            } catch (Exception e) {
                Log.d(TAG, "parse failure");
                String msg = e.getMessage();
                // A non-empty message goes to the error log. An exception whose message is null or
                // empty has its stack trace printed instead.
                if (msg != null && msg.length() > 0) {
                    Log.e(TAG, e.getMessage());
                } else {
                    e.printStackTrace();
                }

                restCallback.invalid();
            }
        }

        /**
         * Runs once on the parsed body of each successful response. Returning null and throwing
         * both end in invalid().
         */
        protected abstract M processResponse(N s);

        /**
         * Retrofit routes transport errors, non-success HTTP statuses and body conversion errors
         * here. Every kind ends in restCallback.failure(), so callers cannot tell them apart
         * through RestCallback.
         */
        @Override
        public final void failure(RetrofitError error) {
            if (isCanceled || restCallback == null) {
                return;
            }
            Log.d(TAG, "failure");


            // The error message is logged at debug level only when it is non-empty. The failure is
            // reported either way unless the callback is cancelled or has no RestCallback.
            String msg = error.getMessage();
            if (msg != null && msg.length() > 0) {
                Log.d(TAG, msg);
            }

            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                // TODO: Handle a network failure.
            }

            restCallback.failure();
        }
    }


}
