/*
 * Runs a two-player hold'em game on one Android canvas. It keeps both players, the deck, the board
 * cards, the blind structure and the pot, and turns betting input into frame-by-frame animations.
 * bet(), call() and fold() change chips and turn order and set actionDraw to an animation state.
 * update() advances animationFrame by one per call, and at the end of each animation it deals
 * cards, moves bets into the pot, pays out or starts the next hand. The draw methods render that
 * same state, drawing player 0's side rotated 180 degrees so players facing each other across the
 * device each read their own side.
 */
package com.zenrenia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import display.Display;

import java.util.Iterator;

public class PokerModel {
	
	/**
	 * Shared flag for the payout in drawingWait: update() sets it true at the first frame and
	 * after the payout, and only finishes the hand once it is false while the pot is empty.
	 */
	public static boolean waitPlayer =true;
	
	/**
	 * The drawing* values are animation states kept in actionDraw, while PREFLOP to RIVER are
	 * streets kept in current. Their numbers overlap, so a value must only be compared against
	 * constants of its own group.
	 */
	public static final int drawingFlop = 0;
	private static final int FLOP = 1;
	public static final int drawingDeal = 1;
	private static final int PREFLOP = 0;
	public static final int drawingFold = 2;
	public static final int drawingMuck = 3;
	public static final int drawingAllin = 4;
	public static final int drawingTurn = 5;
	private static final int TURN = 2;
	public static final int drawingRiver = 6;
	private static final int RIVER = 3;
	public static final int drawingShowdown = 7;
	public static final int drawingBlank = 8;
	public static final int drawingWait = 9;
	/**
	 * A 10-frame pause after a board card is dealt during an all-in, so the automatic run-out does
	 * not deal streets back to back.
	 */
	public static final int drawingShortPaus = 10;
	private static boolean gameOver = false;
	/**
	 * Touch positions for peeking at hole cards: yDown is where the press started and yMove is the
	 * latest drag position. Both players share them.
	 */
	private static int yDown = 0;
	private static int yMove = 0;
	
	/**
	 * True while a press that began on player 0's card area is held; cardShow2 is the same for
	 * player 1.
	 */
	private static boolean cardShow = false;
	private static boolean cardShow2 = false;
	
	/**
	 * Canvas size starts at 1, so the displays built in the constructor sit near the origin until
	 * changeResolution() places them.
	 */
	private int mCanvasHeight =1;
	private int mCanvasWidth =1;
	
	private Deck deck;
	/**
	 * Current animation state, one of the drawing* constants. animationFrame counts the frames
	 * spent in it, and update() resets it to 0 on each change.
	 */
	private int actionDraw = 0;
	private int animationFrame = 0;
	private int current = PREFLOP;
	private int dealer = 1; //the person that has the button
	private int playerTurn = 1; //the person whose action is next
	
	/**
	 * Chips already collected from finished betting rounds; bets still in front of the players are
	 * only added by fillPot().
	 */
	private long pot = 0;
	/**
	 * Set after a check, or after the small blind completes preflop. While it is set, the next
	 * call() with nothing to call closes the betting round instead of just passing the turn.
	 */
	private boolean checked = false;
	/**
	 * True from the deal until the first bet or call preflop. It marks that a small-blind call
	 * must not end the round, so the big blind still gets an option.
	 */
	private boolean blindAction = true;
	/**
	 * Set by newHand() when the blinds alone leave both bets equal. After the cards are dealt,
	 * update() then goes straight to the all-in animation.
	 */
	private boolean instaAllIn = false;
	/**
	 * Set at the end of the all-in animation. While it is set, update() calls advanceHand() every
	 * time the state falls back to drawingBlank, running the board out with no input; showdown()
	 * clears it.
	 */
	private boolean allIn = false;
	/**
	 * Chips the current player would add with bet(). setBetSize(), GetPotBetSize() and setBet()
	 * set it.
	 */
	private int possibleBet = 0;
	
	private Structure structure;
	
	CardCollection flop;
	private Player player[];
	
	private Display potDisplay;
	private Display lastActionDisplay;
	
	/**
	 * The order matters: setUpGame() must create the structure and players before newHand() posts
	 * blinds, and both displays must exist first because newHand() writes the pot and last-action
	 * text into them.
	 */
	public PokerModel(Context context){
		player = new Player[2];
		deck = new Deck();
		flop = new CardCollection();
		
		setUpGame();
		
		Bitmap chipStack = BitmapFactory.decodeResource(context.getResources(), R.drawable.pot_image);
		potDisplay = new Display((int) (this.getWidth() * 0.8f), (int) (this.getHeight() *(3f/5f)), chipStack, "Pot: 0");
		chipStack = BitmapFactory.decodeResource(context.getResources(), R.drawable.pot_image);
		lastActionDisplay = new Display((int) (this.getWidth() * 0.3f), (int) (this.getHeight() *(3f/5f)), chipStack, "First to act");
		newHand();
	}
	
