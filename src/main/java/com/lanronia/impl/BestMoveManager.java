/*
 * Keeps a capped set of recorded games, each a serialized List of GameState in its own user file,
 * indexed through a FileManager over bestMoves.ini with metadata of date, player and score
 * separated by section signs. Saving drops or evicts by lowest score, takes the first unused
 * bestmoveN.dat name and writes the list with object serialization. Replay cycles through the
 * index: readNextMove parses the metadata, starts a LoaderThread and returns at once. The loader
 * passes its list to setUpdateInfos; callers poll isLoadingComplete, then step through states with
 * updateBestMove and getCurrentState.
 */
package com.lanronia.impl;

import com.lanronia.StarpointController;
import com.lanronia.state.GameState;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Stores best moves (date, player name, score and the whole move sequence)
 * and replays them later.
 * 
 * 
 */
public class BestMoveManager {

    private static final boolean DEBUG = false;
    // max best moves stored on device
    private static final int MAX_BESTMOVECOUNT = 15;

    private StarpointController controller;

    FileManager fileManager;
    /**
     * Null while a replay is loading; volatile so the loader thread's result is seen by the
     * polling thread.
     */
    public volatile List<GameState> updateInfos = new LinkedList<GameState>();

    // replay vars
    private int counter = -1;
    private String date;
    private String playername;
    private int score;

    // loader thread
    volatile Thread loaderThread;

    /**
     * Metadata of the move most recently returned by readNextMove.
     */
    private BestMoveInfo currentMove;

    public BestMoveManager(StarpointController controller) {
        this.controller = controller;
        fileManager = new FileManager(controller, "bestMoves.ini");
    }

    public BestMoveInfo playNextBestMove() {
        return readNextMove();
    }

    public boolean hasBestMoves() {
        return !fileManager.getFileList().isEmpty();
    }

