/*
 * Runs a desktop window that shows an AnimationTestUI next to a text area, and re-reads the whole
 * text as animation definitions after every edit. The constructor works in a fixed order. It sets
 * up media tracking, sizes the frame to the screen and shows it. Then init sends stdout and stderr
 * to a log file, waits until the preloaded images have reported through imageUpdate, and builds
 * the GUI. Last, a background UIUpdateThread starts repainting the UI. main then calls start,
 * which places the text area and the UI in the content pane. The frame also serves as the
 * StarpointContext: it maps resource and user files to the ini and user directories, and several
 * context calls return fixed values or null.
 */
package com.lanronia.desktop.test;

import com.lanronia.SoundContext;
import com.lanronia.StarpointContext;
import com.lanronia.StarpointController;
import com.lanronia.desktop.ImageProvider;
import com.lanronia.desktop.MediaTracking;
import com.lanronia.desktop.SoundFx;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.ScoreList;
import com.lanronia.impl.StarpointInitializer;
import com.lanronia.impl.painter.PainterFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Desktop frame for testing animations.
 * The content of the text area is parsed as animation definitions
 * and shown in the test UI whenever it changes.
 */
public class AnimationTester extends JFrame implements StarpointContext, WindowListener, MouseListener, MouseMotionListener, KeyListener, ImageObserver, ComponentListener, DocumentListener {

    // *******************************Constants *******************************************
    @SuppressWarnings("unused")
	private static final boolean DEBUG = false;

    /**
     * Value isEditorEnabled returns when there is no controller or it has no options; unlike
     * NETMODE it is not final.
     */
    private static boolean EDITOR_ENABLED = true;
    /**
     * Value isNetworkEnabled returns when there is no controller or it has no options.
     */
    private static final boolean NETMODE = true;

    private static final String TITLE_STRING = "Animtion Tester";

    static final long serialVersionUID = 10001900L;

    // ****************************** Fields ************************************************

    protected JTextArea txt = new JTextArea();

    /**
     * The main UI where everything is drawn
     */
    protected AnimationTestUI gui;

    /**
     * The layout of the content pane
     */
    private GridBagLayout gbl;

    /**
     * The window icon
     */
    private Image icon;

    /**
     * Returned by getController; when it is non-null and has options, those options override
     * EDITOR_ENABLED and NETMODE.
     */
    protected StarpointController controller;

    /**
     * Set to true by exit just before the frame is disposed.
     */
    protected boolean exited = false;

    /**
     * Drawing area reported by getGuiSize: built lazily from the screen size, then replaced with
     * the gui's size on every gui resize.
     */
    protected Rectangle guiSize;

    /**
     * Created on the first getSoundFx call and reused afterwards.
     */
    private SoundFx soundFx;

    /**
     * Count of pending image notifications: preloadImages sets it to the number of listed images
     * and waits until imageUpdate has brought it to zero or below.
     */
    private int imageCount;

    /**
     * Repaint loop started at the end of the constructor on its own thread; its exit method stops
     * the loop.
     */
    protected UIUpdateThread updater;

    // ****************************** Methods ****************************************************

    public AnimationTester() {
        this(TITLE_STRING);
    }

    public AnimationTester(String titleString) {
        super(titleString);
        // Media tracking gets this frame before any image is requested.
        MediaTracking.initialize(this);
        initFrame();
        // The frame becomes visible before init, so the window is already on screen while images
        // preload.
        setVisible(true);
        init();
        this.invalidate();
        // gui is only created inside init, so the updater must be built after init; otherwise it
        // would get null.
        updater = new UIUpdateThread(gui);
        // The repaint loop runs on its own non-daemon thread, so the constructor returns while
        // repainting goes on; quit's System.exit ends it.
        Thread t = new Thread(updater);
        t.start();
    }

    /**
     * Blocks the caller for one second; an interrupt is printed and then ignored.
     */
    protected void sleep() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the window properties
     */
    protected void initFrame() {
        try {
            // The path is relative to the working directory; createImage returns at once and the
            // loading happens later.
            icon = Toolkit.getDefaultToolkit().createImage(new URL("file:pics/icon.jpg"));
        } catch (MalformedURLException e) {
            e.printStackTrace();    // should never happen
        }
        // Starts loading the icon scaled to 16x16, with no observer.
        Toolkit.getDefaultToolkit().prepareImage(icon, 16, 16, null);
        setIconImage(icon);
        // Places the frame edges just beyond the screen; a 1920x1080 screen gives a 1936x1080
        // frame at (-8,-6).
        this.setBounds(-8, -6, Toolkit.getDefaultToolkit().getScreenSize().width + 16, Toolkit.getDefaultToolkit().getScreenSize().height);
    }

