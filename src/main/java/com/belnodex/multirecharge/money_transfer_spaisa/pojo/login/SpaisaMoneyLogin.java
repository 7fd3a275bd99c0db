/*
 * Gson model of the sender lookup reply that MoneyLoginActivitySPaisa reads. That screen uses Data
 * only when Status is "Success", and passes the balance and remittance limit on as intent extras.
 * The beneficiaries arrive in a list inside Data.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Sender lookup reply: balance, remittance limit left and beneficiaries. */
public class SpaisaMoneyLogin {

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

    public static class Data {

        /**
         * Both values stay strings and go to the next screen unchanged, under "MoneyBalance" and
         * "RemLimit".
         */
        @SerializedName("Balance")
        @Expose
        private String balance;
        @SerializedName("RemitLimitAvailable")
        @Expose
        private String remitLimitAvailable;
        /**
         * The JSON key is singular, but it maps to a list.
         */
        @SerializedName("Beneficiary")
        @Expose
        private List<Beneficiary> beneficiary;

        public String getBalance() {
            return balance;
        }

        public String getRemitLimitAvailable() {
            return remitLimitAvailable;
        }

        public List<Beneficiary> getBeneficiary() {
            return beneficiary;
        }
    }
}
