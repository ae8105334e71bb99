package com.javtech.coppelia;

/**
 * Stand-in for the FIX engine's CORBA interface: only the operations the converter calls. A send
 * returns 0 when the message was sent.
 */
public interface CoppeliaServer {
	CPeekType peekAll();

	COrder getNextOrder(String SenderSubID, String TargetCompID);

	COrderCancelRequest getNextOrderCancelRequest(String SenderSubID, String TargetCompID);

	COrderCancelReplace getNextOrderCancelReplace(String SenderSubID, String TargetCompID);

	CExecutionReport getNextExecutionReport(String SenderSubID, String TargetCompID);

	COrderCancelReject getNextOrderCancelReject(String SenderSubID, String TargetCompID);

	void removeNext(String SenderSubID, String TargetCompID);

	int sendOrder(String SenderSubID, String TargetCompID, String TargetSubID, COrder message);

	int sendOrderCancelRequest(String SenderSubID, String TargetCompID, String TargetSubID, COrderCancelRequest message);

	int sendOrderCancelReplace(String SenderSubID, String TargetCompID, String TargetSubID, COrderCancelReplace message);

	int sendExecutionReport(String SenderSubID, String TargetCompID, String TargetSubID, CExecutionReport message);

	int sendOrderCancelReject(String SenderSubID, String TargetCompID, String TargetSubID, COrderCancelReject message);
}
