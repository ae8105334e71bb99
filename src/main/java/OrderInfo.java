/*
 * Holds the running state of one order: the request fields copied from a COrder (optionally
 * overlaid by a cancel/replace), the filled quantity and average price, a list of ExecInfo fills,
 * pending cancel/replace details and sequence numbers. Fills arrive through addQty, which updates
 * the totals incrementally. bust and correct edit the fill list by sequence ID and then rebuild
 * both totals with recalculate. getOrder rebuilds a COrder from the stored request fields.
 */
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReplace;

import java.io.Serializable;
import java.util.Vector;

public class OrderInfo implements Serializable {
	private int CumQty;
	private double AvgPx;
	private String Date;
	
	// Original request stuff 
	private int OrderQty;
    private String Side;
    private String Symbol;
    private String SymbolSfx;
    private String OrdType;
    private double Price;
    private double StopPx;
    private String TimeInForce;	
    private String ExecInst;
    private String Text;
    private String Rule80A;

    // list of executions
	private Vector execs = new Vector();
	
	// pending info 
	private int pendingID;
	private String pendingAction;
	private int CxlQty;
	
	// sequence number of the order
	private int trailerSeqNum;
	private int pendingTrailerSeqNum;

	public OrderInfo(COrder copy) {
		// create new OrderInfo from copy
		
	    OrderQty = copy.OrderQty;
	    Side = copy.Side;
        Symbol = copy.Symbol;
        SymbolSfx = copy.SymbolSfx;
        OrdType = copy.OrdType;
        Price = copy.Price;
        StopPx = copy.StopPx;
        TimeInForce = copy.TimeInForce;
        ExecInst = copy.ExecInst;
        Text = copy.Text;
        Rule80A = copy.Rule80A;
		CumQty = 0;
		AvgPx = 0;
		Date = Formatter.getDate(0);
	}

	/**
	 * Starts from the original order and carries in the fill totals already reached. Only
	 * quantity, order type, price, stop price and time in force can be changed by the replace.
	 * replace.OrdType and replace.TimeInForce must be non-null, because trim is called on them.
	 */
	public OrderInfo(COrder copy, COrderCancelReplace replace, int cumqty, double avgpx) {
		// create new OrderInfo from copy
		
	    OrderQty = copy.OrderQty;
	    Side = copy.Side;
        Symbol = copy.Symbol;
        SymbolSfx = copy.SymbolSfx;
        OrdType = copy.OrdType;
        Price = copy.Price;
        StopPx = copy.StopPx;
        TimeInForce = copy.TimeInForce;
        ExecInst = copy.ExecInst;
        Text = copy.Text;
	    Rule80A = copy.Rule80A;

        // A zero or blank field in the replace means keep the original value. For example, a
        // replace OrderQty of 0 keeps an original 500, while 300 overrides it.
        if (replace.OrderQty != 0) {OrderQty = replace.OrderQty;}
        if (!replace.OrdType.trim().equals("")) {OrdType = replace.OrdType;}
        if (replace.Price != 0) {Price = replace.Price;}
        if (replace.StopPx != 0) {StopPx = replace.StopPx;}
        if (!replace.TimeInForce.trim().equals("")) {TimeInForce = replace.TimeInForce;}
		CumQty = cumqty;
		AvgPx = avgpx;
		Date = Formatter.getDate(0);
	}
	
	public void setPendingInfo(int id, String action) {
		// store pending ID and action
		pendingID = id;
		pendingAction = action;
	}

	/**
	 * Also records a quantity that getCxlQty returns; the two-argument form leaves any earlier
	 * CxlQty in place.
	 */
	public void setPendingInfo(int id, String action, int qty) {
		// store pending ID and action
		pendingID = id;
		pendingAction = action;
		CxlQty = qty;
	}

	public COrder getOrder() {
		// returns new COrder class based on contents of this
		COrder order = new COrder();
	    order.OrderQty = OrderQty;
	    order.Side = Side;
        order.Symbol = Symbol;
        order.SymbolSfx = SymbolSfx;
        order.OrdType = OrdType;
        order.Price = Price;
        order.StopPx = StopPx;
        order.TimeInForce = TimeInForce;
        order.ExecInst = ExecInst;
        order.Text = Text;
        order.Rule80A = Rule80A;
		return order;
	}

