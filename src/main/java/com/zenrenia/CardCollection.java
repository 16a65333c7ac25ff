/*
 * Scores the best five-card poker hand from board and hand cards as one long, and saves or
 * restores a card list in an Android Bundle. bestHand merges the cards, sorts them by descending
 * value, then tries each category from straight flush down to high card and returns the first
 * match. Each score is category times 10^10 plus card values in two-digit decimal slots, so scores
 * compare as plain longs: category first, then values in slot order. The helpers share static
 * scratch fields and one list; a failed check leaves the list unchanged, while a match removes
 * cards from it.
 */
package com.zenrenia;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Skapar en samling kort i form av en ArrayList.
 */
public class CardCollection extends ArrayList<Card> {

	/**
	 * Lägger till ett kort i ArrayListen.
	 * @param c Kortet som ska läggas till i ArrayListen
	 */
	public void addCard(Card c) {
		this.add(c);
	}
	
	/**
	 * Scratch state shared by all helpers as loop counters and intermediate results; every
	 * evaluation overwrites it, so two evaluations must not run at the same time.
	 */
	private static int n=0, posOne, clubs, hearts,spades, i, diamonds;
	private static Card tempCard = null, tempCard2 = null;
	private static ArrayList<Card> tempBoard = new ArrayList<Card>();
	private static boolean trips = false;

	/***
	 * Returnerar värdet på handen. Rankningen är implementerad enligt standard poker.
	 * 
	 * @param board Kort på bordet
	 * @param hand Hand
	 * @return Handens totala värde
	 */
	public static long bestHand(CardCollection board, CardCollection hand) {
		
		// The first five board entries are read by index, so board needs at least five cards; the
		// checks below read up to index 6, so seven cards in total are expected.
		tempBoard = sort(board, hand);
		long ret;
		
		// Order matters: each check assumes every higher category already failed, e.g. isTripps
		// would otherwise report a full house as trips.
		ret = isStraightFlush(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "FÄRGSTEGE " + ret);
			return ret;
		}
		
