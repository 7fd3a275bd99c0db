package com.belnodex.multirecharge.money_transfer_spaisa.add_beneficary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of add, validate and delete beneficiary; a delete carries the OTC reference its OTP belongs to. */
public class AddBeneficaryResponse {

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

        @SerializedName("OTCRef")
        @Expose
        private String oTCRef;

        public String getOTCRef() {
            return oTCRef;
        }
    }
}
