/*
 * Takes a log line's text from its first '[' through its first ']' and parses it as an English
 * day/month-name/year:time-zone stamp, returning the epoch instant on a parse error.
 */
package math;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParser {
	private static SimpleDateFormat ft = new SimpleDateFormat ("[dd/MMM/yyyy:HH:mm:ss Z]", Locale.ENGLISH);

	public static Date getDate(String s) {
		Date dTmp = null;
		try {
			dTmp = ft.parse(s.substring(s.indexOf("["), s.indexOf("]") + 1));
		} catch (ParseException e) {
			e.printStackTrace();
			dTmp = new Date(0);
		}
		return dTmp;
	}
	
}
