/*
 * Gson model that MainActivity reads: when Status equals "Success", the Balance string goes into
 * the menu after "Rs ". That screen does not read Remarks.
 */
package com.belnodex.multirecharge.pojo.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Wallet balance reply. */
public class GetBalance {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Balance")
    @Expose
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getBalance() {
        return balance;
    }
}
