package com.lanronia.state;

import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;

import java.util.LinkedList;
import java.util.List;

/** Holds the state of a figure object (should be derived from {@link ThingState}) */
public class FigureState extends ThingState
{

	/** Current equipped item (may be null) */
	private ItemState item;

	/** Images for overlay on skin when a certain item is active. */
	private List<String> skinOverlayImages = new LinkedList<String>();

	/** Zero-based number to paint on top of the figure (e.g. for showing player number): -1 for not painting */
	private int number = -1;
	
	public ItemState getItem()
	{
		return item;
	}

	public void setItem( ItemState item )
	{
		this.item = item;
	}

	/** Custom variable to be set from the outside: Currently used by bots to save equipment that the bot has in addition
	 * to its default equipment.
	 */
	private List<String> additionalEquipment;

	/** @return The additional equipment (empty list if none) */
	public List<String> getAdditionalEquipment()
	{
		// When the list is null, a fresh throwaway list is returned, so adding to it is lost; use
		// addAdditionalEquipment instead.
		return additionalEquipment == null ? new LinkedList<String>() : additionalEquipment;
	}

	public void addAdditionalEquipment( String equipment )
	{
		// Created lazily, so states without bot equipment carry no list.
		if ( additionalEquipment == null ) additionalEquipment = new LinkedList<String>();
		// Duplicates are not filtered; the same entry can be added twice.
		additionalEquipment.add( equipment );
	}

	/** Permanent items that the figure possesses */
	private List<PermanentItemState> permanentItems = new LinkedList<PermanentItemState>();

	public List<PermanentItemState> getPermanentItems()
	{
		// Returns the live list, so changes made by callers change this state.
		return permanentItems;
	}

	/** @param equipment Equipment entry
	 * @return Whether the figure has got the specified additional equipment */
	public boolean hasAdditionalEquipment( String equipment )
	{
		// Uses String equality through List.contains, so a null list simply gives false.
		return getAdditionalEquipment().contains( equipment );
	}

	public void addPermanentItem( PermanentItemState permanentItem )
	{
		// Guards against a null list, which can still come from deserialized states because field
		// initializers do not run there.
		if ( permanentItems == null ) permanentItems = new LinkedList<PermanentItemState>();
		permanentItems.add( permanentItem );
	}

	/**
	 * Changing the fields requires a new serialVersionUID to keep saved states readable.
	 */
	private static final long serialVersionUID = -7196081057331389215L;

	/** Current hover height of the figure or 0 if not hovering */
	private int hoverHeight;

	/** Remaining rounds for sinking or hovering */
	private int hoverRounds;

	/** Amount of collected money */
	private int money;

	/* Amount of points the figure has collected in current tournament level plus points for destroying enemies */
	private int levelScore;

	/** Amount of points the figure has collected (e.g. by destroying enemies) */
	private long points;

	/** Number of lifes for lifed worlds */
	private int lifes;

	/** Inventory slots for lifed worlds */
	private int slots;

	/** Number of wins for non-lifed worlds */
	private int winCount;

	/** The reason why we have died */
	private DieReason dieReason;

	/** Crown color to paint on top of the figure */
	private int pointColor;

	/** Shielding percentage to draw this figure with if player is not shield owner. 0 if none (e.g. when not in shield mode) */
	private int shielding;

	/** Invulnerability rounds count or 0 if he is not invulnerable */
	private int invulnerableDuration;

	/** Invisibility rounds count or 0 if he is not invisible */
	private int invisibilityDuration;

	/** Whether the figure is visible */
	private boolean isVisible = true;

	/** Ram power that the bot was going to use in this round or 0 if no ram occurred */
	private int ramPower;

	/** Is the figure a dummy (remote) figure? */
	private boolean isDummy;

	/** Is the figure a human-controlled figure? */
	private boolean isPlayer;

	/** In what direction we look (absolute) */
	private Direction viewDir;

