/*
 * Gson model of the number-lookup reply, nested as result, then Status and Data. Data holds the
 * operator code, the operator text and the circle, all as single strings. Any JSON key that is
 * missing leaves its field null.
 */
package com.belnodex.multirecharge.auto_selection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of the number lookup: the operator (name and code) and circle that serve a number prefix. */
public class AutoOperatorSelection {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Carries the lookup status next to Data. Data is null when the reply has no Data key, so read
     * the status first.
     */
    public static class Result {

        @SerializedName("Status")
        @Expose
        private String status;
        @SerializedName("Data")
        @Expose
        private Data data;

        public String getStatus() {
            return status;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {

        /**
         * OurCode is the operator code. Operators is one string, not a list.
         */
        @SerializedName("OurCode")
        @Expose
        private String ourCode;
        @SerializedName("Operators")
        @Expose
        private String operators;
        @SerializedName("Circle")
        @Expose
        private String circle;

        public String getOurCode() {
            return ourCode;
        }

        public String getOperators() {
            return operators;
        }

        public String getCircle() {
            return circle;
        }
    }
}
