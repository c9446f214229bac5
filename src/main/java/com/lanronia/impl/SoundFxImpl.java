/*
 * Tracks the game's sound requests, plays them through the controller's sound context when the
 * options allow it, and records every start and stop in a SoundFxState, so getSoundFxUpdate can
 * hand out a snapshot that playUpdate replays elsewhere. Plain music, extra music and rocket loops
 * share one slot, clipMode, and handleMusic lets a request take that slot only when its id is at
 * least the current one. Explosion and energy-gain requests are only flagged, each keeping its
 * highest level until updateEffects plays it once per round. Green music clips rotate on a round
 * counter, and the sound scheme supplies the directory prefix of the green and black-rain clip
 * names.
 */
package com.lanronia.impl;

import com.lanronia.MusicMode;
import com.lanronia.Options;
import com.lanronia.SoundContext;
import com.lanronia.StarpointController;
import com.lanronia.game.Item;
import com.lanronia.game.SoundFx;
import com.lanronia.state.SoundFxState;
import com.lanronia.state.SoundState;

import java.util.LinkedList;

public class SoundFxImpl implements SoundFx {
    private static final boolean DEBUG = false;
    public static final int MUSIC = 0;
    /**
     * Integer.MAX_VALUE makes extra music win every comparison in handleMusic, so it can take over
     * from plain music and from any rocket loop.
     */
    public static final int MUSICEXTRA = Integer.MAX_VALUE;
    public static final int ROCKET = 2;
    protected static final int MAXCLIP = 3;
    public static final int NO_MODE = -1;

    public static final int STOPPED_CLIPS = 5;

    public static int MAX_SOUNDSCHEME = 0;

    /**
     * OFF is -1, below MUSIC, so an empty slot lets any music request through handleMusic.
     */
    protected static final int OFF = -1;
    protected int GREENCLIPS = 3; // Number of Green Clips in Repertoire
    protected int CLIPINIT = 10; // Waiting Rounds till next Green Clip Starts
    protected int greenCount = CLIPINIT - 1; // Counts remaining rounds till Clip starts
    protected int greenClipCount = 0;
    /**
     * One clip name per green slot, filled by initializeSoundScheme; the array is sized from
     * GREENCLIPS when the object is built.
     */
    public transient String[] greenclip = new String[GREENCLIPS];
    public String extraLiveClip = "extralive";
    public String blackRainClip;
    /**
     * Parallel arrays: index i gives a scheme's directory and its display name, and setSoundScheme
     * accepts either one.
     */
    protected static String[] soundSchemes = {"fabrik"};
    protected static String[] soundSchemeNames = {"Die Fabrik"};
    public static String defaultSoundScheme = "Die Fabrik";
    protected String currentSoundScheme = "";
    protected int currentSchemeIndex = 0;
    protected boolean clipLooped = false;
    /**
     * Holds the id of the clip now counted as background music: MUSIC, MUSICEXTRA or a rocket id,
     * or OFF when none is playing.
     */
    protected int clipMode = OFF; // current music clip
    protected int explosionSoundOn = OFF; // Set to level to be played, if != OFF
    protected int energyGainSoundOn = OFF; // Set to level to be played, if != OFF
    protected transient boolean soundPaused = false;

    /**
     * Collects every clip start and stop recorded here until clearEffects runs; getSoundFxUpdate
     * hands out a clone of it.
     */
    protected SoundFxState soundUpdate = new SoundFxState();

    private StarpointController controller;
    private SoundContext context;
    /**
     * Items whose countdown loop was started locally, so that stopClips can stop each of them.
     */
    private LinkedList<Item> countDownClips = new LinkedList<Item>();

    /**
     * Keys passed to doPlayClip or doLoopClip; stopClip removes one occurrence, and stopClips
     * stops the rest before clearing the list.
     */
    private LinkedList<Integer> clipsPlaying = new LinkedList<Integer>();

    /**
     * While set, new clips, music, countdowns, rocket loops and green clips are neither started
     * nor recorded; stops and the explosion or energy flags still go through.
     */
    private boolean muted = false;

    public SoundFxImpl(StarpointController controller)
    {
        // The controller must be set before setSoundScheme runs, because option lookups go through
        // it.
        this.controller = controller;
        this.context = controller.getContext().getSoundFx();
        setSoundScheme(getOptions().schemeName);
    }

    /**
     * Resets the music slot and the green rotation without stopping anything, then reapplies the
     * configured scheme, which returns early if the directory is unchanged.
     */
    public void reInit()
    {
        clipMode = OFF;
        greenClipCount = 0;
        greenCount = CLIPINIT -1;
        setSoundScheme(getOptions().schemeName);
    }

