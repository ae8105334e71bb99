/*
 * A background thread that reads queued messages from Converter.getLR sources, converts each with
 * Translator.get into a FIX message object and sends it through Converter.getCS(). When
 * Converter.IDs is set, the outer loop serves one source index at a time in round-robin order. For
 * that source it calls switchSystemInfo before translating, stamps SenderCompID from IDs and
 * passes the message through routingLogic. The inner loop peeks, dispatches on next_message_type
 * to the matching getNext reader, prints both objects, sends, and peeks again until queue_size
 * reaches zero; the thread then sleeps 300 ms. Exceptions are printed and the loop carries on.
 */
import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReject;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.COrderCancelRequest;

/**
 * Extends Thread so that start() runs run() on its own thread. It keeps no fields of its own; all
 * shared state is read through Converter's static members.
 */
public class CMS_FIX extends Thread {
  public void run() {
    // Starts at -1 so the first increment selects index 0. With three IDs, i runs 0, 1, 2, 0, 1,
    // and so on.
    int i = -1;

    while (true) {
      try {
        // main loop
        LPeekType m = null;
        if (Converter.IDs != null) {
          i++;
          if (i == Converter.IDs.length) i = 0;

          // The inner loop keeps this same index i until that source's queue is empty, so a busy
          // source holds the thread until it is drained.
          m = Converter.getLR(i).peek();
        } else {
          m = Converter.getLR().peek();
        }
        while (m.queue_size > 0) {
          // status stays 0 when nothing is sent, so the error line prints only after a real send
          // returns nonzero.
          int status = 0;
          switch(m.next_message_type) {
          case 1 : {
            COrder e = null;
            LOrder o = null;
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextOrder();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextOrder();
              // switchSystemInfo(i) runs before Translator.get, so whatever it sets for source i
              // is already in place during translation.
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              // The sender ID is overwritten with this source's entry before routingLogic.pass.
              // That lets routing see the per-source sender, and the object it returns is the one
              // that gets sent.
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            // The sender sub-ID and the target IDs passed here are taken from the header of the
            // message after routing. A nonzero status is only logged; this code does not retry the
            // message.
            status = Converter.getCS().sendOrder(e.header.SenderSubID, 
                                                 e.header.TargetCompID, 
                                                 e.header.TargetSubID, 
                                                 e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          case 2 : {
            COrderCancelReplace e = null;
            LOrderCancelReplace o = null;
            // Follows the same read, translate, stamp, route, print, send sequence as the
            // new-order case, using the cancel/replace reader and sender.
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextOrderCancelReplace();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextOrderCancelReplace();
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            status = Converter.getCS().sendOrderCancelReplace(e.header.SenderSubID, 
                                                              e.header.TargetCompID, 
                                                              e.header.TargetSubID, 
                                                              e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          case 3 : {
            COrderCancelRequest e = null;
            LOrderCancel o = null;
            // Same sequence again, for cancel requests.
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextOrderCancel();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextOrderCancel();
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            status = Converter.getCS().sendOrderCancelRequest(e.header.SenderSubID, 
                                                              e.header.TargetCompID, 
                                                              e.header.TargetSubID, 
                                                              e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          case 4 : {
            CExecutionReport e = null;
            LExecutionReport lexr = null;
            if (Converter.IDs == null) {
              lexr = Converter.getLR().getNextExecutionReport();
            } else {
              lexr = Converter.getLR(i).getNextExecutionReport();
            }
            // skip execution report if it is a price correct message
            if ((lexr.NamesLater && !lexr.Busted && !lexr.CorrectedPrice && !lexr.ReportChg) || lexr.PriceIsCorrect) {
              // This break leaves only the switch, not the while loop, so the report just read is
              // dropped. The loop then goes on to yield and peek. For example, NamesLater with no
              // bust, price-correction or change flag is skipped, and PriceIsCorrect is skipped
              // whatever the other flags are.
              break;
            }
            // Translation, switchSystemInfo and routing run only after the skip test, so skipped
            // reports never touch them.
            if (Converter.IDs == null) {
              e = Translator.get(lexr);
            } else {
              Converter.switchSystemInfo(i);
              e = Translator.get(lexr);
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }

            util.printObject(lexr,System.out);
            util.printObject(e,System.out);

            status = Converter.getCS().sendExecutionReport(e.header.SenderSubID, 
                                                           e.header.TargetCompID, 
                                                           e.header.TargetSubID, 
                                                           e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          case 6 : {
            // Translator.get for an admin response yields an Object that may be an execution
            // report or a cancel reject. Stamping, routing and sending all branch on instanceof.
            // If it is neither type, nothing is sent and status stays 0.
            Object e = null;
            LAdminResponse o = null;
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextAdminResponse();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextAdminResponse();
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              if (e instanceof CExecutionReport) {
                ((CExecutionReport)e).header.SenderCompID = Converter.IDs[i];
                e = Converter.routingLogic.pass((CExecutionReport)e);
              } else if (e instanceof COrderCancelReject) {
                ((COrderCancelReject)e).header.SenderCompID = Converter.IDs[i];
                e = Converter.routingLogic.pass((COrderCancelReject)e);
              }
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            // The instanceof test has to be repeated here because the single-source path skips the
            // routing block above but still needs to choose a sender.
            if (e instanceof CExecutionReport) {
              status = Converter.getCS().sendExecutionReport(((CExecutionReport)e).header.SenderSubID, 
            		  										 ((CExecutionReport)e).header.TargetCompID, 
            		  										 ((CExecutionReport)e).header.TargetSubID, 
                                                           (CExecutionReport)e);
            } else if (e instanceof COrderCancelReject) {
              status = Converter.getCS().sendOrderCancelReject(((COrderCancelReject)e).header.SenderSubID, 
            		  										   ((COrderCancelReject)e).header.TargetCompID, 
            		  										   ((COrderCancelReject)e).header.TargetSubID, 
                                                               (COrderCancelReject)e);
            }
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          // Types 110, 111 and 120 (acks, rejects and cancel acks) are all translated into
          // execution reports and sent with sendExecutionReport.
          case 110 : {
            CExecutionReport e = null;
            LOrderAck o = null;
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextOrderAck();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextOrderAck();
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            status = Converter.getCS().sendExecutionReport(e.header.SenderSubID, 
                                                           e.header.TargetCompID, 
                                                           e.header.TargetSubID, 
                                                           e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          case 111 : {
            CExecutionReport e = null;
            LOrderRej o = null;
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextOrderRej();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextOrderRej();
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            status = Converter.getCS().sendExecutionReport(e.header.SenderSubID, 
                                                           e.header.TargetCompID, 
                                                           e.header.TargetSubID, 
                                                           e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          case 120 : {
            CExecutionReport e = null;
            LOrderCancelAck o = null;
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextOrderCancelAck();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextOrderCancelAck();
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            status = Converter.getCS().sendExecutionReport(e.header.SenderSubID, 
                                                           e.header.TargetCompID, 
                                                           e.header.TargetSubID, 
                                                           e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          // Type 121 is the only queue type besides admin responses that is sent with
          // sendOrderCancelReject.
          case 121 : {
            COrderCancelReject e = null;
            LOrderCancelRej o = null;
            if (Converter.IDs == null) {
              o = Converter.getLR().getNextOrderCancelRej();
              e = Translator.get(o);
            } else {
              o = Converter.getLR(i).getNextOrderCancelRej();
              Converter.switchSystemInfo(i);
              e = Translator.get(o);
              e.header.SenderCompID = Converter.IDs[i];
              e = Converter.routingLogic.pass(e);
            }
            util.printObject(o,System.out);
            util.printObject(e,System.out);
            status = Converter.getCS().sendOrderCancelReject(e.header.SenderSubID, 
                                                             e.header.TargetCompID, 
                                                             e.header.TargetSubID, 
                                                             e);
            if (0 != status) {
              System.out.println("error sending via FIX - " + status);
            }
          } break;
          // Type 5 and any code between 7 and 109 or above 121 land here.
          default : {
            // unknown messages are removed from the queue
            System.out.println("Lolita removes ...");
            // removeNext discards the unknown message so the following peek can move past it.
            // Without it, the same type would be peeked again on every pass and the loop would
            // never end.
            if (Converter.IDs == null) {
              Converter.getLR().removeNext();
            } else {
              Converter.getLR(i).removeNext();
            }
          }
          }
          // Yielding between messages lets other threads run while a long queue drains.
          Thread.yield();
          // The re-peek uses the same source as before to refresh queue_size and next_message_type
          // for the next pass.
          if (Converter.IDs == null) {
            m = Converter.getLR().peek();
          } else {
            m = Converter.getLR(i).peek();
          }
        } // end-while (queue_size > 0)

        // The sleep happens only once a queue is empty. With several IDs, idle sources are
        // therefore each visited at most once every 300 ms.
        sleep(300);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
