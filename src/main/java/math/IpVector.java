/*
 * Groups IP records by address string: addIp raises the count of an existing entry with the same
 * address, or appends the new record. sortIps orders entries by ascending count, and getIPs
 * returns the live vector.
 */
package math;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class IpVector {
	Vector<IpRec> ips = new Vector<IpRec>();
    
    Comparator<IpRec> comparator = new Comparator<IpRec>() {
        @Override
        public int compare(IpRec o1, IpRec o2) {
            if (o1.getCount() > o2.getCount()) {
                return 1;
            }
            if (o1.getCount() < o2.getCount()) {
                return -1;
            }
            return 0;
        }
    };
    
    public void addIp(IpRec ipTmp) {
    	boolean found = false;
    	// Linear scan, so each add costs time proportional to the number of distinct IPs.
    	for(int j = 0; j < ips.size(); j++)
			if(ips.get(j).getIP().equals(ipTmp.getIP())) {
				ips.get(j).incCount();
				found = true;
				break;
			}
		if(!found)
			ips.add(ipTmp);
    }
    
    public void sortIps() {
    	 Collections.sort(ips, comparator);
    }
    
    public Vector<IpRec> getIPs() {
    	return ips;
    }
    
}
