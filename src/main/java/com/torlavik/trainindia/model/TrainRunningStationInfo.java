/*
 * Models one stop on a train's route. It mixes the fixed schedule (code, name, day, distance,
 * scheduled times) with fields a live status fills in (actual times, status, late minutes, arrival
 * and departure flags). Text fields start empty, day starts at 0 and both flags start false, so a
 * stop with no live data reads as not yet reached. Values are stored exactly as set; nothing here
 * parses times or works out lateMinute or status.
 */
package com.torlavik.trainindia.model;

/**
 * One stop of a train's route, with the live running fields the live status fills in.
 */
public class TrainRunningStationInfo {
    private String stationCode = "";
    private String stationName = "";
    /**
     * station is a third text field beside stationCode and stationName, and this class does not
     * tie it to either.
     */
    private String station = "";
    /**
     * The coordinates are kept as text and are never parsed to numbers here.
     */
    private String lat = "";
    private String lng = "";
    /**
     * day is the only numeric field; because 0 is its default, a stop whose day was never set
     * cannot be told apart from one set to 0.
     */
    private int day = 0;
    private String distance = "";
    private String number = "";
    private String scheduleArrival = "";
    /**
     * The getter and setter carry the same spelling, schedueDepature, so callers must use that
     * exact name.
     */
    private String schedueDepature = "";
    private String scheduleArrivalDate = "";
    private String actualArrival = "";
    private String actualDeparture = "";
    private String actArrivalDate = "";
    private String status = "";
    private String lateMinute = "";
    /**
     * hasArrived and hasDeparted are set independently; nothing stops hasDeparted being true while
     * hasArrived is false.
     */
    private boolean hasArrived = false;
    private boolean hasDeparted = false;

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getScheduleArrival() {
        return scheduleArrival;
    }

    public void setScheduleArrival(String scheduleArrival) {
        this.scheduleArrival = scheduleArrival;
    }

    public String getSchedueDepature() {
        return schedueDepature;
    }

    public void setSchedueDepature(String schedueDepature) {
        this.schedueDepature = schedueDepature;
    }

    public void setScheduleArrivalDate(String scheduleArrivalDate) {
        this.scheduleArrivalDate = scheduleArrivalDate;
    }

    public String getActualArrival() {
        return actualArrival;
    }

    public void setActualArrival(String actualArrival) {
        this.actualArrival = actualArrival;
    }

    public String getActualDeparture() {
        return actualDeparture;
    }

    public void setActualDeparture(String actualDeparture) {
        this.actualDeparture = actualDeparture;
    }

    public String getActArrivalDate() {
        return actArrivalDate;
    }

    public void setActArrivalDate(String actArrivalDate) {
        this.actArrivalDate = actArrivalDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLateMinute() {
        return lateMinute;
    }

    public void setLateMinute(String lateMinute) {
        this.lateMinute = lateMinute;
    }

    public boolean isHasArrived() {
        return hasArrived;
    }

    public void setHasArrived(boolean hasArrived) {
        this.hasArrived = hasArrived;
    }

    public boolean isHasDeparted() {
        return hasDeparted;
    }

    public void setHasDeparted(boolean hasDeparted) {
        this.hasDeparted = hasDeparted;
    }
}