    /**
     * Called once per round: plays the strongest pending explosion and energy-gain effect and
     * clears each flag. The energy-gain flag stays pending while soundPaused is set, so it plays
     * on a later round.
     */
    public void updateEffects() {
        if (explosionSoundOn != OFF)  {
            insertClip("explosion"+explosionSoundOn);
            explosionSoundOn = OFF;
        }
        if (energyGainSoundOn != OFF && !soundPaused) {
            insertClip("energygain"+energyGainSoundOn);
            energyGainSoundOn = OFF;
        }
        // Freeing the slot once the context reports the clip done lets lower ids through
        // handleMusic again; without this, a finished one-shot extra music would keep blocking
        // plain music.
        if (clipMode != OFF && !context.isClipPlaying(clipMode)) { // check if clip play is done
            clipMode = OFF;
        }
    }

    public void clearEffects() {
        if (soundUpdate != null) soundUpdate.clear();
    }

    public SoundFxState getSoundFxUpdate() {
        // A clone, so the caller keeps its snapshot even after clearEffects empties the live
        // state.
        return (SoundFxState)soundUpdate.clone();
    }

    /**
     * Replays a snapshot from getSoundFxUpdate, with stops first and then starts. Looped clips and
     * clips with an id go straight to the context with no option or mute check and are not
     * recorded again. Clips with id -1 pass through insertClip, which checks both and records
     * them.
     */
    public void playUpdate(SoundFxState u)
    {
        if (u == null) return;
        for (Integer id : u.getStoppedClips())
        {
            doStopClip(id);
        }
        for (SoundState si : u.getClips())
        {
            if (si.isLooped())
                doLoopClip(si.getClipName(), si.getId());
            else
            {
                if (si.getId() != -1)
                    doPlayClip(si.getClipName(), si.getId());
                else
                    insertClip(si.getClipName());
            }
        }
    }

    private void addSoundInfo(String name, int mode, boolean looped)
    {
        soundUpdate.addSoundInfo(name, mode, looped);
    }

    private void addSoundInfo(String name)
    {
        soundUpdate.addSoundInfo(name);
    }

    private void addSoundStopInfo(int id)
    {
        soundUpdate.addSoundStopID(id);
    }

    public void loopMusic(String clipName, MusicMode mode) {
        if (muted) return;

        if (clipName == null) return;

        // Plain music gets id 0 and extra music Integer.MAX_VALUE; the same id serves as the slot
        // priority and as the context key.
        int modeId = (mode == MusicMode.Music) ? MUSIC : MUSICEXTRA ;
        // Example: while the rocket loop for item 5 holds id 1000005, a Music request (0) is
        // refused and nothing is recorded, whereas ExtraMusic stops the rocket and takes the slot.
        if (handleMusic(modeId))
        {
            // The request is recorded even when local options keep it silent, so the snapshot
            // still carries it.
            addSoundInfo(clipName, modeId, true);
            if ((mode == MusicMode.Music && getOptions().isMusicOn() && getOptions().isSoundOn()) ||
                (mode == MusicMode.ExtraMusic && getOptions().isExtraMusicOn() && getOptions().isSoundOn()))
            {
                doLoopClip(clipName, modeId);
                clipLooped = true; clipMode = modeId; // flag for possible interruption
            }

        }
    }
    /**
     * Works like loopMusic but plays once; updateEffects frees the slot when the clip ends.
     */
    @Override
    public void playMusic(String clipName, MusicMode mode) {
        if (muted) return;

        if (clipName == null) return;

        int modeId = (mode == MusicMode.Music) ? MUSIC : MUSICEXTRA ;
        if (handleMusic(modeId))
        {
            addSoundInfo(clipName, modeId, false);
            if ((mode == MusicMode.Music && getOptions().isMusicOn() && getOptions().isSoundOn()) ||
                (mode == MusicMode.ExtraMusic && getOptions().isExtraMusicOn() && getOptions().isSoundOn()))
            {
                doPlayClip(clipName, modeId);
                clipLooped = false; clipMode = modeId; // flag for possible interruption
            }
        }
    }

    // ===========================================
     // ======  Play Game Sound Effects  ==========
     // ===========================================
     @Override
     public void insertClip(String clipName) {
         if (muted) return;

         if (clipName == null) return;
         addSoundInfo(clipName);
         // Effects go to the context by name alone and are not added to clipsPlaying, so stopClips
         // does not stop them.
         if (getOptions().isSoundFxOn() && getOptions().isSoundOn()) context.playClip(clipName);
     }
     @Override
     public void playExtraLiveSound() {
         insertClip(extraLiveClip);
     }


