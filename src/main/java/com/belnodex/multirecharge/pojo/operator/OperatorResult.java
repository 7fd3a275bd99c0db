/*
 * Gson model of the Status and the OperatorData list in an operator list reply's "result" object.
 * Each entry pairs an operator name with its OurCode.
 */
package com.belnodex.multirecharge.pojo.operator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The "result" object of an operator list reply. */
public class OperatorResult {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private List<OperatorData> data;

    public String getStatus() {
        return status;
    }

    public List<OperatorData> getData() {
        return data;
    }
}
