/*
 * Wraps the single "result" object of a recharge-plans response, so Gson can map the JSON top
 * level onto this class and callers can reach the PlansResult inside.
 */
package com.belnodex.multirecharge.pojo.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargePlans {

    @SerializedName("result")
    @Expose
    private PlansResult result;

    /**
     * 
     * @return
     *     The result
     */
    public PlansResult getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(PlansResult result) {
        this.result = result;
    }

}
