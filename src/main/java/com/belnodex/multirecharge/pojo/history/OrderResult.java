/*
 * Gson model of the Status and the OrderData list inside an order history reply's "result" object.
 * The list is null when Data is absent.
 */
package com.belnodex.multirecharge.pojo.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The "result" object of an order history reply. */
public class OrderResult {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private List<OrderData> data;

    public String getStatus() {
        return status;
    }

    public List<OrderData> getData() {
        return data;
    }
}
