/*
 * Draws the in-game tutorial: for each tutorial level it chooses one of a fixed table of formatted
 * lesson strings and renders it with the formatting commands it inherits from PainterText. paint
 * first checks whether the state's level index differs from levelIndex and, if so, calls
 * switchToNextLevel to choose the string and reset scroll counters. It then walks the string
 * command by command, drawing each run of plain text and letting the inherited handlers advance
 * the shared index field past each parameter. Horizontal positions are kept in base units and
 * multiplied by getXFactor() only when drawing. The size and font overrides at the end shrink the
 * S parameter and then scale the resulting font.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.state.GameState;

/**
 * This painter is responsible for painting a tutorial.
 *
 */
public class PainterTutorial extends PainterText {

    private static final boolean DEBUG = false;

    /** Vertical scrolling offset of the text. */
    protected int offset = 0;

    /**
     * Indexed directly by the game state's level index, so entry n is lesson n and entry 0 is
     * empty. paint never resets currentFont or currentColor, so each entry opens with #S and #C to
     * set them itself. Text after an entry's last '#' is never drawn, which is why entries end
     * with "##" or "#*".
     */
    @SuppressWarnings("nls")
    public String[] tutorialText = {
            "",
            // 1: moving
            "#S15$#Cyellow$Welcome to Starpoint Arena!"
            + "###S13$#Clightgray$You play a Starpoints match on a matrix of"
            + "##coloured points."
            + "#*At this moment they are all coloured in"
            + "##light gray. Light gray points do not have"
            + "##any effect on your figure."
            + "#*Use the keys"
            + "##A, S, D and W to move left, down,"
            + "##right or up"
            + "##Press 'R' to use an "
            + "##item you carry around."
            + "#*<SPACE> to pause game."
            + "#*If you are ready to learn about the colors"
            + "##a little more, move to the point that says"
            + "##'Next'!##"
            + "",
            // 2: green points
            "#S13$#Clightgray$There are some green points on the field. ##Enter them!"
            + "#*If you don't hear anything you should check"
            + " ##your audio settings!"
            + "##You might go to the next lession whenever"
            + "##you want..."
            + "##",
            // 3: scoring
            "#S13$#Clightgray$Like most computer games Starpoint Arena "
            + "##is about reaching the highest score."
            + "#*If you enter a yellow point you gain 500 points."
            + "##Pink even gives you 2.500 points!"
            + "##Try it!"
            + "#*All figures match scores are displayed"
            + "##on the upper right corner."
            + "#*Every match in Starpoint Arena is won by "
            + "##the player that is alive at the end of the"
            + "##time limit and got the highest match score."
            + "#*So there are two ways to win:"
            + "##Destroy all enemies or get the highest"
            + "##match score."
            + "#*After a match your match score is added "
            + "##to your game score - if you survived!"
            + "##",
            // 4: blue points
            "#S13$#Clightgray$Like most computer games Starpoint Arena"
            + "##is about destruction!"
            + "##Entering a blue point makes all surrounding"
            + "##points explode!"
            + "##Standing in an explosion causes energy loss,"
            + "##so you should wait a short while on the blue"
            + "##point unless you collected some  "
            + "##shielding."
            + "##You might try the effect on the dummy figure## in the upper right corner of the field."
            + "##",
            // 5: magenta and gray points
            "#S13$#Clightgray$Some colours influence your energy level."
            + "##Entering and standing on a magenta point "
            + "##lets you regenerate."
            + "#*Your energy level is shown by the green bar."
            + "##The darker gray points drain energy from"
            + "##you, the darker the faster."
            + "##",
            // 6: holes, white and red points
            "#S13$#Clightgray$One thing:"
            + "##You die in the holes. Immediatly. "
            + "##Never enter them, unless you are immune!"
            + "#*The white points have multiple effects. "
            + "##When you enter them you lose a little"
            + "##energy and all surrounding points are "
            + "##coloured blue. If you wait a little while"
            + "##on the white point you gain energy and "
            + "##points. Faster and faster..."
            + "#*Entering a red point colours all surrounding"
            + "##points red. If you move further this effect"
            + "##continues for three moves, than all "
            + "##surrounding points are coloured white."
            + "##Try it!"
            + "##",
            // 7: score items
            "#S13$#Clightgray$The items:"
            + "##Some of the points are occupied."
            + "##These are score items and you should "
            + "##collect them!"
            + "#*Just like your own figure all items on the "
            + "##field have an energy level."
            + "##Lying on a magenta or white point increases "
            + "##the items energy level, darker dgray points"
            + "##and explosions reduce it."
            + "##White or red dots around an item indicate"
            + "##high or low energy levels."
            + "##Be careful collecting items with low energy"
            + "##because picking up an exploding item kills"
            + "##you immediatly!"
            + "## "
            + "",
            // 8: energy and invulnerability chrystals
            "#S13$#Clightgray$Your energy level will be your major concern"
            + "##during the game."
            + "##Collecting energy chrystals increases your"
            + "##energy level. "
            + "##Energy chrystals that lied on a white or "
            + "##magenta point for a while are more effective!"
            + "#*Another good thing that helps to survive are "
            + "##the Invulnerability chrystals."
            + "##If you pic one up you're invulnerable"
            + "##for a short while. "
            + "##No explosion, no black point and nothing else "
            + "##will hurt you!"
            + "##",
            // 9: carried items, hovering
            "#S13$#Clightgray$All items till now had an immediate effect "
            + "##when picking them up."
            + "#*This lessions items can be carried around "
            + "##until you want to use them (or until you pick "
            + "##up anything else)."
            + "##You can use an item by pressing <R>"
            + "##The item with the yellow oval lets you hover"
            + "##above the field, which has different"
            + "##advantages:"
            + "##- You are not affected by the colors"
            + "##- You are less affected by explosions "
            + "##- You ram harder"
            + "#*",
            // 10: rockets
            "#S13$#Clightgray$You win a Starpoint Arena if you collect the "
            + "##highest score, sure. That's the boring part..."
            + "#*You also win if you destroy all your enemies."
            + "##The items on the field are rockets."
            + "##You can pick them up and fire them by"
            + "##pressing 'R'"
            + "#*Rockets aim at the closest enemies point and"
            + "##move there. If the rocket reaches this point "
            + "##or hits anything else on its way it detonates."
            + "##Rockets cause explosions if they move over "
            + "##blue points and they gain or lose energy on"
            + "##magenta or gray points."
            + "##They are not affected by black or red points."
            + "##On the edge of the field you'll find three "
            + "##other types of rockets."
            + "##They act just like 'normal' rockets, but have "
            + "##different effects when detonating. Try!"
            + "##",
            // 11: bombs
            "#S13$#Clightgray$There are other way to destroy opponents "
            + "##of course: Bombs!"
            + "#*If you pick one up you can place it on your "
            + "##point by using it. If you move away a "
            + "##countdown starts."
            + "##While it counts down you should move away "
            + "##fast"
            + "##so you don't stand in the explosion when "
            + "##the countdown ends. "
            + "#*There are three different sizes of bombs."
            + "##You maybe want to figure out by yourself "
            + "##their differences. "
            + "##If bombs are exposed to an explosion, they"
            + "##explode immediatly."
            + "##"
            + "",
            // 12: spiked bombs and mines
            "#S13$#Clightgray$There's one type of bomb that's not that###S13$#Clightgray$useful."
            + "#*Those with the spikes kill you "
            + "##immediatly if you pick them up!"
            + "#*Mines can be placed on the field just like "
            + "##the bombs in the last lession. They "
            + "##detonate as soon as an enemy enters "
            + "##one of the surrounding points."
            + "##",
            // 13: ram power and shielding
            "#S13$#Clightgray$Your ram power is shown below the"
            + "##energy bar."
            + "##This is the energy your opponent looses if "
            + "##you ram it."
            + "##Pick up ram power items to boost your "
            + "##ram power."
            + "####Below your shielding is shown."
            + "##It protects you against energy losses  "
            + "##caused by explosions, ram attacks "
            + "##and rockets. "
            + "#*",
            // 14: pearls, cyan and dark red points
            "#S13$#Clightgray$Shields and ram power-items are not the only "
            + "##permanent items."
            + "#*The pink pearls make you regenerate but"
            + "##they use up after some time."
            + "#*BTW: Cyan points might produce items"
            + "##when you enter them. "
            + "##And they cool you down fast and let"
            + "##you regenerate slowly - try it!"
            + "#*Dark red points:"
            + "##Moving fast over a dark red point has no effect "
            + "##on you but staying on one makes you lose "
            + "##permanent items."
            + "##",
            // 15: bomb kits and fire extinguishers
            "#S13$#Clightgray$Remember that not only explosions and "
            + "##rockets kill you."
            + "#*Holes do, mines do, picking up exploding "
            + "##items does and gray points make you lose "
            + "##energy."
            + "#*The items in this lession can be added to your "
            + "##inventory to neutralize those effects:"
            + "##Bomb Kits allow you to pick up any kind of"
            + "##bomb, even those that are already counting"
            + "##down."
            + "#*Fire extinguishers allow you to pick up "
            + "##exploding items."
            + "#*#S16$#Cyellow$Are you ready for Starpoint Arena?##"
            + ""

    };

