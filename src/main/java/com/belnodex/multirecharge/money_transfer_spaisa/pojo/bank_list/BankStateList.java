/*
 * Gson model holding one state name, which toString returns so that adapters drawing items by
 * toString show the name.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.bank_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankStateList {

    @SerializedName("STATE")
    @Expose
    private String sTATE;

    @Override
    public String toString() {
        return sTATE;
    }
}
