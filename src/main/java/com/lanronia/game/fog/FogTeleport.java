/*
 * Teleporter fog that moves any figure entering it to another teleporter not held by a figure, or
 * to a random free point if there is none. Each update spawns a partner on a free point when this
 * is the only teleporter. A figure landing on a teleporter is tagged with FogTeleport equipment,
 * so its arrival does not send it straight back; its next enter removes that tag instead of
 * teleporting.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Item;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;

import java.util.LinkedList;
import java.util.List;

public class FogTeleport extends Fog {
	static final long serialVersionUID = 10003100L;
	
	public FogTeleport() {
		name = "FogTeleport";
		innerColor = Colors.cyan;
	}
	
	@Override
	public String getImageName(AnimationInfo animation) {
		return "fog_teleport_" + animation.getIndex() % 4;
	}
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		// Create a new (free) teleporter if we have none
		if (this.findAnyOtherTeleporter() == null) {
			// If there is no free point, nothing is created and the check repeats on the next
			// update.
			Point p = Utils.getFreeRandomPoint(this.getField());
			if (p != null) {
				FogTeleport f = (FogTeleport) this.getGame().createFog("FogTeleport");
				p.setFog(f);
			}
		}
	}
	
	@Override
	protected void performEnterEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			// Check if we are teleported to a tile with a teleporter and would immediately return
			if (((Figure) t).hasAdditionalEquipment("FogTeleport")) {
				((Figure) t).removeAdditionalEquipment("FogTeleport");
			} else {
				// Look for another teleporter not occupied by a figure
				Point p = this.findOtherTeleporter();
				// If not, choose arbitrary target point
				if (p == null) {
					p = Utils.getFreeRandomPoint(this.getField());
				}
				if (p != null) {
					if (p.getOccupant() instanceof Item) {
						boolean move;
						// Landing on a rammable item costs the figure energy equal to its ram
						// power and cancels the move.
						if (p.getOccupant() instanceof ItemRammable) {
							t.removeEnergy(((ItemRammable) p.getOccupant()).getRamPower(), p.getOccupant(), DieReason.rammed, animation);
							return;
						} else {
							move = ((Figure) t).takeItem((Item) p.getOccupant(), animation);
						}
						// A refused pickup leaves the figure where it is.
						if (!move) {
							return;
						}
					}
					if (p.getFog() instanceof FogTeleport) {
						((Figure) t).addAdditionalEquipment("FogTeleport");
					}
					// The animation points are set before occupancy changes; then this tile is
					// emptied and the target tile is occupied.
					animation.getFigureAnimation((Figure) t).setSrcPoint(this.p);
					animation.getFigureAnimation((Figure) t).setTargetPoint(p);
					this.getPoint().occupy(null, false, animation);
					p.occupy(t, true, animation);
				}
			}
		}
	}
	
	private Point findOtherTeleporter() {
		Field f = this.getField();
		if (f == null) {
			return null;
		}
		List<Point> teleporters = new LinkedList<Point>();
		for (int x = 0; x < f.getWidth(); x++) {
        	for (int y = 0; y < f.getHeight(); y++) {
        		Point p = f.getPoint(x, y);
        		// Skips this fog and any teleporter a figure already stands on.
        		if ((p.getFog() instanceof FogTeleport) && (p.getFog() != this) && (!(p.getOccupant() instanceof Figure))) {
        			teleporters.add(p);
        		}
        	}
        }
		if (!teleporters.isEmpty()) {
			return teleporters.get(Utils.getRandomInt(teleporters.size() - 1));
		} else {
			return null;
		}
	}
	
	private Point findAnyOtherTeleporter() {
		Field f = this.getField();
		if (f == null) {
			return null;
		}
		for (int x = 0; x < f.getWidth(); x++) {
        	for (int y = 0; y < f.getHeight(); y++) {
        		Point p = f.getPoint(x, y);
        		// Occupancy is ignored here: any second teleporter counts as a partner, and the
        		// first found in column order is returned.
        		if ((p.getFog() instanceof FogTeleport) && (p.getFog() != this)) {
        			return p;
        		}
        	}
        }
		return null;
	}
}
