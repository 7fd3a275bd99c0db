/*
 * Holds one recharge history record decoded from JSON, each field bound by @SerializedName to a
 * key of the same spelling, and implements Serializable so a record can also go through Java
 * object serialization. The accessors only read and write fields, with no checks or conversion,
 * and any key missing from the JSON leaves its field null.
 */
package com.belnodex.multirecharge.pojo.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderData implements Serializable {

    /**
     * Numeric fields are boxed Integers, so unboxing Id, Amount, Balance, Cost, ServiceId,
     * OperatorId or UserId into an int while it is null throws NullPointerException.
     */
    @SerializedName("Id")
    @Expose
    private Integer Id;
    @SerializedName("Number")
    @Expose
    private String Number;
    @SerializedName("RPCode")
    @Expose
    private String RPCode;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("Operator")
    @Expose
    private String Operator;
    @SerializedName("OperatorImage")
    @Expose
    private String OperatorImage;
    /**
     * Gson reads this as a whole number, so a fractional JSON value such as 10.5 makes parsing
     * fail instead of rounding.
     */
    @SerializedName("Amount")
    @Expose
    private Integer Amount;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives: a String for text, a Double for any
     * number, a map or list for structures, or null.
     */
    @SerializedName("OperatorTransId")
    @Expose
    private Object OperatorTransId;
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("RechargeMode")
    @Expose
    private String RechargeMode;
    /**
     * Also Object, so a numeric balance comes back as a Double even when whole, for example 150
     * read as 150.0.
     */
    @SerializedName("OpeningBalance")
    @Expose
    private Object OpeningBalance;
    @SerializedName("APIName")
    @Expose
    private String APIName;
    @SerializedName("RechargeDate")
    @Expose
    private String RechargeDate;
    @SerializedName("Balance")
    @Expose
    private Integer Balance;
    /**
     * Status1 is a separate key from Status; both are decoded independently and nothing here keeps
     * them consistent.
     */
    @SerializedName("Status1")
    @Expose
    private String Status1;
    @SerializedName("Cost")
    @Expose
    private Integer Cost;
    /**
     * Boxed Boolean that is null when the key is absent, so using it directly in a condition can
     * throw on unboxing.
     */
    @SerializedName("RevertTran")
    @Expose
    private Boolean RevertTran;
    @SerializedName("ServiceId")
    @Expose
    private Integer ServiceId;
    @SerializedName("OperatorId")
    @Expose
    private Integer OperatorId;
    @SerializedName("UserId")
    @Expose
    private Integer UserId;
    /**
     * Object like OperatorTransId, so callers must check its runtime type before casting.
     */
    @SerializedName("Reason")
    @Expose
    private Object Reason;
    @SerializedName("OPTID")
    @Expose
    private String OPTID;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        this.Id = id;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        this.Number = number;
    }

    public String getRPCode() {
        return RPCode;
    }

    public void setRPCode(String rPCode) {
        this.RPCode = rPCode;
    }

    /**
     * Spelled with a lowercase u, unlike the other accessors, so callers must use getuserName and
     * setuserName exactly.
     */
    public String getuserName() {
        return userName;
    }

    public void setuserName(String userName) {
        this.userName = userName;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        this.Operator = operator;
    }

    public String getOperatorImage() {
        return OperatorImage;
    }

    public void setOperatorImage(String operatorImage) {
        this.OperatorImage = operatorImage;
    }

    public Integer getAmount() {
        return Amount;
    }

    public void setAmount(Integer amount) {
        this.Amount = amount;
    }

    public Object getOperatorTransId() {
        return OperatorTransId;
    }

    public void setOperatorTransId(Object operatorTransId) {
        this.OperatorTransId = operatorTransId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getRechargeMode() {
        return RechargeMode;
    }

    public void setRechargeMode(String rechargeMode) {
        this.RechargeMode = rechargeMode;
    }

    public Object getOpeningBalance() {
        return OpeningBalance;
    }

    public void setOpeningBalance(Object openingBalance) {
        this.OpeningBalance = openingBalance;
    }

    public String getAPIName() {
        return APIName;
    }

    public void setAPIName(String aPIName) {
        this.APIName = aPIName;
    }

    public String getRechargeDate() {
        return RechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        this.RechargeDate = rechargeDate;
    }

    public Integer getBalance() {
        return Balance;
    }

    public void setBalance(Integer balance) {
        this.Balance = balance;
    }

    public String getStatus1() {
        return Status1;
    }

    public void setStatus1(String status1) {
        this.Status1 = status1;
    }

    public Integer getCost() {
        return Cost;
    }

    public void setCost(Integer cost) {
        this.Cost = cost;
    }

    public Boolean getRevertTran() {
        return RevertTran;
    }

    public void setRevertTran(Boolean revertTran) {
        this.RevertTran = revertTran;
    }

    public Integer getServiceId() {
        return ServiceId;
    }

    public void setServiceId(Integer serviceId) {
        this.ServiceId = serviceId;
    }

    public Integer getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.OperatorId = operatorId;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        this.UserId = userId;
    }

    public Object getReason() {
        return Reason;
    }

    public void setReason(Object reason) {
        this.Reason = reason;
    }

    public String getOPTID() {
        return OPTID;
    }

    public void setOPTID(String oPTID) {
        this.OPTID = oPTID;
    }

}
