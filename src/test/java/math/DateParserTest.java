/*
 * Checks that DateParser.getDate reads the bracketed access-log timestamp whatever the default
 * locale, and falls back to the epoch on text it cannot parse.
 */
package math;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateParserTest {

	@Test
	public void parsesBracketedTimestamp() {
		// a log's month names are English whatever the machine's language
		Locale given = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(new Date(971211336000L),
					DateParser.getDate("10.0.0.1 - - [10/Oct/2000:13:55:36 -0700] \"GET / HTTP/1.1\" 200 5"));
			assertEquals(new Date(0), DateParser.getDate("[not a date]"));
		} finally {
			// Restored so later tests see the machine's own locale.
			Locale.setDefault(given);
		}
	}
}
