/*
 * Wraps the single "result" object of an operator-list response, so Gson can map the JSON top
 * level onto this class and callers can reach the OperatorResult inside.
 */
package com.belnodex.multirecharge.pojo.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatorList {

    @SerializedName("result")
    @Expose
    private OperatorResult result;

    /**
     * 
     * @return
     *     The result
     */
    public OperatorResult getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(OperatorResult result) {
        this.result = result;
    }

}