    /** Start extent of revealed lines. */
    int startRow = 0;

    /** End extent of revealed lines. */
    int endRow = 0;

    /** Number of paints since the text was switched. */
    int count = 0;

    /** Are we currently scrolling? */
    boolean scrolling = false;

    /** What current pause length are we at? */
    int pauseCount = 0;

    /**
     * The count of rows per page. Set in setArea().
     */
    int maxRow = 9;

    /**
     * Compared against the state's level index at the start of every paint. Its starting value of
     * -1 differs from any real level, so the first tutorial paint switches text.
     */
    int levelIndex = -1;

    /**
     * Default constructor:
     * Starts with the first (empty) tutorial text and the default font.
     */
    public PainterTutorial() {

        // Entry 0 is the empty string, which holds no '#', so paint draws nothing until a lesson
        // is chosen.
        setText(this.tutorialText[0]);
        // The initial font before any #S or #F command changes it.
        this.currentFont = Font.DIALOG_11;
    }

    @Override
    public int getBaseWidth() {
        return 400;
    }

    @Override
    public int getBaseHeight() {
        return 550;
    }

    /**
     * Sets the controller and resets to the first tutorial text.
     */
    @Override
    public void setController(StarpointController controller) {
        // Resets the displayed text after the superclass has stored the controller.
        super.setController(controller);
        setText(this.tutorialText[0]);
    }

