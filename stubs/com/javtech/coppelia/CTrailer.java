package com.javtech.coppelia;

import java.io.Serializable;

/**
 * Stand-in for the FIX engine's message trailer; the converter reads none of its fields.
 */
public class CTrailer implements Serializable {
}
