package macromedia.jdbc.db2base;

import java.util.Calendar;

/**
 * A date and time of day, as a DATE, TIME or TIMESTAMP value holds it: the fields of a calendar,
 * in its time zone (the default one unless a calendar is given), and the nanoseconds of the
 * second.  Months count from 0, as in Calendar; fields out of range roll over, as a lenient
 * Calendar does.
 */
public class DateValue
{
    private final Calendar calendar;
    private final int nanos;

    /**
     * A date in the default time zone.
     *
     * @param millis The time of day in milliseconds.
     */
    public DateValue(int year, int month, int day, long millis)
    {
        this(year, month, day, 0, 0, 0, 0, null);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + millis);
    }

    /**
     * The date and time the calendar is set to.
     */
    public DateValue(Calendar calendar, int nanos)
    {
        this.calendar = (Calendar) calendar.clone();
        this.nanos = nanos;
    }

    /**
     * @param calendar The calendar whose time zone the fields are in; null for the default one.
     */
    public DateValue(int year, int month, int day, int hour, int minute, int second, int nanos, Calendar calendar)
    {
        this.calendar = calendar == null ? Calendar.getInstance() : (Calendar) calendar.clone();
        this.calendar.clear();
        this.calendar.set(year, month, day, hour, minute, second);
        this.nanos = nanos;
    }

    public int getYear()
    {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return The month, 0 for January.
     */
    public int getMonth()
    {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay()
    {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour()
    {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute()
    {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond()
    {
        return calendar.get(Calendar.SECOND);
    }

    public int getNanos()
    {
        return nanos;
    }
}
