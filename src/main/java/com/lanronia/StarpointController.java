/*
 * Runs the Starpoint game shell: it tracks which screen is active, owns the current game, picks
 * the painter that draws each screen and routes mouse and key input to it. Input does not move
 * figures directly; it fills per-figure move and item maps, which the game drains through
 * requestPlayerMoves and requestPlayerItemUsage on its next update. A java.util.Timer calls
 * doFrequentGameUpdate at the game's own timing. A second Timer drives best-move replays every 100
 * ms, and every screen change cancels both timers first. Options, score lists, saved games and the
 * unlock code go through the context's resource and user streams. Network client and server games
 * branch through networkHandler. initialize() must run before start() or any other call.
 */
package com.lanronia;

import com.lanronia.game.DeathMatchGame;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.GameImpl;
import com.lanronia.game.GameMode;
import com.lanronia.game.LeagueGame;
import com.lanronia.game.LeagueGame2;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Point;
import com.lanronia.game.ShopMode;
import com.lanronia.game.SpeedLevel;
import com.lanronia.game.ThingImpl;
import com.lanronia.game.Tutorial;
import com.lanronia.game.figure.CleverComputerFigureMK2;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.GameInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.BestMoveInfo;
import com.lanronia.impl.BestMoveManager;
import com.lanronia.impl.FileManager;
import com.lanronia.impl.IntelliTouch;
import com.lanronia.impl.ScoreEntry;
import com.lanronia.impl.ScoreList;
import com.lanronia.impl.SoundFxImpl;
import com.lanronia.impl.StarpointInitializer;
import com.lanronia.impl.UIUpdateThread;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.io.FigureReader;
import com.lanronia.impl.io.ScoreListReader;
import com.lanronia.impl.io.ScoreListWriter;
import com.lanronia.impl.league.LeagueResult;
import com.lanronia.impl.network.ClientInfo;
import com.lanronia.impl.network.ClientState;
import com.lanronia.impl.network.StarpointNetworkHandler;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.impl.painter.Painter;
import com.lanronia.impl.painter.Painter2DArena;
import com.lanronia.impl.painter.PainterControlButtons;
import com.lanronia.impl.painter.PainterFactory;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The timer tasks run on their Timer's own thread, apart from whoever calls the public entry
 * points, so mode, game and the input maps are read from more than one thread.
 */
public class StarpointController
{
    public static final String TITLE_STRING = "Starpoint Arena - Evolution 5 - Leagues    by Kalvi";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_UPDATE = false;
    private static final boolean DEBUG_BESTMOVE = false;
    public static final boolean DEBUG_TIMING = false;
    private static final boolean DEBUG_NETWORK = false;

    
    /**
     * initializeOptions reads the bundled FILE_OPTIONS resource first and the user file second, so
     * user values override the defaults. saveOptions rewrites only the user file and the key file,
     * never the bundled one.
     */
    private static final String FILE_USEROPTIONS = "useroptions.ini";
    private static final String FILE_KEYBOARDOPTIONS = "keys.ini";
    private static final String FILE_OPTIONS = "options.ini";

    /**
     * The row is chosen by is3DGame() (1 for 3D) and the column by the player count clamped to 2.
     * For example, three players in a 3D game select [1][2], "SP_Levels2_3D.ini". Column 0 holds
     * the same file in both rows, so a game with no players loads the same set either way.
     */
    private static final String[][] levelIniFile = { new String[] { "SP_Levels0.ini", "SP_Levels.ini", "SP_Levels2.ini" }, 
                                                    new String[] { "SP_Levels0.ini", "SP_Levels_3D.ini", "SP_Levels2_3D.ini" } }; 
    private static final String tutorialIniFile = "SP_Tutorial.ini";
    /**
     * finishEditingGameSelection allows level selection only when this exact file is chosen. The
     * editor also builds its game info from it.
     */
    public static final String CUSTOM_LEVEL_INIFILE = "SP_Levels.ini";
    /**
     * League and deathmatch games both load this set. It is also the level set name used for the
     * high-score key while no game exists.
     */
    private static final String LEAGUE_INIFILE = "SP_League.ini";
    private Options options;
    /**
     * Holds one list per key from getHighScoreKey. It is filled from the stored lists at startup,
     * gains lists lazily in getHighScores, and storeScoreList writes all of its lists back
     * together.
     */
    private Map<String, ScoreList> highScores = new HashMap<String, ScoreList>();
    
    /**
     * Supplies every stream, the GUI size, the vibration and 3D capabilities, and the quit and
     * update callbacks used here.
     */
    private transient StarpointContext context; 
    private PainterFactory painterFactory;
    private Painter currentPainter;
    private InputController inputController;

    /**
     * The screen now shown. The show methods compare against it so that asking for the current
     * screen again does not reset its painter.
     */
    protected StarpointMode mode;
    /**
     * Set by the '#' key in keyPressed. The next key in a local game is then read as a command,
     * and the flag is cleared after that key.
     */
    private boolean commandKeyArmed;
    protected GameImpl game;
    private UIUpdateThread uiUpdater;
    /**
     * Keyed by figure ID, not by player index. A second input before the game drains the map
     * replaces the first, so only the latest direction per figure counts.
     */
    private HashMap<Integer, Direction> playerMoves = new HashMap<Integer, Direction>();
    /**
     * Works the same way as playerMoves, but records item use per figure ID.
     */
    private HashMap<Integer, Boolean> playerItemUsage = new HashMap<Integer, Boolean>();
    /**
     * While true, doGameUpdate skips both game.update() and update(). The game timer keeps firing
     * and simply does nothing.
     */
    private boolean isPaused;
    private Timer bestMoveTimer;
    private Timer gameTimer;
    private StarpointEditor editor;
    /**
     * The period the game timer was last scheduled with. adjustGameTimer reschedules whenever
     * game.getTiming() no longer matches it.
     */
    private long gameTiming;
    /**
     * Set only by exit(). leaveCredits then disposes and quits instead of going back to the menu.
     */
    private boolean exited;
    private SoundFxImpl soundFx;
    private IntelliTouch intelliTouch;
    private StarpointNetworkHandler networkHandler;
    /**
     * A 1-based position in levelCodes for the furthest code entered, or 0 when no valid code is
     * known. It is passed to each new standard game as its maximum start level.
     */
    private int maxStartingLevel;
    private FileManager savedGameManager;
    private FileManager levelSetManager;
    private BestMoveManager bestMoveManager;
    /**
     * Ensures that at most one best move is saved per level. checkForBestMove sets it and
     * initializeForNewLevel clears it.
     */
    private boolean stored;
    /**
     * True while a best-move replay is loading. It blocks replay updates until the manager reports
     * that loading is complete, and it also makes skipBestmoveReplay leave instead of advancing.
     */
    private boolean skipUpdate = false;
    /**
     * Counts 100 ms replay ticks after a move has ended. The message shows on tick 1 and the
     * replay moves on at tick 25, so each ending holds for about 2.5 seconds.
     */
    private int bestMoveCounter = 0;
    /**
     * Remembered by startEditorGame until the level set is chosen and finishEditingGameSelection
     * builds the game.
     */
    private int playerCount;
    private boolean isNetWorkClient = false;
    /**
     * These three states are the fixed fallbacks getCurrentState returns when no game state
     * applies. The credits and client-wait states are built during field initialization, before
     * the constructor body runs.
     */
    private GameState EMPTYSTATE = GameState.EMPTY;
    private GameState CREDITSSTATE = createCreditState();
    private GameState CLIENTWAITSTATE = createClientWaitState();
    /**
     * Figure definitions from SP_Players.ini, in player slot order. createGameInfo takes the first
     * playerCount entries.
     */
    private List<FigureInfo> players = new LinkedList<FigureInfo>();
    /**
     * Player slots at or above this index belong to remote clients. switchToGameAndStart resets it
     * to Integer.MAX_VALUE, so no slot counts as a client unless a server game assigns them.
     */
    private int firstClientIndex;
    private StarpointInitializer initializer;
    /**
     * Copied from each replayed state, it chooses between the league wording and the bonus wording
     * of the best-move message.
     */
    private boolean leagueMode;

    
    /**
     * A single worker thread. invokeAll blocks the timer thread until the update finishes, so
     * threaded game updates never overlap.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Wraps doGameUpdate for the executor. Its result is always null and is never read.
     */
    Callable<String> executorThread = new Callable<String> () {
        @Override
        public String call() throws Exception
        {
            doGameUpdate();
            return null;
        }
    };
    /**
     * The entry at index i unlocks starting level i + 1 through askSkipLevel. getLevelCode hands
     * out the entry that matches a flash animation's index.
     */
    private String[] levelCodes = new String[] {
                "asdf", "tkel", "nbow", "lsow", "mvpq", "mpqg", "bops", "lvpe", "blaf", "acdl", 
                "asel", "lgpr", "emvp", "gpqt", "vplq", "lxpz", "vpb4", "vls9", "vodx", "lmdu", 
                "0f8s", "ng2r", "n8vp", "zp4t", "vxl7", "lgpa", "apb4", "vhsh", "v3db", "zm3u",
                "9fws", "ajkf", "3elh", "b5oj", "ohwm", "m3p7", "45qh", "pfgh", "lemn", "5g7f" }; 

