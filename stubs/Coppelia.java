import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.CHeader;
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReject;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.COrderCancelRequest;
import com.javtech.coppelia.CPeekType;
import com.javtech.coppelia.CoppeliaServer;

import java.util.Map;

import standin.Host;

/**
 * Plain stand-in for the FIX engine: no FIX session. Its receive queue holds the messages typed on
 * its standard input (from FIX counterparties); what the converter sends over FIX is printed.
 * Start it with its settings file, beside which it writes CoppeliaIOR.str.
 */
public class Coppelia extends Host implements CoppeliaServer {

	public Coppelia() {
		super("CoppeliaIOR.str", Map.of(COrder.class, 13, CExecutionReport.class, 8, COrderCancelReject.class, 9,
			COrderCancelRequest.class, 15, COrderCancelReplace.class, 16));
	}

	/**
	 * Starts the stand-in and returns once it is served; standard input is read on a background
	 * thread.
	 */
	public static void main(String[] args) throws Exception {
		Coppelia engine = new Coppelia();
		engine.serve(args[0]);
		engine.listen(System.in);
	}

	public synchronized CPeekType peekAll() {
		CPeekType peek = new CPeekType();
		peek.queue_size = queueSize();
		if (peek.queue_size > 0) {
			peek.next_message_type = headCode();
			if (peek.next_message_type != 0) {
				try {
					peek.target_id = ((CHeader)head().getClass().getField("header").get(head())).TargetCompID;
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return peek;
	}

	public COrder getNextOrder(String SenderSubID, String TargetCompID) {
		return (COrder)take();
	}

	public COrderCancelRequest getNextOrderCancelRequest(String SenderSubID, String TargetCompID) {
		return (COrderCancelRequest)take();
	}

	public COrderCancelReplace getNextOrderCancelReplace(String SenderSubID, String TargetCompID) {
		return (COrderCancelReplace)take();
	}

	public CExecutionReport getNextExecutionReport(String SenderSubID, String TargetCompID) {
		return (CExecutionReport)take();
	}

	public COrderCancelReject getNextOrderCancelReject(String SenderSubID, String TargetCompID) {
		return (COrderCancelReject)take();
	}

	public void removeNext(String SenderSubID, String TargetCompID) {
		take();
	}

	public int sendOrder(String SenderSubID, String TargetCompID, String TargetSubID, COrder message) {
		return send(message);
	}

	public int sendOrderCancelRequest(String SenderSubID, String TargetCompID, String TargetSubID, COrderCancelRequest message) {
		return send(message);
	}

	public int sendOrderCancelReplace(String SenderSubID, String TargetCompID, String TargetSubID, COrderCancelReplace message) {
		return send(message);
	}

	public int sendExecutionReport(String SenderSubID, String TargetCompID, String TargetSubID, CExecutionReport message) {
		return send(message);
	}

	public int sendOrderCancelReject(String SenderSubID, String TargetCompID, String TargetSubID, COrderCancelReject message) {
		return send(message);
	}

	private int send(Object message) {
		record(message);
		return 0;
	}
}
