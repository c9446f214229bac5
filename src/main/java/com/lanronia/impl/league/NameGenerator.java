/*
 * Gives a FigureInfo a display name. It draws a base name from NAMES, picks a nickname template
 * containing the "_name_" placeholder, and then substitutes the base name. The figure's iq decides
 * the path: values from 100 up to but not including 140 use the sticker- and color-based
 * templates, and all others use the IQ-based ones. Both caller-supplied lists are changed: the
 * chosen name and the chosen template are appended. Later calls that share the lists therefore
 * avoid repeats.
 */
package com.lanronia.impl.league;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

import java.util.List;

public class NameGenerator {

	/**
	 * The order matters, because isFemale treats every entry at index FEMALE_INDEX or above as
	 * female.
	 */
	private static String[] NAMES = { "Jon", "Joe", "Paul", "Jack", "Bill", "Brat", "Ron", "Kay", "Mick", "Quinn",
			"Otto", "Pedro", "Chan", "Pete", "Hamid", "Ali", "Pablo", "Leon", "Xulu", "Yalo", "Dora", "Leia", "Jenn",
			"Saia", "Xenia", "Emmie", "Lona", "Mia", "Zara", "Xena", "Chloé", "Mara", "Anna", "Cora", "Xamia", "Rita",
			"Eioa" };

	/**
	 * Index 20 is "Dora", so "Dora" and every later name count as female.
	 */
	private static int FEMALE_INDEX = 20;

	public static void randomizeName(FigureInfo fi, Skin skin, List<String> forbiddenNames,
			List<String> forbiddenNickNames) {
		// May be null when the skin has no sticker; then only the generic templates apply.
		String painting = skin.getOverlayImage(Skin.STICKER_KEY);
		int color = fi.innerColor;
		int iq = fi.iq;
		String name = getRandomName(forbiddenNames);
		String nickname = null;
		if (iq < 140 && iq >= 100) {
			nickname = getColorBasedName(painting, color, iq, name, forbiddenNickNames);
		} else {
			nickname = getIQBasedName(painting, color, iq, name, forbiddenNickNames);
		}
		// Forbidden nicknames are stored before substitution, so uniqueness is checked per
		// template, not per finished name.
		fi.name = nickname.replaceAll("_name_", name);
	}

	private static String getColorBasedName(String painting, int color, int iq, String name,
			List<String> forbiddenNickNames) {
		boolean female = isFemale(name);
		int i = 0;

		String nickname = null;
		do {
			// Recomputed on every retry, so the color word can change between attempts.
			String col = getColorAttributeString(color);
			// Reset so that a sticker branch without a matching case, or an unlisted sticker
			// index, falls through to the generic templates below.
			nickname = null;
			if (painting != null) {
				int paintIndex = Utils.findIndex(painting, Skin.STICKER_OVERLAYS);
				if (paintIndex == 3) {
					switch (Utils.getRandomInt(5)) {
					case 2: {
						nickname = "_name_ \"Afterburner\"";
						break;
					}
					case 3: {
						nickname = "Burning _name_";
						break;
					}
					case 4:
					case 5: {
						nickname = "\"Hot Rod\" _name_";
						break;
					}
					default: {
						nickname = "Flaming _name_";
						break;
					}
					}
				} else if (paintIndex == 4) {
					switch (Utils.getRandomInt(5)) {
					default: {
						nickname = "\"Dreaming\" _name_";
						break;
					}
					case 3: {
						nickname = "_name_ the Freak";
						break;
					}
					case 4: {
						nickname = "\"Hippie\" _name_";
						break;
					}
					case 5: {
						nickname = "_name_ \"The Hippie\"";
						break;
					}
					}
				} else if (paintIndex == 5 || paintIndex == 6) {
					switch (Utils.getRandomInt(5)) {
					case 2:
					case 3: {
						nickname = "Fancy _name_";
						break;
					}
					case 4: {
						nickname = "_name_ \"The Cute\"";
						break;
					}
					case 5: {
						nickname = "Excentric _name_";
						break;
					}
					}
				} else if (paintIndex == 7) {
					switch (Utils.getRandomInt(5)) {
					default: {
						nickname = "Deadly _name_";
						break;
					}
					case 3: {
						nickname = "Pirate _name_";
						break;
					}
					case 4: {
						nickname = "_name_ \"The Killer\"";
						break;
					}
					case 5: {
						nickname = "Buccaneer _name_";
						break;
					}
					}
				} else if (paintIndex == 8) {
					switch (Utils.getRandomInt(5)) {
					default: {
						nickname = "Naugty _name_";
						break;
					}
					case 3: {
						nickname = "Explosive _name_";
						break;
					}
					case 4: {
						nickname = "Explosive _name_";
						break;
					}
					case 5: {
						nickname = "_name_ \"The Bomber\"";
						break;
					}
					}
				} else if (paintIndex == 9) {
					switch (Utils.getRandomInt(5)) {
					default: {
						nickname = "Nasty _name_";
						break;
					}
					case 3: {
						nickname = "_name_ \"The Rat\"";
						break;
					}
					case 4: {
						nickname = "_name_ \"The Rat\"";
						break;
					}
					case 5: {
						nickname = "_name_ \"The Punk\"";
						break;
					}
					}
				}
			}
			if (nickname == null)
			switch (Utils.getRandomInt(15)) {
			case 1:
			case 2: {
				nickname = female ? "Starpointress _name_" : "Starpointer _name_";
				break;
			}
			case 3: {
				nickname = "\"Destroyer\" _name_";
				break;
			}
			case 4: {
				nickname = "_name_ \"The Fighter\"";
				break;
			}
			case 5: {
				nickname = "_name_ \"The Monster\"";
				break;
			}
			case 6: {
				nickname = "_name_ \"The Beast\"";
				break;
			}
			case 7: {
				nickname = "_name_ \"The Hound\"";
				break;
			}
			case 8: {
				nickname = "\"Berserker\" _name_";
				break;
			}
			case 9: {
				nickname = "_name_ \"The Wolf\"";
				break;
			}
			case 11:
			case 12: {
				nickname = "\"Fighter\" _name_";
				break;
			}
			default: {
				// Uses the color word as a prefix, so a red figure gets "Red _name_" or "Bloody
				// _name_". An unlisted color gives a plain "_name_".
				nickname = col + "_name_";
			}
			}
			i++;
		} while (forbiddenNickNames.contains(nickname) && i < 50);
		forbiddenNickNames.add(nickname);
		return nickname;
	}

