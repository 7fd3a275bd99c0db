/*
 * Gson fills these read-only fields from a reply with the keys Status, Remarks and Data, where
 * Data is an array of users. Each field carries @Expose, so a Gson built to skip fields without
 * that annotation still reads them.
 */
package com.belnodex.multirecharge.pojo.view_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A child user found by user name. */
public class ViewUser {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Data")
    @Expose
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One entry of the Data array. Balance is kept as the string the server sent, not as a number.
     */
    public static class Data {

        @SerializedName("UserName")
        @Expose
        private String userName;
        @SerializedName("OwnerName")
        @Expose
        private String ownerName;
        @SerializedName("MobileNo")
        @Expose
        private String mobileNo;
        @SerializedName("Balance")
        @Expose
        private String balance;

        public String getUserName() {
            return userName;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getBalance() {
            return balance;
        }
    }
}
