/*
 * Writes one ShopInfo as a plain-text block. writeShopInfo writes a properties section, then an
 * items section, then a closing dash line and equals line. Each section opens with a dashed
 * separator and a marker line. Every write method catches and prints its own exceptions, so an I/O
 * failure leaves a partial block in the writer and the caller sees no error.
 */
package com.lanronia.impl.io;

import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.info.ShopItemInfo;

import java.io.BufferedWriter;

public class ShopWriter {

	private boolean DEBUG = false;
	
    protected static final String PROPS = "--Props--";
    protected static final String ITEMS = "--Items--";


    protected void writeShopInfo(ShopInfo si, BufferedWriter writer) {
        try {
            writeProperties(si,writer);
            writeItems(si,writer);
            writer.write("---------------\n===============\n");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each property goes on its own line as value, separator, key. The separator is a semicolon
     * for some fields and a comma for others, and the name line has no key.
     */
    protected void writeProperties(ShopInfo si, BufferedWriter writer) {
        try {
            writer.write("---------------\n");
            writer.write("--Type: Shop\n");
            writer.write(PROPS+"\n");
            writer.write(si.name+"\n");
            writer.write(si.welcomeImage+"; welcomeImage\n");
            writer.write(si.welcomeMessage+"; welcomeMessage\n");
            writer.write(si.welcomeMusic+"; welcomeMusic\n");
            writer.write(si.shopImage+"; shopImage\n");
            writer.write(si.shopAnimation+"; shopAnimation\n");
            writer.write(si.shopQuestion+"; shopQuestion\n");
            writer.write(si.shopProbability+", shopProbability\n");
            writer.write(si.minMoney+", minMoney\n");
            writer.write(si.dangerProb+", dangerProb\n");
            writer.write(si.failProb+", failProb\n");
            writer.write(si.allowsSelling+", allowsSelling\n");
            writer.write(si.sellQuestion+"; sellQuestion\n");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void writeItems(ShopInfo si, BufferedWriter writer) {
    	if(DEBUG) System.out.println("Writing itemclasses...");
        try {
            writer.write("---------------\n");
            writer.write(ITEMS+"\n");
            for(ShopItemInfo sii : si.shopItems) {

                // Writes one comma-separated line per item. The fifth column is always the literal
                // 100, and the last column is the item texts joined with '#'.
                writer.write(sii.itemInfo.className +","+
                             sii.price+","+
                             sii.itemInfo.initialEnergy+","+
                             sii.itemInfo.initialMaxEnergy+","+
                             "100,"+
                             sii.itemMinCondition+","+
                             getTextString(sii)+"\n");
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    /**
     * Joins the texts with '#' and adds no trailing separator. For example, {"a","b","c"} gives
     * "a#b#c", a single text is returned unchanged, and an empty array gives "".
     */
    private String getTextString(ShopItemInfo sii) {
    	String ret = "";
    	for(int i = 0; i < sii.itemTexts.length; i++) {
    		ret = ret + sii.itemTexts[i];
    		if(i < sii.itemTexts.length-1) {
    			ret = ret + "#";
    		}
    	}
    	return ret;
	}
}
