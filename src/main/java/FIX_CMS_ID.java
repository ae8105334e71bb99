/*
 * Numbers FIX ClOrdID strings with sequential integer ids per TargetCompID and TargetSubID pair
 * and maps between the two, using three static Hashtables whose keys join their parts with single
 * spaces. getNewCMSID fills all three tables, getFIXID and getCMSID look up either direction,
 * removeKey drops one pair and restore empties everything.
 */
import java.util.Enumeration;
import java.util.Hashtable;

public class FIX_CMS_ID {
	protected static Hashtable<String,Integer> lastCMSID = new Hashtable<String,Integer>(); // key -> TargetCompID TargetSubID | value -> last cms id
	protected static Hashtable<String,String> CMSFIXID  = new Hashtable <String,String>(); // key -> TargetCompID TargetSubID cmsid | value -> fix order id
	protected static Hashtable<String,Integer> FIXCMSID = new Hashtable <String,Integer>(); // key -> TargetCompID TargetSubID fixid  | value -> cms order id
	
	public static void restore() {
		lastCMSID.clear();
		CMSFIXID.clear();
		FIXCMSID.clear();
	}

	/**
	 * Example: the first call for ("T", "S", "X1") returns 1 and stores "T S"->1, "T S 1"->"X1"
	 * and "T S X1"->1; the next call for that pair returns 2. removeKey never lowers the counter,
	 * so numbers are not reused until restore.
	 */
	public static int getNewCMSID(String TargetCompID, String TargetSubID, String ClOrdID) {
		int id;

		if (lastCMSID.containsKey(TargetCompID+" "+TargetSubID)) {
			id = lastCMSID.get(TargetCompID+" "+TargetSubID);
			id++;
		} else {
			id = 1;
		}
		
		lastCMSID.put(TargetCompID+" "+TargetSubID, id);
		CMSFIXID.put(TargetCompID+" "+TargetSubID+" "+id, ClOrdID);
		FIXCMSID.put(TargetCompID+" "+TargetSubID+" "+ClOrdID, id);

		return id;
	}

	public static String getFIXID(String TargetCompID, String TargetSubID, int CMSID) {
		if (CMSFIXID.containsKey(TargetCompID + " " + TargetSubID + " " + CMSID)) {
			return CMSFIXID.get(TargetCompID + " " + TargetSubID + " " + CMSID);
		}
		
		// Fall back to the single key matching sub ID and CMS ID
		Enumeration<String> keys = CMSFIXID.keys();
		int count = 0;
		String lastKey = "";

		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			
			// The fallback ignores TargetCompID; zero or several matches end in the exception
			// below.
			if (key.endsWith(" " + TargetSubID + " " + CMSID)) {
				count++;
				lastKey = key;
			}
		}

		if (count == 1) {
			return CMSFIXID.get(lastKey);
		}
		
		throw new IllegalStateException("found " + count + "; last key " + lastKey);
	}

	public static int getCMSID(String TargetCompID, String TargetSubID, String ClOrdID) {
		// Unboxing the missing value throws NullPointerException when no id was recorded for this
		// ClOrdID.
		return FIXCMSID.get(TargetCompID + " " + TargetSubID + " " + ClOrdID);
	}
	
	public static void removeKey(String TargetCompID, String TargetSubID, int CMSID) {
		// Looked up first, so removeKey throws whenever getFIXID does.
		String fixID = getFIXID(TargetCompID, TargetSubID, CMSID);

		CMSFIXID.remove(TargetCompID + " " + TargetSubID + " " + CMSID);
		FIXCMSID.remove(TargetCompID + " " + TargetSubID + " " + fixID);

	}
}
