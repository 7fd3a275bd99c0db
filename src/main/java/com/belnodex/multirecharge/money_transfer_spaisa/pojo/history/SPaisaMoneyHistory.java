/*
 * Gson model of the transfer history reply: Status and Remarks at the top level, and a Data object
 * that wraps the TransDetails list. Every transfer field arrives as a string, including amount and
 * date. TransDetail implements Serializable, which MoneyHistory relies on when it reads a
 * List<TransDetail> back from the "value" extra.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A sender's transfers. */
public class SPaisaMoneyHistory {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public Data getData() {
        return data;
    }

    /**
     * Matches the JSON nesting from Data to TransDetails. The list is null when that key is
     * absent.
     */
    public static class Data {

        @SerializedName("TransDetails")
        @Expose
        private List<TransDetail> transDetails;

        public List<TransDetail> getTransDetails() {
            return transDetails;
        }
    }

    /**
     * BeneficiaryCode links a transfer to a Beneficiary, and MoneyHistory uses it to find the name
     * to show.
     */
    public static class TransDetail implements Serializable {

        @SerializedName("TransId")
        @Expose
        private String transId;
        @SerializedName("BeneficiaryCode")
        @Expose
        private String beneficiaryCode;
        /**
         * The amount is kept as text exactly as sent, so any arithmetic needs parsing first.
         */
        @SerializedName("Amount")
        @Expose
        private String amount;
        @SerializedName("TransferType")
        @Expose
        private String transferType;
        @SerializedName("TransDate")
        @Expose
        private String transDate;
        @SerializedName("Status")
        @Expose
        private String status;

        public String getTransId() {
            return transId;
        }

        public String getBeneficiaryCode() {
            return beneficiaryCode;
        }

        public String getAmount() {
            return amount;
        }

        public String getTransferType() {
            return transferType;
        }

        public String getTransDate() {
            return transDate;
        }

        public String getStatus() {
            return status;
        }
    }
}
