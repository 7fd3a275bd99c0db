/*
 * Holds one city name decoded from the CITY JSON key; toString returns that name, or null when the
 * key was absent.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.bank_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankCityList {

    @SerializedName("CITY")
    @Expose
    private String cITY;

    public String getCITY() {
        return cITY;
    }

    public void setCITY(String cITY) {
        this.cITY = cITY;
    }

    @Override
    public String toString() {
        return cITY;
    }
}
