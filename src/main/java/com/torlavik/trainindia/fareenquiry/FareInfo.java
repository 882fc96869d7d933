/*
 * One class's fare as three strings; fare stays text and is never parsed, so any number format
 * passes through unchanged.
 */
package com.torlavik.trainindia.fareenquiry;

/**
 * The fare of one class.
 */
public class FareInfo {
    private String code = "";
    private String name = "";
    private String fare = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }
}
