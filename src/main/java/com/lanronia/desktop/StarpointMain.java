/*
 * Hosts the game in a full-screen Swing frame and connects it to the controller, which does the
 * game work. The constructor sets up the frame, shows a splash canvas and makes the frame visible.
 * It then points standard output and error at a log file, creates the sound and controller
 * objects, waits for the images listed in pics/images.txt to load, and builds the game canvas.
 * After construction, start() must run: it starts the controller, places the canvas behind the
 * splash and then removes the splash. AWT mouse and key events are converted to the controller's
 * own event types, and resources and user files are read from the ini and user folders under the
 * working directory.
 */
package com.lanronia.desktop;

import com.lanronia.SoundContext;
import com.lanronia.StarpointContext;
import com.lanronia.StarpointController;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.ScoreList;
import com.lanronia.impl.StarpointInitializer;
import com.lanronia.impl.painter.PainterFactory;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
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

public class StarpointMain extends JFrame
	implements StarpointContext, WindowListener, MouseListener,
		MouseMotionListener, KeyListener, ImageObserver, ComponentListener {

	private static final boolean DEBUG = false;
	/**
	 * Fallback answer for isEditorEnabled while the controller or its options do not exist yet.
	 */
	private static boolean EDITOR_ENABLED = true;
	/**
	 * Fallback answer for isNetworkEnabled while the controller or its options do not exist yet.
	 */
	private static final boolean NETMODE = true;

	private final static String TITLE_STRING =
		"Starpoint Arena - Evolution 5 - Leagues    by Quellfeld";

	protected StarpointGui gui;
	
	private GridLayout gbl;

	private Image icon;

	protected StarpointController controller;

	protected boolean exited = false;

	/**
	 * Window dimensions for painters.
	 */
	protected Rectangle guiSize;
	
	private SoundFx soundFx;
	
	
	/**
	 * Image notifications still awaited by preloadImages, which polls until imageUpdate has
	 * counted this down to zero or below.
	 */
	private int imageCount;
	

	static final long serialVersionUID = 10001900L;

	public static void main(String[] args) {
		StarpointMain starpointMain = new StarpointMain();
		starpointMain.start();
	}

	public StarpointMain() {
		this(TITLE_STRING);
	}

	/**
	 * The splash is added before setVisible so it is the first thing shown; init blocks until
	 * preloading finishes, and start is left to the caller.
	 */
	public StarpointMain(String titleString) {
		super(titleString);
		MediaTracking.initialize(this);
		initFrame();
		showSplashScreen();
		setVisible(true);
		init();
		sleep();
	}

	protected void sleep() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected void initFrame() {
		// Closing the window does nothing by itself, so windowClosing alone decides between asking
		// the controller to exit and disposing.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		try {
			icon = Toolkit.getDefaultToolkit().createImage(
				new URL("file:pics/icon.jpg"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Toolkit.getDefaultToolkit().prepareImage(icon, 16, 16, null);
		setIconImage(icon);

		// The frame overhangs the screen by 8 px on each side and 6 px at the top, so on a
		// 1920-wide screen it spans x = -8 to 1928.
		setBounds(
			-8, -6, Toolkit.getDefaultToolkit().getScreenSize().width + 16,
			Toolkit.getDefaultToolkit().getScreenSize().height);
	}

	public void exit() {
		// Marks the frame exited so that a later close request goes straight to dispose.
		exited = true;
		dispose();
	}

	protected void init() {
		// Logging is redirected first so that everything printed afterwards, including during
		// preloading, ends up in the log file.
		initLogging();
		
		soundFx = new SoundFx();
		
		// The controller exists before initGui registers the listeners, because every forwarded
		// event calls it.
		controller = new StarpointController(this);
		controller.initialize();
		preloadImages();
		initGui();
	}
	
	public PainterFactory getPainterFactory(
		StarpointController starpointController) {
		return null;
	}
	
	
	public StarpointInitializer getInitializer(
		StarpointController starpointController) {
		return null;
	}
	

	protected void initLogging() {
		try {
			// Opened with append false, so each run truncates the previous log; on failure the
			// message still goes to the original console, since nothing has been redirected yet.
			initLogging(new PrintStream(
				new FileOutputStream("starpoint.log", false)));
		} catch (Exception ex) {
			System.out.println("Error writing to log file!");
			ex.printStackTrace();
		}
	}

	protected void initLogging(PrintStream log) {
		System.setOut(log);
		System.setErr(log);
	}

	protected void initGui() {
		getContentPane().setBackground(java.awt.Color.black);
		// A 1x1 grid makes the single game canvas fill the whole content pane.
		gbl = new GridLayout(1, 1);

		getContentPane().setLayout(gbl);

		gui = new StarpointGui(this);
		gui.requestFocus();
		
		
		// Listeners go on both the canvas and the frame, so input reaches the controller whichever
		// of the two has focus.
		gui.addMouseListener(this);
		gui.addKeyListener(this);
		gui.addMouseMotionListener(this);
		
		gui.addComponentListener(this);

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);

		addWindowListener(this);

		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		gui.setSize(s.width, s.height);
	}

	protected void start() {
		controller.start();
		// Index 1 puts the canvas after the splash at index 0; this needs the splash to be
		// present, because adding at index 1 to an empty pane throws.
		getContentPane().add(gui, 1);
		sleep();
		// Removing index 0 after the pause leaves only the game canvas in the layout.
		disposeSplashScreen();
	}

	protected void preloadImages() {
		List<String> images = readImagePreloadFromFile();
		imageCount = images.size();
		ImageProvider.preloadImages(images, this);
		// Polls every 50 ms; the AWT image threads lower imageCount through imageUpdate.
		while (imageCount > 0) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		sleep();
	}

	public boolean imageUpdate(
		Image img, int infoflags, int x, int y, int width, int height) {
		// Each notification counts down by one, whatever its flags; returning true asks for
		// further notifications.
		imageCount--;
		return true;
	}

	protected void showSplashScreen() {
		Canvas b = new SplashCanvas();
		
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		b.setSize((int)s.getWidth(),(int)s.getHeight());
		
        getContentPane().setBackground(Color.black);
		setBackground(Color.black);
		getContentPane().add(b);
        b.setSize(s.width, s.height);
		pack();
		getContentPane().invalidate();
	}

	protected void disposeSplashScreen() {
		// Removes the first component, which is the splash as long as start inserted the canvas at
		// index 1.
		getContentPane().remove(0);
		pack();
		getContentPane().invalidate();
	}

	public void dispose() {
		// The controller may still be null if dispose runs before init has created it.
		if (controller != null)
			controller.dispose();
		super.dispose();
	}

	private List<String> readImagePreloadFromFile() {
		List<String> l = new LinkedList<String>();
		// Reads one image name per line; if the file is missing or unreadable, the lines read so
		// far are returned, possibly none, and preloading then waits for nothing.
		try {
			FileReader fr =
				new FileReader(
					"pics"
						+ System.getProperty("file.separator")
						+ "images.txt");
			BufferedReader b = new java.io.BufferedReader(fr);
			String s;
			while ((s = b.readLine()) != null)
				l.add(s);
			b.close();
			return l;
		} catch (Exception e) {
		}
		return l;
	}

	public StarpointController getController() {
		return controller;
	}

	public com.lanronia.SoundContext getSoundFx() {
		// Created on demand in case the controller asks for sound before init has run.
		if (soundFx == null)
			soundFx = new SoundFx();

		return soundFx;
	}

	/**
	 * Window dimensions for painters.
	 */
	public com.lanronia.graphics.Rectangle getGuiSize() {
		// Default is the screen size with 10 px taken off the height, for example 1920x1080 gives
		// (0, 0, 1920, 1070); componentResized replaces it with the canvas's real size.
		if (guiSize == null) {
			Toolkit t = Toolkit.getDefaultToolkit();
			Dimension d = t.getScreenSize();
			guiSize = new com.lanronia.graphics.Rectangle(0, 0, d.width, d.height - 10);
		}
		return guiSize;
	}

	public InputStream getResourceInputStream(String name) {
		try {
			// Any failure, such as a missing file, gives null rather than an exception.
			return new FileInputStream(
					"ini" + File.separator + name);
		} catch (Exception e) {
		}
		return null;
	}

	public OutputStream getUserOutputStream(String name) {
		try {
			File f = new File("user"+File.separator+name);
			// The old file is deleted first and then reopened without append; a missing user
			// folder makes this return null.
			if (f.exists()) {
				f.delete();
			}
			
			return new FileOutputStream("user"+File.separator+name, false);
		} catch (Exception ex) {
			return null;
		}
	}

	public InputStream getUserInputStream(String name) {
		try {
			return new FileInputStream(
					"user" + File.separator + name);
		} catch (Exception e) {
		}
		return null;
	}



	public void removeUserFile(String name) {
		try {
			File f = new File("user" + File.separator + name);
			f.delete();
		} catch (Exception e) {
		}
	}
	
	public String getKeyText(int code) {
		return KeyEvent.getKeyText(code);
	}

	public String[] getMenuTexts(
		String scores, String controls) {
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
		// Once the controller's options are loaded, they override the static default.
		if (controller != null &&
			controller.getOptions() != null) {
			return controller.getOptions().editorEnabled;
		}
		return EDITOR_ENABLED;
	}
	
	public boolean isSupporting3D() {
		return false;
	}

	public boolean isNetworkEnabled() {
		if (controller != null &&
			controller.getOptions() != null) {
			return controller.getOptions().networkEnabled;
		}
		return NETMODE;
	}
	
	public void quit() {
		// Disposes the frame, which also disposes the controller, before ending the JVM.
		dispose();
		System.exit(0);
	}


	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		controller.mouseMoved(toMouseEvent(e));
	}

	public void mouseClicked(MouseEvent e) {
		controller.mouseClicked(toMouseEvent(e));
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
		gui.repaint();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// The first close request only asks the controller to exit so it can run its own shutdown;
		// a request after that, or after either side has exited, disposes the frame.
		if (!exited && !controller.isExited()) {
			exited = true;
			controller.exit();
		} else
			dispose();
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
		// Trims 10 px from the height, as getGuiSize does, before the controller lays out again.
		if (gui != null) {
			Dimension d = gui.getSize();
			guiSize = new com.lanronia.graphics.Rectangle(0, 0, d.width, d.height - 10);
		}
	
		controller.resizeUI();
	}

	public void componentShown(ComponentEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		// Only key presses reach the controller; typed and released events are ignored.
		controller.keyPressed(toKeyEvent(e));
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
	private com.lanronia.impl.event.KeyEvent toKeyEvent(KeyEvent kp) {
		// Carries over both the key code and the typed character.
		return new com.lanronia.impl.event.KeyEvent(kp.getKeyCode(), kp.getKeyChar());
	}
	private com.lanronia.impl.event.MouseEvent toMouseEvent(MouseEvent e) {
		// Carries over the position relative to the source component and its modifier mask.
		return new com.lanronia.impl.event.MouseEvent(e.getX(), e.getY(), e.getModifiers());
	}
}
