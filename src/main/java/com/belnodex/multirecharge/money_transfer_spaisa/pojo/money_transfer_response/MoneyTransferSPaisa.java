/*
 * Gson model of a transfer reply that keeps only Status and Remarks; Gson drops any other keys.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.money_transfer_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Transfer reply. */
public class MoneyTransferSPaisa {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }
}
