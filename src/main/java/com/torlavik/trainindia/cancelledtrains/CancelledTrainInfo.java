/*
 * Holds one cancelled train as nine text fields with plain getters and setters. Every field starts
 * as an empty string, so a getter returns "" rather than null until its setter runs; a setter
 * given null stores null. Nothing is parsed or checked: times, dates and codes come back exactly
 * as they were set.
 */
package com.torlavik.trainindia.cancelledtrains;

/**
 * A train cancelled on a date, with its source and destination.
 */
public class CancelledTrainInfo {
    private String number = "";
    private String name = "";
    private String type = "";
    /**
     * startTime and date are free text with no enforced format, so code that shows or compares
     * them must cope with whatever was stored.
     */
    private String startTime = "";
    private String date = "";
    /**
     * Source and destination are each a code/name pair set separately, so nothing keeps a code and
     * its name in step.
     */
    private String sourceCode = "";
    private String sourceName = "";
    private String destCode = "";
    private String destName = "";

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDestCode() {
        return destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }
}