    /**
     * Unlike quit, this only disposes the frame and leaves the JVM running.
     */
    public void exit() {
        exited = true;
        dispose();
    }


    /**
     * Initializes logging, preloads the images and builds the GUI.
     */
    protected void init() {
        // Logging comes first, so output from preloading and GUI setup goes to the log file.
        initLogging();
        preloadImages();
        initGui();
    }

    protected void initLogging() {
        try {
            // The log is truncated on each run; if that fails, the message still reaches the
            // console because the streams are not yet redirected.
            initLogging(new PrintStream(new FileOutputStream("animationTest.log", false)));
        } catch (Exception ex) {
            System.out.println("Error writing to log file!");
            ex.printStackTrace();
        }
    }

    protected void initLogging(PrintStream log) {
        // Both streams share one target, so every printStackTrace and println in this class ends
        // up in the log.
        System.setOut(log);
        System.setErr(log);
    }

    protected void initGui() {
        getContentPane().setBackground(Color.black);
        this.gbl = new GridBagLayout();
        getContentPane().setLayout(gbl);
        // The UI gets this frame as its context; its painter is what the document listeners feed.
        this.gui = new AnimationTestUI(this);
        this.gui.requestFocus();
        // Listeners go on both the gui and the frame. The mouse and key handlers here are empty;
        // window events repaint or quit, and gui resizes update guiSize.
        gui.addMouseListener(this);
        gui.addKeyListener(this);
        gui.addMouseMotionListener(this);
        gui.addComponentListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        addWindowListener(this);
        final Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // The gui leaves 400 px of the screen width; its preferred width leaves 300 px, of which
        // the text area asks for 295.
        gui.setSize(s.width - 400, s.height);
        gui.setPreferredSize(new Dimension(s.width - 300, s.height));
        // Every insert, removal or attribute change triggers a full reparse.
        txt.getDocument().addDocumentListener(this);
        txt.setPreferredSize(new Dimension(295, s.height));
        // The layout falls back to minimum sizes when the frame is lower than the screen.
        txt.setMinimumSize(new Dimension(295, 0));
    }

    protected void start() {
        // Index -1 appends. The text area is added before the UI, so it comes first in the
        // GridBagLayout row.
        getContentPane().add(txt, -1);
        getContentPane().add(gui, -1);
        validate();
        // After validate lays out the new components, this waits one second.
        sleep();
    }

    /**
     * Preloads the images listed in the preload file and waits until they are loaded
     */
    protected void preloadImages() {
        // A missing or unreadable list file gives an empty list, so the count is 0 and the wait
        // loop is skipped.
        List<String> images = readImagePreloadFromFile();
        this.imageCount = images.size();
        ImageProvider.preloadImages(images, this);
        // Polls every 50 ms; it ends only after imageUpdate has been called at least as many times
        // as there are listed images.
        while (imageCount > 0) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        sleep();
    }