    /**
     * Only stores the context. Everything else is built in initialize().
     */
    public StarpointController(StarpointContext context)
    {
        this.context = context;
    }

   
    /**
     * Steps run in dependency order: options are loaded before the score lists, IntelliTouch and
     * the painters that read them, and players are loaded last before the initializer finishes.
     * The context may supply its own initializer and painter factory; a null from it falls back to
     * the default class.
     */
    public void initialize()
    {
        initializer = context.getInitializer(this);
        if (initializer == null)
        {
            initializer = new StarpointInitializer(this); 
        }
        initializeOptions();
        initializeScoreList();
        initializeIntelliTouch();
        initializeMaxStartingLevel();
        savedGameManager = new FileManager(this, "savedGames.dat");
        painterFactory = context.getPainterFactory(this);
        if (painterFactory == null)
        {
            painterFactory = new PainterFactory(this);
        }
        soundFx = new SoundFxImpl(this);
        bestMoveManager = new BestMoveManager(this);
        networkHandler = new StarpointNetworkHandler(this);
        initializePlayerInfo();
        initializer.finishInitialization();
    }

    

    private GameState createCreditState()
    {
        GameState gs = new GameState();
        gs.setShowBackgroundAnimation(true);
        return gs;
    }

    /**
     * Any stream that is missing is skipped, so absent files leave the Options defaults in place.
     * Key bindings come only from the user's key file.
     */
    private void initializeOptions()
    {
        options = new Options();
        InputStream is = context.getResourceInputStream(FILE_OPTIONS);
        if (is != null)
        {
            options.read(is);
        }
        InputStream uis = context.getUserInputStream(FILE_USEROPTIONS);
        if (uis != null)
        {
            options.read(uis);
        }
        uis = context.getUserInputStream(FILE_KEYBOARDOPTIONS);
        if (uis != null)
        {
            options.readKeys(uis);
        }
    }

    /**
     * Any failure while reading is swallowed. The map keeps whatever lists were added before the
     * exception, and the rest are created empty on demand.
     */
    private void initializeScoreList()
    {
        try
        {
            ScoreListReader slr = new ScoreListReader();
            List<ScoreList> scoreLists = slr.readScoreList(context);
            for (ScoreList sl : scoreLists)
            {
                highScores.put(sl.getName(), sl);
            }
        }
        catch (Exception e)
        {
            // unreadable score lists are ignored
        }
    }
    
    private void initializeIntelliTouch()
    {
        intelliTouch = new IntelliTouch(this);
    }

    /**
     * A local game shows the first human player. A network client looks for the figure whose ID
     * matches the one the network handler assigned to it. If no figure matches, it falls back to
     * the first human player, and it returns null for a null state.
     */
    public FigureState getDisplayFigureState(GameState state)
    {
        if (state == null)
        {
            return null;
        }
        if (!isNetworkClient())
        {
            return state.getFirstHumanPlayer();
        }
        Iterator<FigureState> it = state.getSortedPlayerList().iterator();
        FigureState fs;
        while(it.hasNext())
        {
            fs = it.next();
            if (fs.getID() == networkHandler.getClientFigureID())
            {
                return fs;
            }
        }
        return state.getFirstHumanPlayer();
    }

    /**
     * Score lists are keyed by level set name plus league mode, for example "SP_League.ini_0"; a
     * challenge set always uses 0 ("SP_Levels.ini_0"), the board the Hall of Fame shows. A
     * missing list is created and registered on first access, so storeScoreList also saves it.
     */
    public ScoreList getHighScores()
    {
        String key = getHighScoreKey(getHighscoreLevelSetName(), isInLeagueMode() ? options.leagueMode : 0); 
        ScoreList ret = highScores.get(key);
        if (ret == null)
        {
            ret = new ScoreList(isInLeagueMode(), options.leagueMode);
            ret.setName(key);
            highScores.put(key, ret);
        }
        return ret;
    }
    
    /**
     * The league flag of a new list comes from comparing the file name with LEAGUE_INIFILE. For
     * example, ("SP_League.ini", 1) yields the key "SP_League.ini_1" and a league list.
     */
    public ScoreList getHighScores(String levelIniFile, int leagueMode)
    {
        String key = getHighScoreKey(levelIniFile, leagueMode); 
        ScoreList ret = highScores.get(key);
        if (ret == null)
        {
            ret = new ScoreList(LEAGUE_INIFILE.equals(levelIniFile), leagueMode);
            ret.setName(key);
            highScores.put(key, ret);
        }
        return ret;
    }

    /**
     * With no game present this reports league mode. The menu's default board therefore pairs
     * LEAGUE_INIFILE with options.leagueMode.
     */
    private boolean isInLeagueMode()
    {
        if (game != null)
        {
            return game instanceof LeagueGame;
        }
        return true; //default
    }

    /**
     * Pairs with isInLeagueMode to build the key: a running game supplies its own level file, and
     * otherwise the league set is used.
     */
    private String getHighscoreLevelSetName()
    {
        if (game != null)
        {
            return game.getGameInfoFileName();
        }
        return LEAGUE_INIFILE;
    }

    /**
     * Writes every list in the map in one call, including empty lists that getHighScores created
     * lazily.
     */
    public void storeScoreList()
    {
        ScoreListWriter slw = new ScoreListWriter();
        slw.storeScoreList(context, new LinkedList<ScoreList>(highScores.values()));
    }

    /**
     * Adds the first playerCount player definitions keyed by class name, then the enemy
     * definitions. putAll overwrites on a clashing class name, so an enemy entry replaces a player
     * entry with the same name. playerCount must not exceed the number of players read, or
     * players.get throws. With 0, only the enemy figures are included.
     */
    public GameInfo createGameInfo(int playerCount, String levelInfoStream)
    {
        Map<String, FigureInfo> figures = new HashMap<String, FigureInfo>();
        for (int i = 0;i < playerCount;i++)
        {
            FigureInfo fi = players.get(i);
            figures.put(fi.className, fi);
        }
        figures.putAll(readEnemyInfo());
        return new GameInfo(playerCount, players, figures, levelInfoStream);
    }

    public FigureInfo getPlayerInfo(int index)
    {
        return players.get(index);
    }

    public GameImpl createGame(GameInfo gameInfo)
    {
        return new GameImpl(this, gameInfo);
    }

    private GameImpl createTutorial(GameInfo gameInfo)
    {
        return new Tutorial(this, gameInfo);
    }

    /**
     * The local list shadows the field. Its entries are copied into the cleared field one by one.
     */
    private void initializePlayerInfo()
    {
        players.clear();
        InputStream stream = context.getResourceInputStream("SP_Players.ini");
        FigureReader reader = new FigureReader();
        List<FigureInfo> players = reader.readFigures(stream);
        for (FigureInfo fi : players)
        {
            this.players.add(fi);
        }
    }

    /**
     * Re-reads SP_Figures.ini on every call. When two entries share a class name, the later one
     * wins.
     */
    private Map<String, FigureInfo> readEnemyInfo()
    {
        InputStream stream = context.getResourceInputStream("SP_Figures.ini");
        FigureReader reader = new FigureReader();
        List<FigureInfo> enemies = reader.readFigures(stream);
        Map<String, FigureInfo> resultMap = new HashMap<String, FigureInfo>();
        for (FigureInfo fi : enemies)
        {
            resultMap.put(fi.className, fi);
        }
        return resultMap;
    }

    public Options getOptions()
    {
        return options;
    }

    /**
     * Writes general options and key bindings to two separate user files.
     */
    public void saveOptions()
    {
        if (options != null)
        {
            OutputStream output = context.getUserOutputStream(FILE_USEROPTIONS);
            options.write(output);
            output = context.getUserOutputStream(FILE_KEYBOARDOPTIONS);
            options.saveKeys(output);
        }
    }

    /**
     * Does nothing without a game or without human players. Once more than 15 files are listed,
     * the first listed file is removed before a new one is added. The name is the lowercased first
     * player name plus a counter that rises until addFile accepts it, for example "player1.dat",
     * then "player2.dat". The metadata reads "name - level - date".
     */
    public void saveGame()
    {
        if (getGame() == null || getGame().getPlayerCount() == 0)
        {
            return;
        }
        if (savedGameManager.getFileList().size() > 15)
        {
            savedGameManager.removeFile(savedGameManager.getFileList().get(0));
        }
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        String meta = getGame().getPlayers().get(0).getName() + " - " + getGame().getLevel().getName() + " - "
                + df.format(new Date(System.currentTimeMillis()));

        // Starts at 1 and increases once for each attempt addFile refuses.
        int i = 1;
        String s = getGame().getPlayers().get(0).getName().toLowerCase();
        while (!savedGameManager.addFile(s + i + ".dat", meta, false))
        {
            i++;
        }

        saveGameInternal(s + i + ".dat");
    }

    public void quickSaveGame()
    {
        saveGameInternal("quicksave.dat");
    }

    /**
     * onBeforeSave and onAfterSave bracket the write. The static ThingImpl ID counter is copied
     * into the game so that loadGameFromFile can restore it. A failed write is retried up to three
     * times, 10 ms apart. onAfterSave runs whether or not any attempt succeeded.
     */
    private void saveGameInternal(String name)
    {
        if (game == null)
        {
            return;
        }
        game.onBeforeSave();
        // The static counter is not written with the game object, so it is stored in a game field.
        game.thingNextID = ThingImpl.nextID;
        int saveCount = 0;
        while (saveCount < 3)
        {
            try
            {
                OutputStream stream = context.getUserOutputStream(name);
                ObjectOutputStream objectStream = new ObjectOutputStream(stream);
                objectStream.writeObject(game);
                stream.flush();
                stream.close();
                break;
            }
            catch (Exception ex)
            {
                System.out.println(">>> Exception during save: " + ex.getMessage() + "....retrying");
                saveCount++;
                Utils.sleep(10);
                if (saveCount == 3)
                {
                    System.out.println(">>> Save failed after 3 tries!");
                }
            }
        }
        game.onAfterSave();
    }

