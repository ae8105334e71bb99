/*
 * Holds an execution report as public fields that start empty or zero, and is sent whole through
 * Java serialization.
 */
package com.javtech.coppelia;

import java.io.Serializable;

/**
 * Stand-in for the FIX engine's message class CExecutionReport: only the fields the converter uses.
 */
public class CExecutionReport implements Serializable {
	public CHeader header = new CHeader();
	public CTrailer trailer = new CTrailer();
	public double AvgPx;
	public String ClOrdID = "";
	public String ClientID = "";
	public int CumQty;
	public String ExecID = "";
	public String ExecInst = "";
	public String ExecRefID = "";
	public String ExecTransType = "";
	public double LastPx;
	public int LastShares;
	public int LeavesQty;
	public double[] MiscFeeAmt = new double[0];
	public String[] MiscFeeCurr = new String[0];
	public String[] MiscFeeType = new String[0];
	public String OrdStatus = "";
	public String OrdType = "";
	public String OrderID = "";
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