    public void onSaveInstanceState(Bundle outState) {
    	
        outState.putInt("mCanvasHeight", mCanvasHeight);
        outState.putInt("mCanvasWidth", mCanvasWidth);
        outState.putInt("actionDraw", actionDraw);
        outState.putInt("animationFrame", animationFrame);
        outState.putBoolean("waitPlayer", waitPlayer);
        outState.putInt("current", current);
        outState.putInt("dealer", dealer);
        outState.putInt("playerTurn", playerTurn);
        outState.putLong("pot", pot);
        outState.putBoolean("checked", checked);
        outState.putBoolean("blindAction", blindAction);
        outState.putBoolean("allIn", allIn);
        outState.putBoolean("gameOver", gameOver);
        outState.putInt("possibleBet", possibleBet);
        outState.putBoolean("checked", checked);
        outState.putInt("yDown", yDown);
        outState.putInt("yMove", yMove);
        outState.putBoolean("cardShow", cardShow);
        outState.putBoolean("cardShow2", cardShow2);
        outState.putBoolean("gameState", ZenreNia.gameState);
        outState.putString("lastActionDisplay", lastActionDisplay.getText());
        
        structure.onSaveInstanceState(outState, "struct");
        flop.onSaveInstanceState(outState, "flop");
        player[0].onSaveInstanceState(outState, "0");
        player[1].onSaveInstanceState(outState, "1");
    }

 
    /**
     * Restores every field written by onSaveInstanceState() under the same keys. It replaces the
     * board and both players with new objects, then removes their cards from the deck so that
     * later draws cannot repeat a card already in a hand or on the board. It must run on a fully
     * built model because it writes into the existing displays and structure.
     */
    public void onRestoreInstanceState(Bundle savedState) {
    	mCanvasHeight = savedState.getInt("mCanvasHeight");
        mCanvasWidth = savedState.getInt("mCanvasWidth");
        actionDraw = savedState.getInt("actionDraw");
        animationFrame = savedState.getInt("animationFrame");
        waitPlayer = savedState.getBoolean("waitPlayer");
        current = savedState.getInt("current");
        dealer = savedState.getInt("dealer");
        playerTurn = savedState.getInt("playerTurn");
        pot = savedState.getLong("pot");
        checked = savedState.getBoolean("checked");
        blindAction = savedState.getBoolean("blindAction");
        allIn = savedState.getBoolean("allIn");
        gameOver = savedState.getBoolean("gameOver");
        possibleBet = savedState.getInt("possibleBet");
        checked = savedState.getBoolean("checked");
        yDown = savedState.getInt("yDown");
        yMove = savedState.getInt("yMove");
        cardShow = savedState.getBoolean("cardShow");
        cardShow2 = savedState.getBoolean("cardShow2");
        ZenreNia.gameState = savedState.getBoolean("gameState");
        flop = new CardCollection();
        flop.onRestoreInstanceState(savedState, "flop");
        player[0] = new Player();
        player[1] = new Player();
        player[0].onRestoreInstanceState(savedState, "0");
        player[1].onRestoreInstanceState(savedState, "1");
        lastActionDisplay.setText(savedState.getString("lastActionDisplay"));
        potDisplay.setText("Pot: " + Long.toString(pot));
        
        structure.onRestoreInstanceState(savedState, "struct");
        deck.removeCards(player[0].getHand());
        deck.removeCards(player[1].getHand());
        deck.removeCards(flop);
        
    }

	/**
	 * Fills zero or empty settings with defaults, then builds the structure and both players.
	 * Player 1 takes the first name setting and player 0 the second.
	 */
	public void setUpGame(){
		if(ZenreNia.setStartingStack == 0)
			ZenreNia.setStartingStack = 5000;
		if(ZenreNia.setBlindLevel == 0)
			ZenreNia.setBlindLevel = 15;
		
		// A positive result is the number of levels parsed from the custom structure string;
		// otherwise the built-in five-level blind table is used.
		int levelsFromBlinds = Structure.validateStructure(ZenreNia.setBlindStructure);
		
		if(levelsFromBlinds > 0){
			//is a string of levels
			structure = new Structure(ZenreNia.setBlindStructure, ZenreNia.setStartingStack,  ZenreNia.setBlindLevel, levelsFromBlinds);
		}
		else{
			int[] smallBlind = {25, 50, 75, 100, 125};
			int[] bigBlind = {50, 100, 150, 200, 250};
			
			structure = new Structure(smallBlind ,bigBlind, ZenreNia.setStartingStack,  ZenreNia.setBlindLevel, 4);
		}
		
		if(ZenreNia.setOneName.length() == 0)
			ZenreNia.setOneName = "Player 1";
		player[1] = new Player(ZenreNia.setOneName, structure.getStartingStack());
		if(ZenreNia.setTwoName.length() == 0)
			ZenreNia.setTwoName = "Player 2";
		player[0] = new Player(ZenreNia.setTwoName, structure.getStartingStack());
	}
	
	/**
	 * Computes a pot-sized raise as the chips to add: the amount to call, plus the pot as it would
	 * stand after the call. For example, pot 300, opponent bet 100 and own bet 50 give 300 + 300 -
	 * 50 = 550, which is a call of 50 plus a raise of 500. When this reaches the current player's
	 * stack minus the opponent's bet, it is replaced by getMax().
	 */
	public int GetPotBetSize(){
		//this is calculated before the bet is actually made. 
		possibleBet = (int) (pot + opponent().getBet() * 3 - currentPlayer().getBet());
		if(possibleBet >= currentPlayer().getChips() - opponent().getBet()){
			possibleBet = this.getMax();
		}
		return possibleBet;
	}
	
	/**
	 * Rebuilds the structure and players from the settings, resets the structure and pot, and
	 * gives both the turn and the button to player 1 before dealing a new hand.
	 */
	public void restart(){
		setUpGame();
		
		structure.restart();
		gameOver = false;
		possibleBet = 0;
		pot = 0;
		playerTurn = 1;
		dealer = 1;
		newHand();
	}