    /**
     * This method handles tutorial string switching:
     * Shows the tutorial text of the state's current level, or an empty text if there is none,
     * and resets the scrolling values.
     */
    public void switchToNextLevel(GameState s) {
        // The table holds 16 entries (0 to 15), so level indexes 0 through 15 get their own
        // lesson.
        if ((s.getLevelIndex()) < (this.tutorialText.length)) {
            setText(this.tutorialText[s.getLevelIndex()]);
            this.endRow = 0;
        } else {
            // no tutorial defined
            setText("##");
            // "##" draws only an empty string and one line break, so levels without a lesson show
            // a blank panel.
            this.endRow = 4;
        }

        // Resets the scrolling and paint counters, so every lesson starts unscrolled with count at
        // 0.
        this.startRow = 0;
        this.scrolling = false;
        this.pauseCount = 20;
        this.count = 0;
        this.offset = 0;

    }

    /**
     * Sets the area and calculates the number of rows that fit into it.
     */
    @Override
    public void setArea(Rectangle a) {
        // Keeps the rectangle in area too, because paint and the format handlers read area
        // directly.
        super.setArea(a);
        this.area = a;
        // Rows are 25 pixels high, the same step as a "##" line break. For example, an area 550
        // high gives 22 rows.
        this.maxRow = a.getHeight() / 25;
    }