	/** True if items should be painted on this figure: True if this item is ready to perform, false if it is pending or ready to be deactivated.
	 * If there is no CP item, this will always be true (if the figure is figure)
	 */
	private boolean paintItemsOnFigure;

	/** There are movement-relevant details about this figure: Describes source and target points */
	private FigureMove figureMove;

	/** There are rocket-hit-relevant details about this figure: Describes impact direction and strength */
	private FigureRocketHit figureRocketHit;

	/** There are shielding-relevant details about this figure: Describes damage-reducing shielding  */
	private FigureShielding figureShielding;

	/** How long we are stunned for */
	private int stunDuration;

	public FigureState( String className, int ID, String imageName )
	{
		super( className, ID, imageName );
	}

	public int getHoverHeight()
	{
		return hoverHeight;
	}

	public void setHoverHeight( int hoverHeight )
	{
		this.hoverHeight = hoverHeight;
	}

	public int getHoverRounds()
	{
		return hoverRounds;
	}

	public void setHoverRounds( int hoverRounds )
	{
		this.hoverRounds = hoverRounds;
	}

	public int getMoney()
	{
		return money;
	}

	public void setMoney( int money )
	{
		this.money = money;
	}

	/** @return Points the figure has collected in current tournament level plus points for destroying enemies */
	public int getLevelScore() {
		return levelScore;
	}

