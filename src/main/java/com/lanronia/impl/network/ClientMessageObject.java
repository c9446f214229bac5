package com.lanronia.impl.network;

import java.io.Serializable;

/**
 * Container for all messages send from the client.
 * 
 * The information is not serialized here, but the ContentType gives a hint on
 * how to interpret the Object that it holds. Like this, the client object can
 * be sent using one call to a ObjectOutputStream. 
 *
 */
public class ClientMessageObject implements Serializable {
	
	private ClientMessageContent contentType;
	/**
	 * Payload type follows contentType: ClientInfo for Skin, ClientMove for Move, ClientItemBuy
	 * for ItemBuy, and an empty string for the other types.
	 */
	private Object messageObject;
	/**
	 * ID the server sent at registration; -1 on the client until then.
	 */
	private int clientID;

	/** Serial version UID for persistance. */
	private static final long serialVersionUID = 6157054120797610073L;
	
	public ClientMessageObject(int clientID, ClientMessageContent contentType, Object messageObject) {
		this.clientID = clientID;
		this.contentType = contentType;
		this.messageObject = messageObject;
	}

	public ClientMessageContent getContentType() {
		return contentType;
	} 
	
	public Object getMessageObject() {
		return messageObject;
	} 
	
	public String toString() {
		return "ClientMessage (type " + contentType + ") VAL: " + messageObject;
	}

	public int getClientID() {
		return clientID;
	}


}
