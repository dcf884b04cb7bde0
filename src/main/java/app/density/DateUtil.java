/*
 * Formats and compares timestamps for display: clock strings, durations, compact dates, and chat
 * or list labels that switch between time of day, yesterday, weekday and full date. Day and week
 * boundaries come from Calendar in the device's default zone. Some labels use the account's locale
 * and others the device default. formatRelativeDate combines a day start cached by getDayStart
 * with per-thread cached formatters, and getServerTimeMillis projects the server clock from base
 * values held in ServerTimeHelper.
 */
package app.density;

import android.os.SystemClock;

import com.rentavan.melo.R;
import com.rentavan.melo.component.login.helper.ServerTimeHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import account.AccountManager;
import util.CommonUtils;

public class DateUtil {
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own PatternFormatter per
     * pattern for formatRelativeDate.
     */
    private static final ThreadLocal<PatternFormatter> hourMinuteFormatter =
            ThreadLocal.withInitial(() -> new PatternFormatter("HH:mm"));
    private static final ThreadLocal<PatternFormatter> dateFormatter =
            ThreadLocal.withInitial(() -> new PatternFormatter("yyyy-MM-dd"));

    /**
     * Bounds [dayStartMillis, dayEndMillis) of the last day getDayStart computed, plus the zone id
     * it used; only that synchronized method reads or writes them.
     */
    private static volatile long dayStartMillis = 0;
    private static volatile long dayEndMillis = 0;
    private static volatile String cachedTimeZoneId = null;

    /**
     * Strictly greater: at exactly durationInMillis after timeInMillis this is false, while
     * hasElapsed returns true.
     */
    public static boolean isExpired(long timeInMillis, long durationInMillis) {
        return System.currentTimeMillis() - timeInMillis > durationInMillis;
    }

    public static long getServerTimeMillis() {
        // Adds the elapsedRealtime passed since ServerTimeHelper.elapsedBaseMillis to
        // serverTimeBaseMillis; elapsedRealtime ignores changes to the device's wall clock.
        long currentTime = ServerTimeHelper.serverTimeBaseMillis +
                (SystemClock.elapsedRealtime() - ServerTimeHelper.elapsedBaseMillis);
        // A negative sum falls back to the device's wall clock.
        return currentTime >= 0 ? currentTime : System.currentTimeMillis();
    }

    public static String formatDurationWithZone(long duration) {
        String type = "mm:ss";
        // Hours are shown only for durations of one hour or more.
        if (duration >= 60 * 60 * 1000) {
            type = "HH:mm:ss";
        }
        // SimpleDateFormat renders an instant in the default zone, so subtracting the raw offset
        // makes it show the duration itself: in UTC+8, 90000 ms formats as 01:30.
        TimeZone currentZone = TimeZone.getDefault();
        int offset = currentZone.getRawOffset();
        duration -= offset;
        return new SimpleDateFormat(type, Locale.getDefault()).format(duration);
    }

    public static String formatDuration(long duration) {
        String type = "mm:ss";
        if (duration > 60 * 60 * 1000) {
            type = "HH:mm:ss";
        }
        return new SimpleDateFormat(type, Locale.getDefault()).format(duration);
    }

    /**
     * 按 yyyyMMdd 格式化时间
     */
    public static String formatCompactDate(long timeInMillis) {
        return formatTime(timeInMillis, "yyyyMMdd");
    }

