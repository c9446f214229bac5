package com.lanronia;

import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.ScoreList;
import com.lanronia.impl.StarpointInitializer;
import com.lanronia.impl.painter.PainterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test helper: a StarpointContext over the shipped ini/ folder and a temporary user/ folder that
 * starts with the shipped files of user/. Sound is silent.
 */
public class TestContext implements StarpointContext, SoundContext {

	public final File userDir;
	public boolean quit = false;

	public TestContext() throws IOException {
		userDir = Files.createTempDirectory("starpoint-user").toFile();
		// Runs when the JVM exits. It deletes the files directly inside userDir, then the folder
		// itself.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			for (File f : userDir.listFiles()) {
				f.delete();
			}
			userDir.delete();
		}));
		// Resolved against the working directory. listFiles gives null when user/ is absent, and
		// then the temporary folder starts empty. Subfolders are not copied.
		File[] shipped = new File("user").listFiles();
		if (shipped != null) {
			for (File f : shipped) {
				if (f.isFile()) {
					Files.copy(f.toPath(), new File(userDir, f.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Creates, initializes and starts a controller over this context. */
	public StarpointController startController() {
		// initialize runs before start, the same order the tests that build a controller by hand
		// follow.
		StarpointController controller = new StarpointController(this);
		controller.initialize();
		controller.start();
		return controller;
	}

	public SoundContext getSoundFx() {
		return this;
	}

	public Rectangle getGuiSize() {
		// Fixed size of 1280 by 1014, matching the image LevelSetsMenuTest paints into.
		return new Rectangle(0, 0, 1280, 1014);
	}

	public InputStream getResourceInputStream(String name) {
		try {
			// A missing resource throws FileNotFoundException, an IOException, so the caller gets
			// null instead of an exception.
			return new FileInputStream("ini" + File.separator + name);
		} catch (IOException e) {
			return null;
		}
	}

	public OutputStream getUserOutputStream(String name) {
		try {
			// Opened without append, so an existing file is truncated. Null when the file can't be
			// created.
			return new FileOutputStream(new File(userDir, name), false);
		} catch (IOException e) {
			return null;
		}
	}

	public InputStream getUserInputStream(String name) {
		try {
			// Null when the user file doesn't exist, for example before any options have been
			// saved.
			return new FileInputStream(new File(userDir, name));
		} catch (IOException e) {
			return null;
		}
	}

	public void removeUserFile(String name) {
		new File(userDir, name).delete();
	}

	public String getKeyText(int code) {
		// Key code 81 is shown as "Key81".
		return "Key" + code;
	}

	public String[] getMenuTexts(String scores, String controls) {
		return null;
	}

	public void update() {
	}

	public void repaintUI() {
	}

	public ScoreList getHighScores() {
		return null;
	}

	public boolean isSupportingKeyboard() {
		return true;
	}

	public boolean isSupportingVibration() {
		return false;
	}

	public boolean isSupporting3D() {
		return false;
	}

	public PainterFactory getPainterFactory(StarpointController controller) {
		return null;
	}

	public void vibrate() {
	}

	public boolean isEditorEnabled() {
		return true;
	}

	public void quit() {
		// Only records the request, so the JVM keeps running.
		quit = true;
	}

	public boolean isNetworkEnabled() {
		return true;
	}

	public void onAfterLoad() {
	}

	/** The initializer scans java.class.path; here only the game's own classes. */
	public StarpointInitializer getInitializer(StarpointController controller) {
		// The real class path is kept so the finally block can put it back.
		String classPath = System.getProperty("java.class.path");
		try {
			// Narrowed to the location of the code holding StarpointController, so the scan sees
			// only those classes. URI-to-path failures are wrapped in IllegalStateException, and
			// the property is restored in every case.
			System.setProperty("java.class.path", new File(StarpointController.class
				.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
			return new StarpointInitializer(controller);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}

	public void playClip(String clip) {
	}

	public void playClip(int channel, String clip) {
	}

	public void loopClip(int channel, String clip) {
	}

	public void stopClip(int channel) {
	}

	public boolean isClipPlaying(int channel) {
		return false;
	}
}
