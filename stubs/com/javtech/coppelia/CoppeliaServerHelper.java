package com.javtech.coppelia;

import standin.Corba;

/**
 * Stand-in for the FIX engine's CORBA helper: turns an object reference into a CoppeliaServer.
 */
public class CoppeliaServerHelper {
	public static CoppeliaServer narrow(Object reference) {
		return Corba.narrow(reference, CoppeliaServer.class);
	}
}
