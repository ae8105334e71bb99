import java.util.Hashtable;

/**
 * Maps a FIX client order to the account it came with, so that a later cancel or replace, which
 * carries only OrigClOrdID, finds the firm id again. Keys join SenderCompID, SenderSubID and
 * ClOrdID with single spaces.
 */
public class FIX_CMS_ACCOUNT {
	protected static Hashtable<String,String> FIXCMSACCOUNT = new Hashtable<String,String>(); // key -> SenderCompID SenderSubID ClOrdID | value -> Account

	public static void restore() {
		FIXCMSACCOUNT.clear();
	}

	public static void put(String SenderCompID, String SenderSubID, String ClOrdID, String Account) {
		FIXCMSACCOUNT.put(SenderCompID + " " + SenderSubID + " " + ClOrdID, Account);
	}

	/**
	 * @return the account recorded for the order, or "" when there is none
	 */
	public static String get(String SenderCompID, String SenderSubID, String ClOrdID) {
		String account = FIXCMSACCOUNT.get(SenderCompID + " " + SenderSubID + " " + ClOrdID);
		return (account == null) ? "" : account;
	}
}
