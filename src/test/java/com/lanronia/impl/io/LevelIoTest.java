/*
 * Builds a level set in memory with one level and one shop, writes it with LevelWriter into a byte
 * buffer and reads both entries back with LevelReader. Sizes, limits, enemies, placed and random
 * items, every field colour, and the shop's name and missing animation are expected to survive the
 * round trip.
 */
package com.lanronia.impl.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanronia.Colors;
import com.lanronia.game.LevelSet;
import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.FieldInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;

public class LevelIoTest {

	@Test
	public void aLevelWrittenByLevelWriterIsReadBackTheSame() throws Exception {
		LevelInfo li = new LevelInfo("Round trip");
		li.width = 6;
		li.height = 5;
		li.roundLimit = 120;
		li.enemyIQ = 140;
		li.enemyInfos.add(new EnemyInfo("Tank", 400, 4, 3));
		li.enemyInfos.add(new EnemyInfo("ComputerFigure", 150, 5, 0));
		li.items.add(new ItemInfo("ItemRocket", 2, 1, 80, 200));
		li.randomItems.add(new ItemInfo("ItemEnergy", 30, -1, -1));
		// Colours are indexed [x][y], so on this 6 by 5 field [5][4] is the bottom-right point.
		FieldInfo field = new FieldInfo(li.width, li.height, true);
		field.colors[0][0] = Colors.green;
		field.colors[5][4] = Colors.black;
		field.colors[2][3] = Colors.blue;
		li.setField(field);
		// The shop is added after the level, so it is written second and read second.
		LevelSet set = new LevelSet();
		set.addLevelInfo(li);
		ShopInfo shop = new ShopInfo();
		shop.name = "No animation";
		set.addLevelInfo(shop);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new LevelWriter().writeLevelSet(set, out);
		// One reader serves both reads, so the second read starts where the first one stopped.
		BufferedReader in = new BufferedReader(
			new InputStreamReader(new ByteArrayInputStream(out.toByteArray())));
		LevelInfo back = (LevelInfo) new LevelReader().readLevelInfo(in, 0);
		ShopInfo shopBack = (ShopInfo) new LevelReader().readLevelInfo(in, 0);

		assertEquals("Round trip", back.name);
		assertEquals(6, back.width);
		assertEquals(5, back.height);
		assertEquals(120, back.roundLimit);
		assertEquals(140, back.enemyIQ);
		assertEquals(2, back.enemyInfos.size());
		EnemyInfo tank = back.enemyInfos.get(0);
		// Joining the fields into one string shows every mismatched field in a single failure
		// message.
		assertEquals("Tank 400 4 3", tank.name + " " + tank.energy + " " + tank.x + " " + tank.y);
		assertEquals("ComputerFigure", back.enemyInfos.get(1).name);
		assertEquals(1, back.items.size());
		ItemInfo rocket = back.items.get(0);
		assertEquals("ItemRocket 2 1 80 200", rocket.className + " " + rocket.x + " " + rocket.y
			+ " " + rocket.initialEnergy + " " + rocket.initialMaxEnergy);
		assertEquals("ItemEnergy", back.randomItems.get(0).className);
		// Random items have no fixed position, and here the probability of 30 is checked instead.
		assertEquals(30, back.randomItems.get(0).probability);
		for (int x = 0; x < li.width; x++) {
			// Compared one column at a time, over every x of the 6-wide field.
			assertArrayEquals(field.colors[x], back.getField().colors[x]);
		}
		assertEquals("No animation", shopBack.name);
		// A shop written without an animation reads back with null instead of a default.
		assertNull(shopBack.shopAnimation);
	}
}
