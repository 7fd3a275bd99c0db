/*
 * Holds one operator entry from a Gson-parsed plans response, with two integer IDs, name, code and
 * image strings, and its list of Circle objects. Each capitalised field matches its JSON key
 * exactly through @SerializedName. @Expose only matters when Gson is built to exclude fields
 * without it. The getters and setters pass values straight through, and setCircles stores the
 * given list reference rather than a copy.
 */
package com.belnodex.multirecharge.pojo.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OperatorDatum {

    @SerializedName("Id")
    @Expose
    private Integer Id;
    @SerializedName("ServiceId")
    @Expose
    private Integer ServiceId;
    @SerializedName("OperatorName")
    @Expose
    private String OperatorName;
    @SerializedName("OurCode")
    @Expose
    private String OurCode;
    @SerializedName("Image")
    @Expose
    private String Image;
    /**
     * Starts as an empty list, so if the JSON has no "Circles" key the getter returns an empty
     * list, not null, because Gson runs the no-argument constructor before filling fields.
     */
    @SerializedName("Circles")
    @Expose
    private List<Circle> Circles = new ArrayList<Circle>();

    /**
     * 
     * @return
     *     The Id
     */
    public Integer getId() {
        return Id;
    }

    /**
     * 
     * @param Id
     *     The Id
     */
    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     * 
     * @return
     *     The ServiceId
     */
    public Integer getServiceId() {
        return ServiceId;
    }

    /**
     * 
     * @param ServiceId
     *     The ServiceId
     */
    public void setServiceId(Integer ServiceId) {
        this.ServiceId = ServiceId;
    }

    /**
     * 
     * @return
     *     The OperatorName
     */
    public String getOperatorName() {
        return OperatorName;
    }

    /**
     * 
     * @param OperatorName
     *     The OperatorName
     */
    public void setOperatorName(String OperatorName) {
        this.OperatorName = OperatorName;
    }

    /**
     * 
     * @return
     *     The OurCode
     */
    public String getOurCode() {
        return OurCode;
    }

    /**
     * 
     * @param OurCode
     *     The OurCode
     */
    public void setOurCode(String OurCode) {
        this.OurCode = OurCode;
    }

    /**
     * 
     * @return
     *     The Image
     */
    public String getImage() {
        return Image;
    }

    /**
     * 
     * @param Image
     *     The Image
     */
    public void setImage(String Image) {
        this.Image = Image;
    }

    /**
     * 
     * @return
     *     The Circles
     */
    public List<Circle> getCircles() {
        // Returns the live list, so a caller adding or removing circles changes this object.
        return Circles;
    }

    /**
     * 
     * @param Circles
     *     The Circles
     */
    public void setCircles(List<Circle> Circles) {
        this.Circles = Circles;
    }

}
