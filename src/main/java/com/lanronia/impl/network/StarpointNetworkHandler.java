/*
 * Coordinates the game's network roles: it either starts a StarpointServer, which accepts clients
 * and reports them back here, or registers a StarpointClient with a remote server on a background
 * thread. On the server side it keeps three collections: the ClientInfo of each registered client
 * keyed by client ID, the order in which clients registered, and, for the current game, a map from
 * client ID to player index. The server uses that map to route each client's input to the right
 * player in the controller. The controller is used throughout for on-screen messages and sounds.
 */
package com.lanronia.impl.network;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.PlayerFigure;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.GameState;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Provides all network services.
 * The server runs a thread which listens for client registrations and
 * a receiving thread for each registered client.
 *
 */
public class StarpointNetworkHandler {
	
	private static final boolean DEBUG = true;
	
	/**
	 * Shared with StarpointServer, which binds its ServerSocket to this port; startServer's error
	 * message reports it too.
	 */
	protected static final int PORT_NUMBER = 80;
	
	// network state
	protected boolean isNetworkClient = false;
	/**
	 * Set only after startServer has created the server and read the local address, and cleared by
	 * stopServer; while it is false getNumberOfRegisteredClients reports 0.
	 */
	public boolean isNetworkServer = false;
	/**
	 * Empty until startServer resolves the local host address, and reset to empty by stopServer.
	 */
	private String serverIP="";
	
	protected boolean playAsNetworkClient = false;
	
	protected boolean playAsNetworkServer = false;
	
	
	// server state
	protected StarpointServer server;
	
	private StarpointController controller;

	/**
	 * Starts at 1, so the first accepted client gets ID 1; the counter is never reset, so IDs
	 * continue after a server restart.
	 */
	private int sessionId=1;
	
	/**
	 * Returns the current value and then increments it, so successive calls yield 1, 2, 3; the
	 * server calls it once per accepted socket.
	 */
	public int getNextSessionID() {
		return sessionId++;
	}
	
	protected GameState currentState;
	/**
	 * Incremented in serverRegistersClient, decremented only when unregisterClientFromServer finds
	 * stored info for the client, and reset to 0 by stopServer.
	 */
	private int registeredClients;
	
	// client state
	private StarpointClient client;
	
	// used by server
	private Map<Integer, ClientInfo> clientFigureInfos = new HashMap<Integer, ClientInfo>();
	
	// used by server
	private Map<Integer, Integer> clientGameMap = new HashMap<Integer, Integer>();

	// used by server
	private List<Integer> clientIDs = new LinkedList<Integer>();

	public StarpointNetworkHandler (StarpointController controller) {
		this.controller = controller;
	}
	
	public StarpointController getController() {
		return controller;
	}

	public boolean isNetworkServer() {
		return isNetworkServer;
	}
	
	public boolean isNetworkClient() {
		return isNetworkClient;
	}
	
	public StarpointClient getClient() {
		return client;
	}
	/**
	 * Returns -1 unless registration succeeded, so client is only dereferenced once it exists.
	 */
	public int getClientFigureID() {
		return isNetworkClient()?client.getFigureID():-1;
	}
	public StarpointServer getServer() {
		return server;
	}
	
	public String getServerIP() {
		return serverIP;
	}
	/**
	 * Returns true if client is intitialized and waiting for server assigned player infos.
	 */
	public boolean isRegisteringAsClient() {
		if (client != null && client.getState()==ClientState.WaitingForPlayerInfo) return true;
		return false;
	}
	/**
	 * When already registered, it gives a sound and a warning and does nothing else; otherwise the
	 * connection attempt runs on its own thread so the caller does not wait for it.
	 */
	public void startRegisterAtServer(String serverAdress) {
		if (isNetworkClient ) {
			controller.getSoundFx().insertClip("itemLost");
			controller.displayMessage("Already registered!", 5, MessagePosition.Bottom, Colors.orange, FontSize.Big);
			// don't do anything else
			return;
		}
		
		RegisterClientThread t = new RegisterClientThread(this,serverAdress);
		t.start();
	}
	
	public void startServer() {
		// A second call while a server exists is ignored.
		if (server !=null) return;
		if (isNetworkClient) {
			displayError("Already registered as client!");
			return;
		}
		String serverMessage = "Server ready!";
		try {
			// The constructor binds the socket and starts the accept thread; if it throws, server
			// stays null and isNetworkServer stays false.
			server = new StarpointServer(this);
			InetAddress adress = InetAddress.getLocalHost();
			serverIP = adress.getHostAddress();
			serverMessage += "  Adress is: " + serverIP;
		} catch(Exception e) {
			displayError("Server failed to open connection on port " + PORT_NUMBER + "!");
	        System.out.println
	        ("Exception caught when trying to listen on port "
	        + PORT_NUMBER + " or listening for a connection");
	        System.out.println(e.getMessage());
	        return;
		}
		isNetworkServer = true;
		controller.displayMessage(serverMessage, 20, MessagePosition.Bottom, Colors.white, FontSize.Big);
	}
	
	public void stopServer() {
		if (server == null) return;
		try {
			// The stop message goes out before the server's threads and socket are shut down,
			// while the client streams are still open.
			server.sendServerStoppedMessage();
			System.out.println("Stopping server.");
			isNetworkServer =false;
			server.stopServer();
			server = null;
			serverIP ="";
			// Clearing the registration state lets a restarted server begin with no clients,
			// though session IDs continue from the old counter.
			registeredClients = 0;
			clientIDs.clear();
			clientFigureInfos.clear();
			controller.displayMessage("Server stopped!", 10, MessagePosition.Bottom, Colors.white, FontSize.Big);
		} catch (Exception ex) {
			System.out.println("Stopping server failed:");
			ex.printStackTrace();
		}
	}
	/**
	 * Unlike unregisterClient, this leaves isNetworkClient and the controller's client flag
	 * unchanged.
	 */
	public void stopClient() {
		if (client == null) return;
		try {
			client.exit();
			System.out.println("Stopping client.");
		} catch (Exception ex) {
			System.out.println("Stopping client failed:");
			ex.printStackTrace();
		}
	}
	
