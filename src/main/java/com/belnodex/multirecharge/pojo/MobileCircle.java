/*
 * Pairs a circle ID with a circle name in package-private fields; toString returns only the name,
 * which is null if never set.
 */
package com.belnodex.multirecharge.pojo;

public class MobileCircle {
    String cirlceID;
    String circle;

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getCirlceID() {
        return cirlceID;
    }

    public void setCirlceID(String cirlceID) {
        this.cirlceID = cirlceID;
    }

    public String toString()
    {
        return circle;
    }
}
