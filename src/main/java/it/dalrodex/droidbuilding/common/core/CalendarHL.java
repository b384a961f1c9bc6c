/*
 * Static time and date helpers. getTimeParts splits a millisecond duration into parts, and the
 * formatTime overloads print those parts as text such as 01h02'03''. Dates go through a
 * GregorianCalendar in the gmt zone, while TruncateTime uses the default Calendar instance.
 * getWeekDay maps the class's own day numbers, Monday 1 through Sunday 7, to localized names from
 * Android string resources.
 */
package it.dalrodex.droidbuilding.common.core;

import android.content.Context;

import it.dalrodex.droidbuilding.common.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarHL {
	
	//dayOfWeek
	public static final int MONDAY = 1;
	public static final int TUESDAY = 2;
	public static final int WEDNESDAY = 3;
	public static final int THURSDAY = 4;
	public static final int FRIDAY = 5;
	public static final int SATURDAY = 6;
	public static final int SUNDAY = 7;
	
	/**
	 * Result holder for getTimeParts; Hours counts the whole duration and may exceed 23.
	 */
	@SuppressWarnings("unused")
	public static class TimePart {
		public long Hours;
		public long Minutes;
		public long Seconds;
		public long Milliseconds;
	}
	
	//utils
	private static TimeZone getTimeZone() {
		return TimeZone.getTimeZone("gmt");
	}
	
	/**
	 * Splits a duration. Hours are not wrapped at 24, so 90061000 ms gives 25h, 1', 1''.
	 * Milliseconds come from the fractional part of a double division, rounded so that binary
	 * fractions such as 1.001 still give 1.
	 */
	public static TimePart getTimeParts(long milliseconds){
		TimePart ret = new TimePart();
		double tmpMsecs = milliseconds / 1000d;
		ret.Seconds = (milliseconds / 1000) % 60;
		ret.Minutes = (milliseconds / (60 * 1000)) % 60;
		ret.Hours = milliseconds / (60 * 60 * 1000);
		// Example: 1500 ms gives tmpMsecs 1.5 and floor 1, so 0.5 times 1000 rounds to 500.
		ret.Milliseconds = Math.round((tmpMsecs - Math.floor(tmpMsecs)) * 1000);
		return ret;
	}
	
	public static String formatTime(long milliseconds) {
		TimePart part = getTimeParts(milliseconds);
		// Passing 0 as msecs means the millisecond suffix is never appended.
		return formatTime(part.Hours, part.Minutes, part.Seconds, 0);
	}
	
	public static String formatTimeWithMillisec(long milliseconds) {
		TimePart part = getTimeParts(milliseconds);
		return formatTime(part.Hours, part.Minutes, part.Seconds, part.Milliseconds);
	}
	
	/**
	 * Leading zero fields are skipped, but once hours or minutes print, every later field prints
	 * too, so (1,0,0,0) gives 01h00'00'' while (0,0,5,0) gives 05''. Milliseconds are appended as
	 * three digits with no separator, and only when positive, so 61500 ms gives 01'01''500. All
	 * zeros give an empty string.
	 */
	public static String formatTime(long hours, long minutes, long seconds, long msecs) {
		String ret = "";
		boolean jump = true;
		
		if (hours > 0 || !jump) {
			ret += String.format("%02d", hours) + "h";
			jump = false;
		}
		
		if (minutes > 0 || !jump) {
			ret += String.format("%02d", minutes) + "'";
			jump = false;
		}
		
		if (seconds > 0 || !jump) {
			ret += String.format("%02d", seconds)+ "''";
		}
		
		if (msecs > 0) {
			ret += String.format("%03d", msecs);
		}
		
		return ret;
	}
	
	public static String formatDate(long milliseconds) {
		// The Date is an instant, so this formatter's own default time zone, not the gmt calendar
		// in getDate, decides which day is shown.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Date dt = getDate(milliseconds);
		return df.format(dt);
	}
	
	public static Calendar getCalendar() {
		return new GregorianCalendar(getTimeZone());
	}
	
	public static Date getDate(long milliseconds) {
		Calendar c = getCalendar();
		c.setTimeInMillis(milliseconds);
		return c.getTime();
	}
	
	/**
	 * Each product is computed in int arithmetic before widening to long; 1h 2' 3'' gives 3723000.
	 */
	public static long getMilliseconds(int hours, int minutes, int seconds) {
		long smSeconds = (seconds * 1000);
		long mmSeconds = (minutes * 60 * 1000);
		long hmSeconds = (hours * 60 * 60 * 1000);
		return smSeconds + mmSeconds + hmSeconds;
	}
	
	/**
	 * These numbers differ from java.util.Calendar's, where SUNDAY is 1; any value outside 1 to 7
	 * returns an empty string.
	 */
	public static String getWeekDay(Context context, int dayOfWeek) {
		String ret;
		switch(dayOfWeek)
		{
			case MONDAY:
				ret = context.getString(R.string.monday);
				break;
			case TUESDAY:
				ret = context.getString(R.string.tuesday);
				break;
			case WEDNESDAY:
				ret = context.getString(R.string.wednesday);
				break;
			case THURSDAY:
				ret = context.getString(R.string.thursday);
				break;
			case FRIDAY:
				ret = context.getString(R.string.friday);
				break;
			case SATURDAY:
				ret = context.getString(R.string.saturday);
				break;
			case SUNDAY:
				ret = context.getString(R.string.sunday);
				break;
			default:
				ret = "";
				break;
		}
		return ret;
	}
	
	public static Date TruncateTime(Date date)
	{
	    // Uses the default zone, so the zeroed time is midnight in that zone rather than in gmt.
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.set(Calendar.HOUR_OF_DAY, 0);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MILLISECOND, 0);
	    return cal.getTime();
	}
	
}
