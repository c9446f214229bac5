/*
 * Runs the client side of a network game: it connects to the server, sets up a player figure, and
 * then lets a receiver thread drive a small state machine from server messages. registerAsClient
 * opens the socket and object streams, reads the client ID and enters WaitingForPlayerInfo;
 * sendNameEntryFinished sends name and skin and starts the receiver in WaitingForGameStart. The
 * receiver reads ServerMessageObjects and dispatches them by the current state, moving to
 * WaitingForFirstState on GameStarting and to InClientGame once the first state lists this
 * figure's name. Each in-game state received triggers sending the input buffered by the register
 * methods. Every outgoing message goes through sendObjectToServer, which locks the output stream.
 */
package com.lanronia.impl.network;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.Direction;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Skin;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.net.Socket;

/**
 * This class represents the part of the game logic living on the client in the
 * server-client network game. It especially holds all network communication to
 * the server.
 *
 */
public class StarpointClient {
	
	/**
	 * DEBUG alone gates the receiver's start, stop and message traces; both flags must be true for
	 * the per-iteration "running" trace.
	 */
	private static final boolean DEBUG = true;
	private static final boolean DEBUG_DETAIL = true;

	Socket socket;
	/**
	 * Stays -1 until registerAsClient reads the server-assigned value; it is then stamped on every
	 * ClientMessageObject this client sends.
	 */
	int clientID = -1;
	/**
	 * Both streams are created in registerAsClient; out also serves as the lock in
	 * sendObjectToServer.
	 */
	ObjectOutputStream out;
	ObjectInputStream in;

	/**
	 * Stays null until registerAsClient succeeds; the receiver thread switches on it for every
	 * message.
	 */
	private ClientState state;
	StarpointNetworkHandler networkHandler;
	StarpointController controller;
	/**
	 * Buffered input, overwritten by the register methods and reset by createClientMove each time
	 * a move is sent.
	 */
	Direction registeredMove = Direction.None;
	boolean registeredItemUsage = false;
	private Direction registeredViewDir;

	/** The unique PlayerFigure object representing this instance. */
	private PlayerFigure clientFigure;

	/** The current GameState received from the server. */
	private GameState clientUpdate;

	/** Endless listener for messages from server. */
	ServerMessageReceiver serverMessageReceiver;

	/** Index of the instance's player figure in the game state as received from server.*/
	private int playerIndex = -1;
	
	/** ID of the instance's player figure from the game state as received from server.*/
	private int figureID = -1;
	
	/** Latency of communication (as last updated). */
	private long lastLatency = 0;
	
	/**
	 * Every new client reopens the log file, so output from earlier runs is discarded.
	 */
	public StarpointClient(StarpointNetworkHandler networkHandler) {
		this.networkHandler = networkHandler;
		this.controller = networkHandler.getController();
		reinitLogging();
	}

	/**
	 * Opens new log file and redirects System.out and System.err.
	 */
	private void reinitLogging() {
		try {
			// The false flag truncates the file instead of appending.
			PrintStream log = new PrintStream(new FileOutputStream("starpointclient.log", false));
			initLogging(log);
		} catch (Exception ex) {
			// If the file cannot be opened, output stays on the streams that were active before.
			System.out.println("Error writing to log file!");
			ex.printStackTrace();
		}
	}

	/**
	 * Hook method for using a logging file in a subclass.
	 */
	protected void initLogging(PrintStream log) {
		// Subclasses can override this to keep the console or use the log stream differently.
		System.setOut(log);
		System.setErr(log);
	}


	/**
	 * 
	 * @return the currently measured latency in milliseconds.
	 */
	public long getLastLatency() {
		return lastLatency;
	}


