/*
 * Holds one train's row on a live station board as eight strings that start empty, so an unset
 * field reads as "" rather than null. The arrival and departure values sit in parallel pairs
 * (scharr/schdep, actarr/actdep, delayarr/delaydep) and are stored as given.
 */
package com.torlavik.trainindia.model;

/**
 * A train due at a station, with its scheduled and expected times and delays.
 */
public class LiveStationTrainInfo {
    private String number = "";
    private String name = "";
    private String scharr = "";
    private String schdep = "";
    private String actarr = "";
    private String actdep = "";
    /**
     * Delays are kept as text; nothing here works them out from the scheduled and actual times or
     * checks that the three pairs agree.
     */
    private String delayarr = "";
    private String delaydep = "";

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

    public String getScharr() {
        return scharr;
    }

    public void setScharr(String scharr) {
        this.scharr = scharr;
    }

    public String getSchdep() {
        return schdep;
    }

    public void setSchdep(String schdep) {
        this.schdep = schdep;
    }

    public String getActarr() {
        return actarr;
    }

    public void setActarr(String actarr) {
        this.actarr = actarr;
    }

    public String getActdep() {
        return actdep;
    }

    public void setActdep(String actdep) {
        this.actdep = actdep;
    }

    public String getDelayarr() {
        return delayarr;
    }

    public void setDelayarr(String delayarr) {
        this.delayarr = delayarr;
    }

    public String getDelaydep() {
        return delaydep;
    }

    public void setDelaydep(String delaydep) {
        this.delaydep = delaydep;
    }
}
