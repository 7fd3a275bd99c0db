package com.belnodex.multirecharge.pojo.recharge_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of a payment or account call: ResponseStatus "0" is a refusal, Data the message of a done one. */
public class RechargeResponse {

    @SerializedName("ResponseStatus")
    @Expose
    private String responseStatus;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Data")
    @Expose
    private String data;

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getData() {
        return data;
    }
}
