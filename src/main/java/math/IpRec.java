package math;

/**
 * One IP taken from a log line, with its count and the line's last quoted field.
 */
public class IpRec {
	private String ip;
	int count = 1; 
	private String descr;
	
	public IpRec(String str) throws Exception {
		if(str.length() == 0)
			throw new Exception("String zero length");
		// The IP is the text before the first space; a line with no space throws here and is
		// skipped by the caller.
		ip = str.substring(0, str.indexOf(" "));
		// description is the last quoted field of the line, the text between its quotes
		int tmp = str.lastIndexOf('"');
		// A line with fewer than two quotes throws here and is skipped by the caller.
		descr = str.substring(str.substring(0, tmp).lastIndexOf('"'), tmp).substring(1);
	}
	
	public void incCount() {
		count++;
	}
	
	public int getCount() {
		return count;
	}
	
	public String getIP() {
		return ip;
	}
	
	public String getDescr() {
		return descr;
	}
}