	/**
	 * Places both displays at the same fractions of the new canvas size as in the constructor. A
	 * non-positive card scale is forced to 1 before it is applied to the displays.
	 */
	public void changeResolution(int newWidth, int newHeight){
		mCanvasWidth = newWidth;
		mCanvasHeight = newHeight;
		
		potDisplay.setXY((int) (this.getWidth() * 0.8f), (int) (this.getHeight() * (3.0f/5f)));
		
		if(Card.bigCardScale <= 0)
			Card.bigCardScale=1;
		
		potDisplay.changeScale(Card.bigCardScale);

		lastActionDisplay.setXY((int) (this.getWidth() * 0.3f), (int) (this.getHeight() * (3.0f/5f)));
		lastActionDisplay.changeScale(Card.bigCardScale);
		
	}
	
	public int getWidth() {
		return mCanvasWidth;
	}
	public int getHeight() {
		return mCanvasHeight;
	}
	public Player currentPlayer(){
		return player[playerTurn];
	}
	
	public int playerTurn(){
		return playerTurn;
	}
	
	public Player opponent(){
		return player[(playerTurn + 1) % 2];
	}
	
	public void addFlopCard(Card cDraw){
		flop.addCard(cDraw);
	}
	
	/**
	 * Draws the board cards left to right, each a sixth of the width apart with a one-sixth gap.
	 * It then draws the pot, names and stacks twice, once normally and once rotated 180 degrees,
	 * so each player sees them the right way up.
	 */
	public void drawBoard(Canvas canvas, Paint paint){
		
		//draw flop cards
		Iterator<Card> it = flop.iterator();
		int y = mCanvasHeight/2;
		int x = getWidth()/6;
		int space = x/6;
		int offSet = space + x/2;
		
		Card cardSpot;
		while(it.hasNext()){
			cardSpot = it.next();
			cardSpot.draw(canvas, offSet, y, Card.smallCardScale);
			offSet = offSet + x + space; 
		}

		potDisplay.draw(canvas, paint);
		
		Rect player0Name = new Rect();
		Rect player1Name = new Rect();
		Rect player1Chips = new Rect();
		Rect player0Chips = new Rect();
		// p1c holds player 0's chips and p2c player 1's. The Rect names are crossed the same way,
		// so each bound still belongs to the string it measured.
		String p1c = Long.toString(player[0].getChips());
		String p2c = Long.toString(player[1].getChips());
		
		paint.getTextBounds(player[0].getName(), 0,player[0].getName().length(), player0Name);
		paint.getTextBounds(p1c, 0, p1c.length(), player1Chips);
		paint.getTextBounds(player[1].getName(), 0,player[1].getName().length(), player1Name);
		paint.getTextBounds(p2c, 0, p2c.length(), player0Chips);
		
		// Each text is centred horizontally by subtracting its measured width from the canvas
		// width and halving. The rows are stacked upward from the bottom edge in steps of the
		// paint's text size.
		canvas.drawText(player[1].getName(), ((this.getWidth()-(player1Name.right-player1Name.left))/2), this.getHeight()  - (-player1Name.top + player1Name.bottom)/2 - 7*(paint.getTextSize())/2, paint);
		canvas.drawText(p2c, ((this.getWidth()-(player0Chips.right-player0Chips.left))/2), this.getHeight()  - (-player0Chips.top + player0Chips.bottom)/2 - 5*(paint.getTextSize())/2, paint);
		canvas.drawText(player[0].getName(), ((this.getWidth()-(player0Name.right-player0Name.left))/2), (float) (this.getHeight()  - (-player0Name.top + player0Name.bottom)/2 - 2.5*((paint.getTextSize())/2)), paint);
		canvas.drawText(p1c, ((this.getWidth()-(player1Chips.right-player1Chips.left))/2), (float) (this.getHeight()  - (-player1Chips.top + player1Chips.bottom)/2 - (0.5*(paint.getTextSize()))/2), paint);
		
		canvas.save();
		canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
		
		potDisplay.draw(canvas, paint);
		canvas.drawText(player[0].getName(), ((this.getWidth()-(player0Name.right-player0Name.left))/2), this.getHeight() -(-player0Name.top + player0Name.bottom)/2 - 7* ((paint.getTextSize())/2), paint);
		canvas.drawText(p1c, ((this.getWidth()-(player1Chips.right-player1Chips.left))/2), this.getHeight() - (-player1Chips.top + player1Chips.bottom)/2 - 5*(paint.getTextSize())/2, paint);
		canvas.drawText(player[1].getName(), ((this.getWidth()-(player1Name.right-player1Name.left))/2), (float) (this.getHeight()  - (-player1Name.top + player1Name.bottom)/2 - 2.5*((paint.getTextSize())/2)), paint);
		canvas.drawText(p2c, ((this.getWidth()-(player0Chips.right-player0Chips.left))/2), (float) (this.getHeight()  - (-player0Chips.top + player0Chips.bottom)/2 - (0.5*(paint.getTextSize()))/2), paint);
		
		// The hand counter is drawn only in the rotated pass, so it shows a quarter of the way
		// down from the top of the screen.
		canvas.drawText(Integer.toString(structure.getHandCounter()), this.getWidth()/2, (this.getHeight()*3)/4 , paint);
		
		canvas.restore();

	}
	
	/**
	 * Caps a bet at what both stacks can cover: the amount to call plus the opponent's remaining
	 * chips, but never more than the current player holds. For example, opponent chips 1000, bets
	 * 200 vs 100, own chips 3000 give min(1100, 3000) = 1100.
	 */
	public int getMax(){
		return (int) Math.min(opponent().getChips() + (opponent().getBet()-currentPlayer().getBet()), currentPlayer().getChips());
	}
	
	/**
	 * Minimum chips to add for a raise: the larger of twice the amount to call, or the big blind
	 * plus the call. Facing 100 with a big blind of 50 gives max(200, 150) = 200; facing no bet it
	 * gives the big blind.
	 */
	public int getMin(){
		int bet = (int) (opponent().getBet()-currentPlayer().getBet());
		return Math.max(bet*2, structure.getBigBlind() + bet);
	}
	