    public static String formatTime(long timeInMillis, String format) {
        Date date = new Date(timeInMillis);
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static long toSeconds(long millisAccurate) {
        // Divides by 1000 exactly, then rounds half up: 1499 ms gives 1 s and 1500 ms gives 2 s.
        BigDecimal millisDecimal = new BigDecimal(millisAccurate).movePointLeft(3);
        BigDecimal secondsDecimal = millisDecimal.setScale(0, RoundingMode.HALF_UP);
        return secondsDecimal.intValue();
    }

    /**
     * 格式化时间，输出时间的状态，如：时分，昨天，周几，日期格式
     */
    public static String formatRelativeDate(long timeInMillis) {
        long nowTimeInMillis = System.currentTimeMillis();
        String currTimeZoneId = TimeZone.getDefault().getID();
        Date when = new Date(timeInMillis);
        Date now = new Date(nowTimeInMillis);
        // Today's start comes from the cached getDayStart, and yesterday starts 24 hours before
        // it.
        Date todayStart = new Date(getDayStart(nowTimeInMillis, currTimeZoneId));
        Date yesterdayStart = new Date(todayStart.getTime() - 24 * 60 * 60 * 1000);
        // Any time at or after today's midnight, future days included, shows HH:mm. From
        // yesterday's midnight it shows the yesterday string, then the weekday within the same
        // week, else yyyy-MM-dd.
        if (!when.before(todayStart)) {
            return hourMinuteFormatter.get().getFormatter(currTimeZoneId).format(when);
        }
        if (!when.before(yesterdayStart)) {
            return CommonUtils.getString(R.string.yesterday2);
        }
        if (isSameWeek(when, now)) {
            return getWeekdayName(when);
        } else {
            return dateFormatter.get().getFormatter(currTimeZoneId).format(when);
        }
    }

    public static String formatChatTime(long timeInMillis) {
        Date when = new Date(timeInMillis);
        // Midnight today in the default zone: earlier times get the date prefix, while later times
        // show only HH:mm. Both use the account's locale.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        if (!when.before(todayStart.getTime())) {
            return new SimpleDateFormat("HH:mm", AccountManager.getInstance().getLocale()).format(when);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", AccountManager.getInstance().getLocale()).format(when);
    }

    public static String formatHms(long timeInMillis) {
        return formatTime(timeInMillis, "HHmmss");
    }

    public static long getTodayStartMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String getWeekdayName(Date when) {
        String[] weekdays = {
                CommonUtils.getString(R.string.sunday),
                CommonUtils.getString(R.string.monday),
                CommonUtils.getString(R.string.tuesday),
                CommonUtils.getString(R.string.wednesday),
                CommonUtils.getString(R.string.thursday),
                CommonUtils.getString(R.string.friday),
                CommonUtils.getString(R.string.saturday)};
        Calendar c = Calendar.getInstance();
        c.setTime(when);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array.
        return weekdays[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isSameDayRaw(long dateStamp1, long dateStamp2) {
        // Compares whole days since the epoch in UTC, not local days: in UTC+8, 07:00 and 09:00 on
        // one local date fall on different UTC days.
        long dayStamp1 = dateStamp1 / (24 * 60 * 60 * 1000);
        long dayStamp2 = dateStamp2 / (24 * 60 * 60 * 1000);
        return dayStamp1 == dayStamp2;
    }

    /**
     * 是否在同一天
     */
    public static boolean isSameDay(long dateStamp1, long dateStamp2) {
        return isSameDayOfDate(new Date(dateStamp1), new Date(dateStamp2));
    }

    /**
     * 是否在同一天
     */
    public static boolean isSameDayOfDate(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        // Year and day of year must both match, since day 45 of two different years is not the
        // same day.
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameDay = calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
        return sameYear && sameDay;
    }

    /**
     * 是否在同一周
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        int subYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
        if (0 == subYear) {
            // Within one year, equal WEEK_OF_YEAR alone could join early January with late
            // December, which may both be week 1; requiring fewer than 7 days apart rules that
            // out.
            if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)
                    && Math.abs(calendar1.get(Calendar.DAY_OF_YEAR) - calendar2.get(Calendar.DAY_OF_YEAR)) < 7)
                return true;
        } else if (1 == subYear && 11 == calendar2.get(Calendar.MONTH)) {
            // When date1 is in the next year and date2 is in December, the last December days can
            // share a week number with early January, so only week numbers are compared.
            if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (-1 == subYear && 11 == calendar1.get(Calendar.MONTH)) {
            // The same check with the two dates in the other order.
            if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        return false;
    }

    public static String formatSeconds(int seconds) {
        // Zero and negative input both give 00:00.
        if (seconds <= 0) {
            return "00:00";
        }

        // Under an hour the result is mm:ss, so 75 s gives 01:15.
        int minutes = seconds / 60;
        if (minutes < 60) {
            int secondsLeft = seconds % 60;
            return padTwoDigits(minutes) + ":" + padTwoDigits(secondsLeft);
        }

        int hours = minutes / 60;
        // Hours are capped at two digits, so anything above 99 hours shows 99:59:59.
        if (hours > 99) {
            return "99:59:59";
        }

        minutes = minutes % 60;
        // The seconds left after whole hours and minutes: 3725 s gives 1 h, 2 min and 5 s, shown
        // as 01:02:05.
        int secondsLeft = seconds - hours * 3600 - minutes * 60;
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(secondsLeft);
    }

    private synchronized static long getDayStart(long timeInMillis, String currTimeZoneId) {
        // Recomputes only when the time falls outside the cached day or the zone id has changed.
        // Synchronized so the three cache fields change together; the first call always recomputes
        // because the cached zone id starts null.
        if (timeInMillis < dayStartMillis || timeInMillis >= dayEndMillis
                || !currTimeZoneId.equals(cachedTimeZoneId)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeInMillis);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            dayStartMillis = c.getTimeInMillis();
            // Adds a calendar day rather than 24 hours, so the end is the next midnight even
            // across a daylight-saving shift.
            c.add(Calendar.DAY_OF_YEAR, 1);
            dayEndMillis = c.getTimeInMillis();
            cachedTimeZoneId = currTimeZoneId;
        }
        return dayStartMillis;
    }

    public static String padTwoDigits(int num) {
        // Only 0 to 9 get a leading zero; negative numbers and values of 10 or more come back as
        // they are.
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        }
        return num + "";
    }

    /**
     * Holds one SimpleDateFormat for a fixed pattern. It rebuilds it on first use, or when the
     * account locale or the given zone id differs from the last build.
     */
    private static final class PatternFormatter {
        private final String pattern;
        private SimpleDateFormat formatter;
        private Locale locale;
        private String timeZoneId;

        PatternFormatter(String pattern) {
            this.pattern = pattern;
        }

        SimpleDateFormat getFormatter(String currTimeZoneId) {
            Locale current = AccountManager.getInstance().getLocale();
            // The zone id serves only as a rebuild key; a new SimpleDateFormat takes the default
            // zone at the moment it is built.
            if (formatter == null || !current.equals(locale) || !currTimeZoneId.equals(timeZoneId)) {
                formatter = new SimpleDateFormat(pattern, current);
                locale = current;
                timeZoneId = currTimeZoneId;
            }
            return formatter;
        }
    }

    /** The time now by the server's clock, as the day's mark of something shown (e.g. a follow tip). */
    public static long getTodayDate() {
        // Returns the full server timestamp, not a midnight value.
        return getServerTimeMillis();
    }

    /** True when durationMillis have passed since sinceMillis (by the device's clock). */
    public static boolean hasElapsed(long sinceMillis, long durationMillis) {
        return System.currentTimeMillis() - sinceMillis >= durationMillis;
    }
}
