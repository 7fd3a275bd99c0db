/*
 * Decodes a JSON response whose BankStateList array holds state entries, alongside status and
 * error_msg values, and exposes each through plain getters and setters.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.bank_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BankBranchesInState {

    @SerializedName("BankStateList")
    @Expose
    private List<BankStateList> bankStateList = new ArrayList<>();
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error_msg")
    @Expose
    private Object errorMsg;

    public List<BankStateList> getBankStateList() {
        return bankStateList;
    }

    public void setBankStateList(List<BankStateList> bankStateList) {
        this.bankStateList = bankStateList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

}
