/*
 * Two-player league game played as a season of single matches between league players 0 and 1.
 * switchToNextLevel first asks checkForSeasonEnd; if the season continues, it adds a one-match day
 * and builds the next level from a clone of seasonLevelInfo named "Match N". The season ends after
 * match day index 15, or once either player's current match result reaches 10 points. Sound stays
 * muted for skipped games without a human, and the final league board replays the extra-life
 * sound. A replay is considered only when a player ranks first, and permanent items are weakened
 * when created.
 */
package com.lanronia.game;

import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.info.GameInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.impl.league.LeagueGameMode;
import com.lanronia.impl.league.LeagueResult;
import com.lanronia.impl.league.Match;
import com.lanronia.impl.league.MatchDay;
import com.lanronia.impl.league.Season;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Game with two players.
 *
 */
public class DeathMatchGame extends LeagueGame
{
    private static final long serialVersionUID = -7529570864313044051L;

    private static final boolean DEBUG_REPLAY = false;
    private static final boolean DEBUG = false;

    /**
     * The constructor installs this two-entry table, 2 and 1, as the inherited LEVEL_POINTS.
     */
    private final int[] LEVEL_POINTS2 = { 2, 1 };



    public DeathMatchGame( final StarpointController context, final GameInfo gameInfo )
    {
        super( context, gameInfo );
        LEVEL_POINTS = LEVEL_POINTS2;
    }


    @Override
    protected void initializeSeason()
    {
        season = new Season();
    }


    protected void addNextMatchday()
    {
        final MatchDay day = new MatchDay();
        // Every match day holds exactly one match, always between league players 0 and 1.
        day.addMatch( createMatch( 0, 1, true ) );
        season.addMatchDay( day );
    }


    private Match createMatch( int playerA, int playerB, boolean sort )
    {
        // With sort set, the lower index goes first, so createMatch(1, 0, true) lists player 0's
        // ID before player 1's.
        if( sort && playerB < playerA )
        {
            int t = playerA;
            playerA = playerB;
            playerB = t;
        }

        final LinkedList<Integer> playerIds = new LinkedList<>();

        playerIds.add( leaguePlayers.get( playerA ).getID() );
        playerIds.add( leaguePlayers.get( playerB ).getID() );

        return new Match( playerIds );
    }


    @Override
    protected boolean switchToNextLevel()
    {
        // The replay flag from the previous level is cleared before anything else is decided.
        replay = false;

        if( checkForSeasonEnd() )
        {
            return false;
        }

        // A new match day is appended only when the season continues.
        addNextMatchday();

        if( currentLevel != null )
        {
            // The finished level's field is kept in flashOldField before currentLevel is replaced.
            flashOldField = currentLevel.getField();
        }
        currentLevelInfo = (LevelInfo)seasonLevelInfo.clone();
        adjustLevelInfo();

        currentLevel = initializeNextLevel( (LevelInfo)currentLevelInfo );
        noPlayerGameSkipped = noPlayerGameSkipped && ! isHumanPlaying();  //only "true" if no player is playing in all matches
        // noPlayerGameSkipped can only turn false, so sound is unmuted for every match from the
        // first one a human plays.
        if( ! noPlayerGameSkipped ) { getSoundFx().unmute(); }
        return true;
    }


    @Override
    protected void adjustLevelInfo()
    {
        // Names the level with the 1-based match number after the inherited adjustments; for
        // example, matchDayIndex 0 gives "Match 1".
        super.adjustLevelInfo();
        ((LevelInfo)currentLevelInfo).name = "Match " + (matchDayIndex+1);
    }


    private boolean checkForSeasonEnd()
    {
        // The season never ends before the first match day. It always ends after index 15;
        // otherwise it ends when either player has 10 points in the current match result.
        if( matchDayIndex <= 0 )
            return false;
        if( matchDayIndex > 15 )
            return true;

        for( int i=0; i<=1; i++ )
        {
            if( calculatePointSum( i ) >= 10 ) return true;
        }
        return false;
    }


    private int calculatePointSum( int i )
    {
        // Looks up the player by league ID in findCurrentMatchResult; a player without an entry
        // counts as 0 points.
        final int checkId = leaguePlayers.get( i ).getID();
        for( LeagueResult lr: findCurrentMatchResult() )
        {
            if( lr.playerID == checkId )
                return lr.points;
        }
        return 0; //fallback
    }


    @Override
    protected LeagueGameMode getFirstLeagueMode()
    {
        return LeagueGameMode.ShowTable;
    }


    @Override
    protected boolean checkMatchDayIndexForShop()
    {
        return false;
    }


    @Override
    protected LeagueType getLeagueType()
    {
        return LeagueType.League2Player;
    }


    @Override
    protected int getLeaguePlayerCount()
    {
        return 2;
    }



