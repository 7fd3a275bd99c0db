/*
 * Decodes a JSON response holding a BankCityList array of city entries together with status and
 * error_msg, which callers read back through the getters.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.bank_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BankCityByStateList {

    @SerializedName("BankCityList")
    @Expose
    private List<BankCityList> bankCityList = new ArrayList<>();
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error_msg")
    @Expose
    private Object errorMsg;

    public List<BankCityList> getBankCityList() {
        return bankCityList;
    }

    public void setBankCityList(List<BankCityList> bankCityList) {
        this.bankCityList = bankCityList;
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
