import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's description of the head of its outgoing queue.
 */
public class LPeekType implements Serializable {
	public int queue_size;
	public int next_message_type;
}
