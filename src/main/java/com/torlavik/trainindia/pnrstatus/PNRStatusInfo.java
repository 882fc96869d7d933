/*
 * Carries a PNR reply: journey fields as text, plus a passenger list that grows through
 * addPassenger. The list is created with the object and never replaced, so getPassengers never
 * returns null. total_passengers is a separate string that is not tied to the list size, so the
 * two can differ. The train start date is held as three separate strings for year, month and day,
 * and nothing checks that together they form a valid date.
 */
package com.torlavik.trainindia.pnrstatus;

import java.util.ArrayList;

/**
 * The status of a PNR: journey details and passengers.
 */
public class PNRStatusInfo {
    private String pnr = "";
    private String train_name = "";
    private String train_num = "";
    private String failure_rate = "";
    /**
     * doj is text as received; it is neither parsed nor compared with the three start-date fields.
     */
    private String doj = "";
    /**
     * chart_prepared is a string, not a boolean, so readers have to test its text.
     */
    private String chart_prepared = "";
    private String classs = "";
    private String total_passengers = "";
    private String train_start_date_year = "";
    private String train_start_date_month = "";
    private String train_start_date_day = "";
    /**
     * Four code/name pairs follow: from, to, boarding_point and reservation_upto. Each pair is set
     * independently, and nothing ties the boarding or reservation pair to the from and to
     * stations.
     */
    private String from_station_code = "";
    private String from_station_name = "";
    private String to_station_code = "";
    private String to_station_name = "";
    private String boarding_point_code = "";
    private String boarding_point_name = "";
    private String reservation_upto_code = "";
    private String reservation_upto_name = "";
    /**
     * Passengers keep the order of the addPassenger calls, and duplicates are kept.
     */
    private ArrayList<PNRPassengerInfo> passengers = new ArrayList<>();

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getTrain_num() {
        return train_num;
    }

    public void setTrain_num(String train_num) {
        this.train_num = train_num;
    }

    public void setFailure_rate(String failure_rate) {
        this.failure_rate = failure_rate;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getChart_prepared() {
        return chart_prepared;
    }

    public void setChart_prepared(String chart_prepared) {
        this.chart_prepared = chart_prepared;
    }

    public String getClasss() {
        return classs;
    }

    public void setClasss(String classs) {
        this.classs = classs;
    }

    public void setTotal_passengers(String total_passengers) {
        this.total_passengers = total_passengers;
    }

    public void setTrain_start_date_year(String train_start_date_year) {
        this.train_start_date_year = train_start_date_year;
    }

    public void setTrain_start_date_month(String train_start_date_month) {
        this.train_start_date_month = train_start_date_month;
    }

    public void setTrain_start_date_day(String train_start_date_day) {
        this.train_start_date_day = train_start_date_day;
    }

    public String getFrom_station_code() {
        return from_station_code;
    }

    public void setFrom_station_code(String from_station_code) {
        this.from_station_code = from_station_code;
    }

    public void setFrom_station_name(String from_station_name) {
        this.from_station_name = from_station_name;
    }

    public String getTo_station_code() {
        return to_station_code;
    }

    public void setTo_station_code(String to_station_code) {
        this.to_station_code = to_station_code;
    }

    public void setTo_station_name(String to_station_name) {
        this.to_station_name = to_station_name;
    }

    public void setBoarding_point_code(String boarding_point_code) {
        this.boarding_point_code = boarding_point_code;
    }

    public String getBoarding_point_name() {
        return boarding_point_name;
    }

    public void setBoarding_point_name(String boarding_point_name) {
        this.boarding_point_name = boarding_point_name;
    }

    public void setReservation_upto_code(String reservation_upto_code) {
        this.reservation_upto_code = reservation_upto_code;
    }

    public String getReservation_upto_name() {
        return reservation_upto_name;
    }

    public void setReservation_upto_name(String reservation_upto_name) {
        this.reservation_upto_name = reservation_upto_name;
    }

    /**
     * Returns the list itself, not a copy, so a caller that adds or removes entries changes this
     * status.
     */
    public ArrayList<PNRPassengerInfo> getPassengers() {
        return passengers;
    }

    public void addPassenger(PNRPassengerInfo passenger) {
        passengers.add(passenger);
    }
}
