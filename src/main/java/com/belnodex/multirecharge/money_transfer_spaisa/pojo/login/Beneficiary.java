/*
 * Gson model of one beneficiary, with all of its fields as strings. The code is the key that
 * MoneyHistory matches transfers against.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One beneficiary of a sender; passed to MoneyHistory in a Bundle. */
public class Beneficiary implements Serializable {

    /**
     * Compared with a TransDetail's BeneficiaryCode using String.equals, so the two must match
     * exactly, including case.
     */
    @SerializedName("BeneficiaryCode")
    @Expose
    private String beneficiaryCode;
    @SerializedName("BeneficiaryName")
    @Expose
    private String beneficiaryName;
    @SerializedName("AccountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("IFSC")
    @Expose
    private String iFSC;
    @SerializedName("AccountType")
    @Expose
    private String accountType;

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getIFSC() {
        return iFSC;
    }

    public String getAccountType() {
        return accountType;
    }
}
