package math;

/**
 * One IP taken from a log line, with its count and the line's last quoted field.
 */
public class IpRec {
	private String ip;
	int count = 0; 
	private String descr;
	
	public IpRec(String str) throws Exception {
		if(str.length() == 0)
			throw new Exception("String zero length");
		// The IP is the text before the first space; a line with no space throws here and is
		// skipped by the caller.
		ip = str.substring(0, str.indexOf(" "));
		// description is the last quoted field of the line, starting at its opening quote
		int tmp = str.lastIndexOf('"');
		// The description keeps its opening quote and drops the closing one.
		descr = str.substring(str.substring(0, tmp).lastIndexOf('"'), tmp);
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
