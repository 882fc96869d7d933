// Stand-in for the railway web API (api.railwayapi.com) that the app asks, which can't be had here.
// A small working replacement, JDK only: it listens on 127.0.0.1 and computes every answer from the
// request, its own data file (railway-data.txt beside this file) and the clock. Start it with
// "java -cp target/classes railwayapi.RailwayApiServer PORT" and point the app at it with the
// system property railwayapi.url=http://127.0.0.1:PORT/ .
package railwayapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RailwayApiServer {
    private static final String[] WEEKDAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private static final long MINUTE = 60000L;

    static class Stop {
        String code, arr, dep;
        int day, km;
        boolean pass;
    }

    static class Train {
        String number, name, type, days;
        int delay;
        Map<String, int[]> classes = new LinkedHashMap<>();
        List<Stop> stops = new ArrayList<>();

        boolean runsOn(String weekday) {
            return days.equals("DAILY") || days.contains(weekday);
        }

        boolean runsOn(Calendar date) {
            return runsOn(weekday(date));
        }

        Stop stop(String code) {
            for (Stop stop : stops) if (stop.code.equalsIgnoreCase(code) && !stop.pass) return stop;
            return null;
        }
    }

    private final Map<String, String[]> stations = new LinkedHashMap<>();
    private final Map<String, String[]> classes = new LinkedHashMap<>();
    private final Map<String, String[]> quotas = new LinkedHashMap<>();
    private final Map<String, Train> trains = new LinkedHashMap<>();
    private final Map<String, String[]> pnrs = new HashMap<>();
    private final List<String[]> cancellations = new ArrayList<>();
    private final List<String[]> reschedulings = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        System.out.println("Railway API stand-in at " + start(Integer.parseInt(args[0])));
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its base URL.
     */
    public static String start(int port) throws IOException {
        RailwayApiServer api = new RailwayApiServer();
        api.load();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void load() throws IOException {
        Train train = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                RailwayApiServer.class.getResourceAsStream("railway-data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\\|");
                switch (f[0]) {
                    case "station": stations.put(f[1], f); break;
                    case "class": classes.put(f[1], f); break;
                    case "quota": quotas.put(f[1], f); break;
                    case "train":
                        train = new Train();
                        train.number = f[1];
                        train.name = f[2];
                        train.type = f[3];
                        train.days = f[4];
                        train.delay = Integer.parseInt(f[5]);
                        for (String c : f[6].split(",")) {
                            String[] s = c.split(":");
                            train.classes.put(s[0], new int[]{Integer.parseInt(s[1]), Integer.parseInt(s[2])});
                        }
                        trains.put(train.number, train);
                        break;
                    case "stop":
                        Stop stop = new Stop();
                        stop.code = f[1];
                        stop.arr = f[2];
                        stop.dep = f[3];
                        stop.day = Integer.parseInt(f[4]);
                        stop.km = Integer.parseInt(f[5]);
                        stop.pass = f.length > 6;
                        train.stops.add(stop);
                        break;
                    case "pnr": pnrs.put(f[1], f); break;
                    case "cancel": cancellations.add(f); break;
                    case "reschedule": reschedulings.add(f); break;
                    default:
                }
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        try {
            answer = answer(exchange.getRequestURI().getPath());
        } catch (RuntimeException e) {
            answer = code(400);
        }
        byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The path is the endpoint followed by name/value pairs, e.g. route/train/12951/apikey/KEY/.
     */
    Map<String, Object> answer(String path) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        Map<String, String> q = new HashMap<>();
        // Any apikey pair in the path ends up in q but is never read, so requests are answered
        // with any key or with none at all, unlike the real railway API, which requires a valid
        // key.
        for (int i = 1; i + 1 < parts.length; i += 2) q.put(parts[i], parts[i + 1]);
        switch (parts[0]) {
            case "pnr_status": return pnrStatus(q.get("pnr"));
            case "route": return route(q.get("train"));
            case "suggest_train": return suggestTrain(q.get("trains"));
            case "suggest_station": return suggestStation(q.get("name"));
            case "live": return live(q.get("train"), q.get("doj"));
            case "between": return between(q.get("source"), q.get("dest"));
            case "arrivals": return arrivals(q.get("station"), Integer.parseInt(q.get("hours")));
            case "cancelled": return cancelled(q.get("date"));
            case "rescheduled": return rescheduled(q.get("date"));
            case "fare": return fare(q.get("train"), q.get("source"), q.get("dest"), q.get("quota"));
            case "check_seat": return checkSeat(q.get("train"), q.get("source"), q.get("dest"), q.get("date"), q.get("class"), q.get("quota"));
            default: return code(404);
        }
    }

    private Map<String, Object> pnrStatus(String pnr) {
        String[] p = pnrs.get(pnr);
        if (p == null) {
            Map<String, Object> answer = code(404);
            answer.put("passengers", new ArrayList<>());
            return answer;
        }
        Train train = trains.get(p[2]);
        Calendar start = date(p[3], "dd-MM-yyyy");
        start.add(Calendar.DATE, 1 - train.stop(p[5]).day);
        Map<String, Object> answer = code(200);
        answer.put("pnr", p[1]);
        answer.put("train_num", train.number);
        answer.put("train_name", train.name);
        answer.put("doj", p[3]);
        answer.put("class", p[4]);
        answer.put("from_station", station(p[5]));
        answer.put("to_station", station(p[6]));
        answer.put("boarding_point", station(p[7]));
        answer.put("reservation_upto", station(p[8]));
        answer.put("chart_prepared", p[9]);
        answer.put("failure_rate", "0");
        answer.put("train_start_date", map("year", start.get(Calendar.YEAR), "month", start.get(Calendar.MONTH) + 1, "day", start.get(Calendar.DAY_OF_MONTH)));
        List<Object> passengers = new ArrayList<>();
        for (String passenger : p[10].split(";")) {
            String[] status = passenger.split(",");
            passengers.add(map("no", passengers.size() + 1, "booking_status", status[0], "current_status", status[1], "coach_position", "0"));
        }
        answer.put("passengers", passengers);
        answer.put("total_passengers", passengers.size());
        return answer;
    }

    private Map<String, Object> route(String number) {
        Train train = trains.get(number);
        if (train == null) {
            Map<String, Object> answer = code(404);
            answer.put("route", new ArrayList<>());
            return answer;
        }
        List<Object> classList = new ArrayList<>();
        for (String c : classes.keySet()) {
            classList.add(map("class-code", c, "available", train.classes.containsKey(c) ? "Y" : "N"));
        }
        List<Object> route = new ArrayList<>();
        for (Stop stop : train.stops) {
            String[] s = stations.get(stop.code);
            route.add(map("no", route.size() + 1, "code", stop.code, "fullname", s[2], "lat", s[3], "lng", s[4],
                    "day", stop.day, "distance", stop.km,
                    "scharr", stop.arr.equals("-") ? "Source" : stop.arr,
                    "schdep", stop.dep.equals("-") ? "Destination" : stop.dep));
        }
        Map<String, Object> answer = code(200);
        answer.put("train", map("name", train.name, "number", train.number, "classes", classList));
        answer.put("route", route);
        return answer;
    }

    private Map<String, Object> suggestTrain(String text) {
        List<Object> list = new ArrayList<>();
        for (Train train : trains.values()) {
            if (contains(train.number, text) || contains(train.name, text)) {
                list.add(map("name", train.name, "number", train.number));
            }
        }
        Map<String, Object> answer = code(list.isEmpty() ? 404 : 200);
        answer.put("trains", list);
        return answer;
    }

    private Map<String, Object> suggestStation(String text) {
        List<Object> list = new ArrayList<>();
        for (String[] s : stations.values()) {
            if (contains(s[1], text) || contains(s[2], text)) list.add(map("fullname", s[2], "code", s[1]));
        }
        Map<String, Object> answer = code(list.isEmpty() ? 404 : 200);
        answer.put("station", list);
        return answer;
    }

    /**
     * Live running of the train that started on doj (yyyyMMdd): every halt's scheduled and expected
     * times from the schedule and the train's delay, against the clock.
     */
    private Map<String, Object> live(String number, String doj) {
        Train train = trains.get(number);
        if (train == null) return code(404);
        Calendar start = date(doj, "yyyyMMdd");
        if (!train.runsOn(start)) {
            Map<String, Object> answer = code(510);
            answer.put("error", "Train " + number + " does not run on " + format(start.getTimeInMillis(), "dd-MM-yyyy"));
            return answer;
        }
        long now = System.currentTimeMillis();
        List<Object> route = new ArrayList<>();
        Map<String, Object> current = null;
        Stop currentStop = null;
        long currentTime = 0;
        for (Stop stop : train.stops) {
            if (stop.pass) continue;
            long schArr = time(start, stop.day, stop.arr.equals("-") ? stop.dep : stop.arr);
            long schDep = time(start, stop.day, stop.dep.equals("-") ? stop.arr : stop.dep);
            // Every halt gets the same fixed per-train delay from the data file, so expected times
            // are just the schedule shifted by a constant. The real API reports the train's actual
            // running, where the delay can differ from halt to halt.
            long actArr = schArr + train.delay * MINUTE;
            long actDep = schDep + train.delay * MINUTE;
            boolean arrived = now >= actArr, departed = now >= actDep && !stop.dep.equals("-");
            Map<String, Object> s = map("no", route.size() + 1, "station", stop.code,
                    "station_", station(stop.code),
                    "scharr", stop.arr.equals("-") ? "Source" : stop.arr,
                    "schdep", stop.dep.equals("-") ? "Destination" : stop.dep,
                    "actarr", stop.arr.equals("-") ? "Source" : format(actArr, "HH:mm"),
                    "actdep", stop.dep.equals("-") ? "Destination" : format(actDep, "HH:mm"),
                    "scharr_date", format(schArr, "d MMM yyyy"), "actarr_date", format(actArr, "d MMM yyyy"),
                    "has_arrived", arrived, "has_departed", departed,
                    "status", train.delay == 0 ? "On Time" : train.delay + " Min Late",
                    "distance", stop.km, "latemin", train.delay);
            route.add(s);
            if (current == null || arrived) {
                current = s;
                currentStop = stop;
                currentTime = departed ? actDep : actArr;
            }
        }
        String where = stations.get(currentStop.code)[2] + " (" + currentStop.code + ")";
        String position;
        if (!(Boolean) current.get("has_arrived")) {
            position = "Train has not started yet from " + where + ".";
        } else if ((Boolean) current.get("has_departed")) {
            position = "Train departed from " + where + " at " + format(currentTime, "HH:mm") + ".";
        } else if (currentStop.dep.equals("-")) {
            position = "Train has reached its destination " + where + " at " + format(currentTime, "HH:mm") + ".";
        } else {
            position = "Train is at " + where + ".";
        }
        Map<String, Object> answer = code(200);
        answer.put("train_number", train.number);
        answer.put("start_date", format(start.getTimeInMillis(), "d MMM yyyy"));
        answer.put("position", position);
        answer.put("error", "");
        answer.put("current_station", current);
        answer.put("route", route);
        return answer;
    }

    private Map<String, Object> between(String from, String to) {
        if (!stations.containsKey(from) || !stations.containsKey(to)) return code(404);
        List<Object> list = new ArrayList<>();
        for (Train train : trains.values()) {
            Stop a = train.stop(from), b = train.stop(to);
            if (a == null || b == null || train.stops.indexOf(a) >= train.stops.indexOf(b)) continue;
            int minutes = (b.day - a.day) * 24 * 60 + minutes(b.arr) - minutes(a.dep);
            List<Object> days = new ArrayList<>();
            for (String d : new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"}) {
                days.add(map("day-code", d, "runs", train.runsOn(d) ? "Y" : "N"));
            }
            list.add(map("no", list.size() + 1, "number", train.number, "name", train.name,
                    "travel_time", String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60),
                    "src_departure_time", a.dep, "dest_arrival_time", b.arr,
                    "from", station(from), "to", station(to), "days", days));
        }
        Map<String, Object> answer = code(200);
        answer.put("train", list);
        return answer;
    }

    /**
     * Trains whose expected arrival at the station falls within the next hours; delay "RT" when on
     * time, else HH:MM.
     */
    private Map<String, Object> arrivals(String code, int hours) {
        if (!stations.containsKey(code)) return code(404);
        long now = System.currentTimeMillis();
        List<Object[]> due = new ArrayList<>();
        for (Train train : trains.values()) {
            Stop stop = train.stop(code);
            if (stop == null || stop.arr.equals("-")) continue;
            for (int back = -1; back <= stop.day + 1; back++) {
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DATE, -back);
                long schArr = time(start, stop.day, stop.arr);
                long actArr = schArr + train.delay * MINUTE;
                if (!train.runsOn(start) || actArr < now || actArr > now + hours * 60 * MINUTE) continue;
                String delay = train.delay == 0 ? "RT" : String.format(Locale.US, "%02d:%02d", train.delay / 60, train.delay % 60);
                boolean ends = stop.dep.equals("-");
                due.add(new Object[]{actArr, map("number", train.number, "name", train.name,
                        "scharr", stop.arr, "schdep", ends ? "Destination" : stop.dep,
                        "actarr", format(actArr, "HH:mm"),
                        "actdep", ends ? "Destination" : format(time(start, stop.day, stop.dep) + train.delay * MINUTE, "HH:mm"),
                        "delayarr", delay, "delaydep", delay)});
            }
        }
        due.sort((x, y) -> Long.compare((Long) x[0], (Long) y[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] d : due) list.add(d[1]);
        Map<String, Object> answer = code(200);
        answer.put("train", list);
        return answer;
    }

    /**
     * Trains cancelled on the date; none is announced yet for a date after today.
     */
    private Map<String, Object> cancelled(String date) {
        Calendar day = date(date, "dd-MM-yyyy");
        String weekday = weekday(day);
        List<Object> list = new ArrayList<>();
        for (String[] c : cancellations) {
            if (!c[1].equals(weekday) || afterToday(day)) continue;
            Train train = trains.get(c[2]);
            Stop first = train.stops.get(0), last = train.stops.get(train.stops.size() - 1);
            list.add(map("train", map("number", train.number, "name", train.name, "type", train.type, "start_time", first.dep),
                    "source", station(first.code), "dest", station(last.code)));
        }
        Map<String, Object> answer = code(200);
        answer.put("trains", list);
        return answer;
    }

    /**
     * Trains rescheduled on the date: the new start is the scheduled start plus time_diff. None is
     * announced yet for a date after today.
     */
    private Map<String, Object> rescheduled(String date) {
        Calendar day = date(date, "dd-MM-yyyy");
        String weekday = weekday(day);
        List<Object> list = new ArrayList<>();
        for (String[] r : reschedulings) {
            if (!r[1].equals(weekday) || afterToday(day)) continue;
            Train train = trains.get(r[2]);
            Stop first = train.stops.get(0), last = train.stops.get(train.stops.size() - 1);
            long rescheduled = time(day, 1, first.dep) + minutes(r[3]) * MINUTE;
            list.add(map("number", train.number, "name", train.name,
                    "rescheduled_date", format(rescheduled, "dd-MM-yyyy"), "rescheduled_time", format(rescheduled, "HH:mm"),
                    "time_diff", r[3], "from", station(first.code), "to", station(last.code)));
        }
        Map<String, Object> answer = code(200);
        answer.put("trains", list);
        return answer;
    }

    /**
     * One fare per class of the train: the distance between the two halts times the class's rate,
     * times the quota's factor.
     */
    private Map<String, Object> fare(String number, String from, String to, String quota) {
        Train train = trains.get(number);
        int km = distance(train, from, to);
        if (km <= 0 || !quotas.containsKey(quota)) return code(404);
        List<Object> fares = new ArrayList<>();
        for (String c : train.classes.keySet()) {
            String[] cls = classes.get(c);
            long fare = Math.round(km * Double.parseDouble(cls[3]) * Double.parseDouble(quotas.get(quota)[3]));
            fares.add(map("code", c, "name", cls[2], "fare", fare));
        }
        Map<String, Object> answer = code(200);
        answer.put("failure_rate", "0");
        answer.put("train", map("name", train.name, "number", train.number));
        answer.put("from", station(from));
        answer.put("to", station(to));
        answer.put("quota", map("code", quota, "name", quotas.get(quota)[2]));
        answer.put("fare", fares);
        return answer;
    }

    /**
     * The requested date and the next dates the train runs, each with AVAILABLE n while the class
     * has seats left, else its waiting list.
     */
    private Map<String, Object> checkSeat(String number, String from, String to, String date, String cls, String quota) {
        Train train = trains.get(number);
        if (distance(train, from, to) <= 0 || !train.classes.containsKey(cls) || !quotas.containsKey(quota)) return code(404);
        int[] seats = train.classes.get(cls);
        // The status comes from two fixed numbers in the data file, so the requested date and
        // every following running date get the same status, and it never changes as time passes.
        // The real API reports availability for each date separately, and that availability
        // changes as seats are booked.
        String status = seats[0] > seats[1] ? "AVAILABLE " + (seats[0] - seats[1]) : "WL " + (seats[1] - seats[0] + 1);
        Calendar day = date(date, "dd-MM-yyyy");
        List<Object> list = new ArrayList<>();
        list.add(map("date", date, "status", status));
        while (list.size() < 6) {
            day.add(Calendar.DATE, 1);
            if (train.runsOn(day)) list.add(map("date", format(day.getTimeInMillis(), "dd-MM-yyyy"), "status", status));
        }
        Map<String, Object> answer = code(200);
        answer.put("availability", list);
        return answer;
    }

    private int distance(Train train, String from, String to) {
        if (train == null) return -1;
        Stop a = train.stop(from), b = train.stop(to);
        return a == null || b == null ? -1 : b.km - a.km;
    }

    private Map<String, Object> station(String code) {
        return map("code", code, "name", stations.get(code)[2]);
    }

    private static boolean contains(String value, String text) {
        return value.toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US));
    }

    private static String weekday(Calendar date) {
        return WEEKDAYS[date.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static int minutes(String hhmm) {
        String[] t = hhmm.split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /**
     * The moment of hh:mm on the given day of a run that started on start.
     */
    private static long time(Calendar start, int day, String hhmm) {
        Calendar c = (Calendar) start.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, day - 1);
        return c.getTimeInMillis() + minutes(hhmm) * MINUTE;
    }

    private static boolean afterToday(Calendar day) {
        return day.getTimeInMillis() > System.currentTimeMillis();
    }

    private static Calendar date(String text, String pattern) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
            return c;
        } catch (ParseException e) {
            throw new IllegalArgumentException(text);
        }
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    private static Map<String, Object> code(int responseCode) {
        return map("response_code", responseCode);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (out.length() > 1) out.append(',');
                out.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object o : (List<Object>) value) {
                if (out.length() > 1) out.append(',');
                out.append(json(o));
            }
            return out.append(']').toString();
        }
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(value);
    }
}