	public int getStep(){
		return structure.getSmallBlind();
	}
	
	public boolean isGameOver(){
		// returns true or false based on whether the game is over
		return gameOver ;
	}
	
	/**
	 * During a showdown nothing is drawn here. During an all-in the hands are shown face up.
	 * Otherwise each player's face-down cards sit bottom right on their own side, and the
	 * last-action box is drawn only on the side of the player to act.
	 */
	public void drawPlayers(Canvas canvas, Paint paint){
		if(actionDraw != drawingShowdown){
			if(!allIn){
				if(actionDraw != drawingAllin && actionDraw != drawingWait
						&& actionDraw != drawingFold){
					// if either all in or waiting or folding don't continue
					
					player[1].drawPlayerCards(canvas,  
						canvas.getWidth()-Card.cardBack.getWidth() - Player.xOffset,
							canvas.getHeight()-Card.cardBack.getHeight(), (1 == dealer));
					if(playerTurn == 1){
						lastActionDisplay.draw(canvas, paint);
					}
					canvas.save();
					canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
					player[0].drawPlayerCards(canvas, canvas.getWidth()-Card.cardBack.getWidth() - Player.xOffset,
						canvas.getHeight()-Card.cardBack.getHeight(), (0 == dealer));
					if(playerTurn == 0){
						lastActionDisplay.draw(canvas, paint);
					}
					canvas.restore();
				}
			}else{
				drawOpenCards(canvas);
			}
		}
	}

	/**
	 * Does nothing when no amount is chosen or the opponent has no chips left. Otherwise it adds
	 * possibleBet to the current player's bet, passes the turn and clears the blind and check
	 * flags. The next player's default amount is then set to their minimum raise.
	 */
	public void bet(){
		if(possibleBet != 0 && opponent().getChips()!=0){
			Log.d("Betting", Integer.toString(playerTurn));
			currentPlayer().betChips(possibleBet);
			changePlayer();
			blindAction = false;
			checked = false;
			setBetSize();
		}
	}
	
	public void setBetSize(){
		if(getMax()>getMin()){
			possibleBet = getMin();
		}else{
			possibleBet = getMax();
		}
	}
	
	/**
	 * Handles a call, a check, or a short-stacked all-in call, depending on the amount to call and
	 * the checked flag. The default bet size is recomputed at the end in every case.
	 */
	public void call(){
		Log.d("Calling", Integer.toString(playerTurn));
		
		long toCall = (opponent().getBet()-currentPlayer().getBet());
		
		// Taken for an ordinary call, or for a check that closes the round because the other
		// player already checked. In that case toCall is 0 and the bet adds nothing.
		if((toCall > 0 &&  currentPlayer().getChips() > toCall) || checked){ // call regular size

			player[playerTurn].betChips(toCall);

			if(opponent().getChips()==0){ // checking if opponent is all in
				actionDraw = drawingAllin; //is all in
			}else{ // advances the game to the next betting round
				changePlayer();
				checked = false;
				
				// Preflop, the small blind's call leaves the round open: the flags are set so that
				// the big blind's following check takes this same branch and closes it.
				if(!blindAction){ //if post flop, advance
					advanceHand();
				}
				else{ //if blind action
					blindAction = false;
					checked = true;
				}
			}
		
		}else if(currentPlayer().getChips() <= toCall){ // if the player doesn't have the chips to call, then just call the current chips they have
			
			opponent().rebateBet(toCall - currentPlayer().getChips());
			currentPlayer().betChips(currentPlayer().getChips());
			actionDraw = drawingAllin; //is all in
			
		}else if(toCall == 0){ // calling a check
		
			changePlayer();
			checked = true;
		}
		setBetSize();
		
	}
	
	/**
	 * Only starts the fold animation. playerTurn still names the folder, and the chips move when
	 * update() finishes that animation.
	 */
	public void fold(){
		actionDraw = drawingFold;
	}
	
	/**
	 * Moves both players' outstanding bets into the pot and updates its label. Calling it again
	 * adds only whatever bets remain.
	 */
	public void fillPot(){
		pot = pot + currentPlayer().getBet() + opponent().getBet();
		currentPlayer().clearBet();
		opponent().clearBet();
		potDisplay.setText("Pot: " + Long.toString(pot));
	}
	
	public void setPot(int newPot){
		pot = newPot;
		potDisplay.setText("Pot: " + Long.toString(newPot));
	}
	
	/**
	 * Passes the turn, then describes the previous player's action, comparing the previous
	 * player's bet with the new current player's. A preflop bet equal to the big blind facing a
	 * non-zero bet is shown as the small blind completing.
	 */
	public void changePlayer(){
		// this is changing to the next player to do an action
		playerTurn = (playerTurn + 1)%2;
		String messageLastAction;
			
		if(opponent().getBet() > 0){
			if(currentPlayer().getBet() == 0){
				messageLastAction = opponent().getName() + " bets " + opponent().getBet();
			}else if(current == PREFLOP && opponent().getBet() == structure.getBigBlind()){
				messageLastAction = opponent().getName() + " calls " + structure.getSmallBlind();
			}
			else{
				if(opponent().getChips() == 0){
					messageLastAction = opponent().getName() + " is all-in for " + opponent().getBet();
				}else{
					messageLastAction = opponent().getName() + " raises to " + opponent().getBet();
				}
			}
		}else{
			messageLastAction = opponent().getName() + " checks" ;
		}
		lastActionDisplay.setText(messageLastAction);

	}
	
