/*
 * Holds every game setting as a field with a built-in default, some public and some behind getters
 * and setters. read loads a Properties stream and changes only the fields whose keys are present,
 * and a bad value keeps that field's current value. write puts the current values into a fresh
 * Properties and stores it to the given stream. Key bindings are kept apart from this: saveKeys
 * writes the 4×7 keyCodes table as comma-separated text rows, and readKeys parses the same layout
 * back into the table. Each of these methods catches its own exceptions, so a caller never sees an
 * I/O or parse failure.
 */
package com.lanronia;

import com.lanronia.game.DifficultyLevel;
import com.lanronia.game.SpeedLevel;
import com.lanronia.impl.SoundFxImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Game options are stored and can be loaded or saved in this class
 *
 */


public class Options {

    private static final boolean DEBUG = false;

    public static final int SLOW_SPEED = 1;
    public static final int STANDARD_SPEED = 2;
    public static final int FAST_SPEED = 3;

    /**
     * Stored under the key "pointDesign3D" and parsed as a decimal integer; if the value does not
     * parse, it stays at 2.
     */
    public int pointDesign3D = 2;

    public double controlPanelFactor = 1.0;

    public boolean playerPerspective = true;

    /**
     * Support of 3D graphics
     */
    public boolean play3D = false;

    /*
     * Application options
     */
    public boolean rearView = true;

    /**
     * Saved as difficultyLevel.toString() and read back with DifficultyLevel.valueOf, which
     * matches constant names exactly and is case-sensitive. A stored "normal" or an unknown name
     * throws inside read's inner try, so the level keeps its current value.
     */
    private DifficultyLevel difficultyLevel = DifficultyLevel.Normal;
    /**
     * Round-trips like difficultyLevel, under the key "speedLevel", with the same exact-name rule
     * for SpeedLevel.valueOf.
     */
    private SpeedLevel speedLevel = SpeedLevel.Normal;

    public boolean cockpit = true;

    /**
     * This field and the sound and touch flags below are private, so other code reaches them only
     * through the accessors further down.
     */
    private boolean replay = true;
    private boolean introOn = false;
    private boolean showStadium = false;

    private boolean backgroundImages = true;
    public boolean textOnPickupItem = true;

    private boolean soundOn = true;
    private boolean extraMusicOn = true;
    private boolean musicOn = true;
    private boolean rocketMusicOn = true;
    private boolean energyGainSoundOn = true;
    private boolean countdownSoundOn = true;
    private boolean heatAlarmOn = true;
    private boolean soundFxOn = true;

    public int initialLivesTwoPlayer = 5;
    public int maxPermSlots = 24;

    public int leagueSlots = 12;
    public int leagueFogs = 0;
    public int leagueItems = 1;
    public int leagueColors = 0;
    public boolean leagueShops = false;
    public boolean leagueStats = true;

    public boolean looseLives = true; // default true
    private boolean startWithTutorial = false;
    /**
     * Starts as the sound scheme default from SoundFxImpl; read replaces it with the raw text of
     * the "scheme" key, and write stores it under that key.
     */
    public String schemeName = SoundFxImpl.defaultSoundScheme;
    public String levelEntryPrefix = "Enter ";

    public boolean shopsOn = true;

    private boolean intelliTouch = false;

    private boolean touchpad = false;

    public boolean alwaysPlayLevelSong = false;

    public boolean animatePlayer = false;

    public boolean skinSelectionOn = true;

    public boolean showPanelMenu = true;

    public boolean showAllPlayersInLeague = true;

    /**
     * Read from "maxPlayers", but the keyCodes table, saveKeys and readKeys always use exactly
     * four rows, whatever this value is.
     */
    public int maxPlayers = 4;
    // seven key codes for each of the four players
    private int[][] keyCodes = {{'W', 'D', 'S', 'A', 'Q', 'E', 'R'},
            {38, 39, 40, 37, 155, 33, 10},
            {104, 102, 101, 100, 103, 105, 107},
            {'U', 'K', 'J', 'H', 'Z', 'I', 'O'}};

