/*
 * One passenger row of a PNR as four strings that start empty. The status at booking and the
 * current status are stored side by side as given, so any caller that wants to know whether the
 * status changed has to compare the two itself.
 */
package com.torlavik.trainindia.pnrstatus;

/**
 * One passenger of a PNR with booking and current status.
 */
public class PNRPassengerInfo {
    private String no = "";
    private String booking_status = "";
    private String coach_position = "";
    private String current_status = "";

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public void setCoach_position(String coach_position) {
        this.coach_position = coach_position;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }
}
