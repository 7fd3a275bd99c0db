/*
 * Gson model of a transaction history reply: Status, Remarks and a Data list of OrderData. That is
 * the same element type OrderResult holds and TransactionHistoryRecyclerAdapter draws one row per
 * entry. Gson keeps the array order the server sends.
 */
package com.belnodex.multirecharge.pojo.recharge_history;

import com.belnodex.multirecharge.pojo.history.OrderData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Transactions of the user, newest first. */
public class RechargeHistory {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Data")
    @Expose
    private List<OrderData> data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<OrderData> getData() {
        return data;
    }
}
