/*
 * Has the same shape as the OperatorResult in the operator package, but holds OperatorDatum
 * entries. The two classes share a simple name, so a file's imports decide which one it uses.
 */
package com.belnodex.multirecharge.pojo.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The "result" object of the plans operator reply. */
public class OperatorResult {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private List<OperatorDatum> data;

    public String getStatus() {
        return status;
    }

    public List<OperatorDatum> getData() {
        return data;
    }
}
