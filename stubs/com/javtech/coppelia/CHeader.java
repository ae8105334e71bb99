package com.javtech.coppelia;

import java.io.Serializable;

/**
 * Stand-in for the FIX engine's message header: only the fields the converter uses.
 */
public class CHeader implements Serializable {
	public String SenderCompID = "";
	public String SenderSubID = "";
	public String TargetCompID = "";
	public String TargetSubID = "";
	public String PossDupFlag = "";
	public String PossResend = "";
}