    public void displayMessage(String msg, int duration, MessagePosition pos, int c, FontSize size)
    {
        painterFactory.getMessagePainter().displayMessage(msg, duration, pos, c, size);
    }

    public void hideMessage()
    {
        painterFactory.getMessagePainter().hideMessage();
    }

    /**
     * Returns a copy and empties the buffer, so each registered move reaches the game once.
     */
    public Map<Integer, Direction> requestPlayerMoves()
    {
        Map<Integer, Direction> ret = new HashMap<Integer, Direction>(playerMoves);
        playerMoves.clear();
        return ret;
    }

    /**
     * Checks only the first player's figure ID. A game must exist.
     */
    public boolean hasPlayerRegisteredMove()
    {
        return playerMoves.containsKey(getGame().getPlayers().get(0).getID());
    }

    public Map<Integer, Boolean> requestPlayerItemUsage()
    {
        Map<Integer, Boolean> ret = new HashMap<Integer, Boolean>(playerItemUsage);
        playerItemUsage.clear();
        return ret;
    }

    public StarpointMode getMode()
    {
        return mode;
    }

    public GameImpl getGame()
    {
        return game;
    }

    public SoundFxImpl getSoundFx()
    {
        return soundFx;
    }

    public StarpointContext getContext()
    {
        return context;
    }

    public PainterFactory getPainterFactory()
    {
        return painterFactory;
    }

    public StarpointInitializer getInitializer()
    {
        return initializer;
    }


    /**
     * The UI update thread starts before the menu is shown.
     */
    public void start()
    {
        startUIUpdater();
        showMenu();
        System.out.println("---      Starpoint Arena started !     ---");
    }
    
    /**
     * The host stops its timer and tells clients the game is over. Quitting an editor test game
     * returns to the editor, not the menu. A client leaves the server, as the server unregisters it.
     */
    public void quitGame()
    {
        getSoundFx().insertClip("gameover3");
        if (!isClientGameRunning())
        {
            if (isNetworkServer())
            {
                getNetworkHandler().getServer().sendServerQuitGameMessage();
            }
            gameTimer.cancel();
            if (game instanceof StarpointEditor)
            {
                startEditor();
                return;
            }
        }
        else
        {
            getNetworkHandler().unregisterClient(); // the server drops a client that quits
        }
        showMenu();
    }

    /**
     * Starts the game painter on an empty state, because the replayed states come from
     * bestMoveManager through getCurrentState. skipUpdate holds the replay until loading is
     * complete, and the 100 ms timer then advances it.
     */
    public void switchToBestMoveReplay()
    {
        soundFx.stopClips();
        mode = StarpointMode.BestMoveReplay;
        bestMoveCounter = 0;
        skipUpdate = true;
        BestMoveInfo ui = bestMoveManager.playNextBestMove();
        showBestMoveMessage(ui);

        Painter p = painterFactory.getPainter(StarpointMode.Game);
        p.onStartGame(GameState.EMPTY);
        setPainter(p);

        startBestMoveTimer();
    }

    private void showBestMoveMessage(BestMoveInfo ui)
    {
        String msg = ui.getPlayerName() + " on " + ui.getDate();
        displayMessage(msg, 25, MessagePosition.Center, Colors.yellow, FontSize.Big);
    }

    public void setOptions(Options o)
    {
        options = o;
    }

    public void resizeUI()
    {
        painterFactory.layout();
    }

    /**
     * The level only ever rises. A code that is not in levelCodes maps to 0 and is never written.
     * A better code is stored in code.ini, which initializeMaxStartingLevel reads back at the next
     * start.
     */
    public void setMaxStartingLevel(String code)
    {
        int maxStartingLevel = askSkipLevel(code);
        if (maxStartingLevel > this.maxStartingLevel)
        {
            this.maxStartingLevel = maxStartingLevel;
            OutputStream os = getContext().getUserOutputStream("code.ini");
            try
            {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
                writer.write(code + "\n");
                writer.close();
            }
            catch (IOException ex)
            {
                System.out.println(">>> Error writing code file!");
            }
        }
    }

    public int getMaxStartingLevel()
    {
        return maxStartingLevel;
    }
    
    /**
     * Returns the same value as getMaxStartingLevel.
     */
    public int getMaxStartingLevelIndex()
    {
        return maxStartingLevel;
    }

