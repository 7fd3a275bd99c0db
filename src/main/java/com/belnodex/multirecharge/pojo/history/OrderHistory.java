/*
 * Wraps the result object of an order history JSON reply; getResult returns null when that key is
 * missing.
 */
package com.belnodex.multirecharge.pojo.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderHistory {

    @SerializedName("result")
    @Expose
    private OrderResult result;

    public OrderResult getResult() {
        return result;
    }

    public void setResult(OrderResult result) {
        this.result = result;
    }


}