	protected void displayError(String s) {
		controller.displayMessage(s, 10, MessagePosition.Bottom, Colors.red, FontSize.Big);
		controller.getSoundFx().insertClip("itemLost");
	}

	/**
	 * Only acts once registration succeeded; it clears both this handler's flag and the
	 * controller's, which lets startServer or startRegisterAtServer proceed again.
	 */
	public void unregisterClient() {
		if (! isNetworkClient) return;
		try {
			client.exit();
			isNetworkClient = false;
			controller.setIsNetworkClient(false);
			controller.displayMessage("Disconnected!", 20, MessagePosition.Bottom, Colors.white, FontSize.Big);
		}
		catch (Exception ex) {
			displayError("Disconnecting failed!");
		}
	}
	/**
	 * Carries the server address onto a new thread, whose run calls initializeAsClient on the
	 * handler.
	 */
	private class RegisterClientThread extends Thread {
		StarpointNetworkHandler nw;
		String serverAdress;
		
		RegisterClientThread (StarpointNetworkHandler networkHandler, String server) {
			this.nw = networkHandler;
			this.serverAdress = server;
		}
		public void run() {
			nw.initializeAsClient(serverAdress);	
		}
		
	}
	/**
	 * Runs on the registration thread; client is assigned even if registration fails, but
	 * isNetworkClient becomes true only when registerAsClient returns true.
	 */
	protected void initializeAsClient(String serverName) {
		client = new StarpointClient(this);
		if (client.registerAsClient(serverName)) {
			isNetworkClient = true;
		}
	}

	/**
	 * Falls back to GameState.EMPTY when no client object exists.
	 */
	public GameState getClientUpdate() {
		if (client != null) return client.getClientUpdate();
		else return GameState.EMPTY;
	}

	public void displayMessage(String msg) {
		controller.displayMessage(msg, 10, MessagePosition.Bottom, Colors.yellow, FontSize.Big);
	}

	/**
	 * Return a list containing all of the registered client figures
	 * (not including the server player).
	 */
	public List<ClientInfo> getClientFigures() {
		// Walks clientIDs rather than the map so the result follows registration order; IDs
		// without stored info are skipped.
		LinkedList<ClientInfo> ret = new LinkedList<ClientInfo>();
		for (int clientID: clientIDs) {
			if (clientFigureInfos.containsKey(clientID)) {
				ret.add(clientFigureInfos.get(clientID));
			}
		}
		return ret;
	}
	
	public List<PlayerFigure> getClientFigureListForNameEntry() {
		List<PlayerFigure> clientFigs = new LinkedList<PlayerFigure>();
		// Holds at most one figure, the local client's, and is empty when no client object exists.
		if (client != null) clientFigs.add( client.getClientFigure());
		return clientFigs;
	}

	// used by server
	public void serverRegistersClient(int clientID, ClientInfo ci) {
		// Called from the server's receiver thread for this client once its ClientInfo has
		// arrived; appending to clientIDs fixes the position that mapPlayerFigure later uses.
		clientFigureInfos.put(clientID, ci);
		clientIDs.add(clientID);
		registeredClients++;
	}
	
	/**
	 * @return the number of registered Clients, or 0 if this is not currently running as server
	 */
	public int getNumberOfRegisteredClients() {
		if (isNetworkServer()) return registeredClients;
		else return 0;
	}

	public void notifyClientsAboutGameStart() {
		// Sleeps 100 ms after the start message, and also when no server exists.
		if (server != null) server.sendGameStartMessage();
		Utils.sleep(100);
	}

	public void sendUpdateInfo(GameState currentState) {
		if (server != null) server.sendUpdateInfo(currentState);
	}
	
	
	public void clearForNewServerGame() {
		clientGameMap.clear();
	}
	public void mapPlayerFigure(int playerIndex, int clientIndex) {
		// clientIndex is a position in registration order, as in getClientFigures; e.g. with
		// clientIDs [3, 5], mapPlayerFigure(2, 1) maps client 5 to player 2. An index out of range
		// throws IndexOutOfBoundsException.
		clientGameMap.put(clientIDs.get(clientIndex), playerIndex);
	}
	/**
	 * @param clientId
	 * @return the corresponding player index for the client ID, or -1,
	 * 		if there is no mapping
	 */
	public int getPlayerIndexForClient(int clientId) {
		if (clientGameMap.containsKey(clientId)) return clientGameMap.get(clientId);
		else return -1;
	}
	
	public void exit() {
		// first stop server, in this way, the server stopped message
		// can be delivered to the clients...
		stopServer();
		stopClient();
		
	}
	
	public void unregisterClientFromServer(int clientID) {
		ClientInfo ci = clientFigureInfos.remove(clientID);		
		if (ci != null) registeredClients--; // only a client that had registered counts
		// Falls back to the numeric ID when no ClientInfo was stored, as for a client that left
		// before sending its info.
		controller.displayMessage(((ci != null)?ci.getName():"Client player [" + clientID+"]") + " disconnected!",
				8, MessagePosition.Bottom, Colors.orange, FontSize.Big);
		// The cast to Integer selects remove(Object), which removes the ID value; remove(int)
		// would treat it as a list position.
		clientIDs.remove((Integer)clientID);		
	}
	

}
