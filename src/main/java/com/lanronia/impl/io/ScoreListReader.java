/*
 * Loads the high-score lists from the per-user stream whose name ScoreListWriter defines, in the
 * layout that class writes: a separator, a list name, then exactly ten entry lines per list. Any
 * failure is printed and the lists read so far are returned, so a missing or unreadable stream
 * gives an empty list.
 */
package com.lanronia.impl.io;

import com.lanronia.StarpointContext;
import com.lanronia.impl.ScoreEntry;
import com.lanronia.impl.ScoreList;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class ScoreListReader
{
	private static final boolean DEBUG = true;
	
	public List<ScoreList> readScoreList(StarpointContext context)
	{
		List<ScoreList> highScores = new LinkedList<ScoreList>();
		
		try
		{
			InputStream stream = context.getUserInputStream(ScoreListWriter.SCORELIST_STREAM);
			// A null stream is treated as no stored scores.
			if (stream != null)
				readFromStream(highScores, stream);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return highScores;
	}

	protected void readFromStream(List<ScoreList> highScores, InputStream stream)
	{
		try
		{
			InputStreamReader fr = new InputStreamReader(stream);
			BufferedReader reader = new BufferedReader(fr);
			
			// each list starts with a separator line, which is skipped
			while (reader.readLine() != null)
			{
				ScoreList sl = new ScoreList(false, 0);
				
				ArrayList<ScoreEntry> news = new ArrayList<ScoreEntry>();
				sl.setName(reader.readLine());
				
				// The entry count is fixed at ten to match ScoreListWriter; a short or malformed
				// entry throws, which leaves that list unadded and stops the read.
				for (int i=0;i<10;i++)
				{
					ScoreEntry se = new ScoreEntry();
					readFromReader(se, reader);
					news.add(se);
				}
				
				sl.entries = news;
				highScores.add(sl);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	
	/**
	 * Parses "name,points,comment,gameID[,leagueScore]"; when the fifth field is absent,
	 * leagueScore keeps the value ScoreEntry starts with. StringTokenizer skips empty fields,
	 * which is why the writer never writes an empty comment.
	 */
	protected void readFromReader(ScoreEntry se, BufferedReader reader) throws Exception
	{
		String entry = reader.readLine();
		
		StringTokenizer st = new StringTokenizer(entry, ",");
		se.name = st.nextToken();

		String pointsStr = st.nextToken();
		
		se.points = Integer.parseInt(pointsStr);
		se.comment = st.nextToken();

		String idStr = st.nextToken();
		
		se.gameID = Long.parseLong(idStr);
		
		if (st.hasMoreTokens())
		{
			String leagueScoreStr = st.nextToken();
			se.leagueScore = Integer.parseInt(leagueScoreStr);
		}
	}
}