    public void playBlackRainSound() {
        playMusic(blackRainClip, MusicMode.ExtraMusic); // currently using extra music mode
    }

     @Override
     public void playExplosionSound(int strength) {
         if (strength < 0) return;

         // Only the strongest request per round survives: for example, strengths 1, then 3, then 2
         // leave 3, which updateEffects plays as clip explosion3.
         if(explosionSoundOn<strength)   {
           explosionSoundOn= strength;
         }
     }

     public void playEnergyGainSound(int strength) {
        if (!getOptions().isEnergyGainSoundOn() || !getOptions().isSoundOn()) return;
        if (strength <= 0) return;
        // Maps the raw gain to a level from 0 to 2; for example, 15 gives 1, so updateEffects
        // plays energygain1.
        int s = getEnergyGainLevel(strength);
        if(energyGainSoundOn < s)
            energyGainSoundOn = s;
     }

     @Override
     public void playCountDown(String clipName, Item i) {
         if (muted) return;

         if (clipName == null || i == null) return;

         // Countdown ids are the item id plus 1000, so item 7 gives 1007, which keeps them apart
         // from music id 0 and from rocket ids.
         int id = getCountdownID(i);

         addSoundInfo(clipName, id, true);

         if (getOptions().isCountdownSoundOn() && getOptions().isSoundOn())
         {
             doLoopClip(clipName, id);
             // Only items whose loop actually started are tracked for stopClips.
             countDownClips.add(i);
         }
     }
     @Override
     public void stopCountDownSound(Item i) {
         // Stops the clip and records the stop even if the countdown never started, for example
         // when the countdown option was off.
         int id = getCountdownID(i);

         doStopClip(id);
         countDownClips.remove(i);

         addSoundStopInfo(id);
     }
     @Override
     public void loopRocketSound(String clipName, Item i) {
        if (muted) return;

        if (clipName == null || i == null) return;

        int id = getRocketID(i);

        addSoundInfo(clipName, id, true);

        // A rocket loop bypasses handleMusic, so it replaces whatever music holds the slot, extra
        // music included, and then claims the slot with its own id.
        if (getOptions().isRocketMusicOn() && getOptions().isSoundOn())
        {
            stopMusicClip(); // stop background music music
            doLoopClip(clipName, id);
            clipLooped = true; clipMode = id; // flag for possible interruption
        }
     }
     @Override
     public void stopMusicClip()
     {
         // stopClip also records the stop, and for plain music it resets the green rotation.
         if (clipMode != OFF)
         {
            stopClip(clipMode);

            clipMode = OFF;
         }
     }
     @Override
     public void stopRocketSound(Item i) {
         int id = getRocketID(i);

         doStopClip(id);
         addSoundStopInfo(id);

         if (id == clipMode) clipMode = OFF; // Assumes it's not possible to have two different rockets playing at once
     }

     public void stopClips() {
        stopMusicClip();
        // Iterates over a copy because stopCountDownSound removes each item from countDownClips.
        for (Item i : new LinkedList<Item>(countDownClips))
            stopCountDownSound(i);

        for (Integer i : new LinkedList<Integer>(clipsPlaying))
            doStopClip(i);

        clipsPlaying.clear();

     }

     /**
      * greenCount starts at CLIPINIT - 1 = 9, so the first call reaches 10 and starts green0 at
      * once; after that, every tenth call starts the next green clip, cycling through 0, 1 and 2.
      * Returns true only on a call that started a clip.
      */
     public boolean playGreenSound() {
         if (muted) return false;

         if (!getOptions().isMusicOn() || !getOptions().isSoundOn()) return false;

         try {
         greenCount++;
         if (greenCount == CLIPINIT)  {
           // Stops plain music without the green reset. Clearing clipMode first keeps handleMusic
           // inside loopMusic from stopping it again with the reset, which would zero
           // greenClipCount before the increment below.
           stopClip(MUSIC, false);
           if (clipMode == MUSIC) clipMode = OFF;
           loopMusic(greenclip[greenClipCount], MusicMode.Music);
           greenCount = 0;
           greenClipCount++;
           if (greenClipCount == GREENCLIPS) greenClipCount = 0; // roll-over count
           return true;
         }
         } catch (Exception ex) {ex.printStackTrace();}
         return false;
     }
     /**
      * True before the first green clip and again right after the third one has started, once the
      * count has rolled back to 0.
      */
     public boolean hasGreenCrescendo() {
         if (greenClipCount == 0)
             return true;
         return false;
     }