	public void setTrailerSeqNum(int seqnum) {
		this.trailerSeqNum = seqnum;
	}

	public void setPendingTrailerSeqNum(int seqnum) {
		this.pendingTrailerSeqNum = seqnum;
	}

	public int getTrailerSeqNum() {
		return trailerSeqNum;
	}

	public int getPendingTrailerSeqNum() {
		return pendingTrailerSeqNum;
	}

	public int getPendingID() {
		return pendingID;
	}

	public String getPendingAction() {
		return pendingAction;
	}
	
	public int getCxlQty() {
		return CxlQty;
	}

	public int getOrderQty() {
		return OrderQty;
	}

	public int getCumQty() {
		return CumQty;
	}
	
	public double getAvgPx() {
		return AvgPx;
	}
	
	public String getDate() {
		return Date;
	}
	
	public synchronized void addQty(int qty, double price) {
		// Weighted average of the old fills and this one. For example, 100 filled at 10.0 followed
		// by 50 at 13.0 gives (1000 + 650) / 150 = 11.0.
		AvgPx = (AvgPx * CumQty + price * qty)/(CumQty + qty);
		CumQty += qty;
	}

	/**
	 * Same arithmetic as the two-argument form, but the fill is also stored, so bust, correct and
	 * getExecID can later find it by sequence ID.
	 */
	public synchronized void addQty(int qty, double price, int tag, String id) {

		AvgPx = (AvgPx * CumQty + price * qty)/(CumQty + qty);
		CumQty += qty;
		execs.addElement(new ExecInfo(qty, price, tag, id));
	}

	/**
	 * Drops executions whose sequence-ID list contains id, then rebuilds CumQty and AvgPx from
	 * what remains.
	 */
	public synchronized void bust(int id) {
		// removes executions associated with specified sequence id and recalculates

		for (int i = 0; i < execs.size(); i++) {
			ExecInfo info = (ExecInfo)execs.elementAt(i);
			
			for (int j = 0; j < info.getSeqID().size(); j++) {
				
				if (((Integer)info.getSeqID().elementAt(j)).intValue() == id) {
					execs.removeElementAt(i);
					break;
				}
			}
		}
		recalculate();
	}
	
	/**
	 * Executions tagged with sequence ID tag2 take the new quantity, price, tag and id, and then
	 * the totals are rebuilt.
	 */
	public synchronized void correct(int qty, double price, int tag, String id, int tag2) {
		// this recalculates the execution for specified sequence id tag2

		for (int i = 0; i < execs.size(); i++) {
			ExecInfo info = (ExecInfo)execs.elementAt(i);

			for (int j = 0; j < info.getSeqID().size(); j++) {
			
				if (((Integer)info.getSeqID().elementAt(j)).intValue() == tag2) {
					info.change(qty, price, tag, id);
					break;
				}
			}
		}
		recalculate();
	}

	/**
	 * Returns the exec ID of the first execution that carries this sequence ID, or an empty string
	 * if none does.
	 */
	public String getExecID(int id) {
		// returns exec id of the execution with the specified sequence id

		for (int i = 0; i < execs.size(); i++) {
			ExecInfo info = (ExecInfo)execs.elementAt(i);

			for (int j = 0; j < info.getSeqID().size(); j++) {

				if (((Integer)info.getSeqID().elementAt(j)).intValue() == id) {
					return info.getExecID();
				}
			}
		}
		return "";
	}

	/**
	 * Overwrites CumQty and AvgPx using only the stored executions, so quantities from the
	 * two-argument addQty or the constructor's cumqty drop out. For example, increments of 100 at
	 * 10 and 50 at 13 give 150 and 11.0. An empty list resets both to 0 instead of dividing by
	 * zero.
	 */
	private synchronized void recalculate() {
		// Recalculate Average price and cum qty based on execution list
		
		int qty = 0;
		double avg = 0;

		for (int i = 0; i < execs.size(); i++) {
			qty += ((ExecInfo)execs.elementAt(i)).getQtyInc();
			avg += ((ExecInfo)execs.elementAt(i)).getQtyInc() *
			((ExecInfo)execs.elementAt(i)).getCurPx();
		}
		CumQty = qty;
		if (qty != 0) {
			AvgPx = avg/qty;
		} else {
			AvgPx = 0;
		}
	}	
}