	private static String getRandomName(List<String> forbiddenNames) {
		int i = 0;
		int rand = 0;
		do {
			// Stops after 50 draws; the last draw is used even if it is already in forbiddenNames.
			rand = Utils.getRandomInt(NAMES.length - 1);
			i++;
		} while (forbiddenNames.contains(NAMES[rand]) && i < 50);
		forbiddenNames.add(NAMES[rand]);
		return NAMES[rand];
	}

	private static boolean isFemale(String name) {
		// Membership depends only on position in NAMES, as reported by Utils.findIndex.
		if (Utils.findIndex(name, NAMES) >= FEMALE_INDEX) {
			return true;
		}
		return false;
	}

	private static String getIQBasedName(String painting, int color, int iq, String name,
			List<String> forbiddenNickNames) {
		boolean female = isFemale(name);
		int i = 0;
		String nickname = getColorAttributeString(color) + "_name_";

		do {
			// The caller never passes iq from 100 to 139. So iq 150 reaches the middle branch, iq
			// 170 the first, and iq 90 the last.
			if (iq >= 160) {
				switch (Utils.getRandomInt(5)) {
				case 1: {
					nickname = female ? "_name_ \"The Genius\"" : "_name_ \"The Dude\"";
					break;
				}
				case 2: {
					nickname = "_name_ \"The Brain\"";
					break;
				}
				case 3: {
					nickname = "Mighty _name_";
					break;
				}
				case 4: {
					nickname = "Ingenious _name_";
					break;
				}
				case 5: {
					nickname = "The brilliant _name_";
					break;
				}
				default: {
					nickname = female ? "_name_ \"The Masteress\"" : "_name_ \"The Master\"";
					break;
				}
				}
			} else if (iq < 160 && iq > 100) {
				switch (Utils.getRandomInt(5)) {
				default: {
					nickname = "The clever _name_";
					break;
				}
				case 2: {
					nickname = "_name_ \"The Thinker\"";
					break;
				}
				case 3: {
					nickname = "Sharp _name_";
					break;
				}
				case 4: {
					nickname = "Clever _name_";
					break;
				}
				case 5: {
					nickname = "The quick _name_";
					break;
				}
				}
			} else {
				switch (Utils.getRandomInt(5)) {
				default: {
					nickname = "Dumb _name_";
					break;
				}
				case 3: {
					nickname = "_name_ \"The Stooge\"";
					break;
				}
				case 4: {
					nickname = "_name_ \"The Moron\"";
					break;
				}
				case 5: {
					nickname = "The lame _name_";
					break;
				}
				}
			}
			i++;
		} while (forbiddenNickNames.contains(nickname) && i < 50);
		forbiddenNickNames.add(nickname);
		return nickname;
	}

	/**
	 * Every returned word ends with a space so it can be put directly before "_name_". Orange and
	 * yellow share the same words, and any other color gives "".
	 */
	private static String getColorAttributeString(int color) {
		if (color == Colors.red) {
			if (Utils.getRandomInt(5) >= 3) {
				return "Red ";
			} else {
				return "Bloody ";
			}
		} else if (color == Colors.blue) {
			switch (Utils.getRandomInt(5)) {
			default: {
				return "Blue ";
			}
			}
		} else if (color == Colors.black) {
			switch (Utils.getRandomInt(5)) {
			default: {
				return "Black ";
			}
			case 4:
			case 5: {
				return "Dark ";
			}
			}
		} else if (color == Colors.gray) {
			switch (Utils.getRandomInt(5)) {
			default: {
				return "Gray ";
			}
			case 3:
			case 4: {
				return "Lonesome ";
			}
			case 5: {
				return "Sad ";
			}
			}
		} else if (color == Colors.cyan) {
			switch (Utils.getRandomInt(5)) {
			default: {
				return "Cyan ";
			}
			case 3: {
				return "Cold ";
			}
			case 4:
			case 5: {
				return "Cool ";
			}
			}
		} else if (color == Colors.green) {
			switch (Utils.getRandomInt(5)) {
			default: {
				return "Green ";
			}
			case 3:
			case 4: {
				return "Harmonic ";
			}
			case 5: {
				return "Natural ";
			}
			}
		} else if (color == Colors.magenta) {
			switch (Utils.getRandomInt(5)) {
			default: {
				return "Purple ";
			}
			case 4: {
				return "Strange ";
			}
			case 5: {
				return "Weird ";
			}

			}
		} else if (color == Colors.orange || color == Colors.yellow) {
			switch (Utils.getRandomInt(5)) {
			default: {
				return "Yellow ";
			}
			case 3:
			case 4: {
				return "Happy ";
			}
			case 5: {
				return "Lucky ";
			}
			}
		}
		return "";
	}

}