    /* (non-Javadoc)
      * @see java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
      */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Every notification decrements the count, whatever its flags. Returning true asks for
        // further updates, so one image can count down more than once.
        imageCount--;
        return true;
    }

    public void dispose() {
        super.dispose();
    }

    /**
     * Reads the textures to be preloaded from a file
     * @return
     * A list of the textures to preload
     */
    private List<String> readImagePreloadFromFile() {
        List<String> l = new LinkedList<String>();
        try {
            // Reads pics/images.txt from the working directory and adds each line as is, blank
            // lines included.
            FileReader fr = new FileReader("pics" + System.getProperty("file.separator") + "images.txt");
            BufferedReader b = new BufferedReader(fr);
            String s;
            while ((s = b.readLine()) != null) {
                l.add(s);
            }
            b.close();
            return l;
        } catch (Exception e) {
        }
        // Any read error is swallowed, and the lines read up to that point are returned.
        return l;
    }


    /* *********************** StarpointContext implementation *********************************** */

    public StarpointController getController() {
        return controller;
    }

    public SoundContext getSoundFx() {
        if (soundFx == null) {
            soundFx = new SoundFx();
        }
        return soundFx;
    }

    public Rectangle getGuiSize() {
        // Example: a 1920x1080 screen gives a rectangle at (0,0) of 1920x1070.
        if (guiSize == null) {
            Toolkit t = Toolkit.getDefaultToolkit();
            Dimension d = t.getScreenSize();
            guiSize = new Rectangle(0, 0, d.width, d.height - 10);
        }
        return guiSize;
    }

    public InputStream getResourceInputStream(String name) {
        try {
            // Returns null if the file can't be opened, so callers must check.
            return new FileInputStream("ini" + File.separator + name);
        } catch (Exception e) {
        }
        return null;
    }

    public OutputStream getUserOutputStream(String name) {
        try {
            File f = new File("user" + File.separator + name);
            // Any existing file is deleted before a new one is opened for writing.
            if (f.exists()) {
                f.delete();
            }
            return new FileOutputStream("user" + File.separator + name, false);
        } catch (Exception ex) {
            return null;
        }
    }

    public InputStream getUserInputStream(String name) {
        try {
            return new FileInputStream("user" + File.separator + name);
        } catch (Exception e) {
        }
        return null;
    }

    public void removeUserFile(String name) {
        try {
            File f = new File("user" + File.separator + name);
            // Failures are ignored, including a file that doesn't exist.
            f.delete();
        } catch (Exception e) {
        }
    }

    public String getKeyText(int code) {
        return KeyEvent.getKeyText(code);
    }

    public String[] getMenuTexts(String scores, String controls) {
        return null;
    }

    public void repaintUI() {
        gui.repaint();
    }

    public boolean isSupportingKeyboard() {
        return true;
    }

    public void update() {
    }

    public void onAfterLoad() {
    }

    public boolean isSupportingVibration() {
        return false;
    }

    public void vibrate() {
    }

    public ScoreList getHighScores() {
        return null;
    }

    public boolean isEditorEnabled() {
        // Controller options win only when both the controller and its options are non-null.
        if (controller != null && controller.getOptions() != null) {
            return controller.getOptions().editorEnabled;
        }
        return EDITOR_ENABLED;
    }

    public boolean isSupporting3D() {
        return false;
    }

    public void quit() {
        // System.exit also ends the UIUpdateThread loop.
        dispose();
        System.exit(0);
    }

    public void changedUpdate(DocumentEvent e) {
        // Reparses the entire text, not just the changed part; getBytes uses the platform default
        // charset, and errors print only their message to the redirected output.
        String t = txt.getText();
        try {
            InputStream targetStream = new ByteArrayInputStream(t.getBytes());
            this.gui.painter.readAnimations(targetStream);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    public void insertUpdate(DocumentEvent e) {
        // Same full reparse as changedUpdate, triggered by inserted text.
        String t = txt.getText();
        try {
            InputStream targetStream = new ByteArrayInputStream(t.getBytes());
            this.gui.painter.readAnimations(targetStream);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    public void removeUpdate(DocumentEvent e) {
        // Same full reparse as changedUpdate, triggered by removed text.
        String t = txt.getText();
        try {
            InputStream targetStream = new ByteArrayInputStream(t.getBytes());
            this.gui.painter.readAnimations(targetStream);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }


    /* ******************** Listener methods ************************************* */

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
        // Redraws when the window is restored from the minimized state.
        gui.repaint();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Closing the window ends the whole process through quit.
        quit();
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
        gui.repaint();
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        // Example: a 1520x1080 gui sets guiSize to 1520x1070.
        if (gui != null) {
            Dimension d = gui.getSize();
            guiSize = new Rectangle(0, 0, d.width, d.height - 10);
        }
        // Marks the frame layout for revalidation after the resize.
        invalidate();
    }

    public void componentShown(ComponentEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public boolean isNetworkEnabled() {
        // Same override rule as isEditorEnabled, with NETMODE as the fallback.
        if (controller != null && controller.getOptions() != null) {
            return controller.getOptions().networkEnabled;
        }
        return NETMODE;
    }

    public PainterFactory getPainterFactory(StarpointController starpointController) {
        return null;
    }

    public StarpointInitializer getInitializer(StarpointController starpointController) {
        return null;
    }

    // ******************************* startup *********************************************

    public static void main(String[] args) {
        // The constructor blocks through preloading; start then puts the components in the window.
        AnimationTester starpointMain = new AnimationTester();
        starpointMain.start();
    }

}
