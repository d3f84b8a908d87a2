/*
 * Formats times as text: clock patterns for the current or a given epoch-millisecond time,
 * file-name stamps, and elapsed spans between two values. The four SimpleDateFormat fields are
 * shared by all callers and use the default locale and time zone. The cd* methods take the span as
 * eTime minus sTime. All but cdTime read it as seconds, split it into hours, minutes within the
 * hour and seconds within the minute, then pad the part they return.
 */
package com.jalnolin.hlgh.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    /**
     * Pattern for file-name stamps. SS prints the millisecond count padded to at least two digits,
     * so 7 ms gives 07 and 123 ms gives 123.
     */
    private static SimpleDateFormat sfFileName = new SimpleDateFormat("yyyyMMdd_HHmmssSS");
    private static SimpleDateFormat sfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Hour-precision pattern. Its output is the hour bucket that MDUtils compares to decide when
     * its ad counters reset.
     */
    private static SimpleDateFormat sfDateHour = new SimpleDateFormat("yyyy-MM-dd HH");

    private static SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping any sub-second part.
     * Minutes are not wrapped at 60, so 125000 gives 02:05 and 3700000 gives 61:40.
     */
    public static String formatDurationTime(long durationMs) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(durationMs),
                TimeUnit.MILLISECONDS.toSeconds(durationMs)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
    }

    public static String getCreateFileName(String prefix) {
        long millis = System.currentTimeMillis();
        return prefix + sfFileName.format(millis);
    }

    public static String getCreateFileName() {
        long millis = System.currentTimeMillis();
        return sfFileName.format(millis);
    }


    /**
     * Parses date as epoch milliseconds; text that is not a whole number throws
     * NumberFormatException.
     */
    public static String getYyyyMMDdHHMmSs(String date) {
        long millis = Long.parseLong(date);
        return sfDateTime.format(millis);
    }

    public static String getYyyyMMDdHHMmSs() {
        return sfDateTime.format(System.currentTimeMillis());
    }

    public static String getYyyyMMDdHH() {
        return sfDateHour.format(System.currentTimeMillis());
    }


    public static String getYyyyMMDd(String time) {
        long millis = Long.parseLong(time);
        return sfDate.format(millis);
    }

    public static String getYyyyMMDd() {
        long millis = System.currentTimeMillis();
        return sfDate.format(millis);
    }


    /**
     * Returns whole seconds when the span exceeds 1000 ms, otherwise milliseconds. So 1500 gives
     * 1秒 with the remainder truncated, while exactly 1000 gives 1000毫秒.
     */
    public static String cdTime(long sTime, long eTime) {

        long totalTime = eTime - sTime;
        String time = "";
        if (totalTime > 1000) {
            time = totalTime / 1000 + "秒";
        } else {
            time = totalTime + "毫秒";
        }
        return time;
    }

    //时分秒
    public static String cdHMS(long sTime, long eTime) {
        // The span is taken as seconds, so 3725 gives 1 hour with 125 left, then 2 minutes and 5
        // seconds, printed as 01:02:05. Hours from 10 up print unpadded and widen the result.
        int totalTime = (int) (eTime - sTime);
        int hour = totalTime / 3600;
        int restSeconds = totalTime % 3600;
        int minute = restSeconds / 60;
        int second = restSeconds % 60;
        StringBuilder result = new StringBuilder();
        result.append(hour < 10 ? "0" + hour : hour + "").append(":");
        String dm;
        dm = minute < 10 ? "0" + minute : minute + "";
        result.append(dm).append(":");
        String dc;
        dc = second < 10 ? "0" + second : second + "";
        result.append(dc);
        return result.toString();
    }

    //分秒
    public static String cdMS(long sTime, long eTime) {
        // Hours are discarded here, so 3725 seconds gives 02:05 rather than 62:05.
        int totalTime = (int) (eTime - sTime);
        int hour = totalTime / 3600;
        int restSeconds = totalTime % 3600;
        int minute = restSeconds / 60;
        int second = restSeconds % 60;
        StringBuilder result = new StringBuilder();
        String dm;
        dm = minute < 10 ? "0" + minute : minute + "";
        result.append(dm).append(":");
        String dc;
        dc = second < 10 ? "0" + second : second + "";
        result.append(dc);
        return result.toString();
    }

    //小时
    public static String cdHH(long sTime, long eTime) {
        // Only the hour count is kept, padded to two digits below 10, so 3725 gives 01.
        int totalTime = (int) (eTime - sTime);
        int hour = totalTime / 3600;
        int restSeconds = totalTime % 3600;
        int minute = restSeconds / 60;
        int second = restSeconds % 60;
        StringBuilder result = new StringBuilder();
        result.append(hour < 10 ? "0" + hour : hour + "");
        return result.toString();
    }

    //分钟
    public static String cdMM(long sTime, long eTime) {
        // Only minutes within the hour are kept, so 3725 gives 02.
        int totalTime = (int) (eTime - sTime);
        int hour = totalTime / 3600;
        int restSeconds = totalTime % 3600;
        int minute = restSeconds / 60;
        int second = restSeconds % 60;
        StringBuilder result = new StringBuilder();
        String dm;
        dm = minute < 10 ? "0" + minute : minute + "";
        result.append(dm);
        return result.toString();
    }

    //秒
    public static String cdSS(long sTime, long eTime) {
        // Only seconds within the minute are kept, so 3725 gives 05.
        int totalTime = (int) (eTime - sTime);
        int hour = totalTime / 3600;
        int restSeconds = totalTime % 3600;
        int minute = restSeconds / 60;
        int second = restSeconds % 60;
        StringBuilder result = new StringBuilder();
        String dc;
        dc = second < 10 ? "0" + second : second + "";
        result.append(dc);
        return result.toString();
    }


}
