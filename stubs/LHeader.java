import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message header: only the fields the converter uses.
 */
public class LHeader implements Serializable {
	public int SequenceNumber;
	public String Date = "";
	public String Time = "";
	public String OriginatorCode = "";
}
