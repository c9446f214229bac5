/*
 * Static helpers shared across the game: number and label formatting for display, grid geometry on
 * a Field of Points, direction arithmetic, random choices and ranking of figures by level score.
 * The class holds no state of its own and works only on the objects passed in. Several helpers
 * build on one another: getPointsInRadius filters with isOffField and checkIfInRadius,
 * getRandomDirection draws from getRandomInt, and getSortedFigureList orders entries with
 * isBetter.
 */
package com.lanronia;

import com.lanronia.game.Direction;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Point;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.state.FigureState;
import com.lanronia.state.PointState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Utils {
	/**
	 * Puts a dot before each group of three digits from the right, for at most two dots, working
	 * on the absolute value and putting the sign back at the end. Example: 1234567 gives sz 7,
	 * then "1234.567", then substring(0,1) + "." + the rest gives "1.234.567". The second split
	 * still uses the undotted length, which works because the first dot sits after that split
	 * point.
	 */
	public static String formatString(long bonus)   {
		boolean min = bonus < 0;
		bonus = Math.abs(bonus);
		String cStr = bonus + "";
		int sz = cStr.length();
		if(bonus >= 1000)  {
			cStr = cStr.substring(0, sz - 3) + "." + cStr.substring(sz - 3);
		}
		if(bonus >= 1000000)  {
			cStr = cStr.substring(0, sz - 6) + "." + cStr.substring(sz-6);			
		}
		return (min ? "-" : "") + cStr;
	}

	/**
	 * Accepts defined characters that are not control characters, except the listed umlauts, ß, §
	 * and #.
	 */
	public static boolean isLegalInputKey(KeyEvent e)  {
		return Character.isDefined(e.getKeyChar()) && 
				!Character.isISOControl(e.getKeyChar()) && 
				e.getKeyChar() != 'ä' && 
				e.getKeyChar() != 'ü' &&
				e.getKeyChar() != '#' &&
				e.getKeyChar() != '§' &&
				e.getKeyChar() != 'ö' &&
				e.getKeyChar() != 'ß'; 		 
	}

	/**
	 * Scans the 3x3 block around p, clipped to the field. With includeDiagonal all eight
	 * surrounding cells qualify. Without it, the XOR keeps only cells where exactly one offset is
	 * nonzero, which are the four orthogonal ones. The centre is added only when includeThis is
	 * set. Example: p at (0,0), with no diagonals and no centre, gives (0,1) and then (1,0).
	 */
	public static List<Point> getNeighbouredPoints(Field field, Point p, boolean includeDiagonal, boolean includeThis) {
		// The capacity is only a size hint; at field edges the list holds fewer points.
		List<Point> ret = new ArrayList<Point>((includeDiagonal ? 8 : 4) + (includeThis ? 1 : 0));
		for (int x=-1; x<=1; x++) {
			if (p.getX()+x >= 0 && p.getX()+x < field.getWidth()) {
				for (int y=-1; y<=1; y++) {
					if (p.getY()+y >= 0 && p.getY()+y < field.getHeight()) {
						if ((includeThis && x == 0 && y == 0) || (includeDiagonal && (x != 0 || y != 0)) || (!includeDiagonal && (( x!= 0) ^ (y!=0))))
							ret.add(field.getPoint(p.getX()+x, p.getY()+y));
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Pads with trailing spaces to at least l characters and never shortens. Example: toString(42,
	 * 5) gives "42   ".
	 */
	public static String toString(int intVal, int l) {
		String pointStr = intVal + "";
		while (pointStr.length() < l) {
			pointStr += " ";
		}
		return pointStr;
	}

	public static String toLength(String formatString, int l) {
		String pointStr = formatString;
		while (pointStr.length() < l) {
			pointStr += " ";
		}
		return pointStr;
	}

	/**
	 * Unboxing a null element throws NullPointerException.
	 */
	public static int[] copyToArray(ArrayList<Integer> intList) {
		int[] ret = new int[intList.size()];
		int n = 0;
		for (Integer i : intList) {
			ret[n++] = i; 
		}
		return ret;
	}

	public static String[] copyToStringArray(ArrayList<String> stringList) {
		String[] ret = new String[stringList.size()];
		int n = 0;
		for (String i : stringList) {
			ret[n++] = i; 
		}
		return ret;
	}

	public static int findIndex(int val, int[] numbers) {
		for (int i=0; i<numbers.length; i++) {
			if (numbers[i] == val) 
				return i;
		}
		return -1;
	}

	/**
	 * Returns an integer in 0..max inclusive. Example: for max 3, floor of a value in [0,4) gives
	 * 0 to 3; the check below caps anything above max.
	 */
	public static int getRandomInt(int max) {
		int rand = (int) Math.floor(Math.random() * (max + 1));
		if (rand > max) rand = max;
		return rand;
	}

	/**
	 * Null-aware: a null search matches the first null entry.
	 */
	public static int findIndex(String search, String[] allStrings) {
		for (int i=0; i<allStrings.length; i++) {
			if (allStrings[i] != null && allStrings[i].equals(search) || (allStrings[i] == null && search == null))
				return i;
		}
		return -1;
	}

	public static Direction getOppositeDirection(Direction dir) {
		switch (dir) {
			case Up: return Direction.Down;
			case Down: return Direction.Up;
			case Left: return Direction.Right;
			case Right: return Direction.Left;
			default: 
		}
		return Direction.None;
	}
		
	/**
	 * Gives the step direction from p toward bestPoint only when both share a row or column; a
	 * smaller target y means Up, so y grows downward. Diagonal offsets and equal points give None.
	 * Example: (3,5) toward (3,2) is Up.
	 */
	public static Direction getDirection (Point p, Point bestPoint) {
		if (p == null || bestPoint == null) return Direction.None;
		
		if (p.getX() > bestPoint.getX() && p.getY() == bestPoint.getY())
			return Direction.Left;
		if (p.getX() < bestPoint.getX() && p.getY() == bestPoint.getY())
			return Direction.Right;		
		if (p.getY() > bestPoint.getY() && p.getX() == bestPoint.getX())
			return Direction.Up;
		if (p.getY() < bestPoint.getY() && p.getX() == bestPoint.getX())
			return Direction.Down;
		
		return Direction.None;
	}
	
	public static Direction getDirection (PointState origin, PointState target) {
		if (origin == null || target == null) return Direction.None;
		
		if (origin.getX() > target.getX() && origin.getY() == target.getY())
			return Direction.Left;
		if (origin.getX() < target.getX() && origin.getY() == target.getY())
			return Direction.Right;		
		if (origin.getY() > target.getY() && origin.getX() == target.getX())
			return Direction.Up;
		if (origin.getY() < target.getY() && origin.getX() == target.getX())
			return Direction.Down;
		
		return Direction.None;
	}

	public static Direction getDirection (int originX, int originY, int targetX, int targetY) {
		if (originX > targetX && originY == targetY)
			return Direction.Left;
		if (originX < targetX && originY == targetY)
			return Direction.Right;		
		if (originY > targetY && originX == targetX)
			return Direction.Up;
		if (originY < targetY && originX == targetX)
			return Direction.Down;
		
		return Direction.None;
	}
	
	/**
	 * Steps one cell within p's own field; at an edge p itself is returned, so comparing the
	 * result with p shows that the move was blocked.
	 */
	public static Point getNextPoint(Point p, Direction dir) {
		switch(dir) {
		case Up:
			return p.getY() > 0 ? p.getField().getPoint(p.getX(), p.getY() - 1) : p;
		case Down: 
			return p.getY() < p.getField().getHeight() - 1 ? p.getField().getPoint(p.getX(), p.getY() + 1) : p;
		case Left: 
			return p.getX() > 0 ? p.getField().getPoint(p.getX() - 1, p.getY()) : p;
		case Right:
			return p.getX() < p.getField().getWidth() - 1 ? p.getField().getPoint(p.getX() + 1, p.getY()) : p;			
		case None:
			return p;
		}		
		return p;
	}
	
	/**
	 * Quarter turn counter-clockwise; None maps to None.
	 */
	public static Direction getCounterclockDir(Direction dir) {
		switch (dir) {
			case Up: return Direction.Left;
			case Down: return Direction.Right;
			case Left: return Direction.Down;
			case Right: return Direction.Up;
		}
		return Direction.None;
	}
	
	/**
	 * Quarter turn clockwise; None maps to None.
	 */
	public static Direction getClockWiseDir(Direction dir) {
		switch (dir) {
			case Up: return Direction.Right;
			case Down: return Direction.Left;
			case Left: return Direction.Up;
			case Right: return Direction.Down;
		}
		return Direction.None;
	}

	/**
	 * Black is shown as gray darkened twice; other colors pass through unchanged.
	 */
	public static int getFigureScoreColor(int color) {
		if (color == Colors.black)
			return Colors.darker(Colors.darker(Colors.gray));
		return color;			
	}
	
	/**
	 * Sums the durations of permanent items whose runtime class is exactly
	 * com.lanronia.game.item.<className>; subclasses do not match because the classes are compared
	 * with equals. If the class cannot be loaded, the error is printed and 0 is returned. A
	 * negative total is clamped to 0.
	 */
	public static int retrieveDuration(Figure f, String className)  {
		int s = 0;
		try  {
			Class c = Class.forName("com.lanronia.game.item." + className);	
			for (Iterator<ItemPermanent> i = f.getPermanentItems().iterator(); i.hasNext(); )  {
				Item it = i.next();
				if (it.getClass().equals(c))  {
					ItemPermanent its = (ItemPermanent)it;					
					s += its.getDuration();
				}
			}
		}  catch (Exception ex)  {
			System.out.println("Could not get shield class " + className + " in Utils.retrieveDuration!");
			ex.printStackTrace();			
		}
		if (s < 0) s = 0;
		return s;		
	}

	/**
	 * A figure leads only if it is OK and every other OK figure has a strictly lower level score,
	 * so a tie means nobody leads. Figures that are not OK are ignored, and fig itself is skipped
	 * by identity.
	 */
	public static boolean isInLead(Figure fig, List<Figure> list) {
		if (!fig.isOK()) return false;
		
		for (Figure f : list) {
			if (f == fig) continue;
			
			if (f.isOK() && f.getLevelScore() >= fig.getLevelScore())
				return false;
		}
		return true;
	}
	
	public static boolean isOffField(int x, int y, Field f) {
		// True when x is outside 0..width-1 or y is outside 0..height-1.
		return !(x > -1 && x < f.getWidth() && y > -1 && y < f.getHeight());
	}

	public static boolean isOffField(Point p, Field f) {
		return isOffField(p.getX(), p.getY(), f);
	}

	// Manhattan distance within radius; for radius > 1 each axis offset must also stay below radius
	public static boolean checkIfInRadius(Point p, int radius, int x, int y) {
		if (Math.abs(p.getX() - x) + Math.abs(p.getY() - y) > radius) return false;
				
		// Example: with radius 2, offset (2,0) passes the Manhattan test, but 2 is not below 2, so
		// the tips of the diamond are cut off. Radius 1 keeps them.
		if (radius > 1)  {			
			if (!(Math.abs(p.getX() - x) < radius && Math.abs(p.getY() - y) < radius))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Walks the bounding square, skips cells off the field and, unless includeCenter is set, the
	 * centre, then keeps the cells that pass checkIfInRadius. Example: radius 1 with the centre
	 * gives p plus its four orthogonal neighbours.
	 */
	public static List<Point> getPointsInRadius(Field f, Point p, int radius, boolean includeCenter) { 
		List<Point> ret = new LinkedList<Point>();		
		for (int x=p.getX() - radius; x <= p.getX() + radius; x++) {
			for (int y=p.getY() - radius; y <= p.getY() + radius; y++) {
				if (isOffField(x, y, f)) continue;
				if (x == p.getX() && y == p.getY() && !includeCenter)
					continue;
				
				if (checkIfInRadius(p, radius, x, y))
					ret.add(f.getPoint(x,y));
			}
		}
		return ret;
	}
	
	public static boolean isBlue(Point p)  {
		if (p == null) return false;
		return Colors.isBlueColor(p.getColor());							
	}

	public static int getDistance(Point p, Point point) {
		return Math.abs(p.getX() - point.getX()) + Math.abs(p.getY() - point.getY());
	}
	
	public static int getDistance(Point point, int x, int y) {
		return Math.abs(point.getX() - x) + Math.abs(point.getY() - y);
	}

	/**
	 * Tries up to 50 random points and returns null if none was unoccupied, even when free points
	 * exist.
	 */
	public static Point getFreeRandomPoint(Field f)  {
		if (f == null) return null;
		for (int n=0; n<50; n++)  {
			Point p = f.getRandomPoint();
			if (p.getOccupant() == null)
				return p;
		}
		return null;
	}

	/**
	 * Percentage of MAXRAMPOWER, truncated by integer division.
	 */
	public static String getRamPowerString(FigureState fs) {
		return fs.getRamPower() * 100 / Figure.MAXRAMPOWER + "%";		
	}

	/**
	 * Shielding is divided by 10 and truncated, so a value of 1000 reads as 100%. Negative values
	 * show as 0%.
	 */
	public static String getShieldingString(FigureState fs) {
		if (fs.getShielding() < 0)
			return "0%";
		return fs.getShielding() / 10 + "%";		
	}		

	/**
	 * Each bound is inclusive, for example 5 gives Low and 6 gives Medium.
	 */
	public static String getFogDensityString(int fogDensity) {
		if (fogDensity <= 5) return "Low";
		if (fogDensity <= 10) return "Medium";
		if (fogDensity <= 20) return "High";
		return "Extreme";		
	}
	
	public static String getEnergyLossString(int grayEnergyLoss) {
		if (grayEnergyLoss <= 4) return "Low";
		if (grayEnergyLoss <= 8) return "Medium";
		if (grayEnergyLoss <= 12) return "High";
		return "Extreme";		
	}

	public static String getMagentaGainString(int magentaGain) {
		if (magentaGain <= 3) return "Low";
		if (magentaGain <= 5) return "Medium";
		if (magentaGain <=8) return "High";
		return "Astounding";		
	}

	public static String getExplosionStrengthString(int explosionStrength) {
		if (explosionStrength <= 30) return "Low";
		if (explosionStrength <= 40) return "Medium";
		if (explosionStrength <= 70) return "High";
		return "Extreme";
	}

	/**
	 * Strips one leading "Item" or "Fog", then inserts a space before each uppercase letter after
	 * the first character. Example: "ItemSpeedBoost" becomes "SpeedBoost" and then "Speed Boost".
	 * The i++ steps past the letter that the space shifted right. The bound is recomputed each
	 * pass, so an uppercase final character is never split off.
	 */
	public static String getFormattedClassName(String simpleName) {		
		String ret = simpleName;						
		if (ret.startsWith("Item"))
			ret = ret.substring(4);
		else 
			if (ret.startsWith("Fog"))
				ret = ret.substring(3);
		
		for (int i=1; i<ret.length() - 1; i++) {			
			if (Character.isUpperCase(ret.charAt(i))) {
				ret = ret.substring(0, i) + " " + ret.substring(i, ret.length());
				i++;
			}					
		}	
		return ret;
	}
	
	public static boolean isOppositeDirection(Direction current, Direction next) {
		if ((current == Direction.Up && next == Direction.Down) ||
		(current == Direction.Left && next == Direction.Right) ||
		(current == Direction.Down && next == Direction.Up) ||
		(current == Direction.Right && next == Direction.Left))
			return true;
		return false;
	}

	/**
	 * "Left" is a counter-clockwise quarter turn from current, matching getCounterclockDir.
	 */
	public static boolean isLeftOfDirection(Direction current, Direction next) {
		if ((current == Direction.Up && next == Direction.Left) ||
		(current == Direction.Left && next == Direction.Down) ||
		(current == Direction.Down && next == Direction.Right) ||
		(current == Direction.Right && next == Direction.Up))
			return true;
		return false;
	}

	/**
	 * "Right" is a clockwise quarter turn from current, matching getClockWiseDir.
	 */
	public static boolean isRightOfDirection(Direction current, Direction next) {
		if ((current == Direction.Up && next == Direction.Right) ||
		(current == Direction.Left && next == Direction.Up) ||
		(current == Direction.Down && next == Direction.Left) ||
		(current == Direction.Right && next == Direction.Down))
			return true;
		return false;
	}
	
	/**
	 * Interruption is swallowed, so the sleep can end early and the thread's interrupt status is
	 * not restored.
	 */
	public static void sleep(int n) {
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {}
	}

	public static Direction getRandomDirection() {
		// Values 0..3 each map to one of the four directions, with 3 falling through to Left.
		int rnd = getRandomInt(3);
		switch (rnd) {
		case 0: return Direction.Up;
		case 1: return Direction.Right;
		case 2: return Direction.Down;
		}
		return Direction.Left;
	}

	/**
	 * Insertion sort: each non-dummy figure goes before the first entry it beats according to
	 * isBetter, otherwise it is appended. Entries that tie keep their input order, giving a list
	 * with the best figures first.
	 */
	public static List<FigureState> getSortedFigureList(Collection<FigureState> figs) {
		List<FigureState> ret = new LinkedList<FigureState>();
		for (FigureState f : figs) {
			if (f.isDummy()) continue;
			int index = 0;
			for (FigureState test : ret) {
				if (isBetter(f, test)) {
					ret.add(index, f);
					break;
				}
				index++;
			}
			if (index == ret.size())
				ret.add(f);
		}
		return ret;
	}

	/**
	 * An OK figure beats any figure that is not OK, whatever the scores. Otherwise a strictly
	 * higher level score wins, but a figure that is not OK can only beat another figure that is
	 * not OK. Equal scores are never better.
	 */
	public static boolean isBetter(FigureState f, FigureState test) {
		if (f.isOK()) {
			if (f.getLevelScore() > test.getLevelScore() || !test.isOK()) { 
				return true;
			}
		} else {
			if (f.getLevelScore() > test.getLevelScore() && !test.isOK()) 
				return true;
		}
		return false;
	}
}
