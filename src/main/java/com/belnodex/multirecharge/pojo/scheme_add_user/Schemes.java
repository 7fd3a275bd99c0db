/*
 * Gson model of the scheme list reply: Status, Remarks and a Data array of Scheme entries. Each
 * entry is an id, a name and an amount, all strings.
 */
package com.belnodex.multirecharge.pojo.scheme_add_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Schemes a new child user can be given. */
public class Schemes {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Data")
    @Expose
    private List<Scheme> data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<Scheme> getData() {
        return data;
    }

    /**
     * Scheme does not override toString, so a list that shows schemes must read the name out
     * itself. The amount stays text as sent.
     */
    public static class Scheme {

        @SerializedName("SchemeId")
        @Expose
        private String schemeId;
        @SerializedName("SchemeName")
        @Expose
        private String schemeName;
        @SerializedName("Amount")
        @Expose
        private String amount;

        public String getSchemeId() {
            return schemeId;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public String getAmount() {
            return amount;
        }
    }
}