    /**
     * Rounds with this number are considered as good
     */
    @Override
    protected int getGoodLeaguePointLimit()
    {
        return 9999; //no limit/no reward
    }


    /**
     * Rounds with this number are considered as perfect
     */
    @Override
    protected int getPerfectLeaguePointLimit()
    {
        return 9999; //no limit/no reward
    }



    /**
     * Returns if the number of not participating meta game players allow buying things, especially a starting energy of 0 looks strange
     */
    @Override
    protected boolean isMoneyAvailable()
    {
        return false;
    }


    @Override
    protected String getSkippedMessage()
    {
        return "Skipping match...";
    }


    @Override
    protected String getSkipMessage()
    {
        return "Press any key to skip match!";
    }


    @Override
    protected void startLevelOver()
    {
        // For a skipped computer-only game, mute is applied on both sides of the inherited
        // handling.
        if( noPlayerGameSkipped ) getSoundFx().mute();
        super.startLevelOver();
        if( noPlayerGameSkipped ) getSoundFx().mute();
    }



    @Override
    protected void determineLevelOverMessages( boolean gotExtraLife, BonusDescriptor bd  )
    {
        if( noPlayerGameSkipped )
        {
            // A skipped computer-only game gets an empty list of level-over texts.
            gameOverTexts = new LinkedList<>();
        }
        else
        {
            super.determineLevelOverMessages( gotExtraLife, bd );
        }
    }


    @Override
    protected void switchToLeagueBoard()
    {
        // Sound is unmuted for the board, even after a muted skipped game.
        getSoundFx().unmute();
        super.switchToLeagueBoard();
        if( checkForSeasonEnd() )
        {
            // Resetting modeCount lets update replay the extra-life sound at counts 0, 20, 40 and
            // 60 while the final table is shown.
            modeCount = 0;
            getSoundFx().playExtraLiveSound();
        }
    }


    /**
     * Final league board was already shown with previous mode, so here switch to state "Finished"
     */
    @Override
    protected void switchToLeagueEnd()
    {
        hideGameMessage();
        mode = GameMode.Finished;
    }



    @Override
    public synchronized void update()
    {
        super.update();
        if( getLeagueMode() == LeagueGameMode.ShowTable && checkForSeasonEnd() )
        {
            if( modeCount % 20 == 0 && modeCount < 80 )
                getSoundFx().playExtraLiveSound();
            modeCount++;
        }
    }


    @Override
    protected void checkForReplayAfterLevelOver( final GameState currentState )
    {
        List<FigureState> players = Utils.getSortedFigureList( currentState.getLevelPlayers().values() );
        // Replay is considered only when the top figure in the sorted state list is a player.
        if( ! players.isEmpty() && players.get( 0 ).isPlayer() )
        {
            //check for replay:
            if( replayersRankChanges >= 5 )
            {
                replay = true;
                replayMessage = "That was a dramatic final!";
            }
            // This is not an else-if: an explosive or cool finish replaces the "dramatic final"
            // message set just above, and replay stays true.
            if( replayStopped || replayStopCounter >= 0 )
            {
                replay = true;
                replayMessage = "That was an explosive match!";
            }
            else if( checkForCoolFinal( players.get( 0 ) ) )
            {
                replay = true;
                replayMessage = "That was a cool match finish!";
            }
        }
    }


    /**
     * Checks the kill rounds of the players (only ingame) and decides about stopping the replay early, if all
     * kills happened within 25 rounds of the current round.
     */
    @Override
    public void checkRecentKillsForReplay(final GameState currentState, final FigureState winningPlayer, final int figuresAlive)
    {
        //if in between two figures are killed, but end is unspectacular, stop replay quicker
        if( figuresAlive == 1 && isHumanPlaying() && ! isReplayStopped() )
        {
            boolean allKillsShortly = true;
            // For example, at round 100 a kill recorded at round 130 gives 30 > 25 and clears
            // allKillsShortly.
            for( int r: replayersKillRounds.values() )
            {
                if( r - currentState.getRoundCount() > 25 ) allKillsShortly = false;
            }
            // Stopping also requires a winner and more than 30 explosions counted on the field.
            if( allKillsShortly && winningPlayer != null && getField().getExplosionCount( null ) > 30 )
                stopReplay();
        }
    }


    /**
     * Permanent items get reduced energy and max energy
     */
    @Override
    public Item createItem( final ItemInfo ii )
    {
        Item it = super.createItem( ii );
        if( it instanceof ItemPermanent )
        {
            // Integer division: energy 100 and max energy 100 become 25 and 33.
            it.setEnergy( it.getEnergy()/4 );
            it.setMaxEnergy( it.getMaxEnergy()/3 );
        }
        return it;
    }
}
