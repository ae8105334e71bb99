package com.javtech.coppelia;

import java.io.Serializable;

/**
 * Stand-in for the FIX engine's description of the head of its receive queue.
 */
public class CPeekType implements Serializable {
	public int queue_size;
	public int next_message_type;
	public String target_id = "";
}
