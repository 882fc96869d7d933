/*
 * Holds one rescheduled train as text fields and works out its original time from them in
 * getOldDateTime. rescheduledDate, rescheduledTime and timeDiff must all be set before that call;
 * the other fields are plain storage.
 */
package com.torlavik.trainindia.rescheduledtrains;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A train rescheduled on a date: new date and time and the delay (time_diff, HH:MM).
 */
public class ReschedulledTrainInfo {
    private String number = "";
    private String name = "";
    private String rescheduledDate = "";
    private String rescheduledTime = "";
    private String timeDiff = "";
    private String fromCode = "";
    private String fromName = "";
    private String toCode = "";
    private String toName = "";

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

    public String getRescheduledDate() {
        return rescheduledDate;
    }

    public void setRescheduledDate(String rescheduledDate) {
        this.rescheduledDate = rescheduledDate;
    }

    public String getRescheduledTime() {
        return rescheduledTime;
    }

    public void setRescheduledTime(String rescheduledTime) {
        this.rescheduledTime = rescheduledTime;
    }

    public String getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(String timeDiff) {
        this.timeDiff = timeDiff;
    }

    public String getFromCode() {
        return fromCode;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    /**
     * The originally scheduled date and time: the rescheduled date and time less time_diff, in the
     * same formats (dd-MM-yyyy and HH:mm). Empty when either cannot be read.
     */
    public String getOldDateTime() {
        try {
            // One pattern both parses the joined date and time and formats the result, so the old
            // value comes out in the same shape as the new one.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            // timeDiff "02:30" splits to ["02", "30"]. A value without a colon leaves one element,
            // so diff[1] throws and the catch returns "".
            String[] diff = timeDiff.split(":");
            // Hours become minutes, then milliseconds: "02:30" gives (2*60+30)*60000 = 9000000 ms.
            // Taken from 18:45 this gives 16:15 on the same day, and taken from 01:00 it gives
            // 22:30 on the previous day.
            long millis = format.parse(rescheduledDate + " " + rescheduledTime).getTime()
                    - (Long.parseLong(diff[0]) * 60 + Long.parseLong(diff[1])) * 60000L;
            return format.format(new Date(millis));
        } catch (Exception e) {
            // Any failure, whether an unreadable date, a non-number in timeDiff or a missing part,
            // yields "" instead of an exception, so callers can show the result directly.
            return "";
        }
    }
}
