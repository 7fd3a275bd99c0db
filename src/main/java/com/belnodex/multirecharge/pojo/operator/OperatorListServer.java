/*
 * Wraps the result object of an operator list JSON reply behind one getter and setter; it is null
 * when the key is absent.
 */
package com.belnodex.multirecharge.pojo.operator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatorListServer {

    @SerializedName("result")
    @Expose
    private OperatorResult result;

    public OperatorResult getResult() {
        return result;
    }

    public void setResult(OperatorResult result) {
        this.result = result;
    }
}
