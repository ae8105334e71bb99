import java.util.Map;

import standin.Host;

/**
 * Plain stand-in for the CMS adapter: no CMS link. Its outgoing queue holds the messages typed on
 * its standard input (from the CMS); what the converter sends to the CMS is printed. Start it with
 * its settings file, beside which it writes LolitaIOR.str.
 */
public class Lolita extends Host implements LolitaServer {

	public Lolita() {
		super("LolitaIOR.str", Map.of(LOrder.class, 1, LOrderCancelReplace.class, 2, LOrderCancel.class, 3,
			LExecutionReport.class, 4, LAdminResponse.class, 6, LOrderAck.class, 110, LOrderRej.class, 111,
			LOrderCancelAck.class, 120, LOrderCancelRej.class, 121));
	}

	/**
	 * Starts the stand-in; standard input is read on a background thread.
	 */
	public static void main(String[] args) throws Exception {
		Lolita adapter = new Lolita();
		adapter.serve(args[0]);
		adapter.listen(System.in);
	}

	public synchronized LPeekType peek() {
		LPeekType peek = new LPeekType();
		peek.queue_size = queueSize();
		if (peek.queue_size > 0) {
			peek.next_message_type = headCode();
		}
		return peek;
	}

	public LOrder getNextOrder() {
		return (LOrder)take();
	}

	public LOrderCancel getNextOrderCancel() {
		return (LOrderCancel)take();
	}

	public LOrderCancelReplace getNextOrderCancelReplace() {
		return (LOrderCancelReplace)take();
	}

	public LExecutionReport getNextExecutionReport() {
		return (LExecutionReport)take();
	}

	public LAdminResponse getNextAdminResponse() {
		return (LAdminResponse)take();
	}

	public LOrderAck getNextOrderAck() {
		return (LOrderAck)take();
	}

	public LOrderRej getNextOrderRej() {
		return (LOrderRej)take();
	}

	public LOrderCancelAck getNextOrderCancelAck() {
		return (LOrderCancelAck)take();
	}

	public LOrderCancelRej getNextOrderCancelRej() {
		return (LOrderCancelRej)take();
	}

	public void removeNext() {
		take();
	}

	public LResult sendOrder(LOrder message) {
		return send(message);
	}

	public LResult sendOrderCancel(LOrderCancel message) {
		return send(message);
	}

	public LResult sendOrderCancelReplace(LOrderCancelReplace message) {
		return send(message);
	}

	public LResult sendExecutionReport(LExecutionReport message) {
		return send(message);
	}

	public LResult sendAdminResponse(LAdminResponse message) {
		return send(message);
	}

	public LResult sendOrderAck(LOrderAck message) {
		return send(message);
	}

	public LResult sendOrderRej(LOrderRej message) {
		return send(message);
	}

	public LResult sendOrderCancelAck(LOrderCancelAck message) {
		return send(message);
	}

	public LResult sendOrderCancelRej(LOrderCancelRej message) {
		return send(message);
	}

	public LResult sendOrderCancelReplaceAck(LOrderCancelReplaceAck message) {
		return send(message);
	}

	public LResult sendOrderCancelReplaceRej(LOrderCancelReplaceRej message) {
		return send(message);
	}

	private LResult send(Object message) {
		record(message);
		return new LResult();
	}
}
