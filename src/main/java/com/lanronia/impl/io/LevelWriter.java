/*
 * Serializes a LevelSet into a line-based text stream, one record per entry of getLevelInfos() in
 * list order. Plain levels are written here as a fixed run of sections, each led by a dash line
 * and a "--Name--" header, and each level is closed by a dash line plus an "===" line. Shops and
 * flash animations go to ShopWriter and FlashAnimationWriter on the same BufferedWriter, so all
 * records land in one stream. Each level section method catches and prints its own exceptions, so
 * one failing section does not stop the rest of the level or the set.
 */
package com.lanronia.impl.io;

import com.lanronia.Colors;
import com.lanronia.game.LevelSet;
import com.lanronia.game.info.AbstractLevelInfo;
import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.FieldInfo;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.FogInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.LevelType;
import com.lanronia.game.info.ShopInfo;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class LevelWriter
{
	/**
	 * Instance switch for progress messages on standard output; while false, the section methods
	 * print only on errors.
	 */
	private boolean DEBUG = false;
	/**
	 * Section headers are written on their own line right after a dash separator, so a reader
	 * finds a section by matching these exact strings.
	 */
	protected static final String PROPS ="--Props--";
	protected static final String COLORS = "--Colors--";
	protected static final String ITEMS = "--Items--";
	protected static final String FOGS = "--Fogs--";
	protected static final String FOGINFOS = "--Foginfo--";
	protected static final String ENEMIES = "--Enemies--";
	protected static final String FIELD = "--Field--";
	protected static final String POINTBONUS = "--PointBonus--";
	protected static final String ITEMINFO = "--Iteminfo--";
	
	/**
	 * One writer of each kind serves every shop and flash record in the set, all sharing the
	 * caller's BufferedWriter.
	 */
	ShopWriter shopWriter = new ShopWriter();
	FlashAnimationWriter flashWriter = new FlashAnimationWriter();
	
	/**
	 * Writes every level, shop and flash animation in list order, then flushes and closes the
	 * stream. Any exception is printed and thrown on, so the caller sees a failed write.
	 */
	public void writeLevelSet(LevelSet ls, OutputStream stream) throws IOException
	{
		if (DEBUG)
		{
			System.out.println("--Writing LevelSet to "+stream+"...");
		}
		
		try
		{
			// The stream is encoded with the platform default charset, and closing this writer at
			// the end also closes the caller's stream.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));

			for (AbstractLevelInfo li : ls.getLevelInfos())
			{
				writeLevelInfo(li, writer);
			}
			
			writer.flush();
			writer.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Chooses the record format by the type tag rather than by instanceof, and an entry of any
	 * other type writes nothing. Only the level branch catches exceptions, printing the entry and
	 * moving on, so writeLevelSet keeps going after a broken level.
	 */
	protected void writeLevelInfo(AbstractLevelInfo ali, BufferedWriter writer)
	{
		if ( ali.type == LevelType.Level )
		{
			try
			{
				LevelInfo li = (LevelInfo) ali;
				// The order of these calls is the order of sections in the file; properties come
				// first, so the width and height lines precede the field grid that writeFieldInfo
				// sizes by the same two values.
				writeProperties(li, writer);
				writePointBonus(li, writer);
				writeItems(li, writer);
				writeColors(li, writer);
				writeFogs(li, writer);
				writeFogInfo(li, writer);
				writeEnemies(li, writer);
				writeFieldInfo(li, writer);
				writeItemInfo(li, writer);
				// The "===" line ends the record; ShopReader.skipShop counts lines starting with
				// "===" to step over whole records.
				writer.write("---------------\n===============\n");
			}
			catch (Exception ex)
			{
				System.out.println("Exception writing level info "+ali);
				ex.printStackTrace();
			}
		}
		else if (ali.type == LevelType.Shop)
		{
			shopWriter.writeShopInfo((ShopInfo)ali, writer);
		}
		else if (ali.type == LevelType.FlashAnimation)
		{
			flashWriter.writeFlashAnimationInfo((FlashAnimationInfo)ali, writer);
		}
	}
	
	/**
	 * Each line puts the value first and its key after ", ", so a width of 20 gives "20, width".
	 * The four nullable fields (backgroundImage, levelText, hasShop, soundPath) are left out
	 * entirely when null rather than written as "null".
	 */
	protected void writeProperties(LevelInfo li, BufferedWriter writer)
	{
		try
		{
			writer.write("---------------\n");
			writer.write(PROPS+"\n");				
			writer.write(li.name+"\n");
			writer.write(li.width+", width\n");
			writer.write(li.height+", height\n");
			writer.write(li.enemySpeed+", enemySpeed\n");
			writer.write(li.enemyIQ+", enemyIQ\n");
			writer.write(li.looseLives()+", looseLives\n");
			writer.write(li.getExplosionEnergyLoss()+", explosionEnergyLoss\n");
			writer.write(li.itemdensity+", itemdensity\n");
			writer.write(li.fogdensity+", fogdensity\n");
			writer.write(li.getGrayEnergyLoss()+", grayEnergyLoss\n");
			writer.write(li.getMagentaEnergyGain()+", magentaEnergyGain\n");
			writer.write(getColorOutputString(li.levelColor)+", levelColor\n");
			writer.write(li.roundLimit+", roundLimit\n");
			writer.write(li.showRounds+", showRounds\n");
			writer.write(li.onlyWinnerGetsPoints+", onlyWinnerGetsPoints\n");
			writer.write(getColorOutputString(li.backgroundColor)+", backgroundColor\n");
			writer.write(getColorOutputString(li.backgroundForeColor)+", backgroundForeColor\n");
			
			if (li.backgroundImage != null)
			{
				writer.write(li.backgroundImage+", backgroundImage\n");
			}
			
			writer.write(li.initialSwirlingRounds+", initialSwirlingRounds\n");
			writer.write(li.blackRainProb+", blackRainProb\n");
			writer.write(li.makeStartPointsGray+", makeStartPointsGray\n");
			writer.write(li.placeItems+", placeItems\n");
			writer.write(li.cyanProb+", cyanProb\n");
			writer.write(li.levelSound+", levelSound\n");
			writer.write(li.lastFigureWins+", lastFigureWins\n");
			writer.write(li.onlyOnce+", onlyOnce\n");
			writer.write(li.hasReplay+", hasReplay\n");
			writer.write(li.dontKill+", dontKill\n");
			
			if (li.levelText != null)
			{
				writer.write(li.levelText+", levelText\n");
			}
			
			writer.write(li.showLevelProps+", showLevelProps\n");

			writer.write(li.directFlash+", directFlash\n");
			writer.write(li.flashAnimation+", flashAnimation\n");
			
			if (li.hasShop != null)
			{
				writer.write(li.hasShop+", hasShop\n");
			}

			if (li.soundPath != null)
			{
				writer.write(li.soundPath+", soundPath\n");
			}

			writer.write(li.isSecret()+", isSecret\n");

			// Extra properties follow the fixed ones in the same "value, key" form, in whatever
			// order getPropertyKeys returns them.
			for (String key : li.getPropertyKeys())
			{
				writer.write(li.getProperty(key) + ", " + key + "\n");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Without pointBonusText the section is only a dash line; with it, the header and one
	 * comma-joined line of text, limit, extra and sound come first. Either way a closing dash line
	 * is written.
	 */
	protected void writePointBonus(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing pointbonus...");
		}
		
		try
		{
			if (li.pointBonusText != null)
			{
				writer.write("---------------\n");
				writer.write(POINTBONUS+"\n");				
				writer.write(li.pointBonusText+","+li.pointBonusLimit+","+li.pointBonusExtra+","+li.pointBonusSound+"\n");
			}
			
			writer.write("---------------\n");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Each random item is "className,probability", plus ",initialEnergy,initialMaxEnergy" only
	 * when initialEnergy is above 0. Class "A" with probability 30 and energies 0 and 10 gives
	 * "A,30"; with 5 and 10 it gives "A,30,5,10".
	 */
	protected void writeItems(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing itemclasses...");
		}
		
		try
		{
			writer.write("---------------\n");
			writer.write(ITEMS+"\n");
			
			for (ItemInfo ii : li.randomItems)
			{
				writer.write(ii.className+","+ii.probability + (ii.initialEnergy>0?","+ii.initialEnergy+","+ii.initialMaxEnergy:"")+"\n");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	protected void writeColors(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing colors...");
		}
		
		try
		{
			writer.write("---------------\n");
			writer.write(COLORS+"\n");
			
			// Colors and probabilities are parallel arrays read at the same index, so the
			// probability array must be at least as long as the color array.
			for (int i=0;i<li.getColors().length;i++)
			{
				writer.write(getColorOutputString(li.getColors()[i])+","+li.getColorProbabilities()[i]+"\n");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Every color int in the file goes through Colors.getStringForColor, so colors are stored in
	 * that string form rather than as raw numbers.
	 */
	private String getColorOutputString(int c)
	{
		return Colors.getStringForColor(c);
	}	
	
	protected void writeFogs(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing fogclasses...");
		}
		
		try
		{
			writer.write("---------------\n");
			writer.write(FOGS+"\n");
			
			// fogClasses and fogProb are parallel arrays matched by index, like the colors.
			for (int i=0;i<li.fogClasses.length;i++)
			{
				writer.write(li.fogClasses[i]+","+li.fogProb[i]+"\n");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void writeEnemies(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing enemyclasses...");
		}
		
		try
		{
			writer.write("---------------\n");
			writer.write(ENEMIES+"\n");
			
			for (EnemyInfo ei : li.enemyInfos)
			{
				writer.write(ei.name+","+ei.energy+","+ei.x+","+ei.y+"\n");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void writeFieldInfo(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing field info...");
		}
		
		try
		{
			writer.write("---------------\n");
			writer.write(FIELD+"\n");
			
			FieldInfo fi = li.getField();
			
			// Rows run by y and columns by x, indexing colors[x][y]; the grid size comes from
			// li.width and li.height, not from the array. Every cell is followed by a comma, so a
			// width of 3 yields rows like "c,c,c," with a trailing comma before the newline.
			for (int y=0; y < li.height;y++)
			{
				for (int x=0; x < li.width;x++)
				{
					writer.write(getColorOutputString(fi.colors[x][y]));
					writer.write(",");
				}
				
				writer.write("\n");
			}
		}
		catch(Exception ex)
		{
			System.out.println(">>>>>>Error writing field info for level "+li.name);
			ex.printStackTrace();
		}
	}

	protected void writeItemInfo(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing item info...");
		}
		
		try
		{
			writer.write("---------------\n");
			writer.write(ITEMINFO+"\n");
			
			// Unlike writeItems, each placed item always writes all five fields:
			// className,initialEnergy,initialMaxEnergy,x,y.
			for (int i=0;i<li.items.size();i++)
			{
				ItemInfo ii = li.items.get(i);
				writer.write(ii.className);
				writer.write(",");
				writer.write(ii.initialEnergy+"");
				writer.write(","+ii.initialMaxEnergy);
				writer.write(","+ii.x);
				writer.write(","+ii.y);
				writer.write("\n");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void writeFogInfo(LevelInfo li, BufferedWriter writer)
	{
		if (DEBUG)
		{
			System.out.println("Writing fog info...");
		}
		
		try
		{
			writer.write("---------------\n");
			writer.write(FOGINFOS+"\n");
			
			// Each placed fog becomes one line of className,x,y.
			for (int i=0;i<li.fogs.size();i++)
			{
				FogInfo ii = li.fogs.get(i);
				writer.write(ii.className);
				writer.write(","+ii.x);
				writer.write(","+ii.y);
				writer.write("\n");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
