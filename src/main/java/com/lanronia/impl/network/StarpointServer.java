/*
 * Runs the server side of a network game over Java object streams on one listening socket. A
 * ClientRegisterReceiver thread accepts connections, and registerClient gives each one the next
 * session ID. It writes that ID to the client first, stores the output stream and starts a
 * ClientMessageReceiver thread for the input. Each receiver first expects the client's ClientInfo
 * and reports it to the network handler. It then passes game messages, translated through the
 * handler's client-to-player map, to the controller. Broadcasts go to every stored output stream
 * under the server's lock, and a quit message or lost connection removes that client's stream and
 * receiver.
 */
package com.lanronia.impl.network;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.Direction;
import com.lanronia.game.PlayerFigure;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.GameState;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class StarpointServer {

	private static final boolean DEBUG =  true;
	private static final boolean DEBUG_DETAIL =  true;
	
	StarpointNetworkHandler networkHandler;
	StarpointController controller;
	ServerSocket serverSocket;
	ClientRegisterReceiver registerThread;
	/**
	 * Keyed by client ID; a stream is added once the ID has been sent and removed on quit, and
	 * every change and broadcast happens under synchronized(this).
	 */
	Map<Integer, ObjectOutputStream> outStreams = new HashMap<Integer,ObjectOutputStream>();
	Map<Integer, ClientState> clientStates = new HashMap<Integer, ClientState>();

	/**
	 * Keyed by client ID so a quit or stopServer can stop the matching receiver threads.
	 */
	Map<Integer, ClientMessageReceiver> clientReceiver = new HashMap<Integer, ClientMessageReceiver>();


	public StarpointServer(StarpointNetworkHandler networkHandler) throws IOException {
		this.networkHandler = networkHandler;
		this.controller = networkHandler.getController();
		// Throws IOException if the port cannot be bound, which startServer reports; the accept
		// thread only starts after binding succeeds.
		serverSocket =new ServerSocket(StarpointNetworkHandler.PORT_NUMBER);
		startServerThread();
		if (DEBUG) System.out.println("SERVER: StarpointServer ready for clients to register! ");
	}

	private void startServerThread() {
		registerThread = new ClientRegisterReceiver(this);
		registerThread.start();
	}
	
	/**
	 * The stop flags are set before the socket is closed, so when the blocked accept throws on the
	 * closed socket, its loop sees stopped and ends.
	 */
	public void stopServer() {
		try {
			registerThread.exit();
			for (ClientMessageReceiver cmr: clientReceiver.values()) cmr.exit();
			serverSocket.close();
		} catch (Exception ex) {
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>> SERVER: Exception stopping server:");
			ex.printStackTrace();
		}
	}
	public void sendServerStoppedMessage(){
		sendObjectToClients(new ServerMessageObject(ServerMessageContent.ServerStopped, ""));
	}
	public void sendServerQuitGameMessage() {
		sendObjectToClients(new ServerMessageObject(ServerMessageContent.ServerQuitsGame, ""));
	}
	public void sendGameStartMessage() {
		sendObjectToClients(new ServerMessageObject(ServerMessageContent.GameStarting, ""));
	}
	
	/**
	 * Every broadcast writes the state to each stream, and the reset in sendObjectToClient makes
	 * each send a full copy rather than a back-reference.
	 */
	public void sendUpdateInfo(GameState currentState) {
	    sendObjectToClients(new ServerMessageObject(ServerMessageContent.GameState, currentState));
	}
	
	/**
	 * Messages from clients without a player in the current game (index -1) are dropped. One move
	 * can combine item use, a step and a turn, and each direction part applies only when it is not
	 * Direction.None.
	 */
	protected void handleClientMove(ClientMessageObject message) {
		// translate client ID to player index used by controller:
		int playerIndex = networkHandler.getPlayerIndexForClient(message.getClientID());
		if (playerIndex != -1) {
			ClientMove cm = (ClientMove) message.getMessageObject();
			
        	if (cm.useItem) {
        		controller.registerPlayerItemUsage(playerIndex, true);
        	}
    		if ( cm.dir != Direction.None) controller.registerPlayerMove(playerIndex, cm.dir);
    		if ( cm.viewDir != Direction.None) controller.rotatePlayer(playerIndex, cm.viewDir);
    	}
	}

	public void handleClientItemBuy(ClientMessageObject message) {
		// translate client ID to player index used by controller:
		int playerIndex = networkHandler.getPlayerIndexForClient(message.getClientID());
		if (playerIndex != -1) {
			ClientItemBuy cm = (ClientItemBuy) message.getMessageObject();
			controller.registerPlayerShopItemClick(playerIndex,cm.getItemIndex());
        }
	}

	public void handleClientShopLeave(ClientMessageObject message) {
    	// translate client ID to player index used by controller:
    	int playerIndex = networkHandler.getPlayerIndexForClient(message.getClientID());
    	if (playerIndex != -1) {
    		controller.registerShopLeaveRequest(playerIndex);
    	}		
	}

	/**
	 * The handler forgets the client first. Its stream then leaves outStreams under the same lock
	 * as sendObjectToClients, so the map does not change mid-broadcast, and finally its receiver
	 * is stopped and removed. The receiver also calls this itself when the connection fails.
	 */
	public void handleClientQuitMessage(ClientMessageObject message) {
		System.out.println("SERVER: Client " + message.getClientID() + " sent quit message!");
    	// translate client ID to player index used by controller:
    	int playerIndex = networkHandler.getPlayerIndexForClient(message.getClientID());
    	if (playerIndex != -1) {
    		controller.registerClientPlayerQuit(playerIndex);
    	}
		networkHandler.unregisterClientFromServer(message.getClientID());
		synchronized (this) {
			outStreams.remove(message.getClientID()); // nothing is sent to it any more
		}
		// Usually runs on that receiver's own thread, so its loop ends after the current message
		// has been handled.
		clientReceiver.get(message.getClientID()).exit(); // receiver is finished
		clientReceiver.remove(message.getClientID());
		clientStates.remove(message.getClientID());
	}

	public void handlePauseRequest(ClientMessageObject message) {
		System.out.println("SERVER: Client " + message.getClientID() + " sent pause request!");
    	// translate client ID to player index used by controller:
    	int playerIndex = networkHandler.getPlayerIndexForClient(message.getClientID());
    	if (playerIndex != -1) {
    		controller.displayMessage(controller.getGame().getPlayers().get(playerIndex).getName()
    		+" asks for a break!",
    				15, MessagePosition.Bottom, Colors.yellow, FontSize.Big);
    	}		
	}


	
	/**
	 * Runs on the accept thread. The output stream is created and the ID flushed before the input
	 * stream is opened, because ObjectInputStream's constructor blocks until it reads the peer's
	 * stream header. If both ends opened their input first, each would wait for the other.
	 */
	private void registerClient(Socket clientSocket) {
		int clientID = networkHandler.getNextSessionID();
		try {
			ObjectOutputStream out = new ObjectOutputStream(clientSocket.getOutputStream());
			synchronized (this) {
				// initialize connection for client:
				out.writeInt( clientID );
				out.flush();
				outStreams.put(clientID, out);
			}
			ObjectInputStream inStream = new ObjectInputStream(new BufferedInputStream(clientSocket.getInputStream()));
			// The filter admits classes in com.lanronia and its subpackages and classes directly
			// in java.lang and java.util; it rejects every other class during deserialization.
			inStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.lanronia.**;java.lang.*;java.util.*;!*"));
			ClientMessageReceiver receiver=new ClientMessageReceiver(this,clientID,inStream); 
			clientReceiver.put(clientID, receiver);// will use this key for future reference
			receiver.start();
		} catch (IOException e) {
				networkHandler.displayError("Client register attempt failed!");
				System.out.println(">>>>>>>>>>>>>>>>> SERVER: Register Client attempt failed!");
				e.printStackTrace();
		}
	}
	/**
	 * Synchronized on the server, so broadcasts from different threads do not interleave on a
	 * stream and outStreams cannot change meanwhile. A failed write to one client is only logged
	 * and the others still receive the object. The closing 20 ms pause is taken while the lock is
	 * held.
	 */
	private synchronized void sendObjectToClients(Object value) {
    	for (ObjectOutputStream out: outStreams.values()) {
    		System.out.println("SERVER: Sending object " + value + " to client ...");
    		sendObjectToClient(value, out);
    	}
    	Utils.sleep(20);
    }
    
    /**
     * IOExceptions are logged and not rethrown, so the broadcast loop moves on to the next client.
     */
    protected void sendObjectToClient(Object value, ObjectOutputStream out) {
		try {
	        out.writeObject(value);
	        // Without a reset the stream sends objects it has sent before (the league table) only
	        // as references, so the client kept their first values, and it keeps them all.
	        out.reset();
			out.flush();
		} catch (IOException e) {
	    	System.out.println(">>>>>>>>>>>>>>>>>>>> SERVER: Sending object " + value + " to client failed!");
			e.printStackTrace();
		}
    }
    /**
     * One per connected client, reading its messages on its own thread until exit sets stopped.
     * Its own clientState moves from WaitingForPlayerInfo to InClientGame once the ClientInfo
     * arrives.
     */
    class ClientMessageReceiver extends Thread {
    	StarpointServer server;
    	int clientID; // use this to reference receiver object
    	/**
    	 * Set by exit and checked only between messages; a read already blocked is not interrupted
    	 * by it.
    	 */
    	boolean stopped=false;
    	ObjectInputStream in;
    	ClientState clientState = ClientState.WaitingForPlayerInfo;
    	ClientMessageReceiver(StarpointServer server, int clientID, ObjectInputStream in){
    		this.server =server; 
    		this.in = in;
    		this.clientID = clientID;
    	}
    	public void exit() {stopped = true;}
    	public void run() {
    		if (DEBUG_DETAIL) System.out.println("SERVER: ClientMessageReceiver started...");
    		while (! stopped) {
    			if (DEBUG_DETAIL) System.out.println("SERVER: ClientMessageReceiver waits for next message...");
    			try {
			    	// block until the next message from the client arrives
			    	ClientMessageObject message = (ClientMessageObject)waitForObjectFromClient();
    				if (DEBUG_DETAIL) System.out.println("SERVER: ClientMessageReceiver received message from client " + message.getClientID() + 
    						" (contenttype= " + message.getContentType() + "! ");
			    	handleClientMessage(message);
    			} catch (IOException e) {
    				// A class rejected by the input filter surfaces as InvalidClassException,
    				// which is an IOException, so it also ends up here.
    				System.out.println(">>>>>>>>>>>>>>>>>>>> SERVER: Connection to client " + clientID + " lost: " + e);
    				// The connection is gone for good: unless stopped already, the client has left as
    				// if it had sent its quit message, which also ends this receiver.
    				if (!stopped)
    					server.handleClientQuitMessage(new ClientMessageObject(clientID, ClientMessageContent.ClientGameQuit, ""));
    			} catch (Exception e) {
    				// Other failures are logged and the loop goes on reading. These include the
    				// IllegalStateException thrown for a message the current state does not
    				// accept, a ClassCastException and a ClassNotFoundException.
    				System.out.println(">>>>>>>>>>>>>>>>>>>> SERVER: Error in ClientMessageReceiver while listening for client message: " + e.getMessage());
    				e.printStackTrace();
    			}
    		}
    	}
    	protected void handleClientMessage(ClientMessageObject message) {
    		// Quit is checked before the state switch, so a client still in WaitingForPlayerInfo
    		// can also leave.
    		if (message.getContentType() == ClientMessageContent.ClientGameQuit) {
    			server.handleClientQuitMessage(message);
    			return; // can be handled in all states...
    		}
    		
    		// A state without a case here drops the message.
    		switch (clientState) {
    		case WaitingForPlayerInfo:
    			handleWaitForPlayerInfoMessage(message);
    			break;
    		case InClientGame:
    			handleClientGameMessage(message);
    			break;
    		}    		
    	}
    	/**
    	 * Only a Skin message, carrying a ClientInfo, is accepted here; after it the client counts
    	 * as registered and further messages go to handleClientGameMessage.
    	 */
    	protected void handleWaitForPlayerInfoMessage(ClientMessageObject message) {
    		if (message.getContentType() == ClientMessageContent.Skin) {
    			ClientInfo ci = (ClientInfo) message.getMessageObject();
    			String name = ci.getName();
    			server.networkHandler.serverRegistersClient(clientID, ci);
    			server.networkHandler.displayMessage("Client player " + name + " registered!");
    			clientState = ClientState.InClientGame;
    		} else {
    			// we have an illegal content for this state
    			throw new IllegalStateException(">>>>>>>>>>>> SERVER: Message with content type " + message.getContentType() +
    					" recieved from client " + clientID + " while waiting for skin!");
    		}
    		
    	}
    	/**
    	 * Each accepted type goes to the server handler of the same kind, which in turn ignores
    	 * clients without a player index.
    	 */
    	protected void handleClientGameMessage(ClientMessageObject message) {
    		if (message.getContentType() == ClientMessageContent.Move) {
    			server.handleClientMove(message);
    		} else if (message.getContentType() == ClientMessageContent.ItemBuy) {
    			server.handleClientItemBuy(message);
    		} else if (message.getContentType() == ClientMessageContent.LeaveShop) {
    			server.handleClientShopLeave(message);
    		} else if (message.getContentType() == ClientMessageContent.PauseRequested) {
    			server.handlePauseRequest(message);
    		} else {
    			throw new IllegalStateException(">>>>>>>>>>>> SERVER: Message with content type " + message.getContentType() +
    					" recieved from client " + clientID  + " while in game!");    			
    		}
    	}
    	/*physical layer method*/
    	private Object waitForObjectFromClient() throws IOException, InterruptedException, ClassNotFoundException {
    		Object received;
    		// readObject returns null only for a null reference sent by the client; such entries
    		// are skipped with a 5 ms pause. Otherwise the thread blocks inside readObject, and a
    		// closed stream ends it with an IOException.
    		while ((received =in.readObject()) == null) {
    			Thread.sleep(5);
    		}
    		return received;
    	}
    	
    }
	/**
	 * Handles one connection at a time: registerClient, including the wait for the client's stream
	 * header, completes before the next accept.
	 */
	class ClientRegisterReceiver extends Thread {
		StarpointServer server;
		boolean stopped=false;
		ClientRegisterReceiver(StarpointServer server) {this.server = server;}
		public void exit() {stopped = true;}
		public void run() {
			while (! stopped) {
				try {
					Socket clientSocket = server.serverSocket.accept();
					server.registerClient(clientSocket);
				} catch (Exception e) {
					// A failed accept is logged and, unless stopped is set, the loop accepts
					// again.
					System.out.println(">>>>>>>>>>>>>>>>>>>> SERVER: Error in ClientRegisterReceiver: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}

	}

}
