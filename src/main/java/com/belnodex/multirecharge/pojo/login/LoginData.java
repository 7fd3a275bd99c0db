package com.belnodex.multirecharge.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The logged-in user as the login reply gives it. */
public class LoginData {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("UserType")
    @Expose
    private String userType;

    public String getId() {
        return id;
    }

    public String getUserType() {
        return userType;
    }
}
