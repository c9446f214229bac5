/*
 * Shows the game rules as a set of pages, one markup string per page, with arrow buttons and the
 * left and right keys stepping between them. Each paint swaps two image placeholders in the
 * current page for point images whose colors change every 13th paint. It hands the result to a
 * PainterText bound to a fixed area, then lets the menu superclass draw the buttons. Page moves go
 * through switchHelpText, which clamps the page index and disables the arrow at either end. The
 * other buttons play a click sound and pass control to the controller: tutorial, main menu or a
 * game start.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.StartButton;
import com.lanronia.state.GameState;

public class PainterRules extends PainterMenu {

    /**
     * Renders the page markup; its area is set once in initializeMenuEntries and its text is
     * replaced on every paint.
     */
    PainterText textPainter = new PainterText();

    /**
     * Previous and next page arrows. menuItemClicked tells items apart by reference, so these must
     * be the same objects registered with addMenuItem. Both start enabled, even on the first page;
     * the back arrow is only disabled once switchHelpText has run.
     */
    ImageButton back = new ImageButton("button_left.png", 180 , 745, 0.9d);
    ImageButton fore = new ImageButton("button_right.png", 1860 , 745, 0.9d);

    /**
     * Opens the tutorial; the same image name is passed for all three image arguments, so
     * whichever of them the button shows, it looks the same.
     */
    ImageButton tutorialButton = new ImageButton("button_menu_tutorial.png", "button_menu_tutorial.png", "button_menu_tutorial.png",
            528, 900, 296, 244, 0.62d);

    /**
     * Returns to the main menu; built like tutorialButton with the same images-for-all-arguments
     * pattern, placed 300 units to its left (228 against 528).
     */
    ImageButton exitButton = new ImageButton("menu_game_back.png", "menu_game_back.png",
            "menu_game_back.png", 228, 900, 296, 244, 0.62d);

    /**
     * Index into ruleText of the page shown; starts at the first page and is kept within 0 to
     * ruleText.length - 1 by switchHelpText.
     */
    private int pageIndex = 0;

    /**
     * Starts a game through controller.startGameFromOptions when clicked.
     */
    StartButton startButton = new StartButton(1542, 936, 0.9d);

    /**
     * Stores the controller in the inherited field before registering the buttons; every click
     * handler and the click sound go through it.
     */
    public PainterRules(StarpointController controller) {
        this.controller = controller;
        initializeMenuEntries();
    }

    /**
     * Fixes the text area once and registers the five buttons with the menu superclass;
     * menuItemClicked recognizes exactly these five.
     */
    private void initializeMenuEntries() {
        textPainter.setArea(new Rectangle(100, 50, 1600, 961));

        addMenuItem(back);
        addMenuItem(exitButton);
        addMenuItem(tutorialButton);
        addMenuItem(fore);
        addMenuItem(startButton);
    }

    /**
     * Fixed base size of 1920 by 1061 reported to the menu superclass; the button and text
     * coordinates in this class lie within it, for example the next arrow at x 1860.
     */
    @Override
    public int getBaseWidth() {
        return 1920;
    }

    @Override
    public int getBaseHeight() {
        return 1061;
    }


    /**
     * paint the current rule page
     */
    public void paint(Graphics g, GameState state) {
        setRuleText();

        // String.replace returns a new string, so the stored page keeps its placeholders and the
        // swap runs afresh on each paint with the colors current at that moment.
        textPainter.setText(switchRandomPointColors(ruleText[pageIndex]));
        textPainter.paint(g, state);
        // The buttons are drawn after the page text, so where they overlap the buttons appear on
        // top.
        super.paint(g, state);
    }

    /**
     * Left and right keys turn the page and return true to report the key as handled; any other
     * key falls through to the superclass handler, whose result is returned unchanged.
     */
    public boolean keyPressed(KeyEvent e) {
        if (isLeftKey(e)) {
            switchHelpText(-1);
            return true;
        } else if (isRightKey(e)) {
            switchHelpText(1);
            return true;
        } else {
            return super.keyPressed(e);
        }
    }


    @Override
    protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
        // The click sound plays before the dispatch below, for whichever button was clicked.
        controller.getSoundFx().insertClip("rocketLocked");
        // Items are compared by reference against the button fields; an item matching none of them
        // only gets the sound.
        if (menuItem == back) {
            switchHelpText(-1);
        } else if (menuItem == fore) {
            switchHelpText(+1);
        } else if (menuItem == tutorialButton) {
            controller.startTutorial();
        } else if (menuItem == exitButton) {
            controller.showMenu();
        } else if (menuItem == startButton) {
            controller.startGameFromOptions();
        }
    }

    /**
     * Steps the page index by inc and clamps it to the valid range. Both arrows are re-enabled
     * first so that leaving an end page restores the arrow disabled there; each end check then
     * disables the arrow pointing past it. With the 12 pages below, stepping +1 from index 10
     * gives 11, which equals length - 1, so the index stays 11 and fore is disabled; stepping -1
     * from 0 gives -1, clamped to 0 with back disabled. The two checks are independent, so a
     * single page would disable both arrows.
     */
    private void switchHelpText(int inc) {
        back.enable();
        fore.enable();

        pageIndex = pageIndex + inc;
        // Using <= rather than == also catches a negative result from a step larger than the
        // current index, and landing exactly on 0 disables back as well.
        if (pageIndex <= 0) {
            pageIndex = 0;
            back.disable();
        }
        // Using >= catches overshoot too: a step of +5 from index 9 gives 14, which is clamped to
        // 11.
        if (pageIndex >= ruleText.length-1) {
            pageIndex = ruleText.length-1;
            fore.disable();
        }
    }

    /**
     * Number of paints since the last color change; reset to 0 when it reaches 13.
     */
    int switchCount = 0;
    /**
     * Colors used for the #BLUESWIRLPIC$ and #SWIRLPIC$ images until the next change; they start
     * as blue and yellow, so the first 12 paints show those.
     */
    int lastBlueColor = Colors.blue;
    int lastSwirlColor = Colors.yellow;

    /**
     * Advances the paint counter and, on every 13th call, picks a new blue color from a fixed
     * cycle and a new swirl color at random. It then replaces each #BLUESWIRLPIC$ and #SWIRLPIC$
     * in the given page with an image tag of the form #Ipoint_<name>_0.png$, using the name
     * Colors.getStringForColor returns for the color. The counter advances on every paint
     * whichever page is shown, though only the sixth page holds the placeholders; other pages come
     * back unchanged. The parameter shadows the ruleText field, so only the local copy is
     * reassigned.
     */
    private String switchRandomPointColors(String ruleText) {
        switchCount++;

        // The counter is reset here, so after incrementing it runs 1 to 13 and a change happens on
        // calls 13, 26, 39 and so on.
        if (switchCount >= 13) {
            lastBlueColor = getNextBlueColor();
            lastSwirlColor = getNextSwirlColor();
            switchCount = 0;
        }

        // Every occurrence is replaced, not just the first; a page without the placeholder passes
        // through as it was.
        ruleText = ruleText.replace("#BLUESWIRLPIC$", "#Ipoint_" + Colors.getStringForColor(lastBlueColor ) + "_0.png$");
        ruleText = ruleText.replace("#SWIRLPIC$", "#Ipoint_" + Colors.getStringForColor(lastSwirlColor ) + "_0.png$");

        return ruleText;
    }


    /**
     * Steps through a fixed four-color cycle: blue to verydarkblue to lightblue to darkblue and
     * back to blue. Starting from the initial blue, the first four changes give verydarkblue,
     * lightblue, darkblue, then blue again. Any color outside the cycle restarts it at blue.
     */
    private int getNextBlueColor() {
        if (lastBlueColor == Colors.lightblue) {
            return Colors.darkblue;
        } else if (lastBlueColor == Colors.blue) {
            return Colors.verydarkblue;
        } else if (lastBlueColor == Colors.darkblue) {
            return Colors.blue;
        } else if (lastBlueColor == Colors.verydarkblue) {
            return Colors.lightblue;
        } else {
            return Colors.blue;
        }
    }

    /**
     * Picks the swirl color without regard to the current one, so the same color can come up twice
     * in a row. The values 0 to 6 map to seven colors; any other value from Utils.getRandomInt
     * yields gray.
     */
    private int getNextSwirlColor() {
        int i = Utils.getRandomInt(7);
        if (i == 0) {
            return Colors.darkblue;
        } else if (i == 1) {
            return Colors.green;
        } else if (i == 2) {
            return Colors.red;
        } else if (i == 3) {
            return Colors.black;
        } else if (i == 4) {
            return Colors.magenta;
        } else if (i == 5) {
            return Colors.white;
        } else if (i == 6) {
            return Colors.yellow;
        } else {
            return Colors.gray;
        }
    }

    /**
     * One markup string per page, in the order the arrows step through them; the array length sets
     * the upper bound for pageIndex. Tags open with # and close with $ and are passed to
     * PainterText as they stand; several tags carry .png image names, and the sixth page holds the
     * two placeholders that switchRandomPointColors replaces before painting.
     */
    private String[] ruleText = {

            "#S48$#Cyellow$Rules of the game#####S16$#Clightgray$A Starpoints match plays on a field of colored points.#*" +
                    "Every player can either move its drone to one of the neighbored points or ##stay on its point each round. A typical Starpoint match takes 150 rounds.#*" +
                    "#*The point colors have different effects when you enter or stay on them.##Some points are occupied by items you can collect by entering the point.#*" +
                    "###X1300$#Irules_gamestart.png$###S24$#Cyellow$Aim of the game#####S16$#Clightgray$The player with the highest score wins the match. So you can try to either ##gain the highest match score, or destroy all your opponents." +
                    "####A drone gains score on pink and yellow points, by collecting items or by ##destroying opponents." +
                    "####A drone is destroyed, if:#*- its energy is reduced to 0, e.g. by explosions, ram attacks or energy drains." +
                    "##- it moves into a hole in the field." +
                    "##- it picks up an activated mine or bomb." +
                    "##",

            "#S24$#Cyellow$Movement###*#S16$#Clightgray$A drone can move to one of the four neighbored points each round or stay on its point. ####Depending on the points color, staying on or moving to another point might have an effect ##on the drone - e.g. energy gain or loss or extra score." +
                    "##These effects are explained on the following pages.####If a drone moves to a point occupied by another drone - like the black drone in the example - ##both drones inflict damage on the other drone depending on their ram power. ##Both drones stay on their points in this case. #*" +
                    "If two drones move to the same unoccupied point - like the yellow and the gray drone in the ##example - both drones inflict damage on the other drone depending on each drones ram power.  " +
                    "###X1300$#Irules_ram.png$#X30$The drone with the higher ram power moves to the target point, the weaker drone stays on its  ###X30$point. #*" +
                    "#####S24$#Cyellow$Destruction###*#S16$#Clightgray$If one drone destroys another - either by a ram attack, weapon usage or an explosion caused  ##by moving to a blue point, it gains the current score of the destroyed drone!  #*" +
                    "The destroyed drone is removed from the field.##",

            "#S24$#Cyellow$The colors###*" +
                    "#X175$#S16$#Clightgray$Light gray points have no effect, neither when entering#X1075$#S16$#Cgray$Gray points drain energy from drones and items when ###X80$#Ipoint_lightgray_0.png$#X980$#Ipoint_gray_0.png$" +
                    "#X175$#Clightgray$nor when staying on them.#X1075$#Cgray$entering and staying on them.#*" +
                    "#######X175$#Cgreen$Green points have no real effect as well, only background#X1075$#Cdarkgray$Dark Gray points drain even more energy when entering ###X80$#Ipoint_green_0.png$#X980$#Ipoint_darkgray_0.png$" +
                    "#X175$#Cgreen$music is turned on when entering.#X1075$#Cdarkgray$and when staying on them.#*" +
                    "#######X175$#Cyellow$Yellow points add 500 to your score when entering. ###X175$They have no effect when staying on.#X1075$#Cmagenta$A magenta point lets drones and items regain energy ###X80$#Ipoint_yellow_0.png$#X980$#Ipoint_magenta_0.png$" +
                    "#X175$#Cyellow$Reentering a yellow point has no effect, unless another#X1075$#Cmagenta$when entering and staying on them.##" +
                    "#X175$#Cyellow$yellow point on the field was entered by any drone.#*###X175$#Cpink$Pink points add 2.500 to your score when entering.#X1075$#Ccyan$If a drone enters a cyan point, new items randomly appear on###X175$" +
                    "#Cpink$They have no effect when staying on.#X1075$#Ccyan$the field (with a probability of ~20%).###X80$#Ipoint_pink_0.png$#X980$#Ipoint_cyan_0.png$" +
                    "#X175$#Cpink$Reentering a pink point has no effect, unless another #X1075$#Ccyan$Cyan points let drones and items gain energy very slow ###X175$#Cpink$pink point was entered by any drone.#X1075$#Ccyan$when staying on. #*##",

            "#S24$#Cyellow$The colors###*" +
                    "#X175$#S16$#Clightblue$A light blue point lets the four points next to it explode, if###X80$#Ipoint_lightblue_0.png$#X175$a drone enters them (top left). It is colored lightgray afterwards." +
                    "#######X175$#Cblue$A blue points lets the eight points around them explode, if###X80$#Ipoint_blue_0.png$#X175$a drone enters them (bottom right). It is colored lightblue afterwards." +
                    "#########X1300$#Irules_bluepoints.png$" +
                    "#X80$#Ipoint_darkblue_0.png$#X175$#Cdarkblue$Darker blue points cause an even bigger explosion, if  ###X175$drones enters them (bottom left, top right)." +
                    "#####X80$#Ipoint_verydarkblue_0.png$###X175$#Clightgray$Every drone (and every item) on an exploding point loses energy,###X175$so if you enter a blue point, you should wait shortly if you want###X175$to avoid energy loss." +
                    "#*#X175$If multiple sources cause an explosion on the same point, the ###X175$explosion becomes stronger. " +
                    "#*#X175$Shielding can help you against energy losses by explosions.##",

            "#S24$#Cyellow$The colors###*" +
                    "#X175$#S16$#Cwhite$Entering a white point colors the eight points around white###X175$and drains a little bit energy.###X80$#Ipoint_white_0.png$#X175$Staying on a white point lets a drone or an item gain energy ###X175$and score - the faster, the longer the drone stays on the point." +
                    "#####X1300$#Irules_whitepoint.png$" +
                    "###X175$#Cred$Entering a red point colors the eight points around red.###X175$This continues for three moves, then all points around are ###X80$#Ipoint_red_0.png$#X175$colored white." +
                    "#########X175$#Cgray$You die immediately if you step into a hole.###X80$#Ipoint_black_rules.png$#X175$Never forget!####",

            "#S24$#Cyellow$The additional colors#####S16$#Clightgray$These colors are added to the game, if you select the Full colors game option.###*" +
                    "#X175$#Cred$Dark red points have no effect when entering them. #X1075$#Cbrown$A brown points let your drone sink into the point, if you ###X175$#Cred$If a drone stays on a dark red point, it loses its item first and#X1075$#Cbrown$stay on it. This will destroy your drone, unless you move###X80$#Ipoint_darkred_0.png$#X980$#Ipoint_brown_0.png$" +
                    "#X175$#Cred$its inventory items afterwards. The last picked up inventory #X1075$#Cbrown$away within 3 rounds. ###X175$#Cred$item is lost first.#######X175$#Corange$Entering an orange point starts an irritating flashlight,###X175$#Corange$which has no direct effect on the game, but might irritate your" +
                    "#X1075$#Clava$Lava points make a drone sink as well, and inflict damage###X80$#Ipoint_orange_0.png$#X980$#Ipoint_lava_0.png$" +
                    "#X175$#Corange$opponents. Entering the same orange point has no effect, unless #X1075$#Clava$to the drone additionally.###X175$#Corange$another orange point was entered by a drone.#######X175$#Clightgray$Some points will change their color each round randonly.###X80$#BLUESWIRLPIC$###X175$Some only change different blue colors, others to any color.###X175$The latter ones are dangerous, because they can randomly turn into###X175$holes as well.#X80$#SWIRLPIC$######",

            "#S24$#Cyellow$The items#*#S16$#Clightgray$Items are placed randomly on the field before a match. If all items without negative effects are collected or ###S16$destroyed, new items are placed on the field again.#*" +
                    "#S16$An item is collected if a drone moves onto its point. Items gain or lose energy on gray, magenta or white points ###S16$just like drones which effects the items power. Picking up an exploding item causes massive damage to a drone!#*" +
                    "#S16$Some items have a direct effect like extra score or energy chrystals.#*#S16$Others - mainly weapons - can be carried around and be used on demand. A drone can only carry one of ###S16$these items at a time, if you pick up another item, the current one is lost.#*" +
                    "#S16$The last type of items is added to a drone's inventory like shielding, ram power or regeneration pearls. ###S16$Most of these inventory items will use up by the time.#####X125$#Cyellow$Extra score - some extra score items will teleport over the field so #X975$#Cmagenta$Energy chrystals let drones directly regain energy. ###X80$#Iitem_points_m.png$#X930$#Iitem_energy2.png$" +
                    "#X125$#Cyellow$be quick to collect them.#*#X125$#Cwhite$Invulnerability - nothing can damage or kill a drone for some rounds #X975$#Clightgray$Ram power - increases the damage a drone makes when ramming ###X80$#Iitem_invulnerability.png$#X930$#Iitem_rampower.png$#X125$#Cwhite$after collecting. The duration depends on the items energy." +
                    "#X975$#Clightgray$an opponent. The ram power gain depends on the items energy." +
                    "#*#X125$#Cred$A rocket can be carried around. If used, it aims for the next opponent#X975$#Corange$Flame throwers make every point in the same row and column explode###X80$#Iitem_rocket.png$#X930$#Iitem_flamethrower.png$" +
                    "#X125$#Cred$and moves to that point where it detonates. The damage level #X975$#Corange$when used. The explosion power depends on the flamethrowers energy###X80$#Iitem_fastrocket.png$#X930$#Iitem_flamethrowermk2.png$#X125$#Cred$depends on the rockets energy. Blue rockets move faster." +
                    "#X975$#Corange$level.#*#X125$#Clightgray$Shielding against damage from explosions, ram attacks and rocket hits. #X975$#Clightred$A bomb can be placed on a point where it detonates after a countdown -###X80$#Iitem_shield.png$#X930$#Iitem_bigmine.png$#X975$#Clightred$or if it is exposed to an explosion or hit by a rocket.###X125$#Ccyan$New items are placed randomly on the field.## #X80$#Iitem_newthings.png$##",

            "#S24$#Cyellow$The items#####S16$#Cwhite$These additional items are added to the game if you select the Standard items option.###*#X125$#Cmagenta$Restores a drones energy level to 100% if collected." +
                    "#X975$#Cgray$A mine immediatly kills a drone that collects it. ###X80$#Iitem_healpotion.png$#X930$#Iitem_bomb.png$####" +
                    "#X125$#Clightgray$6 mines that can be dropped on the field. If another drone enters a #X975$#Cyellow$Very fast rocket.###X80$#Iitem_mine_rules.png$#X930$#Iitem_veryfastrocket.png$#X125$#Clightgray$point next to a mine, the mine detonates heavily.#### " +
                    "#X125$#Cyellow$A drone can use this item to hover above the field. The point colors###X80$#Iitem_hover.png$#X125$#Cyellow$don't have any effect on the drone, explosions cause less damage ##" +
                    "#X125$#Cyellow$and the drones ram power is increased.## ",

            "#S24$#Cyellow$The additional items#*#S16$#Cwhite$These additional items are added to the game if you select the Full items option.####" +
                    "#X125$#Clightgray$A drone can use this item to be invisible for some rounds.#X975$#Corange$Smartbombs cause an explosion on all other points of the field if collected. ###X80$#Iitem_invisibility.png$#X930$#Iitem_smartbomb.png$" +
                    "#X125$#Clightgray$Rockets can't target an invisible drone.#X975$#Corange$The explosion power depends on the smartbombs energy. ####" +
                    "#X125$#Clightgray$These bombs can be placed on the field and cause a massive and  #X975$#Cmagenta$Regeneration pearls let a drone slowly regain energy.###X80$#Iitem_veryverybigmine.png$#X930$#Iitem_energyplussuper2.png$" +
                    "#X125$#Clightgray$big explosion after a countdown, or if exposed to any damage.#### " +
                    "#X125$#Cred$This rocket works like the others, but causes a color swirl effect #X975$#Clightgray$Protection against holes - this will enable a drone to move over holes###X80$#Iitem_swirlrocket.png$#X930$#Iitem_blackblocker.png$" +
                    "#X125$#Cred$around its detonation point.  #X975$#Clightgray$in the field.  #### " +
                    "#X125$#Cgray$This rockets colors all points dark gray around its detonation point. #X975$#Clightgray$Protection against gray point energy losses.###X80$#Iitem_grayrocket.png$#X930$#Iitem_grayblocker.png$#*" +
                    "#X125$#Corange$Rocket generator - gives a drone new rockets frequently. The capacity#X975$#Clightgray$A bombkit enables a drone to pick up mines and activated bombs.###X80$#Iitem_rocketgenerator1.png$#X930$#Iitem_bombkit.png$" +
                    "#X125$#Corange$and rocket power depends on the rocket generators energy.####" +
                    "#X125$#Cred$Allows a drone to pick up exploding items without damage. The picked#X975$#Cmagenta$This doubles a drones energy gain on magenta points.###X80$#Iitem_fireextinguisher.png$#X930$#Iitem_magentadouble.png$" +
                    "#X125$#Cred$item can be used, though it has a very low energy level.####" +
                    "#X125$#Cgray$Causes a score loss to a drone.#X975$#Corange$Flame thrower generator - gives a drone new flame throwers frequently. ###X80$#Iitem_pointloss.png$#X930$#Iitem_flamethrowergenerator.png$" +
                    "#X975$#Corange$The capacity and power depends on the items energy.#*" +
                    "#X125$#Cgray$Causes a massive energy drain to a drone.###X80$#Iitem_energyloss_0.png$##",

            "#S24$#Cyellow$The extended items#*#S16$#Cwhite$These additional items are added to the game if you select the Extended items option.###*#X125$#Cblue$A black blaster fires deadly blasts in all four directions that #X975$#Cbrown$Sink beams are fired in all directions if used. These beams shortly ###X80$#Iitem_blackbeam.png$#X930$#Iitem_sinkbeam.png$" +
                    "#X125$#Cblue$immediatly destroy a drone. #X975$#Cbrown$stun other drones and make them sink. #### " +
                    "#X125$#Clightgray$A Stabilizer device gives a drone protection againts sinking.#X975$#Cred$An ECM device protects a drone against rockets and stun attacks. ###X80$#Iitem_stablizedevice.png$#X930$#Iitem_ecm.png$" +
                    "#X125$#Clightgray$Does only work, if the drone does not carry another item.####" +
                    "#X125$#Clightgray$Booster for a stabilizer device. #X975$#Clightblue$An Energy Transformer lets a carried item gain energy if the drone ###X80$#Iitem_stabilizerboost.png$#X975$#Clightblue$gains energy. This is an extremly powerful item to boost weapons, ###X930$#Iitem_energytransformer.png$#X975$#Clightblue$if combined with regeneration pearls or magenta booster." +
                    "###X125$#Clightblue$A Blue booster increases the explosion power and duration caused by ## #X80$#Iitem_bluebooster.png$#X125$#Clightblue$blue points.  #X975$#Cgreen$A Rescue kit saves a drone once when destroyed by any cause.###X930$#Iitem_rescuekit.png$#X975$#Cgreen$A rescued drone is shortly invulnerable and regains a bit of energy.####" +
                    "#X125$#Corange$Booster for a Rocket generator, that increases the power and the #X975$#Clightgray$Booster for Flame thrower generators that increases the power ###X80$#Iitem_rocketgenerator2.png$#X930$#Iitem_flamethrowergeneratorboost.png$" +
                    "#X125$#Corange$frequency of the produced rockets. #X975$#Clightgray$and frequency of the produced flame throwers. ####" +
                    "#X125$#Clightblue$Booster that lets a rocket generator produce faster rockets.###X80$#Iitem_rocketgenerator3.png$#*#X125$#Cyellow$Add on for the fast rocket boost that lets a rocket generator ###X80$#Iitem_rocketgenerator4.png$#X125$#Cyellow$produce even faster rockets.##",

            "#S24$#Cyellow$The fogs and teleports###*#S16$#Cwhite$Fogs are optionally placed on the field and have additional effects on drones and items. #######X175$#Clightgray$Makes a drone invisible when inside the fog.#X1005$#Cwhite$Teleports a drone to another teleport fog on the field.###X80$#Ifog_invisible0.png$#X930$#Ifog_teleport_0.png$###*" +
                    "#X175$#Cmagenta$Lets a drone or item gain energy when in the fog.#X1005$#Clightblue$Accelerates a drone and moves it to the neighbored point.###X80$#Ifog_heal0.png$#X930$#Iitem_accelerator_right_3.png$###*" +
                    "#X175$#Cgray$Drains energy from a drone or item.###X80$#Ifog_hurt0.png$###*" +
                    "#X175$#Cbrown$Makes a drone sink.###X80$#Ifog_sink1.png$###*" +
                    "#X175$#Cgreen$Stuns all drones for one round so they cannot move.###X80$#Ifog_stun0.png$###*",

            "#S24$#Cyellow$League modes#####S16$#Cwhite$Starpoints can be played in two different league types: ###*" +
                    "#S16$#Cwhite$In the two player league eight players play two 1:1 matches against every opponent, ###S16$#Cwhite$so the league has 14 matchdays.####" +
                    "#S16$#Cwhite$A winner of a match gets 3 points, the other drone 1 point, if it survives the match.###S16$#Cwhite$###*" +
                    "#S16$#Cwhite$In the four player league eight players play matches with 4 opponents in one match. ###S16$#Cwhite$The league has 35 matchdays.#####S16$#Cwhite$A winner of a match gets 10 points, the second drone 7 points, the third 3 points ###S16$#Cwhite$and the last 1 point, if they survive the match.#####" +
                    "*#S24$#Cyellow$Challenge mode#####S16$#Cwhite$In a challenge you play predefined levels. If you're drone wins a level, it proceeds ###S16$#Cwhite$to the next level.#*#S16$#Cwhite$You will encounter exotic opponents, varying game conditions or challenging ###S16$#Cwhite$riddles. ##",
    };

    private void setRuleText() {

    }
}
