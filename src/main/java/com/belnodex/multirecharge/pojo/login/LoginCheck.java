/*
 * Gson model of the login reply. Data is mapped from a JSON array into a list of LoginData
 * entries, not a single object.
 */
package com.belnodex.multirecharge.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Login reply: Status is "Failure" for a wrong user name or password. */
public class LoginCheck {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Data")
    @Expose
    private List<LoginData> data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<LoginData> getData() {
        return data;
    }
}