	/**
	 * After the flop the player without the button acts first.
	 */
	public void notDealersTurn(){
		playerTurn = (dealer + 1)%2;
		lastActionDisplay.setText("First to act");
		
	}
	/**
	 * Preflop the button player acts first, having posted the small blind; the message reports the
	 * other player's big blind or all-in.
	 */
	public void dealersTurn(){
		playerTurn = dealer;
		String message;
		if(opponent().getChips()==0)
			message = opponent().getName() + " is all-in for " + opponent().getBet();
		else{
			message = opponent().getName() + " posts BB " + opponent().getBet();
		}
		lastActionDisplay.setText(message);
	}
	
	/**
	 * At every call site playerTurn already equals dealer, so the button player posts the small
	 * blind and the other the big blind.
	 */
	private void newHand(){
		structure.advance();
		current = PREFLOP;
		blindAction = true;
		setPot(0);
		
		player[0].thrashCards();
		player[1].thrashCards();
		flop.clear();
		deck.newDeck();
		
		actionDraw = drawingDeal;
		// Normal blinds only when both stacks are strictly larger than their blind.
		if(opponent().getChips() > structure.getBigBlind() && currentPlayer().getChips() > structure.getSmallBlind()){

			currentPlayer().betChips(structure.getSmallBlind());
			opponent().betChips(structure.getBigBlind());
		}else{
			// Short stacks post at most the smaller stack. With 20 chips against 1000 and a small
			// blind of 25, both post 20; the bets are equal, so there is nothing left to decide
			// and the hand goes all in.
			long temp = Math.min(opponent().getChips(), currentPlayer().getChips());
			opponent().betChips(temp);
			currentPlayer().betChips(Math.min(structure.getSmallBlind(), temp));
			if(currentPlayer().getBet() == opponent().getBet()){
				instaAllIn = true;
			}
		}
		setBetSize();
		dealersTurn();
		Card.clearBitmaps();
	}
	
	/**
	 * Called once a betting round is closed. It collects the bets and starts the next street's
	 * animation, and after the river it goes to showdown and hands the turn back to the button.
	 */
	private void advanceHand() {
		// this is going to be called when the pot is ready for newCards
		fillPot();
		
		switch(current){
		case PREFLOP :
			dealFlop();
			current = FLOP;
			notDealersTurn();
			break;
		case FLOP:
			dealTurn();
			current = TURN;
			notDealersTurn();
			break;
		case TURN:
			dealRiver();
			current = RIVER;
			notDealersTurn();
			break;
		case RIVER:
			showdown();
			current = PREFLOP;
			dealersTurn();
			break;
			
		}
	}

	/**
	 * After an all-in the cards are already face up, so the reveal animation is skipped and payout
	 * starts directly.
	 */
	private void showdown() {
		if(allIn){
			actionDraw = drawingWait;
		}else{
			actionDraw = drawingShowdown;
		}
		allIn = false;
	}
	
	/**
	 * Lets each player peek at their hole cards by dragging: a press in the top-left card area
	 * selects player 0 and a press in the bottom-right area selects player 1. Player 0's drag
	 * counts downward and player 1's upward, capped at one card height. Lifting the finger hides
	 * both hands.
	 */
	public void onTouch(MotionEvent event ){

		switch(event.getAction()){
		
		case MotionEvent.ACTION_MOVE:

			if(cardShow){
				yMove = (int) event.getY();
				player[0].move(Math.min((yMove-yDown), Card.ySize)); //set so it only goes up to the height of the card
			}
			if(cardShow2){
				yMove = (int) event.getY();
				player[1].move(Math.min((yDown-yMove), Card.ySize)); //set so it only goes up to the height of the card
			}
			break;
			
		case MotionEvent.ACTION_DOWN:
			if((event.getX() < Card.xSize*2 && event.getX() > 0) &&
					(event.getY() < Card.ySize  && event.getY() > 0)){
				cardShow = true;
				yDown = (int) event.getY();
				player[0].down(yDown);
			}
			
			if(event.getX() < getWidth() && event.getX() > getWidth() - Card.xSize*2 &&
					event.getY() < getHeight() && event.getY() > getHeight()- Card.ySize){
				cardShow2 = true;
				yDown = (int) event.getY();
				player[1].down(yDown);
			}
			break;
			
		case MotionEvent.ACTION_UP:
			
			player[0].hideCards();
			player[1].hideCards();
			cardShow = false;
			cardShow2 = false;
			break;
		default:
			break;
		}
	}

	/**
	 * These three only choose the animation; the cards themselves are drawn from the deck by
	 * update() when it ends.
	 */
	private void dealRiver() {
		actionDraw = drawingRiver;
	}

	private void dealTurn() {
		actionDraw = drawingTurn;
	}

	private void dealFlop() {
		actionDraw = drawingFlop;
	}	
	
	public void setBet(int betSize){
		possibleBet = betSize;
	}
	
	public int getPossibleBet(){
		return possibleBet; 
	}
	
	public int toCall(){
		return (int) (opponent().getBet() - currentPlayer().getBet());
	}
	
	/**
	 * Shows both hands face up, centred across the width at 73% of the height minus half a card,
	 * with one card width of spacing. Player 0's hand is drawn the same way in the rotated view.
	 */
	public void drawOpenCards(Canvas canvas){
		
		//note vertical drawing just hardcoded in for now
		player[1].drawPlayerCardsOpen(canvas,
				getWidth()/2,
				(int) (0.73*getHeight()) - Card.ySize/2,
				Player.xOffset +(Card.xSize - Player.xOffset));
		
		canvas.save();
		canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
			
		player[0].drawPlayerCardsOpen(canvas,
			getWidth()/2,
			(int) (0.73*getHeight()) - Card.ySize/2,
			Player.xOffset +(Card.xSize - Player.xOffset));

		canvas.restore();
	}
	