	/** Set points the figure has collected in current tournament level plus points for destroying enemies */
	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}

	public long getPoints() {
		return points;
	}

	public void setPoints( long l ) {
		points = l;
	}

	public int getLifes()
	{
		return lifes;
	}

	public void setLifes( int lifes )
	{
		this.lifes = lifes;
	}

	public int getSlots()
	{
		return slots;
	}

	public void setSlots( int slots )
	{
		this.slots = slots;
	}

	public int getWinCount()
	{
		return winCount;
	}

	public void setWinCount( int winCount )
	{
		this.winCount = winCount;
	}

	public DieReason getDieReason()
	{
		return dieReason;
	}

	public void setDieReason( DieReason dieReason )
	{
		this.dieReason = dieReason;
	}

	public int getPointColor()
	{
		return pointColor;
	}

	public void setPointColor( int pointColor )
	{
		this.pointColor = pointColor;
	}

	public int getShielding()
	{
		return shielding;
	}

	public void setShielding( int shielding )
	{
		this.shielding = shielding;
	}

	public int getInvulnerableDuration()
	{
		return invulnerableDuration;
	}

	public void setInvulnerableDuration( int invulnerableDuration )
	{
		this.invulnerableDuration = invulnerableDuration;
	}

	public int getInvisibilityDuration()
	{
		return invisibilityDuration;
	}

	public void setInvisibilityDuration( int invisibilityDuration )
	{
		this.invisibilityDuration = invisibilityDuration;
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public void setVisible( boolean isVisible )
	{
		this.isVisible = isVisible;
	}

	public int getRamPower()
	{
		return ramPower;
	}

	public void setRamPower( int ramPower )
	{
		this.ramPower = ramPower;
	}

	public boolean isDummy()
	{
		return isDummy;
	}

	public void setDummy( boolean isDummy )
	{
		this.isDummy = isDummy;
	}

	public boolean isPlayer()
	{
		return isPlayer;
	}

	/** @return True if items should be painted on this figure: True if this item is ready to perform, false if it is pending or ready to be
	 * deactivated.
	 * If there is no CP item, this will always be true (if the figure is figure)
	 */
	public boolean isPaintingItemsOnFigure()
	{
		return paintItemsOnFigure;
	}

	/**  @param paintItemsOnFigure True if items should be painted on this figure: True if this item is ready to perform, false if it is pending or ready to be
	 * deactivated.
	 * If there is no CP item, this will always be true (if the figure is figure)
	 */
	public void setPaintItemsOnFigure( boolean paintItemsOnFigure )
	{
		this.paintItemsOnFigure = paintItemsOnFigure;
	}

	/** @return Whether the figure is currently hovering */
	public boolean isHovering()
	{
		// A negative hover height means sinking, so hovering and sinking never hold at the same
		// time; 0 means neither.
		if ( hoverHeight > 0 )
			return true;
		else
			return false;
	}

	/** @return Whether the figure is currently sinking */
	public boolean isSinking()
	{
		if ( hoverHeight < 0 )
			return true;
		else
			return false;
	}

	public void setPlayer( boolean isPlayer )
	{
		this.isPlayer = isPlayer;
	}

	/** @return There are movement-relevant details about this figure: Describes source and target points */
	public FigureMove getFigureMove() {
		return figureMove;
	}

	/** Set movement-relevant details about this figure: Describes source and target points */
	public void setFigureMove(FigureMove figureMove) {
		this.figureMove = figureMove;
	}

	/** @return There are rocket-hit-relevant details about this figure: Describes impact direction and strength */
	public FigureRocketHit getFigureRocketHit() {
		return figureRocketHit;
	}

	/** Set rocket-hit-relevant details about this figure: Describes impact direction and strength */
	public void setFigureRocketHit(FigureRocketHit figureRocketHit) {
		this.figureRocketHit = figureRocketHit;
	}

	/** @return There are shielding-relevant details about this figure: Describes damage-reducing shielding */
	public FigureShielding getFigureShielding() {
		return figureShielding;
	}

	/**
	 * @param figureShielding There are shielding-relevant details about this figure: Describes damage-reducing shielding
	 */
	public void setFigureShielding(FigureShielding figureShielding) {
		this.figureShielding = figureShielding;
	}

	@Override
	public String toString()
	{
		String s = " (?)";
		// Later checks override earlier ones, so the order sets priority: invulnerable beats
		// destroyed, destroyed beats exploding, exploding beats ok.
		if ( isOK()         ) s = " (ok)";
		if ( isExploding() ) s = " (exploding)";
		if ( isDestroyed() ) s = " (destroyed)";
		if ( invulnerableDuration > 0 ) s = " (invulnerable)";

		// name, energy and maxEnergy are inherited from ThingState.
		return "FigureState: " + name + s + ", EN = " + energy + "/" + maxEnergy;
	}

	/**
	 * @return Zero-based number to paint on top of the figure (e.g. for showing player number): -1 for not painting
	 */
	public int getNumber()
	{
		return number;
	}

	/** 
	 * @return Images for overlay on skin when a certain item is active.
	 */
	public List<String> getSkinOverlayImages()
	{
		// Returns the live list, which callers may change.
		return skinOverlayImages;
	}

	public void addSkinOverlayImage( String skinOverlayImage )
	{
		skinOverlayImages.add( skinOverlayImage );
	}

	/**
	 * @param number Zero-based number to paint on top of the figure (e.g. for showing player number): -1 for not painting
	 */
	public void setNumber( int number )
	{
		this.number = number;
	}

	/** @return Whether the figure should draw a number */
	public boolean isDrawingNumber()
	{
		// Any value other than -1 is painted, negative ones included.
		if ( number != -1 )
			return true;
		else
			return false;
	}

	/** @return Whether the figure is stunned */
	public boolean isStunned() {
		// A negative duration counts as not stunned.
		if (stunDuration > 0) return true;
		else return false;
	}

	/** @return How long we are stunned for. 0 for not being stunned. */
	public int getStunDuration() {
		return stunDuration;
	}

	/** @param stunDuration How long we are stunned for. 0 for not being stunned. */
	public void setStunDuration(int stunDuration) {
		this.stunDuration = stunDuration;
	}

	/** @return In what direction we look (absolute) */
	public Direction getViewDirection()
	{
		return viewDir;
	}

	/** Set In what direction we look (absolute) */
	public void setViewDirection( Direction viewDir )
	{
		this.viewDir = viewDir;
	}

}
