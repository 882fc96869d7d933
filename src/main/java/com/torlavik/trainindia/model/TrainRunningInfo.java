/*
 * Gathers a train's run: text fields, a route list of TrainRunningStationInfo stops, a list of
 * class codes, and currentStation, which refers to one stop. currentStation starts null, unlike
 * the other fields, so readers must check it before use. The route list can be replaced whole
 * through setListRouteInfo, while classes only grow through addClass; both getters return the
 * lists themselves.
 */
package com.torlavik.trainindia.model;

import java.util.ArrayList;

/**
 * A train's route, class list and live running state.
 */
public class TrainRunningInfo {
    private String name = "";
    private String position = "";
    private String start_date = "";
    private String train_number = "";
    private String response_code = "";
    private String error = "";
    /**
     * No default: null until setCurrentStation runs. If the stop it holds is also an element of
     * listRouteInfo, changes made through either reference show in both.
     */
    private TrainRunningStationInfo currentStation;
    private ArrayList<TrainRunningStationInfo> listRouteInfo = new ArrayList<>();
    private ArrayList<String> listClasses = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTrain_number(String train_number) {
        this.train_number = train_number;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public TrainRunningStationInfo getCurrentStation() {
        return currentStation;
    }

    public void setCurrentStation(TrainRunningStationInfo currentStation) {
        this.currentStation = currentStation;
    }

    public ArrayList<TrainRunningStationInfo> getListRouteInfo() {
        return listRouteInfo;
    }

    /**
     * Stores the caller's list itself; passing null makes getListRouteInfo return null.
     */
    public void setListRouteInfo(ArrayList<TrainRunningStationInfo> listRouteInfo) {
        this.listRouteInfo = listRouteInfo;
    }

    public ArrayList<String> getListClasses() {
        return listClasses;
    }

    public void addClass(String classCode) {
        listClasses.add(classCode);
    }
}
