package com.lanronia;

import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.ScoreList;
import com.lanronia.impl.StarpointInitializer;
import com.lanronia.impl.painter.PainterFactory;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * defines interface context with certain functionality which has to be
 * implemented by the specific device
 * 
 */

public interface StarpointContext {

    /**
     * Returns the sound context of this system
     * 
     */
    public SoundContext getSoundFx();

    /**
     * Get the current gui size
     * 
     */
    public Rectangle getGuiSize();

    /**
     * Get the specific resource input stream
     * 
     */
    public InputStream getResourceInputStream(String filename);

    /**
     * gets a user output stream for saving data
     * 
     */
    public OutputStream getUserOutputStream(String filename);

    /**
     * gets a user input stream for loading data
     * 
     */
    public InputStream getUserInputStream(String filename);

    /**
     * removes a user file
     * 
     */
    public void removeUserFile(String filename);

    /**
     * Get the key text from the specific code
     * 
     * @return String
     */
    public String getKeyText(int keyCode);

    /**
     * Returns the texts for the specified menu
     * 
     */
    public String[] getMenuTexts(String menuname, String languageExt);

    /**
     * update the device specific properties
     * 
     */
    public void update();

    /**
     * repaints the user interface
     * 
     */
    public void repaintUI();

    public ScoreList getHighScores();

    /**
     * does this system support keyboard activation
     * 
     */
    public boolean isSupportingKeyboard();

    /**
     * Does the system support vibration
     * 
     */
    public boolean isSupportingVibration();

    /**
     * Does the system support 3D
     * 
     */
    public boolean isSupporting3D();

    /**
     * Get a painter factory
     * 
     */
    public PainterFactory getPainterFactory(StarpointController controller);

    /**
     * make a vibration
     * 
     */
    public void vibrate();

    /**
     * Is the editor enabled
     * 
     * @return boolean
     */
    public boolean isEditorEnabled();

    /**
     * 
     * Quit the system
     */
    public void quit();

    /**
     * Is networking enabled
     * 
     * @return boolean
     */
    public boolean isNetworkEnabled();

    /**
     * Do the settings needed after loading
     * 
     */
    public void onAfterLoad();

    /**
     * Get the initializer
     * 
     * @return StarpointInitializer
     */
    public StarpointInitializer getInitializer( StarpointController controller);
}