    public boolean hasNextMove() {
        // counter starts at -1, so with three stored moves this is true for counter -1, 0 and 1.
        if (counter < fileManager.getFileList().size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoadingComplete() {
        // A failed load also stores null here, so this then stays false.
        if (updateInfos != null) {
            return true;
        }
        return false;
    }

    private BestMoveInfo readNextMove() {
        if (fileManager.getFileList().isEmpty()) {
            return null;
        }
        // Wraps back to the first entry after the last one, so replay loops endlessly.
        counter++;
        if (counter >= fileManager.getFileList().size()) {
            counter = 0;
        }
        synchronized (this) {
            // Clearing the current loader under the lock makes any earlier loader's result be
            // ignored by setUpdateInfos, since it is no longer the current thread.
            loaderThread = null;
            updateInfos = null;
        }
        String filename = fileManager.getFileList().get(counter);
        String meta = fileManager.getMetaDataList().get(counter);
        // Expects three tokens; fewer make nextToken throw, and a non-numeric score makes parseInt
        // throw.
        StringTokenizer st = new StringTokenizer(meta, "\u00a7");
        date = st.nextToken();
        playername = st.nextToken();
        score = Integer.parseInt(st.nextToken());

        loaderThread = new Thread(new LoaderThread(this, filename));
        loaderThread.start();
        currentMove = new BestMoveInfo(playername, date, score);
        return currentMove;
    }

    private synchronized void setUpdateInfos(List<GameState> states) {
        // Drops results from a loader that has been replaced since it started.
        if (Thread.currentThread() != loaderThread) {
            return;
        }
        updateInfos = states;
        loaderThread = null;
    }

    public boolean updateBestMove() {
        //just return next move
        if (updateInfos != null && !updateInfos.isEmpty()) {
            // Consumes the states front to back, so a replay can be stepped through only once per
            // load.
            currentState = updateInfos.remove(0);
            return true;
        } else {
            currentState = null;
            return false;
        }
    }

    private GameState currentState;

    public GameState getCurrentState() {
        return currentState;
    }

    private int getLowestScore() {
        // An empty index returns Integer.MAX_VALUE.
        int lowest = Integer.MAX_VALUE;
        for (String s : fileManager.getMetaDataList()) {
            // The score is the text after the last separator.
            int score = Integer.parseInt(s.substring(s
                    .lastIndexOf("\u00a7") + 1));
            if (score < lowest) {
                lowest = score;
            }
        }

        return lowest;
    }

    public void saveBestMove(List<GameState> move, String playerName, int score) {

        //don't save if we reached maximum number and score is below the lowest stored one
        if (fileManager.getFileList().size() > MAX_BESTMOVECOUNT) {
            // Applies only once the stored count exceeds MAX_BESTMOVECOUNT.
            int lowest = getLowestScore();
            // A score equal to the lowest is kept and evicts the lowest entry.
            if (score < lowest) {
                //discard
                return;
            } else {
                removeLowestMove();
            }
        }

        //save file!
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        // Metadata reads as short date, player name, score, separated by section signs, the layout
        // readNextMove and getLowestScore parse.
        String meta = df.format(new Date(System.currentTimeMillis()))
                + "\u00a7" + playerName
                + "\u00a7" + score;

        String s = "bestmove";
        int i = 1;
        // addFile returns false for a name already indexed, so this tries bestmove1.dat,
        // bestmove2.dat and onward until the first unused name, which addFile then records and
        // writes to the index.
        while (!fileManager.addFile(s + i + ".dat", meta, false)) {
            i++;
        }
        // The data file is written after its index entry exists.
        saveMoveInternal(s + i + ".dat", move);
    }

    private void removeLowestMove() {
        int lowest = Integer.MAX_VALUE;
        int index = 0, removalIndex = 0;
        for (String s : fileManager.getMetaDataList()) {
            int score = Integer.parseInt(s.substring(s
                    .lastIndexOf("\u00a7") + 1));
            // Strict comparison removes the first of several equally low entries.
            if (score < lowest) {
                lowest = score;
                removalIndex = index;
            }
            index++;
        }
        // removeFile drops both the index entry and the user file.
        fileManager.removeFile(fileManager.getFileList().get(
                removalIndex));
    }

    private void saveMoveInternal(String name, List<GameState> updateInfos) {
        try {
            // Any failure is printed and swallowed; the index entry added before it remains.
            OutputStream f = controller.getContext()
                    .getUserOutputStream(name);
            ObjectOutputStream dos = new ObjectOutputStream(f);
            dos.writeObject(updateInfos);
            f.flush();
            f.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getDate() {
        return date;
    }

    public String getPlayername() {
        return playername;
    }

    public void reset() {
        // Replay restarts from the first entry on the next readNextMove.
        counter = -1;
        if (updateInfos != null) {
            // Emptying the list makes updateBestMove return false until the next load.
            updateInfos.clear();
        }
        System.gc();
    }

    public BestMoveInfo getCurrentMove() {
        return currentMove;
    }

    /**
     * Runs on its own thread and reports back through setUpdateInfos, which checks that it is
     * still the current loader.
     */
    private class LoaderThread implements Runnable {

        String fileName;
        BestMoveManager manager;

        LoaderThread(BestMoveManager manager, String filename) {
            this.fileName = filename;
            this.manager = manager;
        }

        public void run() {
            List<GameState> ui = loadGameFromFile(fileName);
            manager.setUpdateInfos(ui);
        }

        private List<GameState> loadGameFromFile(String filename) {
            try {
                InputStream f = manager.controller.getContext()
                        .getUserInputStream(filename);
                ObjectInputStream objectStream = new ObjectInputStream(f);
                // Unchecked cast; a file holding another type fails here or later when its
                // elements are used.
                List<GameState> g = (List<GameState>) objectStream.readObject();
                f.close();
                return g;
            } catch (Exception ex) {
                // error, trash this file
                System.out.println(">>>>>> Error loading best move file "
                        + filename + "!");
                // A file that fails to load is dropped from the index and from storage, and null
                // is handed back.
                manager.fileManager.removeFile(filename);
                return null;
            }

        }
    }
}
