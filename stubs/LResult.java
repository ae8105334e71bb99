import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's answer to a send: ReturnCode is 0 when the message was sent.
 */
public class LResult implements Serializable {
	public int ReturnCode;
}
