/*
 * Gives each FIX sender, per TargetCompID, a short session name of at most three characters and
 * resolves that name back to the sender's SenderSubID and SenderCompID. putFIXID derives a
 * candidate from the sub or comp ID, keeps it when the same sender already holds it, and otherwise
 * picks a free one with peekNewBranch. The value stored under "TargetCompID name" is the untrimmed
 * SenderSubID and SenderCompID joined by a space. getSubID and getCompID split that value and fall
 * back to a match on the name alone.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class FIX_CMS_NAME {
	protected static Hashtable<String,String> FIXCMSNAME = new Hashtable <String,String>(); // key -> TargetCompID TargetSubID (used as CMS Session Name) | value -> FIX SenderSubID SenderCompID

	public static void restore() {
		FIXCMSNAME.clear();
	}

	/**
	 * Finds an unused name for TargetCompID starting from the given one. Shorter names get an "A"
	 * appended until free or three long, and a three-letter name is varied last letter first, then
	 * middle, then first. Example: with "AB" and "ABA" both taken, it appends to "ABA", then tries
	 * "ABA" and returns "ABB". When every tried name is taken it throws IndexOutOfBoundsException.
	 */
	private static String peekNewBranch(String TargetCompID, String TargetSubID) {
		if (TargetSubID.length() > 3) {
			throw new IllegalArgumentException();
		}
		
		do {

			if (TargetSubID.length() == 3) {
				for (char c1 = 'A'; c1<='Z'; c1++) {
					for (char c2 = 'A'; c2<='Z'; c2++) {
						for (char c3 = 'A'; c3<='Z'; c3++) {
							TargetSubID = TargetSubID.substring(0, 2) + c3; // vary the last letter

							if (!FIXCMSNAME.containsKey(TargetCompID + " " + TargetSubID)) {
								return TargetSubID;
							}
						}

						TargetSubID = TargetSubID.charAt(0) + "" + c2 + TargetSubID.charAt(2);

						if (!FIXCMSNAME.containsKey(TargetCompID + " " + TargetSubID)) {
							return TargetSubID;
						}
					}

					TargetSubID = c1 + TargetSubID.substring(1,3);

					if (!FIXCMSNAME.containsKey(TargetCompID + " " + TargetSubID)) {
						return TargetSubID;
					}
				}

				throw new IndexOutOfBoundsException();
			}

			TargetSubID = TargetSubID + "A";

		} while (FIXCMSNAME.containsKey(TargetCompID + " " + TargetSubID));

		return TargetSubID;
	}

	public static String putFIXID(String TargetCompID, String SenderSubID, String SenderCompID) {
		String shortKey;

		// Examples: sub ID "trader" gives "TRA", "x" gives "XA", "ab" gives "AB". With an empty
		// sub ID, comp ID "broker" gives "BRO" and "b" gives "bA", since that one branch does not
		// uppercase.
		if (SenderSubID.trim().length() > 3) {
			shortKey = SenderSubID.trim().substring(0,3).toUpperCase();
		} else if (SenderSubID.trim().length() == 1) {
			shortKey = SenderSubID.trim().toUpperCase() + "A";
		} else if (SenderSubID.trim().equals("")) {
			// No sub ID: derive the key from the comp ID
			if (SenderCompID.trim().length() > 3) {
				shortKey = SenderCompID.trim().substring(0,3).toUpperCase();
			} else if (SenderCompID.trim().length() == 1) {
				shortKey = SenderCompID.trim() + "A";
			} else {
				shortKey = SenderCompID.trim().toUpperCase();
			}
		} else {
			shortKey = SenderSubID.trim().toUpperCase();
		}

		if (FIXCMSNAME.containsKey(TargetCompID + " " + shortKey)) {
			// Compares against the untrimmed inputs, so the same sender with different surrounding
			// spaces gets a new name.
			if (FIXCMSNAME.get(TargetCompID + " " + shortKey).equals(SenderSubID + " " + SenderCompID)) {
				return shortKey;
			} else {
				shortKey = peekNewBranch(TargetCompID, shortKey);
			}
		}

		FIXCMSNAME.put(TargetCompID + " " + shortKey, SenderSubID + " " + SenderCompID);

		return shortKey;
	}
	
	public static String getSubID(String TargetCompID, String TargetSubID) {
		if (FIXCMSNAME.containsKey(TargetCompID + " " + TargetSubID)) {
			String value = FIXCMSNAME.get(TargetCompID + " " + TargetSubID);
			// Of two whitespace tokens the first is the SenderSubID; one token is the SenderCompID alone.
			StringTokenizer st = new StringTokenizer(value);
			return (st.countTokens() > 1) ? st.nextToken() : "";
		}

		// Fall back to the single key matching the sub ID
		Enumeration<String> keys = FIXCMSNAME.keys();
		int count = 0;
		String lastKey = "";

		while (keys.hasMoreElements()) {
			String key = keys.nextElement();

			if (key.endsWith(" " + TargetSubID)) {
				count++;
				lastKey = key;
			}
		}

		if (count == 1) {
			String value = FIXCMSNAME.get(lastKey);
			StringTokenizer st = new StringTokenizer(value);
			return (st.countTokens() > 1) ? st.nextToken() : "";
		}
		
		// Reached when no key, or more than one key, ends with this name.
		throw new IllegalStateException();
	}

	public static String getCompID(String TargetCompID, String TargetSubID) {
		if (FIXCMSNAME.containsKey(TargetCompID + " " + TargetSubID)) {
			String value = FIXCMSNAME.get(TargetCompID + " " + TargetSubID);
			StringTokenizer st = new StringTokenizer(value);
			// Skips the SenderSubID token, absent when the sub ID is empty; the next is the SenderCompID.
			if (st.countTokens() > 1) st.nextToken();
			return st.nextToken();
		}

		// Fall back to the single key matching the sub ID
		Enumeration<String> keys = FIXCMSNAME.keys();
		int count = 0;
		String lastKey = "";

		while (keys.hasMoreElements()) {
			String key = keys.nextElement();

			if (key.endsWith(" " + TargetSubID)) {
				count++;
				lastKey = key;
			}
		}

		if (count == 1) {
			String value = FIXCMSNAME.get(lastKey);
			StringTokenizer st = new StringTokenizer(value);
			if (st.countTokens() > 1) st.nextToken();
			return st.nextToken();
		}

		// Same rule as getSubID: only a single key ending with the name is accepted, and the
		// message reports the count found.
		throw new IllegalStateException("found " + count + "; last key " + lastKey);
	}
}
