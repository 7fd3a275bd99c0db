/*
 * Gson model of the profile reply: Status and Remarks, with Data as a JSON array of profile
 * entries rather than one object. Each entry holds the user's account and contact details as
 * strings, and any field is null when its key is missing.
 */
package com.belnodex.multirecharge.pojo.user_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Profile of the logged-in user. */
public class UserDetails {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * This is a list even for a single user, so a reader takes an entry by index and must allow
     * for a null or empty list.
     */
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

    public static class Data {

        @SerializedName("UserName")
        @Expose
        private String userName;
        @SerializedName("UserType")
        @Expose
        private String userType;
        @SerializedName("ParentName")
        @Expose
        private String parentName;
        @SerializedName("MobileNo")
        @Expose
        private String mobileNo;
        @SerializedName("EmailId")
        @Expose
        private String emailId;
        @SerializedName("FirmName")
        @Expose
        private String firmName;
        @SerializedName("PanCard")
        @Expose
        private String panCard;

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getParentName() {
            return parentName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getFirmName() {
            return firmName;
        }

        public String getPanCard() {
            return panCard;
        }
    }
}