    /**
     * The space character, whose int value is 32.
     */
    public int pauseCode = ' ';

    /**
     * Persisted under "frameRate" as a decimal string; an unparsable stored value leaves it at 3.
     */
    private int frameRate = 3;

    /**
     * Read through setNoPlayerSpeed and written through getNoPlayerSpeed, with the same exact-name
     * valueOf rule as speedLevel.
     */
    private SpeedLevel noPlayerSpeed = SpeedLevel.Normal;

    /**
     * Parsed with Double.parseDouble, so a stored value such as "5e-4" gives the same 0.0005 as
     * this default.
     */
    public double animationProbability = 0.0005;

    public boolean backgroundAnimations = true;

    public boolean randomAnimations = true;

    public boolean showItemsOnFigure = true;

    public boolean leagueModeEnabled = true;

    public boolean codeBeforeFlashs = true;

    public boolean networkEnabled = false;

    public boolean editorEnabled = true;

    public boolean lowDetail = true;

    public int leagueFieldSize = 1;
    public int leagueMode = 1;

    // last used options values
    public int lastGameType = 0;
    /**
     * Only this unsuffixed group, lastSkinName through lastHandicapIndex, is read and written.
     * lastSkinName is copied verbatim, so an empty stored value gives an empty name.
     */
    public String lastSkinName = "";
    public int lastTypeIndex = 0;
    public int lastColorIndex = 0;
    public int lastPaintIndex = 0;
    public int lastLightsIndex = 2;
    public int lastHandicapIndex = 2;
    /**
     * The 0- and 1-suffixed groups never appear in read or write, so they hold these defaults
     * unless other code assigns them.
     */
    public String lastSkinName0 = "";
    public int lastTypeIndex0 = 0;
    public int lastColorIndex0 = 0;
    public int lastPaintIndex0 = 0;
    public int lastLightsIndex0 = 2;
    public int lastHandicapIndex0 = 2;
    public String lastSkinName1 = "";
    public int lastTypeIndex1 = 0;
    public int lastColorIndex1 = 1;
    public int lastPaintIndex1 = 0;
    public int lastLightsIndex1 = 3;
    public int lastHandicapIndex1 = 2;

    public boolean paintThreaded = true;

    /**
     * Saved and restored under "lastPlayerCount"; an unparsable value keeps 0.
     */
    public int lastPlayerCount = 0;