    /**
     * A missing file gives a null stream, which makes the InputStreamReader constructor throw.
     * That exception lands in the catch, and maxStartingLevel stays 0. An empty file gives a null
     * line, which matches no code and also gives 0.
     */
    private void initializeMaxStartingLevel()
    {
        InputStream is = getContext().getUserInputStream("code.ini");
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String s = reader.readLine();
            maxStartingLevel = askSkipLevel(s);
            reader.close();
        }
        catch (Exception ex)
        {
            System.out.println("No code file found!");
        }
    }

    /**
     * Timers are cancelled even when the menu is already showing. Only a real change of screen
     * clears the game, restarts the menu music and swaps the painter.
     */
    public void showMenu()
    {
        cancelTimers();
        if (mode != StarpointMode.Menu)
        {
            mode = StarpointMode.Menu;
            getSoundFx().stopClips();
            getSoundFx().loopMusic("menu", MusicMode.ExtraMusic);
            game = null;
            setPainter(painterFactory.getPainter(StarpointMode.Menu));
        }
    }

    public void showRules()
    {
        cancelTimers();
        if (mode != StarpointMode.Rules)
        {
            mode = StarpointMode.Rules;
            setPainter(painterFactory.getPainter(StarpointMode.Rules));
        }
    }

    public void showHighscores()
    {
        cancelTimers();
        if (mode != StarpointMode.Highscores)
        {
            mode = StarpointMode.Highscores;
            setPainter(painterFactory.getPainter(StarpointMode.Highscores));
        }
    }

    /**
     * Chooses in-menu or in-game options by the current mode. In any other mode the call only
     * cancels the timers.
     */
    public void showOptions()
    {
        cancelTimers();
        if (mode == StarpointMode.Menu)
        {
            showMainOptions();
        }
        else if (mode == StarpointMode.Game)
        {
            showGameOptions();
        }
    }

    public void showLeagueOptions()
    {
        cancelTimers();
        if (mode != StarpointMode.LeagueOptionsMenu)
        {
            mode = StarpointMode.LeagueOptionsMenu;
            setPainter(painterFactory.getPainter(StarpointMode.LeagueOptionsMenu));
            painterFactory.getLeagueOptionsMenuPainter().setOptions(options);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startGameTimer and startBestMoveTimer always
     * create new ones.
     */
    private void cancelTimers()
    {
        if (gameTimer != null)
        {
            gameTimer.cancel();
        }
        if (bestMoveTimer != null)
        {
            bestMoveTimer.cancel();
        }
    }


    /**
     * A network client cannot pause locally, since the server drives its game. The message says
     * "Replay paused" during a replay.
     */
    public void pauseGame()
    {
        if (!isPaused && !isClientGameRunning())
        {
            isPaused = true;
            getSoundFx().stopClips();
            displayMessage(game.isShowingReplay() ? "Replay paused" : "Game paused", -1, MessagePosition.Center, Colors.yellow, FontSize.Big);
        }
    }

    /**
     * Only hides the message when the game was paused, so calling it while running has no effect.
     */
    public void resumeGame()
    {
        if (isPaused)
        {
            isPaused = false;
            hideMessage();
        }
    }



    /**
     * In-game options dim the game behind them more strongly than the game menu does (220 against
     * 180).
     */
    public void showGameOptions()
    {
        if (mode != StarpointMode.GameOptions)
        {
            mode = StarpointMode.GameOptions;
            setPainter(painterFactory.getPainter(StarpointMode.GameOptions));
            painterFactory.getOptionsMenuPainter().setInGame(true);
            painterFactory.getDimmerPainter().dim(220);
            painterFactory.getOptionsMenuPainter().setOptions(options);
        }
    }

    /**
     * A local game with human players starts normally. A game with no human players, such as a
     * league or deathmatch made up only of computer figures, skips straight in. A client sends its
     * name to the server instead and waits in the menu, but only if the send succeeded.
     */
    public void nameEntryFinished()
    {
        getSoundFx().stopClips();
        if (!isEnteringClientName())
        {
            if (game.getPlayerCount() != 0)
            {
                startGame();
            }
            else
            {
                skipIntoGame();
            }
        }
        else
        {
            boolean success = networkHandler.getClient().sendNameEntryFinished();
            if (success)
            {
                showMenu();
                displayMessage("Waiting for server game to start...", 8, MessagePosition.Bottom, Colors.yellow, FontSize.Big);
            }
        }
    }

    /**
     * True only for a network client whose connection state is still waiting for player info.
     */
    public boolean isEnteringClientName()
    {
        if (isNetworkClient()
                && getNetworkHandler().getClient().getState() == ClientState.WaitingForPlayerInfo)
        {
            return true;
        }
        return false;
    }


    /**
     * Shows the client wait screen with the fixed state built by createClientWaitState.
     */
    private void startWaitForServerGame()
    {
        cancelTimers();
        mode = StarpointMode.ClientWaitForGame;
        setPainter(painterFactory.getPainter(StarpointMode.ClientWaitForGame));
        currentPainter.setState(CLIENTWAITSTATE);
    }

    /**
     * Returns the rank from the score list, or -1 when the score does not qualify or entry is not
     * allowed. The comment holds the date plus the reach. A finished run from start level 0 reads
     * "All Arenas!". A finished run from start level 3 in a 10-level set names the level at index
     * 4. An unfinished run names the current level, prefixed with "Level 3 -" when it started
     * later.
     */
    public int insertHighscore(Figure f, boolean finished, long gameID)
    {
        if (game == null || f == null || !game.canEnterScoreList())
        {
            return -1;
        }

        ScoreEntry se = getHighScores().insertScore(f.getGameScore(), gameID);
        if (se != null)
        {
            se.name = f.getName();
            se.gameID = gameID;
            String levelString;
            if (finished)
            {
                if (game.getStartLevel() <= 0)
                {
                    levelString = "  All Arenas!";
                }
                else
                {
                    // Falls back to "Level n" when startLevel + 1 lies past the end of the level
                    // set.
                    String startLevel = game.getStartLevel() + 1 < game.getLevelSet().getSize() ? game.getLevelSet()
                            .getLevelInfo(game.getStartLevel() + 1).getName()
                            : "Level " + (game.getStartLevel() + 1);
                    levelString = " " + startLevel + " - last arena!";
                }
            }
            else
            {
                if (game.getStartLevel() <= 0)
                {
                    levelString = "  " + game.getLevel().getName();
                }
                else
                {
                    levelString = "  Level " + game.getStartLevel() + " - " + game.getLevel().getName();
                }
            }
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
            se.comment = df.format(new Date(System.currentTimeMillis())) + levelString;

            return se.originalRank;
        }
        return -1;
    }

    /**
     * Scores the first entry of the current match results with its points and score. The name
     * comes from the figure passed in. Non-league games and a null figure return -1.
     */
    public int insertLeaguescore(Figure f, long gameID)
    {
        if (game instanceof LeagueGame && f != null)
        {
            LeagueResult winnerResult = ((LeagueGame)game).findCurrentMatchResult().get(0);
            ScoreEntry se = getHighScores().insertScore(winnerResult.points, winnerResult.score, gameID);
            if (se != null)
            {
                se.name = f.getName();
                se.gameID = gameID;
                String levelString = "Score: " + Utils.formatString(winnerResult.score) + " - ";
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
                se.comment = levelString + df.format(new Date(System.currentTimeMillis()));

                return se.originalRank;
            }
        }
        return -1;
    }

    /**
     * Network shutdown, score and option saving all happen here. The process only ends later, when
     * leaveCredits sees the exited flag.
     */
    public void exit()
    {
        cancelTimers();
        if (getNetworkHandler() != null)
        {
            getNetworkHandler().exit();
        }
        exited = true;
        storeScoreList();
        saveOptions();
        getSoundFx().stopClips();
        showCredits();
    }

    public boolean isExited()
    {
        return exited;
    }

    /**
     * Stops the timers, sounds and UI thread without changing mode.
     */
    public void dispose()
    {
        cancelTimers();
        getSoundFx().stopClips();
        if (uiUpdater != null)
        {
            uiUpdater.exit();
        }
    }

    /**
     * Draws the state chosen by getCurrentState with the active painter at scale 1.0. Nothing is
     * drawn until a painter is set.
     */
    public void paint(GraphicContext context)
    {
        if (currentPainter == null)
        {
            return;
        }
        Graphics g = new Graphics(context, 1.0, 1.0);
        currentPainter.paint(g, getCurrentState());
    }
    
    /**
     * Local checks run in order: a loaded best-move state during replay, then the credits state,
     * then the running game, then the empty state. A running client game always shows the latest
     * state from the server, or the wait state until the first one arrives.
     */
    public GameState getCurrentState()
    {
        if (!isClientGameRunning())
        {
            if (mode == StarpointMode.BestMoveReplay && bestMoveManager.getCurrentState() != null)
            {
                return bestMoveManager.getCurrentState();
            }
            else if (mode == StarpointMode.Credits)
            {
                return CREDITSSTATE;
            }
            if (game != null)
            {
                return game.getCurrentState();
            }
            return EMPTYSTATE;
        }
        return getNetworkHandler().getClientUpdate() != null ? getNetworkHandler().getClientUpdate() : CLIENTWAITSTATE;
    }

    /**
     * True while a client waits for the first server state or is in a server game. In both cases
     * local game logic is bypassed.
     */
    public boolean isClientGameRunning()
    {
        if (isNetworkClient()
                && (getNetworkHandler().getClient().getState() == ClientState.WaitingForFirstState ||
                getNetworkHandler().getClient().getState() == ClientState.InClientGame))
        {
            return true;
        }
        return false;
    }

    private void startUIUpdater()
    {
        uiUpdater = new UIUpdateThread(this);
        Thread t = new Thread(uiUpdater);
        t.start();
    }


    /**
     * The first tick comes after 100 ms and then every 100 ms. Ticks are ignored once the mode is
     * no longer best-move replay.
     */
    private void startBestMoveTimer()
    {
        if (bestMoveTimer != null)
        {
            bestMoveTimer.cancel();
        }
        bestMoveTimer = new Timer();
        bestMoveTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                doFrequentBestMoveUpdate();
            }
        }, 100L, 100L);

    }

    /**
     * The period is the game's current timing. skip set to true would fire the first tick at once;
     * every caller shown passes false, so the first tick waits one full period.
     */
    private synchronized void startGameTimer(boolean skip)
    {
        if (gameTimer != null)
        {
            gameTimer.cancel();
        }
        gameTimer = new Timer();
        gameTiming = game.getTiming();
        gameTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                doFrequentGameUpdate();
            }
        }, skip ? 0L : gameTiming, gameTiming);

    }
    
    /**
     * A linear search. For example, the entry at index 4 gives starting level 5, and any other
     * string, including null, gives 0.
     */
    private int askSkipLevel(String code)
    {
        for (int i = 0;i < levelCodes.length;i++)
        {
            if (levelCodes[i].equals(code))
            {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The scan starts at the given level, or one level earlier unless codeBeforeFlashs is set, and
     * stops at the first flash animation. That animation's index minus 1 selects the code, and an
     * out-of-range index falls back to the first code. For example, with level 5 and
     * codeBeforeFlashs off, the scan starts at 4; a flash at 6 with index 3 yields levelCodes[2].
     * Without a game, or with no flash found, the result is "".
     */
    public String getLevelCode(int level)
    {
        if (game != null && level < game.getLevelSet().getSize())
        {
            int startCheck = level;
            if (level > 0 && !options.codeBeforeFlashs)
            {
                startCheck--;
            }
            for (int i = startCheck;i < game.getLevelSet().getSize();i++)
            {
                if (game.getLevelSet().getLevelInfo(i) instanceof FlashAnimationInfo)
                {
                    int index = ((FlashAnimationInfo)game.getLevelSet().getLevelInfo(i)).getFlashAnimationIndex() - 1;
                    if (index < 0 || index >= levelCodes.length)
                    {
                        index = 0;
                    }
                    return levelCodes[index];
                }
            }
            return "";
        }
        return "";
    }

  
    private void showMainOptions()
    {
        if (mode != StarpointMode.OptionsMenu)
        {
            mode = StarpointMode.OptionsMenu;
            setPainter(painterFactory.getPainter(StarpointMode.OptionsMenu));
            painterFactory.getOptionsMenuPainter().setInGame(false);
            painterFactory.getOptionsMenuPainter().setOptions(options);
        }
    }

    public void showNetworkMenu()
    {
        cancelTimers();
        if (mode != StarpointMode.NetworkMenu)
        {
            mode = StarpointMode.NetworkMenu;
            setPainter(painterFactory.getPainter(StarpointMode.NetworkMenu));
        }
    }
    /**
     * pauseGame shows a pause message, which hideMessage removes straight away so the menu stands
     * alone. The game stays paused until returnToGameAfterMenu resumes it.
     */
    private void showGameMenu()
    {
        if (mode != StarpointMode.GameMenu)
        {
            mode = StarpointMode.GameMenu;
            pauseGame();
            hideMessage();
            setPainter(painterFactory.getPainter(StarpointMode.GameMenu));
            painterFactory.getDimmerPainter().dim(180);
            painterFactory.getGameMenuPainter().reset();
        }
    }

    public void showGameStartMenu()
    {
        if (mode != StarpointMode.StartGameMenu)
        {
            mode = StarpointMode.StartGameMenu;
            hideMessage();
            setPainter(painterFactory.getPainter(StarpointMode.StartGameMenu));
        }
    }
    
    /**
     * The player count also picks the level file through getLevelIniFileName.
     */
    public void startNewGame(int player)
    {
        cancelTimers();
        
        initializeGame(player, getLevelIniFileName(player), false);
        startNameEntry();
    }

    private String getLevelIniFileName(int player)
    {
        int iniFileIndex = player;
        if (iniFileIndex > 2)
        {
            iniFileIndex = 2;
        }
        return levelIniFile[is3DGame() ? 1 : 0][iniFileIndex];
    }

    /**
     * Custom games are those built from a level set the player chose. The maximum start level from
     * the unlock code limits where the game may begin.
     */
    private GameInfo initializeGame(int player, String levelIniFile, boolean custom)
    {
        GameInfo gi = createGameInfo(player, levelIniFile);
        gi.setCustom(custom);
        game = createGame(gi);
        game.setMaxStartLevel(maxStartingLevel);
        return gi;
    }

    public void startTutorial()
    {
        cancelTimers();
        initializeTutorial();
        startGame();
    }

    /**
     * A tutorial always has one player and uses its own level file.
     */
    private void initializeTutorial()
    {
        GameInfo gi = createGameInfo(1, tutorialIniFile);
        game = createTutorial(gi);
    }
    
    public void startLeagueGame(int player)
    {
        cancelTimers();
        initializeLeagueGame(player);
        startNameEntry();
    }

    /**
     * A leagueMode of 0 builds a LeagueGame and any other value builds a LeagueGame2. With zero
     * human players the league starts at once, so startNameEntry skips directly into the game.
     */
    private void initializeLeagueGame(int player)
    {
        GameInfo gi = createGameInfo(player, LEAGUE_INIFILE);
        gi.setCustom(false);
        game = options.leagueMode == 0 ? new LeagueGame(this, gi) : new LeagueGame2(this, gi);
        if (player == 0)
        {
            ((LeagueGame)game).startGame(); //fill up with league figures
        }
    }
    
    /**
     * More than two players is clamped to two.
     */
    public void startDeathmatch(int player)
    {
        if (player > 2)
        {
            player = 2;
        }
        cancelTimers();
        initializeDeathmatchGame(player);
        startNameEntry();
    }
    
    private void initializeDeathmatchGame(int player)
    {
        GameInfo gi = createGameInfo(player, LEAGUE_INIFILE);
        gi.setCustom(false);
        game = new DeathMatchGame(this, gi);
        if (player == 0)
        {
            ((DeathMatchGame)game).startGame(); //fill up with league figures
        }
    }
    
    /**
     * The stored player count is zero-based, hence the + 1. Game type 0 plays league mode 1 and
     * type 1 plays league mode 0. Type 2 is deathmatch and type 3 opens the level set selection.
     * Any other value does nothing.
     */
    public void startGameFromOptions()
    {
        int playerCount = options.lastPlayerCount + 1;
        int gameMode = options.lastGameType;
        
        switch (gameMode)
        {
            case 0:
                options.leagueMode = 1;
                startLeagueGame(playerCount);
                break;
            case 1:
                options.leagueMode = 0;
                startLeagueGame(playerCount);
                break;
            case 2:
                startDeathmatch(playerCount);
                break;
            case 3:
                startEditorGame(playerCount);
                break;

            default:
                break;
        }
    }

    public void startGame()
    {
        cancelTimers();
        getSoundFx().stopClips();
        switchToGameAndStart();
    }

    public void startEditor()
    {
        cancelTimers();
        getSoundFx().stopClips();
        switchToEditor();
    }

    /**
     * The editor's restart returns the game that the timer and input will drive while editing.
     */
    private void switchToEditor()
    {
        mode = StarpointMode.Editor;
        game = getEditor().restart();

        Painter p = painterFactory.getPainter(StarpointMode.Editor);
        p.onStartGame(getEditor().createState());
        setPainter(p);
    }
    
    /**
     * Created on first use with one player and the custom level set. It stays null when the
     * context disables the editor.
     */
    public StarpointEditor getEditor()
    {
        if (editor == null && getContext().isEditorEnabled())
        {
            editor = new StarpointEditor(this, createGameInfo(1, CUSTOM_LEVEL_INIFILE));
        }
        return editor;
    }

    /**
     * A server clears its client data and assigns client figures before the painter switches. The
     * timer is then restarted unpaused.
     */
    private void switchToGameAndStart()
    {
        firstClientIndex = Integer.MAX_VALUE;
        if (networkHandler.isNetworkServer())
        {
            networkHandler.clearForNewServerGame();
            applyClientFigureInfos();
        }
        switchToGame();
        isPaused = false;
        startGameTimer(false);
    }

    /**
     * Remote clients take the last player slots. For example, 4 players with 2 clients gives
     * firstClientIndex 2, so slots 2 and 3 take the skins and names of clients 0 and 1. The index
     * is never below 1, so slot 0 stays local even when there are as many clients as slots.
     */
    protected void applyClientFigureInfos()
    {
        List<ClientInfo> clientInfos = networkHandler.getClientFigures();
        firstClientIndex = game.getPlayerCount() - clientInfos.size();
        if (firstClientIndex < 1)
        {
            firstClientIndex = 1; //keep at least one local player
        }
        int clientIndex = 0;
        for (int i = firstClientIndex;i < game.getPlayerCount();i++)
        {
            PlayerFigure fig = game.getPlayers().get(i);
            fig.applySkin(clientInfos.get(clientIndex).getSkin());
            fig.setName(clientInfos.get(clientIndex).getName());
            getNetworkHandler().mapPlayerFigure(i, clientIndex);
            clientIndex++;
        }
    }

    /**
     * Every index counts as local while firstClientIndex is Integer.MAX_VALUE.
     */
    public boolean isClientPlayer(int playerIndex)
    {
        if (playerIndex >= firstClientIndex)
        {
            return true;
        }
        return false;
    }

    /**
     * IntelliTouch is bound to the local player's figure. A running client game forces touchpad
     * input with IntelliTouch off, which also changes isNoTouchpadClick and
     * handleInGameMouseClick.
     */
    private void switchToGame()
    {
        mode = StarpointMode.Game;
        Painter p = painterFactory.getPainter(StarpointMode.Game);
        if (!isClientGameRunning() && game.getPlayerCount() > 0)
        {
            intelliTouch.setPlayer(game.getPlayers().get(getMouseClickPlayerIndex()));
        }
        if (isClientGameRunning())
        {
            options.setIntelliTouch(false);
            options.setTouchpad(true);
        }
        p.onStartGame(getCurrentState());
        setPainter(p);
    }

    /**
     * Every painter used here must also implement InputController, because later input goes to it
     * through this cast. onEnter runs before the controller is switched.
     */
    protected void setPainter(Painter p)
    {
        currentPainter = p;
        p.onEnter();
        inputController = (InputController)currentPainter;
    }

    /**
     * Passes -1 and the game's initial flash information to skip the opening, then starts play as
     * usual.
     */
    private void skipIntoGame()
    {
        getSoundFx().stopClips();
        setPainter(painterFactory.getPainter(StarpointMode.Game));

        game.skipIntoGame(-1, game.getInitialFlashInformation(), true);
        switchToGameAndStart();
    }

    /**
     * After exit() the credits are the last screen, and any input ends the program.
     */
    private void leaveCredits()
    {
        if (exited)
        {
            dispose();
            context.quit();
        }
        else
        {
            showMenu();
        }
    }

    private void returnToGameAfterMenu()
    {
        switchToGame();
        resumeGame();
    }
    
    

    private void doFrequentBestMoveUpdate()
    {
        if (mode == StarpointMode.BestMoveReplay)
        {
            updateBestMoveReplay();
        }
    }

    /**
     * While skipUpdate is set, the method only waits for loading to finish. Otherwise each tick
     * advances the move and plays its sounds. Once the move ends, the counter runs: tick 1 shows
     * the message and tick 25 moves on. In league replays, a score above 10 gives the "Explosive
     * run" wording, otherwise "Destructive move". The message painter is updated on every tick
     * either way.
     */
    private void updateBestMoveReplay()
    {
        if (!skipUpdate)
        {
            boolean continueMove = bestMoveManager.updateBestMove();
            if (!continueMove)
            {
                bestMoveCounter++;

                if (bestMoveCounter == 1)
                {
                    if (leagueMode)
                    {
                        String s = "Destructive move by " + bestMoveManager.getPlayername() + "!";
                        if (bestMoveManager.getCurrentMove().getScore() > 10)
                        {
                            s = "Explosive run by " + bestMoveManager.getPlayername() + "!";
                        }
                        displayMessage(s, 16, MessagePosition.Center, Colors.yellow, FontSize.Big);
                    }
                    else
                    {
                        displayMessage(
                                Utils.formatString(bestMoveManager.getCurrentMove().getScore()) + " bonus for "
                                        + bestMoveManager.getPlayername() + "!", 16, MessagePosition.Center, Colors.yellow,
                                FontSize.Big);
                    }
                }
                if (bestMoveCounter >= 25)
                {
                    if (bestMoveManager.hasNextMove())
                    {
                        skipBestmoveReplay();
                    }
                    else
                    {
                        leaveBestMoveReplay();
                    }
                }
            }
            else
            {
                soundFx.playUpdate(bestMoveManager.getCurrentState().getSoundInfo());
                context.update();
                leagueMode = bestMoveManager.getCurrentState().isLeagueGame();
            }
        }
        else
        {
            if (bestMoveManager.isLoadingComplete())
            {
                skipUpdate = false;
            }
        }
        painterFactory.getMessagePainter().updateMessage();
        
    }



    /**
     * With paintThreaded set, the update runs on the executor's thread while this timer thread
     * waits for it. If the wait is interrupted, that tick's update is dropped.
     */
    private void doFrequentGameUpdate()
    {
        if (options.paintThreaded)
        {
            List<Callable<String>> callableTasks = new ArrayList<Callable<String>>(1);
            callableTasks.add(executorThread);
            try
            {
                executorService.invokeAll(callableTasks);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }
        }
        else
        {
            doGameUpdate();
        }
    }

    /**
     * The exceptions are caught inside the task, because an exception escaping a TimerTask ends
     * the Timer's thread and stops all later updates. A client skips game.update() because the
     * server computes its game.
     */
    protected void doGameUpdate()
    {
        try
        {
            if (!isPaused)
            {
                try
                {
                    if (!isClientGameRunning() && game != null)
                    {
                        game.update();
                    }
                    update();

                }
                catch (Exception e)
                {
                    System.out.println("Exception in game loop in main...");
                    e.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("Background Worker threw exception");
            ex.printStackTrace();
        }
    }

    /**
     * IntelliTouch steers only while the game waits for moves. A host sends every tick's state to
     * the network handler and reacts to level phases: a level intro clears the input buffers,
     * level over checks for a best move, and a finished game leaves. A client only plays the
     * sounds from the state it received.
     */
    public void update()
    {
        if (options.isIntelliTouch() && game != null && game.getGameMode() == GameMode.RoundBeforeGettingMoves)
        {
            intelliTouch.update();
        }
        painterFactory.getMessagePainter().updateMessage();
        if (!isNetWorkClient)
        {
            if (mode == StarpointMode.Game)
            {
                // Sent on every game tick, including in single-player games; the handler decides
                // whether anyone receives it.
                getNetworkHandler().sendUpdateInfo(getCurrentState());
                if (game.getGameMode() == GameMode.LevelIntro)
                {
                    initializeForNewLevel();
                }
                else if (game.getGameMode() == GameMode.LevelOver)
                {
                    checkForBestMove();
                }
                else if (game.getGameMode() == GameMode.Finished)
                {
                    finishGame();
                }
                // Picks up speed changes made by the game itself during the tick.
                adjustGameTimer();
            }
        }
        else
        {
            getSoundFx().playUpdate(getCurrentState().getSoundInfo());
        }
        context.update();
    }

    /**
     * Games run from the editor return to the editor and all others return to the menu.
     */
    private void finishGame()
    {
        gameTimer.cancel();
        if (game instanceof StarpointEditor)
        {
            startEditor();
        }
        else
        {
            showMenu();
        }
    }

    /**
     * Clears input left over from the previous level so that it cannot act in the new one.
     */
    private void initializeForNewLevel()
    {
        playerMoves.clear();
        playerItemUsage.clear();
        intelliTouch.clear();
        stored = false;
    }

    /**
     * Saves the replay only when a human player won, a replay exists and the coolness bonus is at
     * least 1,000,000. Together with stored, this means at most one save per level.
     */
    private void checkForBestMove()
    {
        if (game.getLastWinner() instanceof PlayerFigure
                && game.hasReplay()
                && game.getLastBonus() != null
                && game.getLastBonus().coolnessBonus >= 1000000
                && !stored)
        {
            List<GameState> move = game.getReplayer().getCompleteMove();
            stored = true;
            bestMoveManager.saveBestMove(move, game.getLastWinner().getName(), game.getBestMoveRating());
        }
    }

    /**
     * Runs one update at once after skipping, then restarts the timer so that the next tick is a
     * full period away.
     */
    protected void skip()
    {
        game.skip();
        game.update();
        startGameTimer(false);
    }

    private void adjustGameTimer()
    {
        if (game != null && game.getTiming() != gameTiming)
        {
            startGameTimer(false);
        }
    }

    /**
     * Only local players choose names and skins: a game of 4 with 1 registered client shows the
     * first 3 figures. A server first tells clients that the game is starting. A client in the
     * name-entry state edits the figure list the network handler provides instead.
     */
    public void startNameEntry()
    {
        if (!isEnteringClientName())
        {
            if (isNetworkServer())
            {
                getNetworkHandler().notifyClientsAboutGameStart();
            }
            if (game.getPlayerCount() > 0)
            {
                mode = StarpointMode.NameEntry;
                setPainter(painterFactory.getPainter(StarpointMode.NameEntry));
                int nrOfLocalPlayers = game.getPlayerCount() - getNetworkHandler().getNumberOfRegisteredClients();
                painterFactory.getSkinSelectionPainter().setFigures(game.getPlayers().subList(0, nrOfLocalPlayers));
            }
            else
            {
                skipIntoGame();
            }
        }
        else
        {
            List<PlayerFigure> clientFig = getNetworkHandler().getClientFigureListForNameEntry();
            mode = StarpointMode.NameEntry;
            setPainter(painterFactory.getPainter(StarpointMode.NameEntry));
            painterFactory.getSkinSelectionPainter().setFigures(clientFig);
        }
    }

    /**
     * Leaves the painter and timers fully reset, so the credits can follow either the menu or
     * exit().
     */
    public void showCredits()
    {
        cancelTimers();
        soundFx.stopClips();
        soundFx.loopMusic("credits", MusicMode.Music);
        mode = StarpointMode.Credits;
        painterFactory.getCreditsPainter().reset();
        painterFactory.getBackgroundPainter().reInit(EMPTYSTATE);
        setPainter(painterFactory.getPainter(StarpointMode.Credits));
    }
    


    /**
     * True in a tutorial, or in any game while the touchpad is on.
     */
    public boolean hasAdditionalPainterRight()
    {
        if (game != null && game instanceof Tutorial)
        {
            return true;
        }
        if (game != null && options.isTouchpad())
        {
            return true;
        }
        return false;
    }

    public void vibrate()
    {
        if (context.isSupportingVibration())
        {
            context.vibrate();
        }
    }

    /**
     * In a game, a skippable phase is skipped. During a level, IntelliTouch gets the click first,
     * the second button opens the game menu and a click outside the touchpad toggles pause. In
     * credits and best-move replay the click leaves or skips. Cases that do not return also
     * forward the click to the current input controller, translated into its area. By then that
     * controller may belong to a painter that was just set.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (mode == StarpointMode.Game)
        {
            if (!isClientGameRunning())
            {
                if (game.isSkippable())
                {
                    skip();
                }
                else if (game.isDuringLevel())
                {
                    if (handleInGameMouseClick(e))
                    {
                        return;
                    }
                    else if (e.getModifier() == MouseEvent.BUTTON2_MASK)
                    {
                        showGameMenu();
                        return;
                    }
                    else if (isNoTouchpadClick(e))
                    {
                        if (isPaused)
                        {
                            resumeGame();
                        }
                        else
                        {
                            pauseGame();
                        }
                        return;
                    }
                }
            }
            else
            {
                if (getCurrentState().isDuringLevel())
                {
                    if (handleInClientGameMouseClick(e))
                    {
                        return;
                    }
                    if (e.getModifier() == MouseEvent.BUTTON2_MASK)
                    {
                        showGameMenu();
                        return;
                    }
                    else if (isNoTouchpadClick(e))
                    {
                        if (isPaused)
                        {
                            resumeGame();
                        }
                        else
                        {
                            pauseGame();
                        }
                        return;
                    }
                }
            }
        }
        else if (mode == StarpointMode.Credits)
        {
            leaveCredits();
        }
        else if (mode == StarpointMode.BestMoveReplay)
        {
            if (e.getModifier() == MouseEvent.BUTTON2_MASK)
            {
                leaveBestMoveReplay();
            }
            else
            {
                skipBestmoveReplay();
            }
        }
        if (inputController != null)
        {
            inputController.mouseClicked(e.translatePoint(inputController.getArea(), inputController.getXFactor(), inputController.getYFactor()));

        }
    }

    /**
     * Always false with IntelliTouch. Otherwise true only in touchpad mode when the click lies
     * left of the control strip minus a 100-pixel margin. For example, a width of 1000 and a strip
     * of 200 accept x below 700.
     */
    private boolean isNoTouchpadClick(MouseEvent e)
    {
        if (options.isIntelliTouch())
        {
            return false;
        }
        if (e.getX() < context.getGuiSize().getWidth() -painterFactory.getVerticalSplitX(context.getGuiSize()) * PainterControlButtons.SCALE - 100.0
                && options.isTouchpad())
        {
            return true;
        }
        return false;
        
    }

    /**
     * The background animation is off in the editor and during flash sequences, level selection
     * and the finish of a game.
     */
    public boolean isShowingBackgroundAnimation()
    {
        if (mode == StarpointMode.Editor)
        {
            return false;
        }
        if (mode == StarpointMode.Game && game != null
                && (game.getGameMode() == GameMode.FlashFast || game.getGameMode() == GameMode.FlashLevel
                        || game.getGameMode() == GameMode.Finished
                        || game.getGameMode() == GameMode.LevelSelection
                        || game.getGameMode() == GameMode.GameFinishedAnimation))
        {
            return false;
        }
        return true;
    }

    public void mouseMoved(MouseEvent e)
    {
        if (inputController != null)
        {
            inputController.mouseMoved(e);
        }
    }

    /**
     * The '#' key arms a one-shot command mode: the next key is read as a command and
     * commandKeyArmed is then cleared. In chess mode the pause key submits an empty move during a
     * level instead of pausing. Escape exits a replay or opens the game menu, except during flash
     * sequences.
     */
    public void keyPressed(KeyEvent e)
    {
        if (mode == StarpointMode.Credits)
        {
            leaveCredits();
            return;
        }
        else if (mode == StarpointMode.BestMoveReplay)
        {
            // Key code 27 is Escape: it ends the replay, and any other key skips to the next move.
            if (e.getKeyCode() == 27)
            {
                leaveBestMoveReplay();
            }
            else
            {
                skipBestmoveReplay();
            }
            return;
        }
        // The active painter gets the key first and can consume it.
        if (inputController != null && inputController.keyPressed(e))
        {
            return;
        }

        if (!isClientGameRunning())
        {
            // In the shop, and on screens other than the game, keys not consumed by the painter
            // are ignored.
            if (mode == StarpointMode.Game && game.getGameMode() != GameMode.Shop)
            {
                if (!commandKeyArmed)
                {
                    if (e.getKeyCode() == options.pauseCode)
                    {
                        if (isChessMode() && game.isDuringLevel())
                        {
                            registerPlayerMove(0, Direction.None);
                        }
                        else if (isPaused)
                        {
                            resumeGame();
                        }
                        else
                        {
                            pauseGame();
                        }
                    }
                    else if (e.getKeyCode() == 27)
                    {
                        if (mode == StarpointMode.Game)
                        {
                            if (game.getGameMode() == GameMode.Replay)
                            {
                                game.quitReplay();
                            }
                            else if (game.getGameMode() != GameMode.FlashLevel && game.getGameMode() != GameMode.FlashFast)
                            {
                                showGameMenu();
                            }
                        }
                    }
                    else
                    {
                        // A skippable phase is skipped by any other key before figure keys are
                        // checked.
                        if (game.isSkippable())
                        {
                            skip();
                            return;
                        }
                        if (handleFigureKey(e))
                        {
                            return;
                        }
                        else if (e.getKeyChar() == '#')
                        {
                            displayMessage("#", 2, MessagePosition.Bottom, Colors.gray, FontSize.Medium);
                            commandKeyArmed = true;
                            return;
                        }
                    }
                }
                else
                {
                    // Each test repeats commandKeyArmed and the null check, and only the key
                    // pressed matches. Any key, recognised or not, disarms command mode at the
                    // end.
                    if ((e.getKeyChar() == 'i' || e.getKeyChar() == 'I') && commandKeyArmed && game != null && game.getPlayerCount() > 0)
                    {
                        game.getPlayers().get(0).invulnerable(1000);
                        displayMessage("Invulnerability!", 25, MessagePosition.Bottom, Colors.green, FontSize.Medium);
                    }
                    if ((e.getKeyChar() == 'l' || e.getKeyChar() == 'L') && commandKeyArmed && game != null)
                    {
                        game.setLooseLives(!game.looseLives());
                        displayMessage(game.looseLives() ? "No infinite lives anymore!" : "Infinite lives!", 25, MessagePosition.Bottom, Colors.green, FontSize.Medium);
                    }
                    if ((e.getKeyChar() == 'd' || e.getKeyChar() == 'D') && commandKeyArmed && game != null)
                    {
                        CleverComputerFigureMK2.DRAWDEBUG = !CleverComputerFigureMK2.DRAWDEBUG;
                        displayMessage(CleverComputerFigureMK2.DRAWDEBUG ? "Debug mode on!" : "Debug mode off!", 25, MessagePosition.Bottom, Colors.green, FontSize.Medium);
                    }
                    if ((e.getKeyChar() == 'r' || e.getKeyChar() == 'R') && commandKeyArmed && game != null)
                    {
                        game.startReplay();
                        displayMessage("Replay!", 25, MessagePosition.Bottom, Colors.green, FontSize.Medium);
                    }
                    if ((e.getKeyChar() == 't' || e.getKeyChar() == 'T') && commandKeyArmed && game != null)
                    {
                        CleverComputerFigureMK2.DEBUGDETAIL2 = !CleverComputerFigureMK2.DEBUGDETAIL2;
                        displayMessage(CleverComputerFigureMK2.DEBUGDETAIL2 ? "Targetline debug mode on!" : "Targetline debug mode off!", 25, MessagePosition.Bottom, Colors.green, FontSize.Medium);
                    }
                    if ((e.getKeyChar() == 'n' || e.getKeyChar() == 'N') && commandKeyArmed && game != null)
                    {
                        game.registerSecretLevelPick();
                        displayMessage("Next level!", 25, MessagePosition.Bottom, Colors.green, FontSize.Medium);
                    }
                    if (e.getKeyChar() == '+' && game instanceof LeagueGame && commandKeyArmed && game != null)
                    {
                        ((LeagueGame)game).stopReplay();
                        displayMessage("Replay stopped!", 25, MessagePosition.Bottom, Colors.green, FontSize.Medium);
                    }
                    commandKeyArmed = false;
                }
            }
        }
        else
        {
            // A client can open the game menu with Escape but can only ask the server to pause.
            if (e.getKeyCode() == 27)
            {
                if (mode == StarpointMode.Game)
                {
                    showGameMenu();
                    return;
                }
            }
            else if (e.getKeyCode() == options.pauseCode)
            {
                getNetworkHandler().getClient().sendClientPauseRequest();
            }
            else if (handleFigureKey(e))
            {
                return;
            }
        }
    }

    /**
     * Chess speed counts only for a single player.
     */
    public boolean isChessMode()
    {
        if (options.getSpeedLevel() == SpeedLevel.Chess
                && game.getPlayerCount() == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * Resets the counter and moves to the next stored move. If no move is left, or the previous
     * one is still loading, the replay ends instead.
     */
    private void skipBestmoveReplay()
    {
        bestMoveCounter = 0;
        soundFx.stopClips();
        if (bestMoveManager.hasNextMove() && !skipUpdate)
        {
            skipUpdate = true;
            BestMoveInfo ui = bestMoveManager.playNextBestMove();
            showBestMoveMessage(ui);
        }
        else
        {
            leaveBestMoveReplay();
        }
    }

    /**
     * Resets the replay manager and skipUpdate after returning to the menu, ready for the next
     * replay.
     */
    private void leaveBestMoveReplay()
    {
        hideMessage();
        showMenu();
        skipUpdate = false;
        bestMoveManager.reset();
    }

    /**
     * With IntelliTouch, any click other than BUTTON1_MASK, or any click outside the arena, uses an
     * item. A click inside the arena steers toward the nearest grid point. A false return lets the
     * caller try the menu and pause.
     */
    private boolean handleInGameMouseClick(MouseEvent e)
    {
        if (options.isIntelliTouch())
        {
            if (e.getModifier() != MouseEvent.BUTTON1_MASK)
            {
                registerPlayerItemUsage(getMouseClickPlayerIndex(), true);
                return true;
            }

            Painter2DArena arenaPainter = painterFactory.getArenaPainter();
            if (!arenaPainter.getArea().isContained(e.getX(), e.getY()))
            {
                registerPlayerItemUsage(getMouseClickPlayerIndex(), true);
                return true;
            }

            MouseEvent adapted = e.translatePoint(arenaPainter.getArea(), arenaPainter.getXFactor(),
                    arenaPainter.getYFactor());
            Point p = arenaPainter.getNearestPoint(adapted.getX(), adapted.getY());
            if (p != null)
            {
                intelliTouch.pointClicked(p);
                return true;
            }
        }
        return false;
    }

    /**
     * Local games always steer slot 0. A client uses the slot the server gave it.
     */
    private int getMouseClickPlayerIndex()
    {
        if (!isClientGameRunning())
        {
            return 0;
        }
        return getNetworkHandler().getClient().getPlayerIndex();
    }

    private boolean handleInClientGameMouseClick(MouseEvent e)
    {
        // no IntelliTouch handling in network client games
        return false;
    }

    /**
     * Row i of the key table belongs to player i. Columns 0 to 3 are Up, Right, Down and Left, 4
     * and 5 rotate only in 3D games, and 6 uses an item. In a host game the scan stops at the
     * first row owned by a remote client. Any key found in a row is consumed, even when no action
     * follows.
     */
    private boolean handleFigureKey(KeyEvent e)
    {
        for (int i = 0;i < options.getKeyCodes().length;i++)
        {
            if (!isClientGameRunning() && isClientPlayer(i))
            {
                return false;
            }
            for (int j = 0;j < options.getKeyCodes()[i].length;j++)
            {
                if (e.getKeyCode() == options.getKeyCodes()[i][j])
                {
                    if (j == 6)
                    {
                        registerPlayerItemUsage(i, true);
                    }
                    else
                    {
                        switch (j)
                        {
                            case 0:
                                registerPlayerMove(i, Direction.Up);
                                break;
                            case 1:
                                registerPlayerMove(i, Direction.Right);
                                break;
                            case 2:
                                registerPlayerMove(i, Direction.Down);
                                break;
                            case 3:
                                registerPlayerMove(i, Direction.Left);
                                break;
                            case 4:
                                if (is3DGame())
                                {
                                    rotatePlayer(i, Direction.Left);
                                }
                                break;
                            case 5:
                                if (is3DGame())
                                {
                                    rotatePlayer(i, Direction.Right);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Indexes without a figure are ignored. A client forwards only slot 0, since it controls one
     * figure.
     */
    public void rotatePlayer(int playerIndex, Direction dir)
    {
        if (!isClientGameRunning())
        {
            if (playerIndex >= getGame().getPlayers().size())
            {
                return;
            }
            PlayerFigure f = getGame().getPlayers().get(playerIndex);
            if (dir == Direction.Left)
            {
                f.rotateLeft();
            }
            else if (dir == Direction.Right)
            {
                f.rotateRight();
            }
        }
        else
        {
            //network client cases
            if (playerIndex == 0)
            {
                getNetworkHandler().getClient().registerRotation(dir);
            }
        }
    }
    
    /**
     * The direction pressed is turned to match the figure's view before it is stored under the
     * figure's ID. A client sends the raw direction for slot 0 only.
     */
    public void registerPlayerMove(int playerIndex, Direction dir)
    {
        if (!isClientGameRunning())
        {
            if (playerIndex >= getGame().getPlayers().size())
            {
                return;
            }
            PlayerFigure f = getGame().getPlayers().get(playerIndex);
            Direction moveDir = calculateMoveDirection(f, dir);
            playerMoves.put(f.getID(), moveDir);            
        }
        else
        {
          //network client cases
            if (playerIndex == 0)
            {
                getNetworkHandler().getClient().registerMove(dir);
            }
        }
    }
 
    /**
     * Input is relative to where the figure faces. Facing Up keeps it, facing Down reverses it,
     * facing Left turns Up into Left, and facing Right turns Left into Up. None, and any view
     * direction not listed, passes the direction through unchanged.
     */
    private Direction calculateMoveDirection(PlayerFigure f, Direction dir)
    {
        switch (f.getViewDirection())
        {
            case Up:
                return dir;
            case Down:
                return Utils.getOppositeDirection(dir);
            case Left:
                switch (dir)
                {
                    case Up:
                        return Direction.Left;
                    case Down:
                        return Direction.Right;
                    case Left:
                        return Direction.Down;
                    case Right:
                        return Direction.Up;
                    default:
                        return Direction.None;
                }
            case Right:
                switch (dir)
                {
                    case Up:
                        return Direction.Right;
                    case Down:
                        return Direction.Left;
                    case Left:
                        return Direction.Up;
                    case Right:
                        return Direction.Down;
                    default:
                        return Direction.None;
                }
            default:
                return dir;
        }
    }

    /**
     * A client sends the item use whatever index was passed.
     */
    public void registerPlayerItemUsage(int playerIndex, boolean useItem)
    {
        if (!isClientGameRunning())
        {
            if (playerIndex >= getGame().getPlayers().size())
            {
                return;
            }
            Figure f = getGame().getPlayers().get(playerIndex);
            playerItemUsage.put(f.getID(), useItem);            
        }
        else
        {
          //network client cases
                getNetworkHandler().getClient().registerItemUsage(useItem);
        }
    }

    /**
     * The index is checked only against the player count. A host game applies the click through
     * handleShopItemClick and the client sends it to the server.
     */
    public void registerPlayerShopItemClick(int playerIndex, int shopItemIndex)
    {
        if (!isClientGameRunning())
        {
            if (playerIndex >= getGame().getPlayerCount())
            {
                return;
            }
            handleShopItemClick(shopItemIndex);
        }
        else
        {
            getNetworkHandler().getClient().registerItemBuy(shopItemIndex);
        }
    }
    
    public void registerShopLeaveRequest(int playerIndex)
    {
        if (!isClientGameRunning())
        {
            if (playerIndex >= getGame().getPlayerCount())
            {
                return;
            }
            leaveShop();
        }
        else
        {
            getNetworkHandler().getClient().registerShopLeave();
        }
    }

    public void startSavedGameSelection()
    {
        cancelTimers();
        if (mode != StarpointMode.SavedGameSelection)
        {
            mode = StarpointMode.SavedGameSelection;
            setPainter(painterFactory.getPainter(StarpointMode.SavedGameSelection));
        }
    }
    
    /**
     * Only remembers the count and opens the level set selection. The game is built once a set is
     * picked.
     */
    public void startEditorGame(int player)
    {
        cancelTimers();
        getSoundFx().stopClips();
        this.playerCount = player;
        startLevelSetSelection();
    }

    private void startLevelSetSelection()
    {
        if (mode != StarpointMode.LevelSetSelection)
        {
            mode = StarpointMode.LevelSetSelection;
            setPainter(painterFactory.getPainter(StarpointMode.LevelSetSelection));
        }
    }

    /**
     * Level selection inside the game is allowed only for the custom level set.
     */
    public void finishEditingGameSelection(String filename)
    {
        GameInfo gi = initializeGame(playerCount, filename, true);
        gi.setAllowsLevelSelection(filename.equals(CUSTOM_LEVEL_INIFILE));
        startNameEntry();
    }


    /**
     * A failed load plays a sound and leaves game null. Otherwise the loaded game is reattached to
     * this controller and restarted, and the context is told afterwards.
     */
    public void loadGame(String filename)
    {
        game = loadGameFromFile(filename);
        if (game != null)
        {
            getSoundFx().stopClips();
            game.setController(this);
            game.onAfterLoad();
            displayMessage(game.getLevel() != null ? "Reenter " + game.getLevel().getName() + "!" : "Reenter game!", 15,
                    MessagePosition.Center, Colors.yellow, FontSize.Big);
            switchToGameAndStart();
            context.onAfterLoad();
        }
        else
        {
            getSoundFx().insertClip("itemLost");
        }
    }

    /**
     * Restores the static ThingImpl counter from the saved game, so IDs continue from the value it
     * held at save time. Any failure prints the exception and returns null.
     */
    private GameImpl loadGameFromFile(String filename)
    {
        try
        {
            InputStream stream = context.getUserInputStream(filename);
            ObjectInputStream objectStream = new ObjectInputStream(stream);

            GameImpl g = (GameImpl)objectStream.readObject();
            stream.close();
            ThingImpl.nextID = g.thingNextID;
            return g;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Options finished from the main menu return to the menu. Options finished in a game return to
     * the game menu.
     */
    public void optionMenuFinished()
    {
        if (mode == StarpointMode.OptionsMenu)
        {
            showMenu();
        }
        else if (mode == StarpointMode.GameOptions)
        {
            showGameMenu();
        }
    }

    public void gameMenuFinished(boolean quitGame)
    {
        if (quitGame)
        {
            quitGame();
        }
        else
        {
            returnToGameAfterMenu();
        }
    }


    public StarpointNetworkHandler getNetworkHandler()
    {
        return networkHandler;
    }

    public FileManager getSavedGameManager()
    {
        return savedGameManager;
    }

    /**
     * Created on first access, unlike the saved game manager built in initialize().
     */
    public FileManager getLevelSetManager()
    {
        if (levelSetManager == null)
        {
            levelSetManager = new FileManager(this, "savedLevelSets.dat");
        }
        return levelSetManager;
    }
    
    public BestMoveManager getBestMoveManager()
    {
        return bestMoveManager;
    }

    public void leaveShop()
    {
        if (game != null && game.getShop() != null)
        {
            game.getShop().leaveShop();
        }
    }

    public void finishSelling()
    {
        if (game != null && game.getShop() != null)
        {
            game.getShop().finishSelling();
        }
    }

    /**
     * The shop's current mode decides whether the index buys or sells. Other modes ignore it.
     */
    public void handleShopItemClick(int index)
    {
        if (game != null && game.getShop() != null)
        {
            if (getGame().getShop().getMode() == ShopMode.Shop)
            {
                game.getShop().buyItem(index);
            }
            else if (getGame().getShop().getMode() == ShopMode.Sell)
            {
                game.getShop().sellItem(index);
            }
        }
    }

    public void enterShop()
    {
        if (game != null && game.getShop() != null)
        {
            game.getShop().enterShop();
        }
        
    }

    public boolean isNetworkClient()
    {
        return isNetWorkClient;
    }

    /**
     * The option alone is not enough; the context must also support 3D.
     */
    public boolean is3DGame()
    {
        if (options.is3D() && context.isSupporting3D())
        {
            return true;
        }
        return false;
    }

    public boolean isNetworkServer()
    {
        if (getNetworkHandler() != null
                && getNetworkHandler().isNetworkServer())
        {
            return true;
        }
        return false;
    }

    public void setIsNetworkClient(boolean isNetWorkClient)
    {
        this.isNetWorkClient = isNetWorkClient;
    }

    public void startWaitForClientGame()
    {
        cancelTimers();
        startWaitForServerGame();
    }
    
    public void startClientGame()
    {
        cancelTimers();
        switchToGame();
    }

    /**
     * Only a server acts. The slot's figure dies as exhausted and stops taking part, and a message
     * names the player who left.
     */
    public void registerClientPlayerQuit(int playerIndex)
    {
        if (getNetworkHandler().isNetworkServer()
                && game != null && playerIndex < game.getPlayerCount())
        {
            PlayerFigure fig = game.getPlayers().get(playerIndex);
            fig.die(null, DieReason.exhausted, game.getAnimationInfo());
            fig.setParticipatingInGame(false);
            displayMessage(fig.getName() + " left the game!", 10, MessagePosition.Bottom, Colors.red, FontSize.Big);
        }
    }
    
    private GameState createClientWaitState()
    {
        GameState gs = new GameState();
        gs.setMessage("Server game is about to start...");
        gs.setMessageColor(Colors.yellow);
        return gs;
    }
    
    /**
     * Blocks the calling thread for 3 seconds so the message can be read before the menu replaces
     * it.
     */
    public void quitClientGameAfterServerStop()
    {
        displayMessage("Server closed connection!", 8, MessagePosition.Bottom, Colors.red, FontSize.Big);
        Utils.sleep(3000);
        game = null;
        showMenu();
    }
    
    /**
     * For example, ("SP_Levels.ini", 0) gives "SP_Levels.ini_0".
     */
    private String getHighScoreKey(String levelSetName, int leagueMode)
    {
        return levelSetName + "_" + leagueMode;
    }

}
