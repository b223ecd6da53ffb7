/*
 * Checks that IpRec takes the first token as the IP and the last quoted field as the description,
 * and that IpVector merges repeated IPs and sorts them by count.
 */
package math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IpRecTest {

	@Test
	public void parsesIpAndLastQuotedField() throws Exception {
		IpRec rec = new IpRec("10.0.0.1 - - [10/Oct/2000:13:55:36 -0700] \"GET / HTTP/1.1\" 200 5 \"-\" \"curl/8.0\"");
		assertEquals("10.0.0.1", rec.getIP());
		assertEquals("curl/8.0", rec.getDescr());
		// Empty, IP only, and a single unmatched quote must each throw, or the test fails.
		String[] bad = {"", "10.0.0.1", "10.0.0.1 one \"quote"};
		for(String s : bad) {
			try {
				new IpRec(s);
				fail("accepted: " + s);
			} catch (Exception e) {
				// expected
			}
		}
	}

	@Test
	public void countsRepeatsAndSortsAscendingStably() throws Exception {
		IpVector ips = new IpVector();
		String[] lines = {"b", "a", "c", "b"};
		for(String s : lines)
			ips.addIp(new IpRec(s + " \"x\""));
		ips.sortIps();
		String order = "";
		for(IpRec rec : ips.getIPs())
			order += rec.getIP() + rec.getCount() + " ";
		// b is added twice, so its count is 2 and it sorts last; a and c tie at 1 and keep their
		// insertion order.
		assertEquals("a1 c1 b2 ", order);
	}
}
