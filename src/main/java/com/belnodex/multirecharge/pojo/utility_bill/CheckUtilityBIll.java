/*
 * Gson model of the bill validation reply: Status and Remarks at the top level, and a Data object
 * with the price and due date. Data is null when the reply has no Data key.
 */
package com.belnodex.multirecharge.pojo.utility_bill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Bill validation reply: the amount due and its due date. */
public class CheckUtilityBIll {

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

        /**
         * Price and DueDate are not parsed, so their format is whatever the server sends.
         */
        @SerializedName("Price")
        @Expose
        private String price;
        @SerializedName("DueDate")
        @Expose
        private String dueDate;

        public String getPrice() {
            return price;
        }

        public String getDueDate() {
            return dueDate;
        }
    }
}
