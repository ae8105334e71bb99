/**
 * Stand-in for the CMS adapter's CORBA interface: only the operations the converter calls.
 */
public interface LolitaServer {
	LPeekType peek();

	LOrder getNextOrder();

	LOrderCancel getNextOrderCancel();

	LOrderCancelReplace getNextOrderCancelReplace();

	LExecutionReport getNextExecutionReport();

	LAdminResponse getNextAdminResponse();

	LOrderAck getNextOrderAck();

	LOrderRej getNextOrderRej();

	LOrderCancelAck getNextOrderCancelAck();

	LOrderCancelRej getNextOrderCancelRej();

	void removeNext();

	LResult sendOrder(LOrder message);

	LResult sendOrderCancel(LOrderCancel message);

	LResult sendOrderCancelReplace(LOrderCancelReplace message);

	LResult sendExecutionReport(LExecutionReport message);

	LResult sendAdminResponse(LAdminResponse message);

	LResult sendOrderAck(LOrderAck message);

	LResult sendOrderRej(LOrderRej message);

	LResult sendOrderCancelAck(LOrderCancelAck message);

	LResult sendOrderCancelRej(LOrderCancelRej message);

	LResult sendOrderCancelReplaceAck(LOrderCancelReplaceAck message);

	LResult sendOrderCancelReplaceRej(LOrderCancelReplaceRej message);
}