	/**
	 * Draws the frame of the current animation from animationFrame. Each moving item is linearly
	 * interpolated between its start and end positions by frame / frame count.
	 */
	public void drawAnimation(Canvas canvas){
	   switch(actionDraw){
	   case drawingAllin:
		   // need to draw player cards moving open
		   if(animationFrame < 26){
			   player[1].drawPlayerCardsOpen(canvas,
					   (int) (getWidth() - Card.xSize - (getWidth()/2 - Card.xSize) * animationFrame / 25.0f), 
					   (int) (getHeight() - Card.ySize- (animationFrame * ((0.27*getHeight()) - Card.ySize/2))/25.0), 
					   (int) (Player.xOffset +(Card.xSize - Player.xOffset) * animationFrame / 25.0f));
		   }else{
			   player[1].drawPlayerCardsOpen(canvas,
					   getWidth()/2, 
					   (int) (0.73* getHeight()) - Card.ySize/2, ((Card.xSize - Player.xOffset) + Player.xOffset));
		   }
			canvas.save();
			canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
			if(animationFrame < 26){
				   player[0].drawPlayerCardsOpen(canvas,
						   (int) (getWidth() - Card.xSize - (getWidth()/2 - Card.xSize) * animationFrame / 25.0f), 
						   (int) (getHeight() - Card.ySize- (animationFrame * ((0.27*getHeight()) - Card.ySize/2))/25.0), 
						   (int) (Player.xOffset +(Card.xSize - Player.xOffset) * animationFrame / 25.0f));
			   }else{
				   player[0].drawPlayerCardsOpen(canvas,
						   getWidth()/2, 
						   (int) (0.73* getHeight()) - Card.ySize/2, ((Card.xSize - Player.xOffset) + Player.xOffset));
			   }
			   
			canvas.restore();
	
		   break;
	   case drawingBlank:
		   break;
	   // Four card backs slide in from the left edge at mid-height, starting at frames 0, 5, 10
	   // and 15. The first and third go to the top player's spots, the second to the bottom
	   // player's, and once the first three arrive they stay drawn at their resting place.
	   case drawingDeal:

		    int toScreenHeight = 0;
		    int toScreenWidth = 0;
		    if(animationFrame < 15){
		       canvas.drawBitmap(Card.cardBack, 
		    		   -Card.xSize + ((animationFrame/15.0f) * (Card.xSize + Player.xOffset)), 
		    		   (getHeight()/2 - Card.ySize/2) - ((animationFrame/15.0f) * (getHeight()/2 - Card.ySize/2)), 
		    		   null);
		       
		    }else{ if(animationFrame >= 15){
		    	canvas.save();
		    	canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
		    	canvas.drawBitmap(Card.cardBack,
		    			getWidth()-Card.xSize - Player.xOffset,
		    			getHeight()-Card.ySize,
		                null);
		    	canvas.restore();
		    }
		}
		
		   if(animationFrame <20 && animationFrame>= 5){
		       canvas.drawBitmap(Card.cardBack,
		    		   -Card.xSize + (((animationFrame-5)/15.0f) * (getWidth() - Player.xOffset)),
		    		   (getHeight()/2 - Card.ySize/2) + (((animationFrame-5)/15.0f) * (getHeight()/2 - Card.ySize/2)),
		                null);
		   }else{ if(animationFrame >= 20){
				    canvas.drawBitmap(Card.cardBack,
				    		getWidth()-Card.xSize - Player.xOffset,
				    		getHeight()-Card.ySize,
				            null);
			   } 
			}		
		if(animationFrame <20 && animationFrame>= 10){
		       canvas.drawBitmap(Card.cardBack,
		    		   -Card.xSize + (((animationFrame-10)*Card.xSize)/10.0f),
		    		   (getHeight()/2 - Card.ySize/2) - ( ((animationFrame-10)/10.0f) * (getHeight()/2 - Card.ySize/2)),
		                null);
		    }else{ if(animationFrame >= 20){
		    	canvas.save();
		    	canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
		    	canvas.drawBitmap(Card.cardBack,
		    			getWidth()-Card.xSize,
		    			getHeight()-Card.ySize,
		                null);
		    	canvas.restore();
		    	}
			}
		if(animationFrame <25 && animationFrame>= 15){
	       canvas.drawBitmap(Card.cardBack,
	    		   -Card.xSize + (getWidth() + Player.xOffset) * ((animationFrame-15)/10.0f),
	    		   (getHeight()/2 - Card.ySize/2) + ((animationFrame - 15)/10.0f)*(getHeight()/2 - Card.ySize/2),
	                null);
	    }
		
		   break;
	   // Three small backs slide from just off the left edge into board slots that start at space
	   // + i * (space + width / 6). With width 600 the slots are 16, 132 and 248, and the first
	   // card reaches x = 16 at frame 10.
	   case drawingFlop:

		   toScreenWidth = getWidth()/6;
		   toScreenHeight = mCanvasHeight/2 - Card.cardBackSmall.getHeight()/2;
		   int space = toScreenWidth/6;
		   int toScreenStart = space;
		   
		   canvas.drawBitmap(Card.cardBackSmall,
					-toScreenWidth + (((animationFrame)/10.0f) * (toScreenStart + toScreenWidth)),
					toScreenHeight,
					null);
		   toScreenStart = toScreenStart + space + toScreenWidth;
		   canvas.drawBitmap(Card.cardBackSmall,
					-toScreenWidth + (((animationFrame)/10.0f) * (toScreenStart + toScreenWidth)),
					toScreenHeight,
					null);
		   toScreenStart = toScreenStart + space + toScreenWidth;
		   canvas.drawBitmap(Card.cardBackSmall,
					-toScreenWidth + (((animationFrame)/10.0f) * (toScreenStart + toScreenWidth)),
					toScreenHeight,
					null);
		   break;
	   // The folder's side is drawn first, rotated when player 0 folds; its two cards slide
	   // together and off the bottom over frames 0 to 24. The canvas is then switched to the other
	   // player's side, whose cards stay at rest until frame 25 and slide off over frames 26 to
	   // 50.
	   case drawingFold:
			canvas.save();
			if(playerTurn == 0){
				canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
			}
			if(animationFrame < 25){
				canvas.drawBitmap(Card.cardBack, 
						getWidth() - Card.xSize - Player.xOffset + ((animationFrame*(Player.xOffset/2))/25.0f), 
						getHeight() - Card.ySize + ((animationFrame * Card.ySize)/25.0f),
						null);
				canvas.drawBitmap(Card.cardBack,
						getWidth() - Card.xSize - ((animationFrame*(Player.xOffset/2))/25.0f),
						getHeight() - Card.ySize + ((animationFrame * Card.ySize)/25.0f),
						null);
			}
			if(playerTurn == 1){
				canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
			}else{
				canvas.restore();
			}
			if(animationFrame > 25){
				canvas.drawBitmap(Card.cardBack, 
						getWidth() - Card.xSize - Player.xOffset + (((animationFrame-25)*(Player.xOffset/2))/25.0f), 
						getHeight() - Card.ySize + (((animationFrame-25) * Card.ySize)/25.0f),
						null);
				canvas.drawBitmap(Card.cardBack,
						getWidth() - Card.xSize - (((animationFrame-25)*(Player.xOffset/2))/25.0f),
						getHeight() - Card.ySize + (((animationFrame-25) * Card.ySize)/25.0f),
						null);
					
			}else{
	        	canvas.drawBitmap(Card.cardBack,
	                    getWidth()-Card.xSize - Player.xOffset,
	                    getHeight()-Card.ySize,
	                    null);
	        	canvas.drawBitmap(Card.cardBack,
						getWidth() - Card.xSize,
						getHeight() - Card.ySize,
						null);
	        }
	        
			if(playerTurn == 1){
				canvas.restore();
			}
		    break;
	   case drawingMuck:
		   break;
	   // The river uses slot 4, after the three flop slots and the turn slot, and takes 20 frames.
	   case drawingRiver:

		   toScreenWidth = getWidth()/6;
		   toScreenHeight = mCanvasHeight/2 - Card.cardBackSmall.getHeight()/2;
		   space = toScreenWidth/6;
		   toScreenStart = space;
		   
		   for(int i = 0; i<4; i++){ // skip first four
			   toScreenStart = toScreenStart + space + toScreenWidth;
		   }

		   canvas.drawBitmap(Card.cardBackSmall,
					-toScreenWidth + (((animationFrame)/20.0f) * (toScreenStart + toScreenWidth)),
					toScreenHeight,
					null);
		   
		   break;
	   // Same path as the all-in reveal, but with no hold branch, because update() switches to
	   // drawingWait after frame 24.
	   case drawingShowdown:
		   // need to draw player cards moving open
		   	player[1].drawPlayerCardsOpen(canvas,
				   (int) (getWidth() - Card.xSize - (getWidth()/2 - Card.xSize) * animationFrame / 25.0f), 
				   (int) (getHeight() - Card.ySize- (animationFrame * ((0.27*getHeight()) - Card.ySize/2))/25.0), 
				   (int) (Player.xOffset +(Card.xSize - Player.xOffset) * animationFrame / 25.0f));
		   	canvas.save();
			canvas.rotate(180, this.getWidth()/2, this.getHeight()/2);
			player[0].drawPlayerCardsOpen(canvas,
					   (int) (getWidth() - Card.xSize - (getWidth()/2 - Card.xSize) * animationFrame / 25.0f), 
					   (int) (getHeight() - Card.ySize- (animationFrame * ((0.27*getHeight()) - Card.ySize/2))/25.0), 
					   (int) (Player.xOffset +(Card.xSize - Player.xOffset) * animationFrame / 25.0f));
			   
			canvas.restore();
	
		   break;		   
	   // The turn uses slot 3, right after the three flop slots, and takes 15 frames.
	   case drawingTurn:
		   
		   toScreenWidth = getWidth()/6;
		   toScreenHeight = mCanvasHeight/2 - Card.cardBackSmall.getHeight()/2;
		   space = toScreenWidth/6;
		   toScreenStart = space;
		   
		   for(int i = 0; i<3; i++){ // skip first three
			   toScreenStart = toScreenStart + space + toScreenWidth;
		   }

		   canvas.drawBitmap(Card.cardBackSmall,
					-toScreenWidth + (((animationFrame)/15.0f) * (toScreenStart + toScreenWidth)),
					toScreenHeight,
					null);
		   
		   break;
	   case drawingWait:
		   
		   drawOpenCards(canvas);
		   break;
	   }
		
       
	}
	
