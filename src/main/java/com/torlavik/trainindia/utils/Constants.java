/*
 * Shared keys, help text and URL path segments. Requests are built by joining these pieces with
 * plain string concatenation, so each segment ends with "/". As interface fields they are static
 * and final, and URL_BASE is read once, when the interface is first used.
 */
package com.torlavik.trainindia.utils;

public interface Constants {

    String KEY_STATION_NUMBER = "key_station_number";

    String KEY_TRAIN_NUMBER = "key_train_number";

    /**
     * Names the SharedPreferences file that DatabaseUtils uses for cached responses.
     */
    String KEY_DATABASE = "key_database";

    /**
     * Shown by the search screen's help menu item; the "\n" breaks split it into three lines.
     */
    String HELP_TEXT = "* Please enter train number if you know it.\n* OR Enter single word in trains name\n* OR Enter multiple words if you know the name exactly.";
    //API KEY
    String API_KEY = "apikey/YOUR_API_KEY/";

    //OTHER URLs
    String URL_BASE = System.getProperty("railwayapi.url", "https://api.railwayapi.com/");
    /**
     * After URL_BASE, which a "railwayapi.url" system property can replace, the segments below are
     * joined in the order each endpoint needs, e.g. SUGGEST_TRAIN then TRAINS for a train search.
     */
    String STATION = "station/";
    String AGE = "age/";
    String QUOTA = "quota/";
    String ROUTE = "route/";
    String TRAINS = "trains/";
    String NAME = "name/";
    String CLASS = "class/";
    String FARE = "fare/";
    String PNR_STATUS = "pnr_status/";
    String PNR = "pnr/";
    String LIVE = "live/";
    String BETWEEN = "between/";
    String CANCELLED = "cancelled/";
    String TRAIN = "train/";
    String DATE = "date/";
    String RESCHEDULED = "rescheduled/";
    String CHECK_SEAT = "check_seat/";
    String DOJ = "doj/";
    String DEST = "dest/";
    String SOURCE = "source/";
    String ARRIVALS = "arrivals/";
    String HOURS = "hours/";
    String SUGGEST_STATION = "suggest_station/";
    String SUGGEST_TRAIN = "suggest_train/";
}
