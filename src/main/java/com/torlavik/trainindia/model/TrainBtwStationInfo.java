/*
 * Describes one train found between a from and a to station: its identity, the times for that leg,
 * the two station code/name pairs, and one boolean per weekday. Text fields start empty and the
 * day flags start false, so a train whose days are never set reads as running on no day. Nothing
 * checks that at least one day is true.
 */
package com.torlavik.trainindia.model;

/**
 * A train running between two stations, with its times and running days.
 */
public class TrainBtwStationInfo {
    private String no = "";
    private String number = "";
    private String name = "";
    /**
     * travel_time, src_departure_time and dest_arrival_time are stored as received text; no
     * duration is computed from the two times, and nothing checks that they agree with
     * travel_time.
     */
    private String travel_time = "";
    private String src_departure_time = "";
    private String dest_arrival_time = "";
    /**
     * fromName/fromCode and toName/toCode are four separate fields set independently, so this
     * class never keeps a code and its name in step.
     */
    private String fromName = "";
    private String fromCode = "";
    private String toName = "";
    private String toCode = "";
    /**
     * Seven separate flags rather than a set or bit mask, so a caller building a list of running
     * days must read each isRunOn getter from Monday through Sunday.
     */
    private boolean runOnMonday = false;
    private boolean runOnTuesday = false;
    private boolean runOnWednesday = false;
    private boolean runOnThursday = false;
    private boolean runOnFriday = false;
    private boolean runOnSaturday = false;
    private boolean runOnSunday = false;

    public void setNo(String no) {
        this.no = no;
    }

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

    public String getTravel_time() {
        return travel_time;
    }

    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    public String getSrc_departure_time() {
        return src_departure_time;
    }

    public void setSrc_departure_time(String src_departure_time) {
        this.src_departure_time = src_departure_time;
    }

    public String getDest_arrival_time() {
        return dest_arrival_time;
    }

    public void setDest_arrival_time(String dest_arrival_time) {
        this.dest_arrival_time = dest_arrival_time;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromCode() {
        return fromCode;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public boolean isRunOnMonday() {
        return runOnMonday;
    }

    /**
     * Each day setter touches only its own flag. Setting one never clears another, so an instance
     * reused for a second train keeps the earlier days true unless each flag is reset.
     */
    public void setRunOnMonday(boolean runOnMonday) {
        this.runOnMonday = runOnMonday;
    }

    public boolean isRunOnTuesday() {
        return runOnTuesday;
    }

    public void setRunOnTuesday(boolean runOnTuesday) {
        this.runOnTuesday = runOnTuesday;
    }

    public boolean isRunOnWednesday() {
        return runOnWednesday;
    }

    public void setRunOnWednesday(boolean runOnWednesday) {
        this.runOnWednesday = runOnWednesday;
    }

    public boolean isRunOnThursday() {
        return runOnThursday;
    }

    public void setRunOnThursday(boolean runOnThursday) {
        this.runOnThursday = runOnThursday;
    }

    public boolean isRunOnFriday() {
        return runOnFriday;
    }

    public void setRunOnFriday(boolean runOnFriday) {
        this.runOnFriday = runOnFriday;
    }

    public boolean isRunOnSaturday() {
        return runOnSaturday;
    }

    public void setRunOnSaturday(boolean runOnSaturday) {
        this.runOnSaturday = runOnSaturday;
    }

    public boolean isRunOnSunday() {
        return runOnSunday;
    }

    public void setRunOnSunday(boolean runOnSunday) {
        this.runOnSunday = runOnSunday;
    }
}
