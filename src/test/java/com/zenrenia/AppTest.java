/*
 * Drives ZenreNia's settings page and activity controls through Robolectric, with no surface
 * shown, so the game model is read straight after each click. Each test opens the activity through
 * AppHarness, whose @Before has already cleared the static settings. It then types into fields,
 * clicks Start or Reset, picks menu items or answers the back-key dialog. Afterwards it reads the
 * flipper's page, ZenreNia's statics and the model's fields, the last by reflection. Start flips
 * between the settings page and the game view.
 */
package com.zenrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The activity's jobs: the settings page, Start, Reset, the menu, the back key and the stored structure. */
public class AppTest extends AppHarness {

    /**
     * Index of the flipper's visible child: 1 is the settings page and 0 is the game view, as the
     * asserts below read it.
     */
    private int shown() {
        return ((ViewFlipper) activity.findViewById(R.id.mainFlipper)).getDisplayedChild();
    }

    @Test
    public void startsOnTheSettingsPageWithTheAdView() {
        open();
        // Before any Start, the settings page shows and the game view is GONE.
        assertEquals(1, shown());
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    @Test
    public void startBeginsAGameWithTheSettingsAndEmptyFieldsKeepEarlierValues() {
        start("3000", "7", "10/20,20/40");
        assertEquals(0, shown());
        assertEquals(View.VISIBLE, view.getVisibility());
        Structure st = model().getStructure();
        assertEquals(10, st.getSmallBlind());
        assertEquals(20, st.getBigBlind());
        assertEquals(7, st.getHandsPerLevel());
        assertEquals("Ann", players()[1].getName());
        assertEquals("Bob", players()[0].getName());
        // Blinds are posted at Start: Ann, player 1, posts the small blind, leaving 3000 - 10 =
        // 2990, and Bob posts the big blind, leaving 3000 - 20 = 2980.
        assertEquals(2990, players()[1].getChips());
        assertEquals(2980, players()[0].getChips());

        // This click returns to the settings page. The emptied fields on the next Start leave the
        // stored name, stack and structure in force.
        click(R.id.startButton);
        type(R.id.enterOneName, "");
        type(R.id.enterstartingStack, "");
        type(R.id.enterblindstructure, "");
        click(R.id.startButton);
        assertEquals("Ann", players()[1].getName());
        assertEquals(2990, players()[1].getChips());
        assertEquals(10, model().getStructure().getSmallBlind());
    }

    @Test
    public void outOfRangeStacksAreCappedAndInvalidStructuresGiveTheBuiltInTable() {
        // The first stack fits an int and the second overflows one. Both end at the same stored
        // stack. Both structures fail validation, one with its small blind above its big blind and
        // one with letters, so the built-in table, starting at 25/50, is used.
        String[][] entries = {{"2000000000", "20/10"}, {"99999999999", "a/b"}};
        open();
        for (String[] entry : entries) {
            type(R.id.enterstartingStack, entry[0]);
            type(R.id.enterblindstructure, entry[1]);
            click(R.id.startButton);
            assertEquals(1073741822, model().getStructure().getStartingStack());
            assertEquals(25, model().getStructure().getSmallBlind());
            assertEquals(50, model().getStructure().getBigBlind());
            // Returns to the settings page so the next entry starts a game of its own.
            click(R.id.startButton);
        }
    }

    @Test
    public void startOnTheGameViewGoesBackAndTheNextStartBeginsANewGame() {
        start("1000", "5", "10/20");
        // Ann calls to 20, leaving 980. Going back and pressing Start again deals a new game, so
        // her chips return to 990 with the hand counter at 1.
        model().call();
        assertEquals(980, players()[1].getChips());
        click(R.id.startButton);
        assertEquals(1, shown());
        assertFalse(ZenreNia.gameState);
        click(R.id.startButton);
        assertEquals(0, shown());
        assertEquals(990, players()[1].getChips());
        assertEquals(1, model().getStructure().getHandCounter());
    }

    @Test
    public void resetEmptiesTheFieldsAndTheStoredValues() {
        start("1000", "5", "10/20");
        click(R.id.startButton);
        click(R.id.resetButton);
        for (int id : new int[] {R.id.enterOneName, R.id.enterTwoName, R.id.enterstartingStack,
                R.id.enterblindlevel, R.id.enterblindstructure}) {
            assertEquals("", text(id));
        }
        assertEquals("", ZenreNia.setOneName + ZenreNia.setTwoName + ZenreNia.setBlindStructure);
        assertEquals(0, ZenreNia.setStartingStack + ZenreNia.setBlindLevel);
    }

    @Test
    public void menuNewGameStartsAFreshGameOnTheSettingsPageAndQuitFinishes() {
        start("1000", "5", "10/20");
        model().call();
        // New game leaves the settings page showing with gameState cleared. A fresh game is
        // already set up: Ann's call is undone and she is back at 990.
        shadowOf(activity).clickMenuItem(R.id.new_game);
        assertEquals(1, shown());
        assertFalse(ZenreNia.gameState);
        assertEquals(990, players()[1].getChips());
        assertEquals(1, model().getStructure().getHandCounter());

        shadowOf(activity).clickMenuItem(R.id.quit);
        assertTrue(activity.isFinishing());
    }

    /**
     * Presses back, checks that the confirmation dialog is showing and clicks the given answer. It
     * then idles the main looper so the answer's work has run before isFinishing is read.
     */
    private void answerTheBackKey(int answer) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBackKeyAsksBeforeQuitting() {
        open();
        answerTheBackKey(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        answerTheBackKey(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBlindStructureStoredAtStopIsHandedToTheModelOnTheNextCreate() {
        start("1000", "1", "10/20,20/40");
        // Destroys the activity and clears the statics, so only what the activity stored when
        // stopped can reach the next model.
        controller.pause().stop().destroy();
        clearStatics(); // as in a new process
        open();
        Structure st = model().getStructure();
        assertEquals(1000, st.getStartingStack());
        assertEquals(20, st.getBigBlind());
        // With one hand per level, the big blind stays 20 at the first advance, then rises to 40
        // and holds there as the last level.
        int[] big = new int[3];
        for (int i = 0; i < 3; i++) {
            st.advance();
            big[i] = st.getBigBlind();
        }
        assertEquals("[20, 40, 40]", java.util.Arrays.toString(big));
    }
}
