/*
 * Reads one shop record from a text stream. readProperties(reader, n) first skips n records by
 * counting lines that start with "===", then dispatches on "--Props--" and "--Items--" headers
 * until a line starting with "==" ends the shop. Property lines are matched by the key at their
 * end, with the value taken from before the comma or semicolon. Null is returned when the skip
 * runs out of records, the stream ends before "==", or an exception escapes.
 */
package com.lanronia.impl.io;

import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.info.ShopItemInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ShopReader
{
	private static final boolean DEBUG = false;
	protected static final String PROPS ="--Props--";
	protected static final String ITEMS ="--Items--";
	
	public ShopInfo readProperties(BufferedReader reader, int n)
	{
		try
		{
			if (!skipShop(reader, n))
			{
				return null;
			}
			
			ShopInfo si = new ShopInfo();
			String input = null;
			
			while((input = reader.readLine()) != null)
			{
				if (input.equals(ITEMS))
				{
					readItems(si, reader);
				}
				else if (input.equals(PROPS))
				{
					readProperties(si, reader);
				}
				else if (input.startsWith("=="))
				{
					return si;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Consumes lines up to and including the n-th "===" line, so for n = 2 the reader stops just
	 * after the second one. Returns false if the stream ends first, and true at once for n <= 0.
	 */
	private boolean skipShop(BufferedReader reader, int n)
	{
		if (n <= 0)
		{
			return true;
		}
		
		int counter = 0;
		
		try
		{
			String input = null;
			
			while((input = reader.readLine()) != null)
			{
				if (input.startsWith("==="))
				{
					if (++counter == n)
					{
						return true;
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return false;
	}
	
	protected void readProperties(ShopInfo shopInfo, BufferedReader reader)
	{
		try
		{
			// The line right after the header is the shop name; the rest are "value; key" text or
			// "value, key" numbers and flags, read until a dash line. Lines matching no key are
			// ignored.
			shopInfo.name = reader.readLine();
			String s;
			
			while ((s = reader.readLine()) != null)
			{
				s = s.trim();

				if (s.endsWith("welcomeMessage"))
				{
					shopInfo.welcomeMessage = readString(s);
				}
				else if (s.endsWith("shopQuestion"))
				{
					shopInfo.shopQuestion = readString(s);
				}
				else if (s.endsWith("welcomeMusic"))
				{
					shopInfo.welcomeMusic = readString(s);
				}
				else if (s.endsWith("welcomeImage"))
				{
					shopInfo.welcomeImage = readString(s);
				}
				else if (s.endsWith("shopImage"))
				{
					shopInfo.shopImage = readString(s);
				}
				else if (s.endsWith("shopAnimation"))
				{
					// ShopWriter saves a shop without animation as "null; shopAnimation".
					shopInfo.shopAnimation = s.startsWith("null;") ? null : readString(s);
				}
				else if (s.endsWith("shopProbability"))
				{
					shopInfo.shopProbability = readInt(s);
				}
				else if (s.endsWith("dangerProb"))
				{
					shopInfo.dangerProb = readInt(s);
				}
				else if (s.endsWith("failProb"))
				{
					shopInfo.failProb = readInt(s);
				}
				else if (s.endsWith("minMoney"))
				{
					shopInfo.minMoney = readInt(s);
				}
				else if (s.endsWith("allowsSelling"))
				{
					shopInfo.allowsSelling = readBoolean(s);
				}
				else if (s.endsWith("sellQuestion"))
				{
					shopInfo.sellQuestion = readString(s);
				}
				else if (s.startsWith("-----"))
				{
					return;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Fields after the class fill pI, eI, meI, probI and minCapI in that order, each -1 if absent,
	 * then a '#'-separated text. "A,5,1,2,3,4,x#y" gives pI 5, eI 1, meI 2, probI 3, minCapI 4 and
	 * texts ["x","y"]; note ItemInfo takes probI before eI and meI.
	 */
	protected void readItems(ShopInfo shopInfo, BufferedReader reader)
	{
		ArrayList<ShopItemInfo> itemInfos = new ArrayList<ShopItemInfo>();
		
		try
		{
			String input;
			
			// Reading stops at the first line starting with "--", which is consumed here. A bad
			// line is printed and skipped while the other lines still count.
			while ((input = reader.readLine()) != null)
			{
				if (input.startsWith("--"))
				{
					break;
				}

				StringTokenizer st = new StringTokenizer(input, ",", false);
				
				try
				{
					String c = st.nextToken();
					
					Integer pI = -1;
					if (st.hasMoreTokens())
					{
						pI = Integer.valueOf(st.nextToken().trim());
					}

					Integer eI = -1;
					if (st.hasMoreTokens())
					{
						eI = Integer.valueOf(st.nextToken().trim());
					}
				
					Integer meI = -1;
					if (st.hasMoreTokens())
					{
						meI = Integer.valueOf(st.nextToken().trim());
					}
						
					Integer probI = -1;
					if (st.hasMoreTokens())
					{
						probI = Integer.valueOf(st.nextToken().trim());
					}
						
					Integer minCapI = -1;
					if (st.hasMoreTokens())
					{
						minCapI = Integer.valueOf(st.nextToken().trim());
					}
						
					String text = "";
					if(st.hasMoreTokens())
					{
						text = st.nextToken();
					}
						
					String texts[] = tokenize(text);
					ItemInfo ii = new ItemInfo(c, probI, eI, meI);

					itemInfos.add(new ShopItemInfo(ii, pI, texts, minCapI));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			shopInfo.shopItems = itemInfos;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Empty parts are dropped, so "a##b" gives ["a","b"] and "" gives an empty array.
	 */
	private String[] tokenize(String text)
	{
		StringTokenizer st = new StringTokenizer(text, "#", false);
		String[] ret = new String[st.countTokens()];
		int i=0;
		while (st.hasMoreTokens())
		{
			ret[i++] = st.nextToken();
		}
		
		return ret;
	}
	
	/**
	 * The value is the text before the first comma: "40, shopProbability" gives 40. A line without
	 * a comma throws, which ends readProperties for this shop.
	 */
	protected int readInt(String s)
		throws IOException
	{
		return Integer.parseInt(s.trim().substring(0, s.indexOf(",")));
	}

	/**
	 * Only the exact text "true" before the comma yields true.
	 */
	protected boolean readBoolean(String s)
		throws IOException
	{
		return "true".equals(s.trim().substring(0, s.indexOf(",")));
	}
	
	/**
	 * Text before the first semicolon, trimmed: "Hello; welcomeMessage" gives "Hello".
	 */
	protected String readString(String s)
	{
		return s.substring(0, s.trim().indexOf(";")).trim();
	}
}
