/*
 * Checks the rules beneath the game with no surface or drawing thread. Cards are built from short
 * text and ranked with bestHand. PokerModels are built from ZenreNia's statics and stepped by
 * calling update() directly, with settle running frames until the player to act may act. Bet
 * limits and chip moves are then checked after each call, bet or fold. Further tests check
 * Structure validation and level progression, and that a restored model's deck holds none of the
 * cards already held.
 */
package com.zenrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on: hand ranking, bet sizing, blinds, the structure and the deck. */
public class RulesTest extends AppHarness {

    /**
     * A rank's index plus one gives its value, ace 1 to king 13. A suit's index plus one gives its
     * suit, 1 to 4. For example, "TD" becomes Card(10, 2).
     */
    private static final String RANKS = "A23456789TJQK", SUITS = "CDSH";

    /** Cards written as "AS TD 2C": rank then suit. */
    private static CardCollection cards(String text) {
        CardCollection cards = new CardCollection();
        for (String c : text.split(" ")) {
            cards.addCard(new Card(RANKS.indexOf(c.charAt(0)) + 1, SUITS.indexOf(c.charAt(1)) + 1));
        }
        return cards;
    }

    /**
     * Only the order of these values is used: a higher value is a stronger hand.
     */
    private static long best(String board, String hand) {
        return CardCollection.bestHand(cards(board), cards(hand));
    }

    @Test
    public void handsRankByCategoryThenByKickers() {
        long[] ascending = {
                best("2C 5D 9H JS KC", "3D 7H"), // high card
                best("2C 5D 9H JS KC", "KD 3H"), // pair
                best("2C 5D 9H JS KC", "KD 9C"), // two pair
                best("2C 5D 9H JS KC", "KD KH"), // three of a kind
                best("AC 2D 3H 4S 9C", "5D KH"), // five-high straight
                best("AC 2D 3H 4S 9C", "5D 6H"), // six-high straight
                best("2C 5D 9H JS KC", "TD QH"), // king-high straight
                best("4H 5H 6H 7C 8D", "2H 9H"), // flush, though a straight is there too
                best("9C 9D 9H 8S 8C", "8D 2H"), // nines full of eights
                best("9C 9D 9H 8S 8C", "KD KH"), // nines full of kings
                best("2C 5D 9H KS KC", "KD KH"), // four of a kind
                best("AC 2C 3C 4C 9D", "5C 9H"), // five-high straight flush
                best("9C TC JC 2D 3H", "QC KC"), // king-high straight flush
                best("TC JC QC 2D 3H", "AC KC"), // ace-high straight flush
        };
        // Each hand must rank strictly above the one before it.
        for (int i = 1; i < ascending.length; i++) {
            assertTrue("hand " + i, ascending[i] > ascending[i - 1]);
        }
        // kickers decide within a category; the same best five tie
        assertTrue(best("2C 5D 9H 7S KC", "KD AH") > best("2C 5D 9H 7S KC", "KH QD"));
        assertTrue(best("KC KD 9H 9S 2C", "AH 3D") > best("KC KD 9H 9S 2C", "QH 3C"));
        assertTrue(best("2C 2D 2H 2S 5C", "AH 3D") > best("2C 2D 2H 2S 5C", "KH QD"));
        assertTrue(best("4C 6C 8C TC 3D", "AC 2H") > best("4C 6C 8C TC 3D", "KC 2H"));
        // In both pairs the best five come wholly from the board, a straight and then nines and
        // fives with an ace, so the hole cards do not matter.
        assertEquals(best("AC KD QH JS TC", "2D 3H"), best("AC KD QH JS TC", "4S 5C"));
        assertEquals(best("9C 9D 5H 5S AC", "2D 3H"), best("9C 9D 5H 5S AC", "4S 2C"));
    }

    /**
     * The stack and structure are set in ZenreNia's statics, and then the model is built on the
     * Robolectric application.
     */
    private static PokerModel newModel(int stack, String structure) {
        ZenreNia.setStartingStack = stack;
        ZenreNia.setBlindStructure = structure;
        return new PokerModel(RuntimeEnvironment.getApplication());
    }

    /** Runs the model's frames until the player to act may act, or the game is over. */
    private static void settle(PokerModel m) {
        // At most 1000 frames, so a model that never settles ends the loop instead of hanging, and
        // the asserts after it then fail.
        for (int i = 0; i < 1000 && m.getAction() != PokerModel.drawingBlank && !m.isGameOver(); i++) {
            m.update();
        }
    }

    @Test
    public void betSizesFollowTheRaiseRulesAndTheShorterStack() {
        PokerModel m = newModel(1000, "10/20");
        settle(m);
        // Ann, on the button, has posted 10 against 20
        assertEquals(30, m.getMin());
        assertEquals(990, m.getMax());
        assertEquals(50, m.GetPotBetSize());
        // Ann adds 490 to her 10, making 500. Bob, facing 500 against 20, needs 480 to call plus a
        // raise of 480, which gives 960. His whole stack is 980, which also caps the pot size.
        m.setBet(490);
        m.bet();
        // Bob faces 500 against his 20
        assertEquals(960, m.getMin());
        assertEquals(980, m.getMax());
        assertEquals(980, m.GetPotBetSize());
        m.fold();
        settle(m);
        // Bob (970 behind his 10) against Ann (1000 behind her 20): his own stack bounds him
        assertEquals(970, m.getMax());
        // Bob puts in his whole 970, making 980. Ann needs 960 to call, and since Bob can put in
        // no more, 960 is her maximum too.
        m.setBet(970);
        m.bet();
        // Ann against Bob's 980 all-in: his stack bounds her
        assertEquals(960, m.getMax());
    }

