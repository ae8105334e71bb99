import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReject;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.COrderCancelRequest;

/**
 * Implementations see each message type through its own overload, and the returned object is what
 * gets sent on.
 */
public interface RoutingLogic {
	    // return a COrder instance if you would like to send an outbound message
	public COrder pass(COrder fix);
	public COrderCancelRequest pass(COrderCancelRequest fix);
	public COrderCancelReplace pass(COrderCancelReplace fix);

	    // return a CExecutionReport instance if you would like to send an inbound message
	public CExecutionReport pass(CExecutionReport fix);
	public COrderCancelReject pass(COrderCancelReject fix);
}