     private int getCountdownID(Item i)
     {
         return i.getID() + 1000; // not needed for same itemtype, but doesn't matter
     }
     private int getRocketID(Item i)
     {
         // Rocket ids are the item id plus 1000000, so item 5 gives 1000005, which ranks above
         // plain music in handleMusic.
         return i.getID() + 1000000;
     }

     /**
      * Decides whether a music request may take the slot: an equal or higher id wins and the
      * current holder is stopped first, while a lower id is refused. With the slot at OFF (-1),
      * every id passes.
      */
     private boolean handleMusic(int mode)
     {
         // only handle if mode >= clipMode
         if (mode >= clipMode)
         {
             stopMusicClip();
             return true;
         }
         else
         {
             return false;
         }
     }

     /**
      * The key stays in clipsPlaying until stopClip or stopClips runs; starting the same key again
      * adds a duplicate entry.
      */
     private void doPlayClip(String clipName, int key)
     {
        context.playClip(key, clipName);
        clipsPlaying.add(key);
     }

     private void doLoopClip(String clipName, int mode)
     {
         context.loopClip(mode, clipName);
         clipsPlaying.add(mode);
     }

     /**
      * Thresholds: 20 and up gives 2, 10 to 19 gives 1, and 1 to 9 gives 0; zero or less gives -1.
      */
     private int getEnergyGainLevel(int energyGain)
     {
         if(energyGain >= 20) return 2;
         if(energyGain >= 10) return 1;
         if(energyGain > 0) return 0;
         return -1;
     }

     public void stopClip(int key) {
         stopClip(key, true);
     }

     /**
      * Sends the stop to the context, records it for the snapshot and drops one occurrence of the
      * key from clipsPlaying. Stopping plain music with the reset sets greenCount to 9, so the
      * next playGreenSound call starts green0.
      */
     private void stopClip(int key, boolean resetGreenClip) {
         doStopClip(key);

         addSoundStopInfo(key);

         clipsPlaying.removeFirstOccurrence(key);

         if (key == MUSIC && resetGreenClip) {
             greenCount = CLIPINIT - 1;
             greenClipCount = 0;
         }
     }

     protected void doStopClip(int key){
         context.stopClip(key);
     }

    // ===================================================
    // ==== Set Sound Scheme and its dependent fx ========
    // ===================================================
    public void setSoundScheme(String schemeName) {
        // Matches either the display name or the directory name. An unknown name leaves the
        // current scheme unchanged, and the current directory returns without reinitializing.
        // Because currentSoundScheme starts empty, the first call with a known name initializes.
        try {
            int scheme = -1;
            for (int i=0; i<soundSchemeNames.length; i++)
            {
                // check by name
                if (soundSchemeNames[i].equals(schemeName) || soundSchemes[i].equals(schemeName))
                {
                    scheme = i;
                    break;
                }
            }
            if (scheme != -1) {
                String newSchemeDir = soundSchemes[scheme];
                if (currentSoundScheme != null) {
                    if (newSchemeDir.equals(currentSoundScheme)) return; // already set
                }
                initializeSoundScheme(newSchemeDir);
                currentSchemeIndex = scheme;
            }
        }
        catch (Exception ex) {
            System.out.println("Error setting sound scheme "+ schemeName);
        }
    }

    /**
     * Derives clip names from the directory; for example, fabrik gives fabrik/green0 through
     * fabrik/green2 and fabrik/blackrain.
     */
    protected void initializeSoundScheme(String schemeDir) {
        currentSoundScheme = schemeDir;
        try {
            for (int i=0; i<GREENCLIPS; i++) greenclip[i] = schemeDir +"/green"+i;
            blackRainClip = schemeDir+"/blackrain";
        }
        catch (Exception ex) {
            System.out.println("Exceptions initializing effects\n");
            ex.printStackTrace();
        }
    }

    public String getSoundSchemeDir() { return currentSoundScheme; }

    public static String getSoundSchemeDir(int index) {
        // Returns null for an index past the last scheme.
        if (index >= soundSchemes.length) return null;
        return SoundFxImpl.soundSchemes[index];
    }

    private Options getOptions()
    {
         return controller.getOptions();
    }

    public String[] getSoundSchemes()
    {
        return soundSchemeNames;
    }

    public int getSoundSchemeIndex()
    {
        return currentSchemeIndex;
    }

    /**
     * StarpointInitializer calls this while it builds placeholder game objects and calls unmute
     * afterwards.
     */
    public void mute()
    {
        this.muted = true;
    }

    public void unmute()
    {
        this.muted = false;
    }

}
