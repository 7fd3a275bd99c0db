package com.belnodex.multirecharge.pojo.operator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One operator of a service as the server lists it; OurCode is the code a recharge posts. */
public class OperatorData {

    @SerializedName("OperatorName")
    @Expose
    private String operatorName;
    @SerializedName("OurCode")
    @Expose
    private String ourCode;

    public String getOperatorName() {
        return operatorName;
    }

    public String getOurCode() {
        return ourCode;
    }
}
