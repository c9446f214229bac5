package com.lanronia.impl.network;

import java.io.Serializable;

/**
 * Container for all messages send from the server.
 * 
 * The information is not serialized here, but the ContentType gives a hint on
 * how to interpret the Object that it holds. Like this, the server object can
 * be sent using one call to a ObjectOutputStream. Additionally, a message object
 * can contain a time stamp to measure latency.
 *
 */
public class ServerMessageObject implements Serializable {
	
	private ServerMessageContent contentType;
	private Object messageObject;
	private long timestamp;

	/** Serial version UID for persistance. */
	private static final long serialVersionUID = 9049469408572834091L;
	
	public ServerMessageObject(ServerMessageContent contentType, Object messageObject) {
		this.contentType = contentType;
		this.messageObject = messageObject;
		// Stamped with the sender's clock, so latency is only meaningful when both machines'
		// clocks agree.
		timestamp = System.currentTimeMillis();
	}

	public ServerMessageContent getContentType() {
		return contentType;
	} 
	
	public Object getMessageObject() {
		return messageObject;
	} 
	
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Receiver's clock minus the sender's stamp, e.g. stamp 1000 and now 1042 give 42 ms; it goes
	 * negative if the clocks differ.
	 */
	public long getLatency() {
		return System.currentTimeMillis() - timestamp;
	}
	
	public String toString() {
		return "ServerMessage (type " + contentType + ") VAL: " + messageObject;
	}

}
