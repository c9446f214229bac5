/*
 * Loads images from the pics folder and caches them per name and per scale, handing out one shared
 * instance through getImageProvider. Each name is loaded once into the original map and gets its
 * own map of scaled copies, which getImage fills on demand.
 */
package com.lanronia.desktop;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class ImageProvider {
	
	private static final boolean IMG_DEBUG=false;

	/**
	 * Scaled copies keyed by image name, then by scale factor times ten.
	 */
	private HashMap<String, HashMap<Integer,Image>> imageMap=new HashMap<String, HashMap<Integer,Image>>();
	private HashMap<String, Image> originalImageMap=new HashMap<String, Image>();
	
	static ImageProvider provider;
	
	public static ImageProvider getImageProvider() {
		if (provider==null)
			provider=new ImageProvider();
		return provider;
	}
	
	private ImageProvider() { }
	
	public static void preloadImages(List<String> images, ImageObserver observer) {
		for (String image: images)
			getImageProvider().initializeImage(image, observer);
	}

	public Image getImage(String image, double factor) {
		// The factor is truncated to tenths, so 0.55 and 0.5 both use key 5 and scale 0.5.
		int searchFactor=(int) (factor*10);
		Image im;
		if (imageMap.containsKey(image)) {
			HashMap<Integer, Image> images=imageMap.get(image);
			if (images.containsKey(searchFactor)) {
				im=images.get(searchFactor);
			} else {
				im=scaleImage(image, images, searchFactor);
			}
		} else {
			HashMap<Integer, Image> images=initializeImage(image, null);
			im=scaleImage(image, images, searchFactor);
		}
		return im;
	}

	private Image scaleImage(String image, HashMap<Integer, Image> images, int searchFactor) {
		if (originalImageMap.containsKey(image)) {
			Image origImage=originalImageMap.get(image);
			Image scaledImage;
			if (searchFactor==10) {
				scaledImage=origImage;
			} else {
				double scaleFactor=((double)searchFactor/10);
				int w=(int) (scaleFactor*origImage.getWidth(null));
				// Width and height are clamped to at least one pixel, so very small factors still
				// yield an image.
				if (w<1)
					w=1;
				int h=(int) (scaleFactor*origImage.getHeight(null));
				if (h<1)
					h=1;
				scaledImage=origImage.getScaledInstance(w, h, Image.SCALE_FAST);
			}
			images.put(searchFactor, scaledImage);
			return scaledImage;
		} else {
			throw new IllegalArgumentException("Tried to scale uninitialized image!");
		}
	}

	private HashMap<Integer, Image> initializeImage(String image, ImageObserver observer) {
		Image im=null;
		try {
			im=Toolkit.getDefaultToolkit().createImage(new URL("file:pics/"+image));
			// Starts loading at natural size, reporting progress to the given observer, which may
			// be null.
			Toolkit.getDefaultToolkit().prepareImage(im, -1, -1, observer);
			originalImageMap.put(image, im);
			HashMap<Integer, Image> images=new HashMap<Integer, Image>();
			imageMap.put(image, images);
			return images;
		} catch (Exception ex) {
			System.out.println("Exception loading images (s="+image+")");
			ex.printStackTrace();
			throw new RuntimeException("Error while loading Image "+image);
		}
	}
}
