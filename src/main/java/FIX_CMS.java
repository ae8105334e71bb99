/*
 * Runs as a background thread that drains a message queue reached through Converter.getCR(), one
 * message at a time, and dispatches on the peeked next_message_type. Each order, cancel, replace,
 * reject or execution-report message is fetched by its target_id. When Converter.IDs is non-null,
 * the message first goes through Converter.routingLogic.pass, and if Converter.contains does not
 * hold the resulting TargetCompID it is forwarded unchanged through Converter.getCS(). Otherwise
 * it is translated by Translator.get and sent through the object from Converter.getLS, with
 * nonzero return codes only printed. All state it reads is static on Converter and SystemInfo.
 */
import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReject;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.COrderCancelRequest;
import com.javtech.coppelia.CPeekType;

public class FIX_CMS extends Thread {

	public FIX_CMS() {

	}

	/**
	 * Never returns. The inner loop handles messages while the peeked queue_size is positive, then
	 * the thread sleeps 300 ms and peeks again. Every case either fetches the peeked message or
	 * calls removeNext, so each pass takes one message off before the next peek.
	 */
	public void run() {
		CPeekType peekType = null;
		while (true) {
			try {
				while ((peekType = Converter.getCR().peekAll()).queue_size > 0) {
					// Reset for each message, so a code from the previous message is never
					// reprinted. Branches that send nothing, such as an acknowledgement while
					// SystemInfo.getOrderAck() is false, leave it 0 and print no error.
					int result = 0;

					switch (peekType.next_message_type) {

					case -104: // ignored message type
						// Takes the ignored message off the queue so the next peek sees a
						// different one.
						Converter.getCR().removeNext("", "");
						break;

					case 13: // order
						// The target_id taken from the peek selects which queued order is
						// returned.
						COrder cOrder = Converter.getCR().getNextOrder("", peekType.target_id);
						if (Converter.IDs != null) {
							// Routing may return a different message object, and every later step
							// reads the header from that returned object, not the one fetched.
							cOrder = Converter.routingLogic.pass(cOrder);

							// For a TargetCompID that Converter.contains does not hold, the
							// message goes out through Converter.getCS() with its own SenderSubID,
							// TargetCompID and TargetSubID. This break then leaves the switch, so
							// no translation happens.
							if (!Converter.contains(cOrder.header.TargetCompID)) {
								result = Converter.getCS().sendOrder(cOrder.header.SenderSubID, cOrder.header.TargetCompID, cOrder.header.TargetSubID, cOrder);
								if (result != 0) {
									System.out.println("error sending via FIX - " + result);
								}
								break;
							}
							// Reached only when routing is active and the target is held; it runs
							// before Translator.get and before the Converter.getLS(TargetCompID)
							// send below.
							Converter.switchSystemInfo(cOrder.header.TargetCompID);
						}

						LOrder lOrder = Translator.get(cOrder);

						util.printObject(cOrder, System.out);
						util.printObject(lOrder, System.out);

						// Without routing IDs a single sender from Converter.getLS() is used; with
						// them the sender is chosen by the message's TargetCompID.
						if (Converter.IDs == null) {
							result = Converter.getLS().sendOrder(lOrder).ReturnCode;
						} else {
							result = Converter.getLS(cOrder.header.TargetCompID).sendOrder(lOrder).ReturnCode;
						}
						// A failed send is only logged; the message has already been taken off the
						// queue and is not retried.
						if (result != 0) {
							System.out.println("error sending via CMS - " + result);
						}

						break;

					case 9: // order cancel reject
						COrderCancelReject cOrderCancelReject = Converter.getCR().getNextOrderCancelReject("", peekType.target_id);
						if (Converter.IDs != null) {
							cOrderCancelReject = Converter.routingLogic.pass(cOrderCancelReject);

							if (!Converter.contains(cOrderCancelReject.header.TargetCompID)) {
								result = Converter.getCS().sendOrderCancelReject(cOrderCancelReject.header.SenderSubID, cOrderCancelReject.header.TargetCompID, cOrderCancelReject.header.TargetSubID, cOrderCancelReject);
								if (result != 0) {
									System.out.println("error sending via FIX - " + result);
								}
								break;
							}
							Converter.switchSystemInfo(cOrderCancelReject.header.TargetCompID);
						}

						// Translating a cancel reject can yield several result types, so the
						// result is kept as Object and the instanceof chain below picks the
						// matching send. A result of none of these three types is printed but not
						// sent, and result stays 0.
						Object translateResult = Translator.get(cOrderCancelReject);
						util.printObject(cOrderCancelReject, System.out);
						util.printObject(translateResult, System.out);

						if (translateResult instanceof LAdminResponse) {
							LAdminResponse admResp = (LAdminResponse)translateResult;

							if (Converter.IDs == null) {
								result = Converter.getLS().sendAdminResponse(admResp).ReturnCode;
							} else {
								result = Converter.getLS(cOrderCancelReject.header.TargetCompID).sendAdminResponse(admResp).ReturnCode;
							}
						} else if (translateResult instanceof LOrderCancelRej) {
							LOrderCancelRej lOrderCancelReject = (LOrderCancelRej)translateResult;

							if (Converter.IDs == null) {
								result = Converter.getLS().sendOrderCancelRej(lOrderCancelReject).ReturnCode;
							} else {
								result = Converter.getLS(cOrderCancelReject.header.TargetCompID).sendOrderCancelRej(lOrderCancelReject).ReturnCode;
							}
						} else if (translateResult instanceof LOrderCancelReplaceRej) {
							LOrderCancelReplaceRej lOrderCancelReplaceReject = (LOrderCancelReplaceRej)translateResult;

							if (Converter.IDs == null) {
								result = Converter.getLS().sendOrderCancelReplaceRej(lOrderCancelReplaceReject).ReturnCode;
							} else {
								result = Converter.getLS(cOrderCancelReject.header.TargetCompID).sendOrderCancelReplaceRej(lOrderCancelReplaceReject).ReturnCode;
							}
						}
						if (result != 0) {
							System.out.println("error sending via CMS - " + result);
						}
						break;

					case 8: // execution report
						CExecutionReport cExecutionReport = Converter.getCR().getNextExecutionReport("", peekType.target_id);
						if (Converter.IDs != null) {
							cExecutionReport = Converter.routingLogic.pass(cExecutionReport);

							if (!Converter.contains(cExecutionReport.header.TargetCompID)) {
								result = Converter.getCS().sendExecutionReport(cExecutionReport.header.SenderSubID, cExecutionReport.header.TargetCompID, cExecutionReport.header.TargetSubID, cExecutionReport);
								if (result != 0) {
									System.out.println("error sending via FIX - " + result);
								}
								break;
							}
							Converter.switchSystemInfo(cExecutionReport.header.TargetCompID);
						}

						// Reuses the variable declared in the cancel-reject case, which Java
						// allows because the whole switch body is one scope and the variable is
						// assigned here before any use.
						translateResult = Translator.get(cExecutionReport);
						util.printObject(cExecutionReport, System.out);
						util.printObject(translateResult, System.out);

						if (translateResult instanceof LOrderAck) {
							LOrderAck orderAck = (LOrderAck)translateResult;

							// Order, cancel and cancel-replace acknowledgements are sent only when
							// SystemInfo.getOrderAck() is true; otherwise they are dropped and
							// result stays 0.
							if (SystemInfo.getOrderAck()) {
								if (Converter.IDs == null) {
									result = Converter.getLS().sendOrderAck(orderAck).ReturnCode;
								} else {
									result = Converter.getLS(cExecutionReport.header.TargetCompID).sendOrderAck(orderAck).ReturnCode;
								}
							}
						} else if (translateResult instanceof LExecutionReport) {
							LExecutionReport executionReport = (LExecutionReport)translateResult;

							if (Converter.IDs == null) {
								result = Converter.getLS().sendExecutionReport(executionReport).ReturnCode;
							} else {
								result = Converter.getLS(cExecutionReport.header.TargetCompID).sendExecutionReport(executionReport).ReturnCode;
							}
						} else if (translateResult instanceof LAdminResponse) {
							LAdminResponse admResp = (LAdminResponse)translateResult;

							if (Converter.IDs == null) {
								result = Converter.getLS().sendAdminResponse(admResp).ReturnCode;
							} else {
								result = Converter.getLS(cExecutionReport.header.TargetCompID).sendAdminResponse(admResp).ReturnCode;
							}
						} else if (translateResult instanceof LOrderRej) {
							LOrderRej orderRej = (LOrderRej)translateResult;

							if (Converter.IDs == null) {
								result = Converter.getLS().sendOrderRej(orderRej).ReturnCode;
							} else {
								result = Converter.getLS(cExecutionReport.header.TargetCompID).sendOrderRej(orderRej).ReturnCode;
							}
						} else if (translateResult instanceof LOrderCancelAck) {
							LOrderCancelAck orderCancelAck = (LOrderCancelAck)translateResult;

							if (SystemInfo.getOrderAck()) {
								if (Converter.IDs == null) {
									result = Converter.getLS().sendOrderCancelAck(orderCancelAck).ReturnCode;
								} else {
									result = Converter.getLS(cExecutionReport.header.TargetCompID).sendOrderCancelAck(orderCancelAck).ReturnCode;
								}
							}
						} else if (translateResult instanceof LOrderCancelReplaceAck) {
							LOrderCancelReplaceAck orderCancelReplaceAck = (LOrderCancelReplaceAck)translateResult;

							if (SystemInfo.getOrderAck()) {
								if (Converter.IDs == null) {
									result = Converter.getLS().sendOrderCancelReplaceAck(orderCancelReplaceAck).ReturnCode;
								} else {
									result = Converter.getLS(cExecutionReport.header.TargetCompID).sendOrderCancelReplaceAck(orderCancelReplaceAck).ReturnCode;
								}
							}
						}
						if (result != 0) {
							System.out.println("error sending via CMS - " + result);
						}
						break;

					case 15: // order cancel request
						// Same flow as the order case: fetch by target_id, optionally route or
						// forward, then translate to an LOrderCancel and send.
						COrderCancelRequest cOrderCancelRequest = Converter.getCR().getNextOrderCancelRequest("", peekType.target_id);
						if (Converter.IDs != null) {
							cOrderCancelRequest = Converter.routingLogic.pass(cOrderCancelRequest);

							if (!Converter.contains(cOrderCancelRequest.header.TargetCompID)) {
								result = Converter.getCS().sendOrderCancelRequest(cOrderCancelRequest.header.SenderSubID, cOrderCancelRequest.header.TargetCompID, cOrderCancelRequest.header.TargetSubID, cOrderCancelRequest);
								if (result != 0) {
									System.out.println("error sending via FIX - " + result);
								}
								break;
							}
							Converter.switchSystemInfo(cOrderCancelRequest.header.TargetCompID);
						}

						LOrderCancel lOrderCancel = Translator.get(cOrderCancelRequest);
						util.printObject(cOrderCancelRequest, System.out);
						util.printObject(lOrderCancel, System.out);

						if (Converter.IDs == null) {
							result = Converter.getLS().sendOrderCancel(lOrderCancel).ReturnCode;
						} else {
							result = Converter.getLS(cOrderCancelRequest.header.TargetCompID).sendOrderCancel(lOrderCancel).ReturnCode;
						}
						if (result != 0) {
							System.out.println("error sending via CMS - " + result);
						}

						break;

					case 16: // order cancel replace
						// Same flow again, translating to an LOrderCancelReplace.
						COrderCancelReplace cOrderCancelReplace = Converter.getCR().getNextOrderCancelReplace("", peekType.target_id);
						if (Converter.IDs != null) {
							cOrderCancelReplace = Converter.routingLogic.pass(cOrderCancelReplace);

							if (!Converter.contains(cOrderCancelReplace.header.TargetCompID)) {
								result = Converter.getCS().sendOrderCancelReplace(cOrderCancelReplace.header.SenderSubID, cOrderCancelReplace.header.TargetCompID, cOrderCancelReplace.header.TargetSubID, cOrderCancelReplace);
								if (result != 0) {
									System.out.println("error sending via FIX - " + result);
								}
								break;
							}
							Converter.switchSystemInfo(cOrderCancelReplace.header.TargetCompID);
						}

						LOrderCancelReplace lOrderCancelReplace = Translator.get(cOrderCancelReplace);
						util.printObject(cOrderCancelReplace, System.out);
						util.printObject(lOrderCancelReplace, System.out);

						if (Converter.IDs == null) {
							result = Converter.getLS().sendOrderCancelReplace(lOrderCancelReplace).ReturnCode;
						} else {
							result = Converter.getLS(cOrderCancelReplace.header.TargetCompID).sendOrderCancelReplace(lOrderCancelReplace).ReturnCode;
						}
						if (result != 0) {
							System.out.println("error sending via CMS - " + result);
						}
						break;

					default:
						// Any type without a case is reported and removed, so the inner loop moves
						// on to the next message.
						System.out.println("Coppelia removes ...");
						Converter.getCR().removeNext("", "");
					}

					// Lets other threads run between messages while the queue stays non-empty.
					Thread.yield();
				}

				// Reached only when queue_size is 0; after an exception the catch below is
				// followed straight by the next peek, with no sleep.
				Thread.sleep(300);
			} catch (Exception e) {
				// Any exception from fetching, routing, translating or sending is printed and
				// swallowed, and the message loop keeps running.
				e.printStackTrace();
			}
		}
	}
}
