/*
 * Holds one JSON object with a "circleid" string, which Gson fills by that name; the getter and
 * setter read and replace it.
 */
package com.belnodex.multirecharge.pojo.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Circle {

    @SerializedName("circleid")
    @Expose
    private String circleid;

    /**
     * 
     * @return
     *     The circleid
     */
    public String getCircleid() {
        return circleid;
    }

    /**
     * 
     * @param circleid
     *     The circleid
     */
    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

}
