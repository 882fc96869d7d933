/*
 * Collects one fare reply: the train, station and quota fields are set one by one, and the fares
 * per class are appended through addFareInfo. The list is created with the object and never
 * replaced, so getFareInfos never returns null.
 */
package com.torlavik.trainindia.fareenquiry;

import java.util.ArrayList;

/**
 * A fare answer: train, stations, quota and the fare per class.
 */
public class FareEnquiryInfo {
    private String failure_rate = "";
    private String trainName = "";
    private String trainNumber = "";
    private String fromCode = "";
    private String fromName = "";
    private String toCode = "";
    private String toName = "";
    private String quotaCode = "";
    private String quotaName = "";
    /**
     * Entries keep the order of the addFareInfo calls, and duplicates are kept because nothing
     * checks them.
     */
    private ArrayList<FareInfo> fareInfos = new ArrayList<>();

    public void setFailure_rate(String failure_rate) {
        this.failure_rate = failure_rate;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setQuotaCode(String quotaCode) {
        this.quotaCode = quotaCode;
    }

    public void setQuotaName(String quotaName) {
        this.quotaName = quotaName;
    }

    /**
     * Returns the list itself, not a copy, so adding to or clearing it changes this enquiry.
     */
    public ArrayList<FareInfo> getFareInfos() {
        return fareInfos;
    }

    public void addFareInfo(FareInfo fareInfo) {
        fareInfos.add(fareInfo);
    }
}
