package com.javtech.coppelia;

import java.io.Serializable;

/**
 * Stand-in for the FIX engine's message class COrder: only the fields the converter uses.
 */
public class COrder implements Serializable {
	public CHeader header = new CHeader();
	public CTrailer trailer = new CTrailer();
	public String Account = "";
	public String ClOrdID = "";
	public String ClientID = "";
	public String ExecBroker = "";
	public String ExecInst = "";
	public String HandlInst = "";
	public String OrdType = "";
	public int OrderQty;
	public double Price;
	public String Rule80A = "";
	public String Side = "";
	public double StopPx;
	public String Symbol = "";
	public String SymbolSfx = "";
	public String Text = "";
	public String TimeInForce = "";
}