	/**
	 * Advances the current animation by one frame. Frame 1 of most animations collects outstanding
	 * bets, and the last frame deals, pays out or chooses the next state.
	 */
	public void update(){
		// this interacts with the animation of things to draw on the screen
		
		switch(actionDraw){
		case drawingAllin:
				animationFrame++;
				if(animationFrame == 1)
					fillPot();
				if(animationFrame > 24){
					// Setting allIn here makes the check at the end of this call run advanceHand()
					// straight away, starting the automatic run-out.
					allIn = true;
					actionDraw = drawingBlank;
					animationFrame = 0;
				}
			break;
		case drawingBlank:
			animationFrame = 0;
			break;
		case drawingDeal:
			animationFrame++;
			if(animationFrame > 24){
				animationFrame = 0;
				actionDraw = drawingBlank;
				
				// Two cards go to player 0 and then two to player 1, only after the 25-frame deal
				// animation.
				player[0].addCard(deck.drawCard());
				player[0].addCard(deck.drawCard());
				player[1].addCard(deck.drawCard());
				player[1].addCard(deck.drawCard());
				if(instaAllIn){
					actionDraw = drawingAllin;
					instaAllIn = false;
				}
			}
			break;
		case drawingFlop:
				animationFrame++;
				if(animationFrame == 1)
					fillPot();
				if(animationFrame > 10){
					addFlopCard(deck.drawCard());
					addFlopCard(deck.drawCard());
					addFlopCard(deck.drawCard());
					animationFrame = 0;
						if(allIn)
				    		actionDraw = drawingShortPaus;
				    	else{
				    		actionDraw = drawingBlank;
				    	}
				}
			break;
		case drawingFold:
			animationFrame++;
			if(animationFrame == 1){
				fillPot();
			}
			// After 51 frames the pot, including any bets left on the table, goes to the player
			// who did not fold. The button moves and the next hand is dealt.
			if(animationFrame > 50){
				actionDraw = drawingBlank;
				animationFrame = 0;
				Log.d("Folding", Integer.toString(playerTurn));
				fillPot();
				opponent().winChips(pot);
				dealer = (dealer+1)%2;
				dealersTurn();
				newHand();
				setBetSize();
			}
			break;
		// The default sits mid-switch, but Java still matches the later case labels; it only
		// catches drawingMuck and any unlisted value.
		default:
			animationFrame ++;
			break;
		case drawingRiver:
			animationFrame++;
			if(animationFrame == 1)
				fillPot();
			if(animationFrame > 20){
				addFlopCard(deck.drawCard());
				animationFrame = 0;
				if(allIn)
		    		actionDraw = drawingShortPaus;
		    	else{
		    		actionDraw = drawingBlank;
		    	}
			}
			break;
		case drawingShowdown:
				animationFrame ++;
				if(animationFrame == 1)
					fillPot();
				if(animationFrame > 24){
					animationFrame = 0;
					actionDraw = drawingWait;				
				}
			break;
		case drawingTurn:
				animationFrame++;
				if(animationFrame == 1)
					fillPot();
				if(animationFrame > 15){
					addFlopCard(deck.drawCard());
					animationFrame = 0;
					if(allIn)
			    		actionDraw = drawingShortPaus;
			    	else{
			    		actionDraw = drawingBlank;
			    	}
				}
			break;
		case drawingWait:
			animationFrame++;
			// Frame 1 scores both hands (higher wins) and picks a payout step of one small blind.
			// If that would take more than 80 steps, the step becomes pot / 80: a pot of 10000
			// with a small blind of 25 gives 125.
			if(animationFrame == 1 ){
				waitPlayer = true;
				p1 = CardCollection.bestHand(flop, currentPlayer().getHand());
				p2 = CardCollection.bestHand(flop, opponent().getHand());
		
				amount = structure.getSmallBlind();
		    	if(pot/amount > 80){
		    		amount = pot/80; // cap the number of steps the pot is paid out in
		    	}
			}
			else{ if(animationFrame >1 && pot > 0){
				long temp = Math.min(pot, amount*2);
				if(p1 > p2){
					setPot((int) (pot - temp));
					currentPlayer().winChips(temp);
				
				}else if(p1 < p2){
					setPot((int) (pot - temp));
					opponent().winChips(temp);
				}else{
					setPot((int) (pot - temp));
					player[dealer].winChips(temp - (temp)/2);
					player[(dealer + 1)%2].winChips((temp)/2);
				}
			}else{
				animationFrame--;
			}
			}
			// Runs only after the payout has emptied the pot and waitPlayer has been cleared. It
			// moves the button and deals a new hand if both players still have chips, and
			// otherwise ends the game.
			if(!waitPlayer && pot == 0){
				waitPlayer = true;
				animationFrame = 0;	
				long p1 = CardCollection.bestHand(flop, currentPlayer().getHand());
				long p2 = CardCollection.bestHand(flop, opponent().getHand());
					if(p1 > p2){
						currentPlayer().winChips(pot);
					}else{ if(p2 > p1){
							opponent().winChips(pot);
					}else{ if(pot%2 == 1){
								player[dealer].winChips((pot/2) + 1);
								player[(dealer + 1)%2].winChips((pot/2));
							}else{
								player[dealer].winChips((pot/2) );
								player[(dealer + 1)%2].winChips((pot/2));
							}
						}
					}
					dealer = (dealer+1)%2;
					dealersTurn();
					if(currentPlayer().getChips() > 0 && opponent().getChips() > 0){
						newHand();
					}else{
						gameOver = true;
					}
			}
			break;
		case drawingShortPaus:
			animationFrame++;
			if(animationFrame > 10){
				actionDraw = drawingBlank;
				animationFrame = 0;
			}
			break;
		}
		// During an all-in, every return to drawingBlank deals the next street until showdown()
		// clears allIn.
		if(allIn && actionDraw == drawingBlank)
			advanceHand();
	}
	
	/**
	 * Hand scores and the payout step, kept across the frames of drawingWait.
	 */
	private long p1, p2, amount;
	
	public int getAction(){
		return actionDraw;
	}
	
	public void setStructure(Structure str){
		structure = str;
	}
	
	public Structure getStructure(){
		return structure;
	}
	
	/**
	 * Same as restart().
	 */
	public void newRegularGame(){
		restart();
	}
	
	
}
