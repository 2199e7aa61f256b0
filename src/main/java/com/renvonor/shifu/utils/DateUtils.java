package com.renvonor.shifu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the screens show them, and the picker's text back to a timestamp.
 */
public class DateUtils {

    /** The text the date picker gives and toTimestamp reads. */
    public static final String PICKER_PATTERN = "yyyy-MM-dd HH:mm";

    /** The month of a timestamp (milliseconds), as the month headers of the lists show it. */
    public static String formatDate(long time) {
        return formatDate(time, "yyyy年MM月");
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** The picker's text ("yyyy-MM-dd HH:mm") as milliseconds; 0 when it doesn't parse. */
    public static long toTimestamp(String time) {
        try {
            return new SimpleDateFormat(PICKER_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
