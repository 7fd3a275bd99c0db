package com.belnodex.multirecharge.pojo.recharge_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a single recharge record returned by the server.
 */
public class RechargeResponseData {

    /**
     * Boxed Integer, so a missing key gives null, while a value with a fractional part makes Gson
     * parsing throw.
     */
    @SerializedName("OrderNo")
    @Expose
    private Integer OrderNo;
    @SerializedName("OpName")
    @Expose
    private String OpName;
    @SerializedName("OpImg")
    @Expose
    private String OpImg;
    /**
     * Declared as Object so Gson accepts whatever JSON type arrives. A string stays a String, a
     * number becomes a Double, an object becomes a map, and null stays null. Callers must check
     * the type before use.
     */
    @SerializedName("TransactionNo")
    @Expose
    private Object TransactionNo;
    /**
     * Only whole numbers parse into this Integer. A decimal amount such as 10.5 in the JSON fails
     * the whole response.
     */
    @SerializedName("Amount")
    @Expose
    private Integer Amount;
    /**
     * Kept as the raw string sent by the server. No date parsing happens here.
     */
    @SerializedName("RechargeDate")
    @Expose
    private String RechargeDate;
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Number")
    @Expose
    private String Number;

    /**
     * 
     * @return
     *     The OpName
     */
    public String getOpName() {
        return OpName;
    }

    /**
     * 
     * @param OpName
     *     The OpName
     */
    public void setOpName(String OpName) {
        this.OpName = OpName;
    }

    /**
     * 
     * @return
     *     The OpImg
     */
    public String getOpImg() {
        return OpImg;
    }

    /**
     * 
     * @param OpImg
     *     The OpImg
     */
    public void setOpImg(String OpImg) {
        this.OpImg = OpImg;
    }

    /**
     * 
     * @return
     *     The TransactionNo
     */
    public Object getTransactionNo() {
        return TransactionNo;
    }

    /**
     * 
     * @param TransactionNo
     *     The TransactionNo
     */
    public void setTransactionNo(Object TransactionNo) {
        this.TransactionNo = TransactionNo;
    }

    /**
     * 
     * @return
     *     The OrderNo
     */
    public Integer getOrderNo() {
        return OrderNo;
    }

    /**
     * 
     * @param OrderNo
     *     The OrderNo
     */
    public void setOrderNo(Integer OrderNo) {
        this.OrderNo = OrderNo;
    }

    /**
     * 
     * @return
     *     The Amount
     */
    public Integer getAmount() {
        return Amount;
    }

    /**
     * 
     * @param Amount
     *     The Amount
     */
    public void setAmount(Integer Amount) {
        this.Amount = Amount;
    }

    /**
     * 
     * @return
     *     The RechargeDate
     */
    public String getRechargeDate() {
        return RechargeDate;
    }

    /**
     * 
     * @param RechargeDate
     *     The RechargeDate
     */
    public void setRechargeDate(String RechargeDate) {
        this.RechargeDate = RechargeDate;
    }

    /**
     * 
     * @return
     *     The Status
     */
    public String getStatus() {
        return Status;
    }

    /**
     * 
     * @param Status
     *     The Status
     */
    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * 
     * @return
     *     The Number
     */
    public String getNumber() {
        return Number;
    }

    /**
     * 
     * @param Number
     *     The Number
     */
    public void setNumber(String Number) {
        this.Number = Number;
    }

}
