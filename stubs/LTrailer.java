import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message trailer: only the fields the converter uses.
 */
public class LTrailer implements Serializable {
	public boolean PossDupe;
	public boolean Resend;
	public int SequenceNumber;
}
