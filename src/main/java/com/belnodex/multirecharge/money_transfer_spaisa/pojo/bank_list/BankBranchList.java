/*
 * Holds one branch entry with its BRANCH, IFSC and ADDRESS JSON values, each bound by
 * @SerializedName and null when its key is absent.
 */
package com.belnodex.multirecharge.money_transfer_spaisa.pojo.bank_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankBranchList {

    @SerializedName("BRANCH")
    @Expose
    private String bRANCH;
    @SerializedName("IFSC")
    @Expose
    private String iFSC;
    @SerializedName("ADDRESS")
    @Expose
    private String aDDRESS;

    public String getBRANCH() {
        return bRANCH;
    }

    public void setBRANCH(String bRANCH) {
        this.bRANCH = bRANCH;
    }

    public String getIFSC() {
        return iFSC;
    }

    public void setIFSC(String iFSC) {
        this.iFSC = iFSC;
    }

    public String getADDRESS() {
        return aDDRESS;
    }

    public void setADDRESS(String aDDRESS) {
        this.aDDRESS = aDDRESS;
    }

    @Override
    public String toString() {
        // Only the branch name is returned, so text built from this object shows neither IFSC nor
        // address, and it is null if BRANCH was missing.
        return bRANCH;
    }
}
