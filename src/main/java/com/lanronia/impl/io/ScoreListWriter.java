/*
 * Saves all score lists to the per-user stream "starpoint.dat", each as a separator, the list name
 * and ten entry lines, the layout ScoreListReader expects. Write errors are swallowed without any
 * message.
 */
package com.lanronia.impl.io;

import com.lanronia.StarpointContext;
import com.lanronia.impl.ScoreEntry;
import com.lanronia.impl.ScoreList;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedList;

public class ScoreListWriter
{
	static final String SCORELIST_STREAM = "starpoint.dat";
	
	public void storeScoreList(StarpointContext context, LinkedList<ScoreList> scoreLists)
	{
		OutputStream os = context.getUserOutputStream(SCORELIST_STREAM);
		OutputStreamWriter fw = new OutputStreamWriter(os);
		BufferedWriter w = new BufferedWriter(fw);

		try
		{
			for (ScoreList sl : scoreLists)
			{
				writeToStream(sl, w);
			}

			w.flush();
			w.close();
		}
		catch (Exception e)
		{}
	}
	
	public void writeToStream(ScoreList sl, BufferedWriter w) throws IOException
	{
		w.write("-------------------" + "\n");
		w.write(sl.getName() + "\n");
		
		// Always writes entries 0 to 9, matching the reader's fixed count.
		for (int i=0;i<10;i++)
		{
			ScoreEntry se = sl.getEntry(i);
			writeToWriter(se, w);
		}
	}
	
	public void writeToWriter(ScoreEntry se, Writer w) throws IOException
	{
		// An empty comment becomes one space because the reader's StringTokenizer drops empty
		// fields: "A,100,,5,0" would read back with comment "5" and gameID 0.
		w.write(se.name + "," + se.points + "," + (se.comment.isEmpty()?" ":se.comment) + "," + se.gameID + "," + se.leagueScore + "\n");
	}
}
