package com.belnodex.multirecharge.pojo;

/** An operator as DBHelper stores it: the code a payment posts and the name the spinner shows. */
public class OperatorList {
    private final String opId;
    private final String opName;

    public OperatorList(String opId, String opName) {
        this.opId = opId;
        this.opName = opName;
    }

    public String getOpId() {
        return opId;
    }

    public String getOpName() {
        return opName;
    }

    @Override
    public String toString() {
        return opName;
    }
}
