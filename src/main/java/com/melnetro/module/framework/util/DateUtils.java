/*
 * Static helpers for parsing, formatting and comparing dates given as strings, Date, Calendar or
 * epoch millis. Each method builds its own SimpleDateFormat per call, so no formatter instance is
 * shared between threads. Parse failures are logged and turned into a fallback value (null, 0 or
 * "") instead of being thrown, so callers cannot tell a failure from a real result of that value.
 * Day and minute differences come from raw millisecond gaps and drop any partial unit.
 */
package com.melnetro.module.framework.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {

    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Date format pattern used to parse Date dates from the Gregorian calendar. */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * This method returns the number of milliseconds since the argument time
     * until now.
     * 
     * @param time
     *            the specified time from which to measure now.
     * @return the milliseconds from the argument time until now.
     */
    public static long getMillisSince(Date time) {
        // A null time counts as epoch 0, so the result is then the current time in milliseconds.
        return new Date().getTime() - (time == null ? 0 : time.getTime());
    }

    public static Date parseDate(String dateString, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            // A parse failure yields null, so callers must check the result before using it.
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }

    public static String formatMillis(String format, long time){
        // The time is epoch milliseconds and is formatted in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date();
        date.setTime(time);
        return formatter.format(date);
    }

    /**
     * The caller's Calendar is changed in place, because clearTime resets its time of day to
     * midnight.
     */
    public static String getRelativeDayName(Context c, Calendar cal) {
        c.getResources();
        String relativeDay = "";
        Calendar todayCal = Calendar.getInstance();

        clearTime(cal);
        clearTime(todayCal);

        long diff = cal.getTimeInMillis() - todayCal.getTimeInMillis();
        // Both calendars are at midnight, so tomorrow minus today is 86,400,000 ms, which gives 1
        // and "TOMORROW". A day three ahead, or any past day with a negative result, falls through
        // to the weekday name.
        int diffDays = (int) (diff / (1000 * 60 * 60 * 24));

        // The method returns fixed English keys such as "TODAY" rather than localized text.
        if (diffDays == 0) {
            relativeDay = "TODAY";
        } else if (diffDays == 1) {
            relativeDay = "TOMORROW";
        } else if (diffDays == 2) {
            relativeDay = "DAY_AFTER_TOMORROW";
        } else {
            relativeDay = getWeekdayName(c, cal);
        }

        return relativeDay;
    }


    public static String formatDate(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    public static String formatCalendar(Calendar calendar, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(calendar.getTime());
    }

    public static Calendar parseCalendar(String dateString, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } else {
            return null;
        }
    }

    public static int diffMinutes(String startTime,String endTime,String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format,Locale.getDefault());
        try {
            Date begin = formatter.parse(startTime);
            Date end = formatter.parse(endTime);
            // The absolute gap is truncated to whole minutes: with "HH:mm", 08:30 and 10:15 give
            // 105 in either order. A parse error also returns 0, the same result as equal times.
            return (int) (Math.abs(end.getTime() - begin.getTime())/(60*1000));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * This mutates the given Calendar and leaves the date fields as they were.
     */
    public static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public static String getWeekdayName(Context c, Calendar cal) {
        c.getResources();
        String weekdayName = "";

        // DAY_OF_WEEK runs from 1 to 7, matching the seven cases, and the default keeps the empty
        // string.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
            weekdayName = "SUNDAY";
            break;
        case Calendar.MONDAY:
            weekdayName = "MONDAY";
            break;
        case Calendar.TUESDAY:
            weekdayName = "TUESDAY";
            break;
        case Calendar.WEDNESDAY:
            weekdayName = "WEDNESDAY";
            break;
        case Calendar.THURSDAY:
            weekdayName = "THURSDAY";
            break;
        case Calendar.FRIDAY:
            weekdayName = "FRIDAY";
            break;
        case Calendar.SATURDAY:
            weekdayName = "SATURDAY";
            break;
        default:
            break;
        }

        return weekdayName;
    }

    public static String formatDuration(String startTime,String endTime,String foramt,String resultFormat){
        SimpleDateFormat formatter = new SimpleDateFormat(foramt,Locale.getDefault());
		try {
			Date begin = formatter.parse(startTime);
			Date end = formatter.parse(endTime);
            // A 105-minute gap splits into hour 1 and minute 45. resultFormat must take two
            // integer arguments, so "%d:%02d" gives "1:45".
            int min = (int) (Math.abs(end.getTime() - begin.getTime())/(60*1000));
            long hour = min/60;
            long minute = min%60;
            return String.format(resultFormat, hour, minute);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
    }

    public static int diffDays(String startTime,String endTime,String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format,Locale.getDefault());
        try {
            Date begin = formatter.parse(startTime);
            Date end = formatter.parse(endTime);
            // The result is whole days of absolute difference, so a gap of 47 hours counts as 1.
            long between_days=Math.abs(end.getTime()-begin.getTime())/(1000*60*60*24);
            return (int) between_days;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String shiftDate(String dateString, String format, int daysOffset, boolean after) {
        SimpleDateFormat formatter = new SimpleDateFormat(format,Locale.getDefault());
        try {
            Date begin = formatter.parse(dateString);
            // The 24L forces long arithmetic: 30 days is 2,592,000,000 ms, which is above the int
            // maximum of 2,147,483,647. When after is false the offset is subtracted instead.
            Date date = new Date(after ? begin.getTime()+daysOffset*24L*3600*1000 : begin.getTime()-daysOffset*24L*3600*1000);
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
