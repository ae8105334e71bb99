import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReject;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.COrderCancelRequest;

/**
* default implementation of RoutingLogic
*
* */
public class DefaultRLImpl implements RoutingLogic
{
	/**
	* starts the converter with several CMSs, routing
	* through this class
	* */
	public static void main(String[] args)
	{
		new Converter(new DefaultRLImpl());
	}
	
	/**
	* allows all incoming COrder objects to pass through
    * without modification
	*
	* @param order COrder
    * @return COrder
	* */	
	public COrder pass(COrder order)
	{
		// Returns the same object, so later changes to the result also affect the incoming order.
		return order;
	}
	
	/**
	* allows all incoming COrderCancelRequest objects to pass
    * through without modification
	*
	* @param ocr COrderCancelRequest
    * @return COrderCancelRequest
	* */
	public COrderCancelRequest pass(COrderCancelRequest ocr)
	{
		// The same reference is returned; no copy is made here.
		return ocr;
	}
	
	/**
	* allows all incoming COrderCancelReplace objects to pass
    * through without modification
	*
	* @param ocrep COrderCancelReplace
    * @return COrderCancelReplace
	* */
	public COrderCancelReplace pass(COrderCancelReplace ocrep)
	{
		// The replace request goes on exactly as received.
		return ocrep;
	}
	
	/**
	* allows all incoming CExecutionReport objects to pass
    * through without modification
	*
	* @param exec CExecutionReport
    * @return CExecutionReport
	* */
	public CExecutionReport pass(CExecutionReport exec)
	{
		// The report is handed back unchanged and unwrapped.
		return exec;
	}
	
	/**
	* allows all incoming COrderCancelReject objects to pass
    * through without modification
	*
	* @param ocreject COrderCancelReject
    * @return COrderCancelReject
	* */
	public COrderCancelReject pass(COrderCancelReject ocreject)
	{
		// The reject is passed through as the same object.
		return ocreject;
	}
}
