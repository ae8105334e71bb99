import standin.Corba;

/**
 * Stand-in for the CMS adapter's CORBA helper: turns an object reference into a LolitaServer.
 */
public class LolitaServerHelper {
	public static LolitaServer narrow(Object reference) {
		return Corba.narrow(reference, LolitaServer.class);
	}
}
