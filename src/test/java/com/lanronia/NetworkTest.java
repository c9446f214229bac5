/*
 * Integration tests that run a server controller and a client controller in the same JVM, linked
 * over localhost. connectClient starts the server, has the client register as "Remote", and waits
 * until the server counts one registered client. Each test then starts or quits server games and
 * checks the client's ClientState and network flags. Every wait polls through await, because
 * network effects arrive asynchronously.
 */
package com.lanronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.game.Direction;
import com.lanronia.game.GameImpl;
import com.lanronia.game.GameMode;
import com.lanronia.game.LeagueGame;
import com.lanronia.game.PlayerFigure;
import com.lanronia.impl.network.ClientState;
import com.lanronia.impl.network.StarpointClient;

import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/**
 * A server and a client in one JVM over loopback, on the game's port 80.
 */
public class NetworkTest {

	/**
	 * Captured when the test instance is built, before any client can redirect them, so tearDown
	 * can put them back.
	 */
	private final PrintStream out = System.out, err = System.err;
	/**
	 * Both stay null until connectClient runs, hence the null checks in tearDown.
	 */
	private StarpointController server, client;

	@After
	public void tearDown() {
		// the client redirects System.out and System.err to starpointclient.log
		if (server != null) server.getNetworkHandler().stopServer(); // frees the port
		if (server != null) server.dispose();
		if (client != null) client.dispose();
		System.setOut(out);
		System.setErr(err);
		new File("starpointclient.log").delete();
	}

	/**
	 * Polls condition every 20 ms for up to 10 seconds, then fails with the name of the wait.
	 * Exceptions thrown by condition propagate.
	 */
	private static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting: " + what);
			Thread.sleep(20);
		}
	}

	/** Starts a server and a client that connects over localhost and registers as "Remote". */
	private StarpointClient connectClient() throws Exception {
		server = new TestContext().startController();
		server.getNetworkHandler().startServer();
		assertTrue(server.isNetworkServer());
		client = new TestContext().startController();
		// Registering happens in the background; the client asks for a name only once it is
		// connected.
		client.getNetworkHandler().startRegisterAtServer("localhost");
		await("connected", () -> client.isEnteringClientName());
		StarpointClient c = client.getNetworkHandler().getClient();
		// The name is set before nameEntryFinished, so the server's figure is called Remote, as
		// the first test checks.
		c.getClientFigure().setName("Remote");
		client.nameEntryFinished();
		await("registered", () -> server.getNetworkHandler().getNumberOfRegisteredClients() == 1);
		return c;
	}

	/** Starts a 1-player game of the SP_Levels.ini set on the client and waits for its rounds to run. */
	private GameImpl playLocalGame() throws Exception {
		client.startEditorGame(1);
		client.finishEditingGameSelection("SP_Levels.ini");
		client.nameEntryFinished();
		GameImpl game = client.getGame();
		// A change in the round count shows that the local game is running on its own timer.
		int round = game.getRoundCount();
		await("local game updates", () -> game.getRoundCount() != round);
		return game;
	}

	@Test(timeout = 60000)
	public void clientJoinsAServerGameAndMovesItsFigure() throws Exception {
		StarpointClient c = connectClient();
		assertEquals("Remote", server.getNetworkHandler().getClientFigures().get(0).getName());
		// The skin reaches the server along with the name; the inner colours are compared.
		assertEquals(c.getClientFigure().getSkin().getInnerColor(),
			server.getNetworkHandler().getClientFigures().get(0).getSkin().getInnerColor());

		server.startDeathmatch(2);
		server.nameEntryFinished();
		await("first state", () -> c.getState() == ClientState.InClientGame);
		// The remote figure is player 1 on both sides, and the server's own player is index 0.
		assertEquals(1, c.getPlayerIndex());
		assertTrue(client.isClientGameRunning());

		// click through the league players and the board, as the painters do
		LeagueGame game = (LeagueGame) server.getGame();
		game.finishLeaguePlayerDisplay();
		game.finishLeagueBoard();
		await("round", () -> game.getGameMode() == GameMode.RoundBegin);
		PlayerFigure remote = game.getPlayers().get(1);
		assertEquals("Remote", remote.getName());
		int x = remote.getX(), y = remote.getY();
		// The move is sent by the client; only the figure's position on the server shows that it
		// arrived.
		client.registerPlayerMove(0, Direction.Right);
		await("move", () -> remote.getX() != x || remote.getY() != y);

		// Stopping the server takes the client out of network mode and empties the server's list
		// of client figures.
		server.getNetworkHandler().stopServer();
		await("server stop", () -> !client.isNetworkClient());
		assertTrue(server.getNetworkHandler().getClientFigures().isEmpty());
	}

	@Test(timeout = 60000)
	public void clientQuitsAServerGameAndPlaysALocalOne() throws Exception {
		StarpointClient c = connectClient();
		server.startDeathmatch(2);
		server.nameEntryFinished();
		await("first state", () -> c.getState() == ClientState.InClientGame);
		// Quitting ends client mode at once, while the server's unregistration is awaited.
		client.quitGame();
		assertFalse(client.isNetworkClient());
		await("unregistered", () -> server.getNetworkHandler().getNumberOfRegisteredClients() == 0);

		GameImpl game = playLocalGame();
		// The client controller's state must be the local game's own state, not one from the
		// server.
		assertSame(game.getCurrentState(), client.getCurrentState());
	}

	@Test(timeout = 60000)
	public void clientLeftOutOfAServerGamePlaysALocalOneAndJoinsTheNext() throws Exception {
		StarpointClient c = connectClient();
		// In a one-player deathmatch the client gets no figure; after an update arrives it is back
		// to waiting for a game start.
		server.startDeathmatch(1);
		server.nameEntryFinished();
		await("waiting again", () -> c.getClientUpdate() != null && c.getState() == ClientState.WaitingForGameStart);
		assertFalse(client.isClientGameRunning());
		server.quitGame();

		// the mouse steers the local player of a connected client's local game
		playLocalGame();

		server.startDeathmatch(2);
		server.nameEntryFinished();
		// Still connected after its local game, the client joins the next two-player server game
		// as player 1.
		await("next server game", () -> c.getState() == ClientState.InClientGame);
		assertEquals(1, c.getPlayerIndex());
	}

	@Test(timeout = 60000)
	public void clientDisconnectsAndConnectsAgain() throws Exception {
		connectClient();
		// Unregistering ends network mode at once, and registering again reaches name entry just
		// as the first connection did.
		client.getNetworkHandler().unregisterClient();
		assertFalse(client.isNetworkClient());
		await("unregistered", () -> server.getNetworkHandler().getNumberOfRegisteredClients() == 0);
		client.getNetworkHandler().startRegisterAtServer("localhost");
		await("connected again", () -> client.isEnteringClientName());
	}
}
