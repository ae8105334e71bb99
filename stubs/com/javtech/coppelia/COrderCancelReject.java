package com.javtech.coppelia;

import java.io.Serializable;

/**
 * Stand-in for the FIX engine's message class COrderCancelReject: only the fields the converter uses.
 */
public class COrderCancelReject implements Serializable {
	public CHeader header = new CHeader();
	public CTrailer trailer = new CTrailer();
	public String ClOrdID = "";
	public String ClientID = "";
	public int CxlRejReason;
	public String ExecID = "";
	public String OrderID = "";
	public String OrigClOrdID = "";
	public String Text = "";
}
