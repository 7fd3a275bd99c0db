/*
 * Gson model of a bank list reply: Status, Remarks and a Data array mapped to a list of Bank. The
 * list is null when the key is absent and empty when the array is empty.
 */
package com.belnodex.multirecharge.pojo.bank_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Banks a payment request can name. */
public class BankDetails {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Data")
    @Expose
    private List<Bank> data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<Bank> getData() {
        return data;
    }

    /**
     * One bank's id and name, both as strings.
     */
    public static class Bank {

        @SerializedName("BankId")
        @Expose
        private String bankId;
        @SerializedName("BankName")
        @Expose
        private String bankName;

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