    @Test
    public void aCallForLessThanTheBetReturnsTheRest() {
        PokerModel m = newModel(1000, "10/20");
        settle(m);
        m.setBet(490);
        m.bet();
        m.fold();
        settle(m);
        Player bob = m.currentPlayer(), ann = m.opponent();
        m.call(); // Bob completes to 20
        m.setBet(1000);
        // Ann puts in her whole 1000 over her 20, making 1020. Bob can only call to 980, so her
        // extra 40 returns and both are all-in at 980.
        m.bet(); // Ann puts in all she has, more than Bob's 960
        m.call();
        assertEquals(0, bob.getChips());
        assertEquals(980, bob.getBet());
        assertEquals(980, ann.getBet());
        assertEquals(40, ann.getChips());
        assertEquals(PokerModel.drawingAllin, m.getAction());
    }

    @Test
    public void stacksNoBiggerThanTheBlindsGoAllInAtOnce() {
        // A stack of 10 covers neither blind beyond 10, so both post 10 and are all-in from the
        // deal. After a run of frames the model shows drawingAllin, and it deals the full board of
        // 5 before drawingWait.
        PokerModel m = newModel(10, "10/20");
        assertEquals(10, m.currentPlayer().getBet());
        assertEquals(10, m.opponent().getBet());
        for (int i = 0; i < 26; i++) {
            m.update();
        }
        assertEquals(PokerModel.drawingAllin, m.getAction());
        for (int i = 0; i < 200 && m.getAction() != PokerModel.drawingWait; i++) {
            m.update();
        }
        assertEquals(5, m.flop.size());
    }

    @Test
    public void aTapOnTheTextFieldFocusesItAndPlaysNothing() {
        PokerModel m = newModel(1000, "10/20");
        settle(m);
        Bitmap field = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        editText.EditText text = new editText.EditText(50, 20, field, field);
        // The field sits centred at (50, 20) on a 100 by 40 bitmap, so its own centre is inside
        // it. The down and up hits leave the model alone, Ann's bet staying at 10, and a key press
        // is consumed.
        assertTrue(text.checkBounds(50, 20));
        text.onHit(m, MotionEvent.ACTION_DOWN, 50, 20, null);
        text.onHit(m, MotionEvent.ACTION_UP, 50, 20, null);
        assertTrue(text.onKeyDown(KeyEvent.KEYCODE_A, null));
        assertEquals(10, m.currentPlayer().getBet());
    }

    @Test
    public void structuresAreValidatedParsedAndTheLastLevelRepeats() {
        assertEquals(3, Structure.validateStructure("10/20,20/40,50/100"));
        for (String invalid : new String[] {"20/10", "10/10", "a/b", "10-20", "/20", "10/20,x", ""}) {
            // Each of these fails validation and returns 0: reversed or equal blinds, letters, a
            // wrong separator, a missing number, a bad level and empty text.
            assertEquals(invalid, 0, Structure.validateStructure(invalid));
        }
        // Each level lasts two advances here, and after the last level 50/100 repeats.
        Structure s = new Structure("10/20,20/40,50/100", 1000, 2, 3);
        StringBuilder blinds = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            s.advance();
            blinds.append(s.getSmallBlind()).append('/').append(s.getBigBlind()).append(' ');
        }
        assertEquals("10/20 10/20 20/40 20/40 50/100 50/100 50/100 ", blinds.toString());
    }

    @Test
    public void cardsHeldAtARestoreAreNotDealtAgain() {
        PokerModel m = newModel(1000, "10/20");
        settle(m);
        // Two calls close preflop, and settle deals the flop before the model is saved into a
        // Bundle and restored into a new model.
        m.call();
        m.call();
        settle(m);
        Bundle saved = new Bundle();
        m.onSaveInstanceState(saved);
        PokerModel restored = newModel(1000, "10/20");
        restored.onRestoreInstanceState(saved);

        List<String> held = new ArrayList<>();
        for (Card c : restored.flop) {
            held.add(c.toString());
        }
        for (Card c : restored.currentPlayer().getHand()) {
            held.add(c.toString());
        }
        for (Card c : restored.opponent().getHand()) {
            held.add(c.toString());
        }
        // Three board cards plus two hands of two make 7 held cards.
        assertEquals(7, held.size());
        Deck deck = (Deck) read(PokerModel.class, restored, "deck");
        // 52 - 7 = 45 cards remain, and none that is drawn may match a held card.
        for (int i = 0; i < 45; i++) {
            assertFalse(held.contains(deck.drawCard().toString()));
        }
    }
}