    /**
     * Draw the current tutorial text onto the graphics context g, interpreting its formatting commands.
     *
     * @param g Target graphics context.
     * @param s Current game state.
     */
    @Override
    public void paint(Graphics g, GameState s) {
        // Draws nothing outside tutorial games, so neither the level check nor count runs then.
        if (s.isTutorial() == false) {
            return;
        }
        // Runs before the null check on text, so the lesson is chosen even when nothing is drawn
        // this time.
        if (s.getLevelIndex() != this.levelIndex) {
            switchToNextLevel(s);
        }
        if (g == null || this.text == null) {
            return;
        }
        // The loop below consumes this.text by cutting off each processed command, so the full
        // string is saved here and restored after drawing.
        String txt = this.text;
        // Initialisation
        index = 0;
        // xpos is in base units starting at 5; it is only multiplied by getXFactor() when drawing.
        this.xpos = 5;
        // offset moves the whole text vertically and is reset to 0 on each lesson switch.
        this.ypos = offset + 5;

        // Shadow always starts off on each paint, so a #D command switches it on only for the rest
        // of that paint.
        this.shadowOn = false;
        // Go through the formatting commands, get index
        // index of next formatting command
        while (this.text.indexOf('#') != -1) {

            // Find string up to next formatting command
            index = this.text.indexOf("#");
            // The run of plain text before the next command; it is empty when two commands follow
            // each other.
            String ct = this.text.substring(0, index);

            Font f = this.currentFont;

            // Width of the run in screen pixels, used below to advance xpos.
            int xp = g.getStringBounds(ct, this.currentFont).getWidth();

            // The shadow is plain darkgray drawn one pixel lower (y offset 21 rather than 20). It
            // is drawn twice, at x and x+1, to make it wider, and unlike the superclass it ignores
            // currentOpacity.
            if (this.shadowOn) {
                g.setColor(Colors.darkgray);
                g.drawString(ct, (int) (PainterTutorial.this.getXFactor() * this.xpos) + 1, 21 + this.ypos, f);
                g.drawString(ct, (int) (PainterTutorial.this.getXFactor() * this.xpos), 21 + this.ypos, f);
            }

            g.setColor(this.currentColor);

            g.drawString(ct, (int) (PainterTutorial.this.getXFactor() * this.xpos), 20 + this.ypos, f);

            // Divides the pixel width back into base units so xpos stays unscaled. For example,
            // with getXFactor() of 2 a run 100 pixels wide adds 50, and the next run is drawn 100
            // pixels further right.
            this.xpos += (int) (xp / PainterTutorial.this.getXFactor());

            // Format string:
            String formatString = this.text.substring(index + 1, index + 2);
            // Skips the '#' and the command letter, so index now points at the first character of
            // any parameter. The handlers below move it past the closing '$'.
            index += 2;

            // Format string specifics
            if (formatString.equals("I")) {
                // The image is centered at the raw xpos and ypos, without the x factor used for
                // text.
                displayImageFromFormatString(g);
            } else if (formatString.equals("C")) {
                changeColorFromFormatString();
            } else if (formatString.equals("Y")) {
                stepYFromFormatString();
            } else if (formatString.equals("F")) {
                changeFontFromFormatString();
            } else if (formatString.equals("S")) {
                changeSizeFromFormatString();
            } else if (formatString.equals("P")) {
                pauseFromFormatString();
            } else if (formatString.equals("T")) {
                // Adds 30 base units, not pixels, because xpos is scaled when drawn.
                stepToTabFromFormatString();
            } else if (formatString.equals("X")) {
                stepToStrongTabFromFormatString();
            } else if (formatString.equals("D")) {
                switchShadowFromFormatString();
            } else if (formatString.equals("*")) {
                // A paragraph break moves 35 pixels down, 10 more than a line break, and returns
                // to the left margin of 5.
                this.ypos += 35;
                this.xpos = 5;
                this.lineIndex = index;
            } else if (formatString.equals("#")) {
                // The second '#' of "##" ends a line: 25 pixels down and back to x = 5. Three '#'
                // in a row, as in "###S13$", therefore give a line break followed by the S
                // command.
                this.ypos += 25;
                this.xpos = 5;
                this.lineIndex = index;
            }
            // Drops everything up to the end of the handled command, so indexOf('#') next time
            // finds the following command and index starts again from 0.
            this.text = this.text.substring(index);
        }

        // Restores the full lesson so the next paint can walk it again from the start.
        this.text = txt;
        // Counts completed paints; it is reset to 0 whenever switchToNextLevel runs.
        this.count++;

        return;

    }

    /**
     * The parameter is multiplied by 0.3 and truncated, unlike the superclass factor of 1.5. #S13$
     * gives 3, while #S15$ and #S16$ both give 4, so the two headline sizes come out the same.
     * getFont below then scales the result.
     */
    @Override
    protected void changeSizeFromFormatString() {
        // Assumes a '$' follows; the parameter is the text between index and that '$'.
        int x = this.text.indexOf("$", this.index);
        String sizeStr = this.text.substring(this.index, x);
        try {
            int s = (int) (0.3 * Integer.parseInt(sizeStr));
            this.currentFont = getFont(this.currentFont.getName(), this.currentFont.getStyle(), s);
        } catch (Exception ex) {
            // A size that is not a number leaves the current font unchanged, and parsing goes on
            // after the '$'.
            ex.printStackTrace();
        }
        // Moves past the '$' even when parsing failed, so the rest of the text is still read.
        this.index = x + 1;
    }

    @Override
    protected Font getFont(String name, int style, int size) {
        // Names other than Dialog, SansSerif or Courier fall back to font number 0.
        int nameInt = 0;
        if ("Dialog".equals(name) || ("SansSerif".equals(name))) {
            nameInt = 2;
        } else if ("Courier".equals(name)) {
            nameInt = 1;
        }
        // Unlike the superclass, every font it returns is passed through getScaledFont(6.2), so
        // the small sizes from changeSizeFromFormatString are enlarged. A #F command also comes
        // through here, so its font is scaled as well.
        return Font.getFont(nameInt, style, size).getScaledFont(6.2);
    }
}