    public DifficultyLevel getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(DifficultyLevel difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    /**
     * Get the SpeedLevel
     *
     */
    public SpeedLevel getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(SpeedLevel speedLevel) {
        this.speedLevel = speedLevel;
    }

    public SpeedLevel getNoPlayerSpeed() {
        return noPlayerSpeed;
    }

    public void setNoPlayerSpeed(SpeedLevel noPlayerSpeed) {
        this.noPlayerSpeed = noPlayerSpeed;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    public boolean isIntroOn() {
        return introOn;
    }

    public void setIntroOn(boolean introOn) {
        this.introOn = introOn;
    }

    public boolean isBackgroundImages() {
        return backgroundImages;
    }

    public void setBackgroundImages(boolean backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    /**
     * Returns the same public play3D field that read and write handle under the key "play3D".
     */
    public boolean is3D() {
        return play3D;
    }

    public void set3D(boolean play3D) {
        this.play3D = play3D;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
    }

    public boolean isExtraMusicOn() {
        return extraMusicOn;
    }

    public void setExtraMusicOn(boolean extraMusicOn) {
        this.extraMusicOn = extraMusicOn;
    }

    public boolean isRocketMusicOn() {
        return rocketMusicOn;
    }

    public void setRocketMusicOn(boolean rocketMusicOn) {
        this.rocketMusicOn = rocketMusicOn;
    }

    public boolean isEnergyGainSoundOn() {
        return energyGainSoundOn;
    }

    public void setEnergyGainSoundOn(boolean energyGainSoundOn) {
        this.energyGainSoundOn = energyGainSoundOn;
    }

    public boolean isCountdownSoundOn() {
        return countdownSoundOn;
    }

    public void setCountdownSoundOn(boolean countdownSoundOn) {
        this.countdownSoundOn = countdownSoundOn;
    }

    public boolean isHeatAlarmOn() {
        return heatAlarmOn;
    }

    public void setHeatAlarmOn(boolean heatAlarmOn) {
        this.heatAlarmOn = heatAlarmOn;
    }

    public boolean isSoundFxOn() {
        return soundFxOn;
    }

    public void setSoundFxOn(boolean soundFxOn) {
        this.soundFxOn = soundFxOn;
    }

    public boolean isStartWithTutorial() {
        return startWithTutorial;
    }

    public void setStartWithTutorial(boolean startWithTutorial) {
        this.startWithTutorial = startWithTutorial;
    }

    public boolean isIntelliTouch() {
        return intelliTouch;
    }

    public void setIntelliTouch(boolean intelliTouch) {
        this.intelliTouch = intelliTouch;
    }

    public boolean isTouchpad() {
        return touchpad;
    }

    public void setTouchpad(boolean touchpad) {
        this.touchpad = touchpad;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setShowStadium(boolean showStadium) {
        this.showStadium = showStadium;
    }

    /**
     * Backed by showStadium, which is persisted under the key "showStadium".
     */
    public boolean isShowingStadium() {
        return showStadium;
    }

    /**
     * Returns the live array, not a copy, so changing its elements changes this object's bindings
     * and what saveKeys writes next.
     */
    public int[][] getKeyCodes() {
        return keyCodes;
    }

    /**
     * Stores the given reference. saveKeys and readKeys index rows 0 to 3 and columns 0 to 6, so a
     * replacement needs at least four rows of at least seven entries. A smaller array makes those
     * loops throw, and the exception is swallowed.
     */
    public void setKeyCodes(int[][] keyCodes) {
        this.keyCodes = keyCodes;
    }

    /**
     * Reads the options from persistence store
     *
     */
    protected Properties read(InputStream stream) {
        // The returned Properties holds every loaded entry, including keys this method ignores, so
        // a caller can read extra settings from it.
        Properties props = new Properties();

        try {

            // If this throws, for example on a null stream or a malformed escape, the outer catch
            // returns the empty or partly filled props and no field changes. Any later exception
            // outside an inner try also ends parsing at that point: fields set before it keep
            // their new values, and the rest keep their old ones.
            props.load(stream);

            if (props.containsKey("scheme")) {
                schemeName = props.getProperty("scheme");
            }

            if (props.containsKey("levelEntryPrefix")) {
                levelEntryPrefix = props.getProperty("levelEntryPrefix");
            }

            if (props.containsKey("replay")) {
                // A boolean value is lower-cased and compared with "true", so "TRUE" or "True"
                // gives true. Any other text, including "yes", "1" or an empty value, gives false
                // rather than keeping the default.
                replay = props.getProperty("replay").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("bgImagesOn")) {
                backgroundImages = props.getProperty("bgImagesOn")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("introOn")) {
                introOn = props.getProperty("introOn").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("rearView")) {
                rearView = props.getProperty("rearView").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("cockpit")) {
                cockpit = props.getProperty("cockpit").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("sound")) {
                soundOn = props.getProperty("sound").toLowerCase().equals("true");
            }

            if (props.containsKey("music")) {
                musicOn = props.getProperty("music").toLowerCase().equals("true");
            }

            if (props.containsKey("extraMusic")) {
                extraMusicOn = props.getProperty("extraMusic").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("rocketMusic")) {
                rocketMusicOn = props.getProperty("rocketMusic").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("energyGainSound")) {
                energyGainSoundOn = props.getProperty("energyGainSound")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("countDownSound")) {
                countdownSoundOn = props.getProperty("countDownSound")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("heatAlarm")) {
                heatAlarmOn = props.getProperty("heatAlarm").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("soundFx")) {
                soundFxOn = props.getProperty("soundFx").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("startWithTutorial")) {
                startWithTutorial = props.getProperty("startWithTutorial").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("looseLives")) {
                looseLives = props.getProperty("looseLives").toLowerCase()
                        .equals("true");
            }

            // Each number has its own try so that one bad value, such as "24x", is skipped and the
            // keys after it are still parsed. Without the inner catch, the outer catch would end
            // parsing and leave every later field unread.
            if (props.containsKey("maxPermSlots")) {

                try {
                    // Integer.parseInt takes an optional sign and decimal digits only, so " 24"
                    // with a leading space fails and maxPermSlots stays 24.
                    maxPermSlots = Integer.parseInt(props
                            .getProperty("maxPermSlots"));
                } catch (Exception e) {
                }
            }

            // Checks "soundFx" a second time; reading the same key again gives the same soundFxOn
            // as the earlier check.
            if (props.containsKey("soundFx")) {
                soundFxOn = props.getProperty("soundFx").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("backgroundAnimations")) {
                backgroundAnimations = props.getProperty("backgroundAnimations")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("lastGameType")) {
                try {
                    lastGameType = Integer.parseInt(props
                            .getProperty("lastGameType"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("lastPlayerCount")) {
                try {
                    lastPlayerCount = Integer.parseInt(props
                            .getProperty("lastPlayerCount"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("difficultyLevel")) {
                try {
                    // valueOf throws IllegalArgumentException for a name that is not a constant;
                    // the empty catch keeps the current level.
                    difficultyLevel = DifficultyLevel
                            .valueOf(props.getProperty("difficultyLevel"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("speedLevel")) {
                try {
                    speedLevel = SpeedLevel.valueOf(props
                            .getProperty("speedLevel"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("frameRate")) {
                try {
                    // Parsed like the other integers; the value is not range-checked, so 0 or a
                    // negative number is accepted as stored.
                    frameRate = Integer.parseInt(props.getProperty("frameRate"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("intelliTouch")) {
                intelliTouch = props.getProperty("intelliTouch")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("touchpad")) {
                touchpad = props.getProperty("touchpad")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("play3D")) {
                play3D = props.getProperty("play3D").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("playerPerspective")) {
                playerPerspective = props.getProperty("playerPerspective").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("pointDesign3D")) {
                try {
                    // Like the other numeric keys, a value that does not parse leaves the field at
                    // its default of 2.
                    pointDesign3D = Integer.parseInt(props.getProperty("pointDesign3D"));
                } catch( Exception e) {}
            }

            if (props.containsKey("showStadium")) {
                showStadium = props.getProperty("showStadium").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("alwaysPlayLevelSong")) {
                alwaysPlayLevelSong = props.getProperty("alwaysPlayLevelSong")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("animatePlayer")) {
                animatePlayer = props.getProperty("animatePlayer").toLowerCase()
                        .equals("true");
            }
            if( props.containsKey( "skinSelectionOn")) {
                skinSelectionOn = props.getProperty( "skinSelectionOn").toLowerCase()
                .equals( "true");
            }
            if( props.containsKey( "showPanelMenu")) {
                showPanelMenu = props.getProperty( "showPanelMenu").toLowerCase()
                .equals( "true");
            }
            if( props.containsKey( "maxPlayers")) {
                try {
                    // Any integer is accepted here, including values above four; this does not
                    // resize the keyCodes table.
                    maxPlayers = Integer.parseInt( props.getProperty( "maxPlayers"));
                } catch( Exception e) {
                }
            }

            if (props.containsKey("randomAnimations")) {
                randomAnimations = props.getProperty("randomAnimations")
                        .toLowerCase().equals("true");
            }
            if (props.containsKey("animationProbability")) {
                try {
                    animationProbability = Double.parseDouble(props
                            .getProperty("animationProbability"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("controlPanelFactor")) {
                try {
                    // A stored "1.5" gives 1.5; text that does not parse keeps the current factor.
                    controlPanelFactor = Double.parseDouble(props
                            .getProperty("controlPanelFactor"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("leagueModeEnabled")) {
                leagueModeEnabled = props.getProperty("leagueModeEnabled")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("codeBeforeFlashs")) {
                codeBeforeFlashs = props.getProperty("codeBeforeFlashs")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("leagueSlots")) {
                try {
                    leagueSlots = Integer.parseInt(props
                            .getProperty("leagueSlots"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("leagueItems")) {
                try {
                    leagueItems = Integer.parseInt(props
                            .getProperty("leagueItems"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("leagueColors")) {
                try {
                    leagueColors = Integer.parseInt(props
                            .getProperty("leagueColors"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("leagueStats")) {
                leagueStats = props.getProperty("leagueStats").toLowerCase()
                        .equals("true");
            }

            if (props.containsKey("leagueFogs")) {
                try {
                    leagueFogs = Integer.parseInt(props
                            .getProperty("leagueFogs"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("leagueMode")) {
                try {
                    leagueMode = Integer.parseInt(props
                            .getProperty("leagueMode"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("leagueFieldSize")) {
                try {
                    leagueFieldSize = Integer.parseInt(props
                            .getProperty("leagueFieldSize"));
                } catch (Exception e) {
                }
            }

            if (props.containsKey("leagueShops")) {
                leagueShops = props.getProperty("leagueShops").toLowerCase()
                        .equals("true");
            }
            if (props.containsKey("noPlayerSpeed")) {
                try {
                    // Uses the setter instead of assigning the field; a name that is not a
                    // SpeedLevel constant leaves the current speed.
                    setNoPlayerSpeed(SpeedLevel.valueOf(props
                            .getProperty("noPlayerSpeed")));
                } catch (Exception e) {
                }
            }
            if (props.containsKey("networkEnabled")) {
                networkEnabled = props.getProperty("networkEnabled")
                        .toLowerCase().equals("true");
            }
            if (props.containsKey("editorEnabled")) {
                editorEnabled = props.getProperty("editorEnabled")
                        .toLowerCase().equals("true");
            }
            if (props.containsKey("lowDetail")) {
                lowDetail = props.getProperty("lowDetail")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("showItemsOnFigure")) {
                showItemsOnFigure = props.getProperty("showItemsOnFigure")
                        .toLowerCase().equals("true");
            }

            if (props.containsKey("showAllPlayersInLeague")) {
                showAllPlayersInLeague = props.getProperty(
                        "showAllPlayersInLeague").toLowerCase().equals("true");
            }

            if (props.containsKey("lastSkinName")) {
                // The text is copied as is, so surrounding spaces and an empty value are kept.
                lastSkinName = props.getProperty("lastSkinName");
            }
            if (props.containsKey("lastTypeIndex")) {
                try {
                    lastTypeIndex = Integer.parseInt(props.getProperty("lastTypeIndex"));
                } catch (Exception e) {
                }
            }
            if (props.containsKey("lastColorIndex")) {
                try {
                    lastColorIndex = Integer.parseInt(props.getProperty("lastColorIndex"));
                } catch (Exception e) {
                }
            }
            if (props.containsKey("lastPaintIndex")) {
                try {
                    lastPaintIndex = Integer.parseInt(props.getProperty("lastPaintIndex"));
                } catch (Exception e) {
                }
            }
            if (props.containsKey("lastLightsIndex")) {
                try {
                    lastLightsIndex = Integer.parseInt(props.getProperty("lastLightsIndex"));
                } catch (Exception e) {
                }
            }
            if (props.containsKey("lastHandicapIndex")) {
                try {
                    lastHandicapIndex = Integer.parseInt(props.getProperty("lastHandicapIndex"));
                } catch (Exception e) {
                }
            }
            // The last key checked. Reaching it means no exception escaped to the outer catch, so
            // every key present with a valid value has been applied.
            if (props.containsKey("paintThreaded")) {
                paintThreaded = props.getProperty("paintThreaded").toLowerCase()
                        .equals("true");
            }
        } catch (Exception e) {
        }

        // Returned even after a failed load, so callers always get a non-null Properties.
        return props;
    }

    /**
     * Write the options to persistence store
     *
     */
    protected void write(OutputStream stream) {
        try {
            // Starts from an empty set each time, so the stored output holds only the keys put
            // below. Keys that read accepts but that are not put here, such as "levelEntryPrefix"
            // or "introOn", are not in what this method writes.
            Properties props = getProperties();
            props.put("scheme", schemeName);
            // Boolean.toString gives exactly "true" or "false", which read's lower-case comparison
            // parses back to the same value.
            props.put("replay", Boolean.valueOf(replay).toString());
            props.put("bgImagesOn", Boolean.valueOf(backgroundImages)
                    .toString());
            props.put("rearView", Boolean.valueOf(rearView).toString());
            props.put("cockpit", Boolean.valueOf(cockpit).toString());
            props.put("sound", Boolean.valueOf(soundOn).toString());
            props.put("music", Boolean.valueOf(musicOn).toString());
            props.put("extraMusic", Boolean.valueOf(extraMusicOn).toString());
            props.put("rocketMusic", Boolean.valueOf(rocketMusicOn).toString());
            props.put("energyGainSound", Boolean.valueOf(energyGainSoundOn)
                    .toString());
            props.put("countDownSound", Boolean.valueOf(countdownSoundOn)
                    .toString());
            props.put("heatAlarm", Boolean.valueOf(heatAlarmOn).toString());
            props.put("soundFx", Boolean.valueOf(soundFxOn).toString());
            // Always stores false rather than the startWithTutorial field, so after a write and a
            // later read the tutorial flag is off.
            props.put("startWithTutorial", Boolean.valueOf(false).toString());
            props.put("soundFx", Boolean.valueOf(soundFxOn).toString());
            props.put("backgroundAnimations",
                    Boolean.valueOf(backgroundAnimations).toString());
            // Integer.toString gives plain decimal, such as "24", which Integer.parseInt in read
            // accepts unchanged.
            props.put("maxPermSlots", Integer.valueOf(maxPermSlots).toString());
            props.put("frameRate", Integer.valueOf(frameRate).toString());
            props.put("leagueSlots", Integer.valueOf(leagueSlots).toString());
            props.put("leagueItems", Integer.valueOf(leagueItems).toString());
            props.put("leagueColors", Integer.valueOf(leagueColors).toString());
            props.put("leagueStats", Boolean.valueOf(leagueStats).toString());
            props.put("leagueFogs", Integer.valueOf(leagueFogs).toString());
            props.put("leagueMode", Integer.valueOf(leagueMode).toString());
            props.put("leagueFieldSize",
                    Integer.valueOf(leagueFieldSize).toString());
            // read restores this with SpeedLevel.valueOf, so the round trip works only while the
            // enum's toString text equals its constant name.
            props.put("noPlayerSpeed", getNoPlayerSpeed().toString());
            props.put("leagueShops", Boolean.valueOf(leagueShops).toString());
            props.put("lastGameType", Integer.valueOf(lastGameType).toString());
            // A null difficultyLevel would throw NullPointerException here, which jumps to the
            // catch. Because store comes last, nothing at all would be written to the stream.
            props.put("difficultyLevel", difficultyLevel.toString());
            props.put("speedLevel", speedLevel.toString());
            props.put("intelliTouch", Boolean.valueOf(intelliTouch).toString());
            props.put("touchpad", Boolean.valueOf(touchpad).toString());
            props.put("play3D", Boolean.valueOf(play3D).toString());
            props.put("playerPerspective", Boolean.valueOf(playerPerspective).toString());
            props.put("pointDesign3D", Integer.valueOf(pointDesign3D).toString());
            props.put("showStadium", Boolean.valueOf(showStadium).toString());
            props.put("paintThreaded", Boolean.valueOf(paintThreaded).toString());
            props.put("lowDetail", Boolean.valueOf(lowDetail).toString());
            props.put("showItemsOnFigure", Boolean.valueOf(showItemsOnFigure).toString());
            props.put("showAllPlayersInLeague", Boolean.valueOf(showAllPlayersInLeague).toString());
            props.put("lastPlayerCount", Integer.valueOf(lastPlayerCount).toString());
            props.put("lastSkinName", lastSkinName);
            props.put("lastTypeIndex", Integer.valueOf(lastTypeIndex).toString());
            props.put("lastColorIndex", Integer.valueOf(lastColorIndex).toString());
            props.put("lastPaintIndex", Integer.valueOf(lastPaintIndex).toString());
            props.put("lastHandicapIndex", Integer.valueOf(lastHandicapIndex).toString());
            props.put("lastLightsIndex", Integer.valueOf(lastLightsIndex).toString());
            // Properties.store writes this header as a comment line, then one escaped key=value
            // line per entry, in hash-table order rather than the order of the put calls above.
            props.store(stream, "Starpoint Options:   (don't modify or be at least careful)");
        } catch (Exception ex) {
            // Failures are only printed; the caller gets no signal that the options were not
            // saved.
            ex.printStackTrace();
        }

    }

    /**
     * Returns a new, empty Properties on each call, so one write does not share entries with
     * another.
     */
    private Properties getProperties() {
        return new Properties();
    }

    /**
     * Writes one text line per player: seven key codes, each followed by a comma. With the default
     * table, row 0 becomes "87,68,83,65,81,69,82," because char literals widen to their int
     * values, and row 1 becomes "38,39,40,37,155,33,10,".
     */
    public void saveKeys(OutputStream os) {
        try {
            // OutputStreamWriter uses the platform default charset, which is harmless here because
            // only digits, commas, a minus sign and '\r' are written.
            BufferedWriter w = new BufferedWriter(new OutputStreamWriter(os));
            // The bounds 4 and 7 are fixed and do not follow the array's actual size or
            // maxPlayers.
            for (int i = 0; i < 4; i++) {
                String s = "";
                for (int j = 0; j < 7; j++) {
                    s += keyCodes[i][j] + ",";
                }
                // A lone '\r' ends each row. BufferedReader.readLine in readKeys treats '\r', '\n'
                // and "\r\n" all as line ends, so the rows split correctly.
                w.write(s + "\r");
            }
            w.flush();
            // Closing the BufferedWriter also closes the caller's OutputStream, so the stream
            // cannot be used again afterwards.
            w.close();
        } catch (Exception e) {
        }
    }

    protected void readKeys(InputStream is) {
        try {
            BufferedReader b = new BufferedReader(new InputStreamReader(is));

            for (int i = 0; i < 4; i++) {
                // readLine returns null when fewer than four lines exist. StringTokenizer then
                // throws NullPointerException, which the catch reports as missing keyboard
                // options.
                String s = b.readLine();

                // StringTokenizer skips empty tokens, so the trailing comma that saveKeys writes
                // adds no eighth token.
                StringTokenizer st = new StringTokenizer(s, ",", false);
                for (int j = 0; j < 7; j++) {

                    // A row with fewer than seven codes throws NoSuchElementException here. Codes
                    // already stored in this row and in earlier rows stay changed, so a bad file
                    // can leave a mix of old and new bindings.
                    String nr = st.nextToken();

                    // A non-numeric token throws NumberFormatException and stops reading at this
                    // cell. Extra tokens after the seventh are ignored.
                    int code = Integer.parseInt(nr);
                    keyCodes[i][j] = code;
                }
            }
            b.close();
        } catch (Exception ex) {
            // The same message appears for any failure, whether the stream is missing, the file is
            // too short or a value is malformed.
            System.out.println("No keyboard options found!");
        }

    }
}