	public boolean registerAsClient(String serverName) {
		try {
			// Connects to the handler's fixed port on the given host.
			socket = new Socket(serverName, StarpointNetworkHandler.PORT_NUMBER);
			// The output stream is built first because its constructor writes the stream header,
			// while the ObjectInputStream constructor blocks until the peer's header arrives.
			out = new ObjectOutputStream(socket.getOutputStream());
			in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream())) {
				// Every class named in incoming data is checked before it is loaded; a rejected
				// name aborts the read with InvalidClassException.
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isAcceptedMessageClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in server message");
					}
					return super.resolveClass(desc);
				}
			};
			// init a fitting playerFigure from registered ones
			int figureIndex = networkHandler.getNumberOfRegisteredClients() + 1;
			// Caps the figure slot at 3; for example, 4 registered clients give 5, which becomes
			// 3.
			if (figureIndex > 3) {
				figureIndex = 3;
			}
			clientFigure = new PlayerFigure(controller.getPlayerInfo(figureIndex));
			clientFigure.applySkin(Skin.getDefaultSkin(figureIndex));
			// Blocks until the server sends its first non -1 int, which becomes this client's ID.
			clientID = waitForIntFromServer();
			System.out.println("Registered on server: ID is " + clientID);
		} catch (Exception e) {
			// Any failure in socket, stream, figure or ID setup lands here, returns false, and
			// leaves state unchanged.
			System.out.println("Exception occured: " + e);
			e.printStackTrace();
			networkHandler.displayError("Connecting failed!"); 
			return false;
		} 
		// These steps run only after a successful connection, ending in the name entry that leads
		// to sendNameEntryFinished.
		controller.setIsNetworkClient(true);
		state = ClientState.WaitingForPlayerInfo;
		networkHandler.displayMessage("Connected to Server (ID = " + clientID + ")!"); 
		controller.startNameEntry();
		return true;
	}


	/**
	 * Checks whether a class read from the server belongs to the game or the Java platform.
	 */
	private static boolean isAcceptedMessageClass(String name) {
		// Strips array dimensions, for example "[[I" becomes "I" and "[Lcom.lanronia.X;" becomes
		// "Lcom.lanronia.X;".
		String type = name;
		while (type.startsWith("[")) {
			type = type.substring(1);
		}
		if (type.length() != name.length()) {
			// A single remaining character after stripping is a primitive element type, which is
			// always accepted.
			if (type.length() == 1) {
				return true;
			}
			// Object array descriptors wrap the class name in L and ;, which are removed before
			// the prefix test.
			if (type.startsWith("L") && type.endsWith(";")) {
				type = type.substring(1, type.length() - 1);
			}
		}
		// Plain class names and unwrapped array element names must start with one of these two
		// package prefixes.
		return type.startsWith("com.lanronia.") || type.startsWith("java.");
	}


	protected int waitForIntFromServer() throws IOException, InterruptedException, ClassNotFoundException {
		int in;
		// Each -1 read is skipped with a 5 ms pause; end of stream surfaces as an IOException to
		// the caller.
		while ((in = this.in.readInt()) == -1) {
			Thread.sleep(5);
		} 
		return in;
	}

	
	/**
	 * Sends the chosen name and skin, then starts listening; on an IOException it returns false
	 * and no receiver is started.
	 */
	public boolean sendNameEntryFinished() {
		ClientInfo ci = new ClientInfo(clientFigure.getName(), clientFigure.getSkin());
		try {
			sendObjectToServer(new ClientMessageObject(clientID, ClientMessageContent.Skin, ci));
			waitForGameStart();
			return true;
		} catch (IOException e) {
			System.out.println(">>>>>>>>>>>>>>> CLIENT: Error while sending name and skin info!");
			e.printStackTrace();
			networkHandler.displayError("Registering at server failed!");
			return false;
		}
	}


	/**
	 * Starts the receiver thread and then sets WaitingForGameStart, the state in which it waits
	 * for GameStarting.
	 */
	private void waitForGameStart() {
		try {
			System.out.println("Client: Start waiting for game start on server...");
			serverMessageReceiver = new ServerMessageReceiver(this);
			serverMessageReceiver.start();
			state = ClientState.WaitingForGameStart;
		} catch (Exception ex) {
			System.out.println(">>>>>>>>>>>>>>> CLIENT: Error while waiting for game start!");
			ex.printStackTrace();
		}
	}

	

	/**
	 * Runs on the receiver thread after each in-game state; nothing is sent when the buffered
	 * input is empty.
	 */
	private void sendMove() {
		ClientMove cm = createClientMove();
		if (cm.isRelevant()) {
			try {
				sendObjectToServer(new ClientMessageObject(clientID, ClientMessageContent.Move, cm));
			} catch (IOException e) {
				System.out.println(">>>>>>>>>>>>>>> CLIENT: Error while sending move info!");
				e.printStackTrace();
				networkHandler.displayError("Network failure while sending move!");
			}
		} 
	}


	private ClientMove createClientMove() {
		// Takes a snapshot of the buffered input and resets it, so each input is sent with at most
		// one move.
		ClientMove cm = new ClientMove(registeredMove, registeredItemUsage, registeredViewDir);
		registeredItemUsage = false;
		registeredMove = Direction.None;
		registeredViewDir = Direction.None;
		return cm;
	}
	
	/**
	 * Only the message type matters to the server; the payload is an empty placeholder.
	 */
	public void sendClientPauseRequest() {
		try {
			// The empty string is only a placeholder payload,
			// the message type carries the information
			sendObjectToServer(new ClientMessageObject(clientID, ClientMessageContent.PauseRequested, ""));
		} catch (IOException e) {
			System.out.println(">>>>>>>>>>>>>>> CLIENT: Error while sending pause request!");
			e.printStackTrace();
			networkHandler.displayError("Network failure while sending move!");
		}
	}
	
	public void sendClientQuitMessage() {
		try {
			// The empty string is only a placeholder payload,
			// the message type carries the information
			sendObjectToServer(new ClientMessageObject(clientID, ClientMessageContent.ClientGameQuit, ""));
		} catch (IOException e) {
			System.out.println(">>>>>>>>>>>>>>> CLIENT: Error while sending move info!");
			e.printStackTrace();
			networkHandler.displayError("Network failure while sending move!");
		}
	}

	protected void sendObjectToServer(Object value) throws IOException {
		// Locking on out keeps messages from the receiver thread (moves) and other callers from
		// interleaving in the stream; flush pushes each one out at once.
		synchronized (out) {
			out.writeObject(value);
			out.flush();
		}
	}


	/**
	 * Only the last direction registered before the next game state is sent; earlier ones are
	 * overwritten.
	 */
	public void registerMove(Direction dir) {
		registeredMove = dir;
	}

	
	/**
	 * Unlike moves, purchases are sent immediately rather than buffered until the next state.
	 */
	public void registerItemBuy(int shopItemIndex) {
		try {
			sendObjectToServer(new ClientMessageObject(clientID, ClientMessageContent.ItemBuy, new ClientItemBuy(shopItemIndex)));
		} catch (IOException e) {
			System.out.println(">>>>>>>>>>>>>>> CLIENT: Error while sending item buy info!");
			e.printStackTrace();
			networkHandler.displayError("Network failure while sending item buy request!");
		}
	}

	
	public void registerShopLeave() {
		try {
			// The empty string is a placeholder payload; the LeaveShop type carries the request.
			sendObjectToServer(new ClientMessageObject(clientID, ClientMessageContent.LeaveShop, ""));
		} catch (IOException e) {
			System.out.println(">>>>>>>>>>>>>>> CLIENT: Error while sending shop leave info!");
			e.printStackTrace();
			networkHandler.displayError("Network failure while sending shop leave request!");
		}
	}
	

	public void registerItemUsage(boolean useItem) {
		// Buffered like the move direction and cleared after the next sendMove.
		this.registeredItemUsage = useItem;
	}


	public void registerRotation(Direction viewDir) {
		registeredViewDir = viewDir;
	}
	

	public ClientState getState() {
		return state;
	}


	/**
	 * Stays -1 until firstGameStateReceived finds this figure's name in the player list.
	 */
	public int getPlayerIndex() {
		return playerIndex;
	}


	public PlayerFigure getClientFigure() {
		return clientFigure;
	}


	public int getFigureID() {
		return figureID;
	}


	public GameState getClientUpdate() {
		return clientUpdate;
	}
	
	
	/**
	 * Called by the receiver on GameStarting; the next GameState is then handled as the first one.
	 */
	public void serverGameStarted() {
		controller.startWaitForClientGame();
		state = ClientState.WaitingForFirstState;
	} 

	
	/**
	 * Stores the state and looks up this figure's position before choosing whether to join the
	 * game.
	 */
	public void firstGameStateReceived(GameState state) {
		clientUpdate = state;
		playerIndex = findPlayerIndex(state);
		controller.displayMessage("You're player " + (playerIndex + 1), 8, MessagePosition.Bottom, Colors.yellow, FontSize.Big);
		// With -1 the client returns to WaitingForGameStart, so later states of this game are
		// ignored until the next GameStarting.
		if (playerIndex != -1) {
			controller.startClientGame();
			this.state = ClientState.InClientGame;
			controller.update();
		} else {
			controller.displayMessage("You're not part of the game!", 8, MessagePosition.Bottom, Colors.red, FontSize.Big);
			this.state = ClientState.WaitingForGameStart;
			controller.showMenu();
		}
	}

	
	/**
	 * Matches by name only, and the index is the position in the sorted list; for example, with
	 * players A, B, C and our name B, this returns 1 and records B's ID as figureID.
	 */
	private int findPlayerIndex(GameState state) {
		if (clientFigure == null) {
			return -1;
		}
		int ret = 0;
		for (FigureState fig : state.getSortedPlayerList()) {
			if (fig.getName().equals(clientFigure.getName())) { 
				// ok, we're in, now get the playerIndex
				figureID = fig.getID();
				return ret;
			} 
			ret++;
		}
		return -1;
	}


	/**
	 * Replaces the displayed state and asks the controller to redraw.
	 */
	public void gameStateReceived(GameState state) {
		this.clientUpdate = state;
		controller.update();
	}


	/**
	 * Leaves the connection open and waits for another game, unlike handleServerStop, which closes
	 * it.
	 */
	public void serverQuitMessageReceived() {
		controller.quitClientGameAfterServerStop();
		state = ClientState.WaitingForGameStart;
	}
	
	/**
	 * The server has been stopped during game. Do all the network and more cleanup.
	 */
	private void handleServerStop() {
		// Stops the receiver before closing the socket, so the failed read that follows is treated
		// as self-inflicted.
		stopMessageReceiver();
		networkHandler.isNetworkClient = false;
		controller.setIsNetworkClient(false);
		controller.quitClientGameAfterServerStop();
	}


	/**
	 * Sends the quit message, pauses 300 ms, and then closes the connection.
	 */
	public void exit() {
		sendClientQuitMessage();
		Utils.sleep(300);
		stopMessageReceiver();
	}


	private void stopMessageReceiver() {
		// The stop flag is set before the socket closes, so the IOException from the interrupted
		// blocking read does not trigger handleServerStop.
		if (serverMessageReceiver != null) {
			serverMessageReceiver.exit();
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	

	protected Object waitForObjectFromServer() throws IOException, InterruptedException, ClassNotFoundException {
		Object in;
		// Each null object read is skipped with a 1 ms pause.
		while ((in = this.in.readObject()) == null) {
			Thread.sleep(1);
		} 
		return in;
	}




	/**
	 * Thread class encapsulating the reception of server messages.
	 */
	class ServerMessageReceiver extends Thread {
		StarpointClient client;
		/**
		 * Checked once per loop pass; a read that is blocked only ends when the socket closes.
		 */
		boolean stopped = false;
		
		ServerMessageReceiver(StarpointClient starpointClient) {
			this.client = starpointClient;
		}

		public void exit() {
			if (DEBUG) { 
				System.out.println("CLIENT: ServerMessageReceiver stop requested!");
			}
			stopped = true;
		}
		
		public void run() {
			if (DEBUG) { 
				System.out.println("CLIENT: ServerMessageReceiver started!");
			}
			while (!stopped) {
				try {
					if (DEBUG && DEBUG_DETAIL) { 
						System.out.println("CLIENT: ServerMessageReceiver running...");
					}
					// Any other object type throws ClassCastException, which none of the catches
					// handle, so the thread ends.
					ServerMessageObject message = (ServerMessageObject) client.waitForObjectFromServer(); 
					// Updated with every message, in milliseconds: the client's current time minus
					// the time stamped when the server built the message.
					client.lastLatency  = message.getLatency();
					handleServerMessage(message);
				} catch (ClassNotFoundException e) {
					System.out.println(">>>>>>>>>>>>>>>>>>>>>> CLIENT: Error while receiving server message!");
					e.printStackTrace();
					displayErrorMessage("Network error!");
				} catch (IOException e) {
					System.out.println(">>>>>>>>>>>>>>>>>>>>>> CLIENT: Error while receiving server message!");
					e.printStackTrace();
					// The connection is gone for good: unless the client closed it itself, it
					// leaves as after a server stop.
					if (!stopped) {
						displayErrorMessage("Network error!");
						handleServerStop();
					}
				} catch (InterruptedException e) {
					System.out.println(">>>>>>>>>>>>>>>>>>>>>> CLIENT: Error while receiving server message!");
					e.printStackTrace();
					displayErrorMessage("Network connection broke!");
				} catch (IllegalStateException e) {
					System.out.println(">>>>>>>>>>>>>>>>>>>>>> CLIENT: Error while handling server message!");
					e.printStackTrace();
				} 
			}
			if (DEBUG) { 
				System.out.println("CLIENT: ServerMessageReceiver finished!");
			}
		}


		private void displayErrorMessage(String message) {
			client.networkHandler.displayError(message);
		}


		private void handleServerMessage(ServerMessageObject message) {
			// ServerStopped is handled in every state, before the state dispatch.
			if (message.getContentType() == ServerMessageContent.ServerStopped) {
				client.handleServerStop();
				return;
			}
			switch (client.getState()) {
			case WaitingForPlayerInfo:
				handleWaitingForClientInfoMessage(message);
				break;
			case WaitingForGameStart:
				handleWaitingForGameStartMessage(message);
				break;
			case WaitingForFirstState:
				handleWaitingForFirstStateMessage(message);
				break;
			case InClientGame:
				handleInGameServerMessage(message);
				break;
			default:
				break;
			}
		}


		private void handleWaitingForClientInfoMessage(ServerMessageObject message) {
		}


		/**
		 * GameStarting advances the state, GameState and ServerQuitsGame are ignored here, and any
		 * other type throws.
		 */
		private void handleWaitingForGameStartMessage(ServerMessageObject message) {
			if (message.getContentType() == ServerMessageContent.GameStarting) {
				if (DEBUG) { 
					System.out.println("CLIENT: ...received game start message");
				}
				client.serverGameStarted();
			} else if (message.getContentType() == ServerMessageContent.GameState
					|| message.getContentType() == ServerMessageContent.ServerQuitsGame) {
				// states and the quit of a server game this client is not part of
			} else {
				throw new IllegalStateException("Wrong message content (" + message.getContentType() 
						+ ") retreived from server during wait for game start!");
			}
		} 


		/**
		 * Only a state or a quit message is expected here; a quit returns the client to
		 * WaitingForGameStart.
		 */
		private void handleWaitingForFirstStateMessage(ServerMessageObject message) {
			if (message.getContentType() == ServerMessageContent.GameState) {
				GameState state = (GameState) message.getMessageObject();
				if (DEBUG) { 
					System.out.println("CLIENT: Received game state from server: " + state); 
				}
				client.firstGameStateReceived(state);
			} else if (message.getContentType() == ServerMessageContent.ServerQuitsGame) {
				if (DEBUG) { 
					System.out.println("CLIENT: Received game quit message from server: ");
				}
				client.serverQuitMessageReceived();
			} else {
				throw new IllegalStateException("Wrong message content (" + message.getContentType() 
						+ ") retreived from server during game!");
			}
		}


		private void handleInGameServerMessage(ServerMessageObject message) {
			// Each state received is answered right away with the buffered input, so moves go out
			// once per server state.
			if (message.getContentType() == ServerMessageContent.GameState) {
				GameState state = (GameState) message.getMessageObject();
				if (DEBUG) { 
					System.out.println("CLIENT: Received game state from server: " + state); 
				}
				client.gameStateReceived(state); 
				// directly send user input to server
				client.sendMove();
			} else if (message.getContentType() == ServerMessageContent.ServerQuitsGame) {
				if (DEBUG) { 
					System.out.println("CLIENT: Received game quit message from server: ");
				}
				client.serverQuitMessageReceived();
			} else {
				throw new IllegalStateException("Wrong message content (" + message.getContentType() 
						+ ") retreived from server during game!");
			}
		}
		

	}


	

}
