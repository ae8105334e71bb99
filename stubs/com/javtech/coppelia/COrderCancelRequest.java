package com.javtech.coppelia;

import java.io.Serializable;

/**
 * Stand-in for the FIX engine's message class COrderCancelRequest: only the fields the converter uses.
 */
public class COrderCancelRequest implements Serializable {
	public CHeader header = new CHeader();
	public CTrailer trailer = new CTrailer();
	public String ClOrdID = "";
	public String ClientID = "";
	public String ExecBroker = "";
	public String HandlInst = "";
	public String OrdType = "";
	public int OrderQty;
	public String OrigClOrdID = "";
	public double Price;
	public String Rule80A = "";
	public String Side = "";
	public double StopPx;
	public String Symbol = "";
	public String SymbolSfx = "";
	public String Text = "";
	public String TimeInForce = "";
}