		ret = isQuads(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "Fyrtal " + ret);
			return ret;
		}
		
		ret = isFullHouse(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "Kåk " + ret);
			return ret;
		}
		
		ret = isFlush(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "Färg " + ret);
			return ret;
		}
		
		ret = isStraight(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "Stege " + ret);
			return ret;
		}
		
		ret = isTripps(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "Triss " + ret);
			return ret;
		}
		
		ret = isTwoPair(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "Två par " + ret);
			return ret;
		}
		
		ret = isPair(tempBoard);
		if(ret != -1){
			Log.d("HAND___________", "Par " + ret);
			return ret;
		}
		
		ret = isHighcard(tempBoard);
		return ret;
	}
	
	/**
	 * Bubble sort, descending by getValue, so aces (value 14) come first; a swap is two removes
	 * and two adds. Example [5, 9]: at j=1, 5 < 9, so removing index 1 then 0 and re-adding gives
	 * [9, 5].
	 */
	private static ArrayList<Card> sort(CardCollection board, CardCollection hand) {
		tempCard2 = null;
		tempCard = null;
		tempBoard = new ArrayList<Card>();
		
		for(i = 0; i < 5; i++){
			tempBoard.add(board.get(i));
		}
		
		for(i = 0; i < hand.size(); i++){
			tempBoard.add(hand.get(i));
		}
		
		n = tempBoard.size();
		for(i = 0; i < n; i++){
	        for(int j = n - 1; j > i; j--){
	        	if(tempBoard.get(j-1).getValue() < tempBoard.get(j).getValue()){
	        		tempCard2 = tempBoard.remove(j);
					tempCard = tempBoard.remove(j-1);
					tempBoard.add(j - 1, tempCard2);
					tempBoard.add(j, tempCard);
	        	}
	        }
		}
		
		for(i = 0; i < tempBoard.size(); i++){
			if(tempBoard.get(i) == null){
				tempBoard.remove(i);
			}
		}
		return tempBoard;
	}
	
	/**
	 * The five nested loops choose every set of five increasing indexes from 0..6: i is the start
	 * and j, k, l, n are extra gaps, with i+j+k+l+n at most 2, so the last index never passes 6.
	 * Since the list is sorted, this steps over duplicate ranks, e.g. 9 8 8 7 6 5 2 yields 9 8 7 6
	 * 5. x runs downward, testing a run topped by rank x+5, so the first hit is the highest. Aces
	 * have rank 1, so ace-high and five-high runs are tested as separate patterns.
	 */
	private static long isStraightFlush(ArrayList<Card> tempBoard){
		long ret = -1;
		
		for(int x = 8; x >= 0; x--){
			for(i = 0; i < 3; i++){
				for(int j = 0; j < 3 - i; j++){
					for(int k = 0; k < 3 - i - j; k++){
						for(int l = 0; l < 3 - i - k - j; l++){
							for(int n = 0; n < 3 - i - k - j - l; n++){
								if((tempBoard.get(i+0).getRank() == Card.ACE && tempBoard.get(i+1+j).getRank() == Card.KING && tempBoard.get(i+2+j+k).getRank() == Card.QUEEN && tempBoard.get(i+3+j+k+l).getRank() == Card.JACK && tempBoard.get(i+4+j+k+l+n).getRank() == 10)
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+1+j).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+2+j+k).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+3+j+k+l).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+4+j+k+l+n).getSuit()){
									// An ace-high run scores 90000000000 + 14.
									return 90000000000L + tempBoard.get(i+0).getValue();
								}
								// A-5 ger ingen direkt retur, en högre stege kan fortfarande hittas
								if((tempBoard.get(i+0).getRank() == Card.ACE && tempBoard.get(i+1+j).getRank() == 5 && tempBoard.get(i+2+j+k).getRank() == 4 && tempBoard.get(i+3+j+k+l).getRank() == 3 && tempBoard.get(i+4+j+k+l+n).getRank() == 2)
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+1+j).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+2+j+k).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+3+j+k+l).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+4+j+k+l+n).getSuit()){
									// The five-high run is scored by its five, giving 90000000005.
									ret = 90000000000L + tempBoard.get(i+1+j).getValue();
								}
								if((tempBoard.get(i+0).getRank() == x+5 && tempBoard.get(i+1+j).getRank() == x+4 && tempBoard.get(i+2+j+k).getRank() == x+3 && tempBoard.get(i+3+j+k+l).getRank() == x+2 && tempBoard.get(i+4+j+k+l+n).getRank() == x+1)
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+1+j).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+2+j+k).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+3+j+k+l).getSuit()
										&& tempBoard.get(i+0).getSuit() == tempBoard.get(i+4+j+k+l+n).getSuit()){
									return 90000000000L + tempBoard.get(i+0).getValue();
								}
							}
						}	
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Four equal ranks can only sit side by side after sorting, so windows starting at 0..3 cover
	 * every position. After removing them, index 0 is the highest kicker. Example A K K K K 5 2:
	 * match at i=1, score 80000000000 + 13*10^6 + 14*10^4 = 80013140000.
	 */
	private static long isQuads(ArrayList<Card> tempBoard){
		long ret = -1;
		i = 0;
		while(i < 4){
			if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank() && tempBoard.get(i).getRank() == tempBoard.get(i+2).getRank() && tempBoard.get(i).getRank() == tempBoard.get(i+3).getRank()){
				ret = tempBoard.remove(i).getValue();
				tempBoard.remove(i);
				tempBoard.remove(i);
				tempBoard.remove(i);

				ret = 80000000000L + ret * 1000000L + tempBoard.remove(0).getValue() * 10000;
				break;
			} else {
				i++;
			}
		}
		
		return ret;
	}
	
	/**
	 * Finds the highest trips first at posOne, then a pair before it (higher rank) or after it; a
	 * second set of trips after it also counts as the pair.
	 */
	private static long isFullHouse(ArrayList<Card> tempBoard){
		long ret = -1, ret2 = -1;
		
		trips = false;
		posOne = 0;
		for(i = 0; i < 5; i++){
			if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank() && tempBoard.get(i).getRank() == tempBoard.get(i+2).getRank()){
				trips = true;
				posOne = i;
				break;
			}
		}
		
		if(trips){
			// A pair at i, i+1 must end before posOne, hence i < posOne - 1; removing posOne later
			// leaves index i in place.
			for(i = 0; i < posOne - 1; i++){
				if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank()){
					ret = tempBoard.remove(posOne).getValue();
					ret2 = tempBoard.remove(i).getValue();
					return 70000000000L + ret * 1000000L + ret2 * 10000;
				}
			}
			for(i = posOne + 3; i < 6; i++){
				if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank()){
					ret = tempBoard.remove(posOne).getValue();
					// Removing the trips card at posOne shifts later cards one place left, hence
					// i-1. Example 9 9 9 5 5 3 2: posOne 0, pair at i=3, score 70000000000 +
					// 9*10^6 + 5*10^4 = 70009050000.
					ret2 = tempBoard.remove(i-1).getValue();
					return 70000000000L + ret * 1000000L + ret2 * 10000;
				}
			}
		}
		
		return ret;
	}
	
	private static long isFlush(ArrayList<Card> tempBoard){
		long ret = -1;
		
		diamonds = 0;
		spades = 0;
		hearts = 0;
		clubs = 0;
		
		// A suit other than clubs, diamonds or hearts is counted as spades. The fifth card of one
		// suit decides.
		for(i = 0; i < 7; i++){
			if(tempBoard.get(i).getSuit() == Card.DIAMOND){
				diamonds++;
				// Seven cards can hold five of at most one suit, so returning at the first count
				// of five cannot miss another flush.
				if(diamonds > 4) return calculateFlushValue(tempBoard, Card.DIAMOND);
			} else if(tempBoard.get(i).getSuit() == Card.CLUB){
				clubs++;
				if(clubs > 4) return calculateFlushValue(tempBoard, Card.CLUB);
			} else if(tempBoard.get(i).getSuit() == Card.HEART){
				hearts++;
				if(hearts > 4) return calculateFlushValue(tempBoard, Card.HEART);	
			} else {
				spades++;
				if(spades > 4) return calculateFlushValue(tempBoard, Card.SPADE);
			}
		}
		
		return ret;
	}
	
	/**
	 * Int products are added one by one to a long; the largest, 14*10^8, still fits in an int.
	 * This method also reuses static i, which works because isFlush returns right after the call.
	 * Example hearts A J 9 6 3: 61411090603.
	 */
	private static long calculateFlushValue(ArrayList<Card> tempBoard, int suit){
		int[] flushValues = new int[5];
		int count = 0;
		
		// De fem högsta korten i färgen, i sorterad ordning
		for(i = 0; i < tempBoard.size() && count < 5; i++){
			if(tempBoard.get(i).getSuit() == suit){
				flushValues[count] = tempBoard.get(i).getValue();
				count++;
			}
		}
		return 60000000000L + flushValues[0] * 100000000 + flushValues[1] * 1000000 + flushValues[2] * 10000 + flushValues[3] * 100 + flushValues[4] *1;
	}
	
	/**
	 * Same five-of-seven enumeration as isStraightFlush without the suit test; the score is
	 * 50000000000 plus the top card value, and a five-high run gives 50000000005.
	 */
	private static long isStraight(ArrayList<Card> tempBoard) {
		long ret = -1;
		
		for(int x = 8; x >= 0; x--){
			for(i = 0; i < 3; i++){
				for(int j = 0; j < 3 - i; j++){
					for(int k = 0; k < 3 - i - j; k++){
						for(int l = 0; l < 3 - i - k - j; l++){
							for(int n = 0; n < 3 - i - k - j - l; n++){
								if((tempBoard.get(i+0).getRank() == Card.ACE && tempBoard.get(i+1+j).getRank() == Card.KING && tempBoard.get(i+2+j+k).getRank() == Card.QUEEN && tempBoard.get(i+3+j+k+l).getRank() == Card.JACK && tempBoard.get(i+4+j+k+l+n).getRank() == 10)){
									return 50000000000L + tempBoard.get(i+0).getValue();
								}
								// A-5 ger ingen direkt retur, en högre stege kan fortfarande hittas
								if((tempBoard.get(i+0).getRank() == Card.ACE && tempBoard.get(i+1+j).getRank() == 5 && tempBoard.get(i+2+j+k).getRank() == 4 && tempBoard.get(i+3+j+k+l).getRank() == 3 && tempBoard.get(i+4+j+k+l+n).getRank() == 2)){
									ret = 50000000000L + tempBoard.get(i+1+j).getValue();
								}
								if((tempBoard.get(i+0).getRank() == x+5 && tempBoard.get(i+1+j).getRank() == x+4 && tempBoard.get(i+2+j+k).getRank() == x+3 && tempBoard.get(i+3+j+k+l).getRank() == x+2 && tempBoard.get(i+4+j+k+l+n).getRank() == x+1)){
									return 50000000000L + tempBoard.get(i+0).getValue();
								}
							}
						}	
					}
				}
			}
		}
		
		return ret;
	}
	

	/**
	 * The first three-in-a-row is the highest trips; after removing them, the next two cards are
	 * the kickers. Example Q Q Q A 7 4 2: 40000000000 + 12*10^6 + 14*10^4 + 7*100 = 40012140700.
	 */
	private static long isTripps(ArrayList<Card> tempBoard){
		long ret = -1;
		
		for(i = 0; i < 5; i++){
			if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank() && tempBoard.get(i).getRank() == tempBoard.get(i+2).getRank()){
				ret = tempBoard.remove(i).getValue();
				tempBoard.remove(i);
				tempBoard.remove(i);
				
				return 40000000000L + ret * 1000000L + tempBoard.remove(0).getValue() * 10000 + tempBoard.remove(0).getValue() * 100;
			}
		}
		
		return ret;
	}
	
	/**
	 * posOne marks the first, highest pair; the second pair is searched from posOne+2, so the two
	 * cannot overlap. With no pair at all, posOne stays 0 and no second pair is found.
	 */
	private static long isTwoPair(ArrayList<Card> tempBoard){
		long ret = -1, ret2 = -1;
		
		posOne = 0;
		for(i = 0; i < 6; i++){
			if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank()){
				posOne = i;
				break;
			}
		}
		
		for(i = posOne + 2; i < 6; i++){
			if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank()){
				ret = tempBoard.remove(posOne).getValue();
				tempBoard.remove(posOne);
				// The two removals at posOne shift the second pair two places left.
				i -= 2;
				ret2 = tempBoard.remove(i).getValue();
				tempBoard.remove(i);
				if(ret < ret2){ //högsta paret först
					long hold = ret;
					ret = ret2;
					ret2 = hold;
				}

				// Example K K 9 9 A: 30000000000 + 13*10^8 + 9*10^6 + 14*10^4 = 31309140000.
				ret = 30000000000L + ret * 100000000L + ret2 * 1000000L + tempBoard.remove(0).getValue() * 10000;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Highest pair plus the three highest remaining cards. Example 8 8 K 9 5: 20000000000 + 8*10^6
	 * + 13*10^4 + 9*100 + 5 = 20008130905.
	 */
	private static long isPair(ArrayList<Card> tempBoard){
		long ret = -1;
		
		for(i = 0; i < 6; i++){
			if(tempBoard.get(i).getRank() == tempBoard.get(i+1).getRank()){
				ret = tempBoard.remove(i).getValue();
				tempBoard.remove(i);
				return 20000000000L + ret * 1000000L + tempBoard.remove(0).getValue() * 10000 + tempBoard.remove(0).getValue() * 100 + tempBoard.remove(0).getValue() * 1;
			}
		}
		
		return ret;
	}
	
	/**
	 * Java evaluates operands left to right, so the five remove(0) calls take the top five cards
	 * in order. Example A Q 9 7 4: 11412090704.
	 */
	private static long isHighcard(ArrayList<Card> tempBoard){
		return 10000000000L + tempBoard.remove(0).getValue() * 100000000 + tempBoard.remove(0).getValue() * 1000000 + tempBoard.remove(0).getValue() * 10000 + tempBoard.remove(0).getValue() * 100 + tempBoard.remove(0).getValue() * 1;
	}
	
	/**
	 * Layout is [count, rank1, suit1, rank2, suit2, ...], length 2n+1, so two cards give five
	 * ints. tag keeps several collections apart under the keys "cards"+tag.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState, String tag) {
		int handSize = size();
		Log.d("SIZE", ""+handSize);
		int[] handArray = new int[handSize*2+1];
		handArray[0] = handSize;
		for(int i = 1; i <= handSize; i++) {
			Card card = this.get(i-1);
			handArray[2*i-1] = card.getRank();
			handArray[2*i] = card.getSuit();
		}
		savedInstanceState.putIntArray("cards"+tag, handArray);
	}
	
	/**
	 * Appends to the current contents rather than replacing them, so call this on an empty
	 * collection. getIntArray returns null when nothing was saved under the key, and reading its
	 * first element then throws.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState, String tag) {
		int[] handArray = savedInstanceState.getIntArray("cards"+tag);
		int handSize = handArray[0];
		for(int i = 1; i <= handSize; i++) {
			this.add(new Card(handArray[2*i-1], handArray[2*i]));
		}
	}
}
