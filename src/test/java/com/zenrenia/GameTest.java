/*
 * Plays whole games through the real loop. It starts from the settings page, and showSurface lets
 * PokerView's thread update and draw. Buttons are tapped at the positions found in the current
 * state's button list. await polls a condition under the holder's lock until the drawing thread
 * reaches the wanted point, and the model, pot and players are then read by reflection. The tests
 * cover streets and showdown, bet sizing, peeking at cards by pixel, rising blinds, game over,
 * pause and resume, save and restore, and the game choice screen.
 */
package com.zenrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;

import button.Button;
import button.CallButton;
import button.FoldButton;
import button.MaxButton;
import button.MinButton;
import button.MinusButton;
import button.PlusButton;
import button.PotButton;
import button.RaiseButton;
import button.RegularGameButton;
import button.SliderButton;
import button.SpecialGameButton;
import display.Display;
import state.GameState;
import state.SelectPlayerState;

/**
 * The game view's jobs, played by taps while PokerView's own thread runs the game. Ann, the
 * settings page's first player, sits at the bottom (player 1) and has the button first; Bob sits
 * at the top.
 */
public class GameTest extends AppHarness {

    /**
     * The pot is a long field, so it is read boxed as a Long and unboxed.
     */
    private long pot() {
        return (Long) read(PokerModel.class, model(), "pot");
    }

    @Test
    public void checkingDownDealsEachStreetAndTheShowdownPaysTheBetterHand() {
        start("1000", "5", "10/20");
        showSurface();
        tap(CallButton.class); // Ann completes the small blind
        tap(CallButton.class); // Bob checks: preflop closes
        // Waits for the next actionable frame before reading the board: three flop cards and a pot
        // of 40 from two bets of 20.
        awaitTurn();
        assertEquals(3, model().flop.size());
        assertEquals(40, pot());
        // For the turn and then the river, two checks add one card, so the board grows to 4 and
        // then 5.
        for (int board = 4; board <= 5; board++) {
            tap(CallButton.class);
            tap(CallButton.class);
            awaitTurn();
            assertEquals(board, model().flop.size());
        }
        tap(CallButton.class);
        tap(CallButton.class);
        // The final checks lead to showdown. The model waits in drawingWait once the pot is paid
        // out to 0.
        await(() -> model().getAction() == PokerModel.drawingWait && pot() == 0);
        Player ann = players()[1], bob = players()[0];
        long annHand = CardCollection.bestHand(model().flop, ann.getHand());
        long bobHand = CardCollection.bestHand(model().flop, bob.getHand());
        // bestHand values rank higher for the stronger hand. The winner takes the other's 20, and
        // a tie leaves both at 1000: if Ann's value is higher, Ann ends at 1020 and Bob at 980.
        long annWins = annHand > bobHand ? 20 : annHand < bobHand ? -20 : 0;
        assertEquals(1000 + annWins, ann.getChips());
        assertEquals(1000 - annWins, bob.getChips());

        // A tap at (10, 300) on the showdown screen deals the next hand, seen as the hand counter
        // reaching 2.
        touch(MotionEvent.ACTION_DOWN, 10, 300);
        touch(MotionEvent.ACTION_UP, 10, 300);
        await(() -> model().getStructure().getHandCounter() == 2);
        assertEquals(0, model().playerTurn()); // the button passed to Bob
    }

    @Test
    public void betSizedByTheButtonsAndACallMoveChipsAndAFoldPassesPotAndButton() {
        start("1000", "5", "10/20");
        showSurface();
        // Ann faces 20 with 10 posted. Max offers her whole remaining 990, Min gives 30, Plus and
        // Minus step that by 10, and Pot gives 50.
        tap(MaxButton.class);
        assertEquals(990, model().getPossibleBet());
        tap(MinButton.class);
        assertEquals(30, model().getPossibleBet());
        tap(PlusButton.class);
        assertEquals(40, model().getPossibleBet());
        tap(MinusButton.class);
        assertEquals(30, model().getPossibleBet());
        tap(PotButton.class);
        assertEquals(50, model().getPossibleBet());
        // The range runs from 30 to 990, and a quarter of its 960 is 240, so the slider gives 30 +
        // 240 = 270.
        tap(SliderButton.class); // the middle of the track is a quarter of the range
        assertEquals(270, model().getPossibleBet());
        // Ann adds 270 to her 10, making 280, and Bob calls to 280. Each has 1000 - 280 = 720
        // left, and the pot is 560.
        tap(RaiseButton.class);
        tap(CallButton.class);
        awaitTurn();
        Player ann = players()[1], bob = players()[0];
        assertEquals(720, ann.getChips());
        assertEquals(720, bob.getChips());
        assertEquals(560, pot());

        tap(RaiseButton.class); // Bob acts first after the flop and bets the big blind
        tap(FoldButton.class);
        await(() -> model().getStructure().getHandCounter() == 2
                && model().getAction() == PokerModel.drawingBlank);
        // Bob wins 560 plus his own 20, which is 580. In the new hand the button is his, so he
        // posts the small blind 10 and Ann the big blind 20: 720 - 20 + 580 - 10 = 1270.
        assertEquals(720 - 20 + 580 - 10, bob.getChips());
        assertEquals(10, bob.getBet());
        assertEquals(20, ann.getBet());
        assertEquals(0, model().playerTurn());
    }

    @Test
    public void draggingOwnCardsUpShowsThemAndLettingGoHidesThem() {
        start("1000", "5", "10/20");
        showSurface();
        awaitTurn();
        int w = view.getWidth(), h = view.getHeight();
        // The card-back colour is sampled near the top middle of the back bitmap. Each spot lies
        // inside a player's top card. Ann drags up from the bottom right corner, and Bob, seated
        // turned, drags down from the top left, by one card height each.
        int back = Card.cardBack.getPixel(Card.xSize / 2, 10);
        // Ann's top card at the bottom right, and Bob's, turned, at the top left
        int[][] spots = {{w - Card.xSize / 2, h - Card.ySize + 10}, {Card.xSize / 2, Card.ySize - 10}};
        int[][] drags = {{w - 10, h - 10, h - 10 - Card.ySize}, {10, 10, 10 + Card.ySize}};
        for (int i = 0; i < 2; i++) {
            int[] spot = spots[i], drag = drags[i];
            // The bitmap is read under the holder's lock, so a pixel is checked between frames.
            // The card must show its back, leave it while held and return to it on release.
            await(() -> holder.bitmap.getPixel(spot[0], spot[1]) == back);
            touch(MotionEvent.ACTION_DOWN, drag[0], drag[1]);
            touch(MotionEvent.ACTION_MOVE, drag[0], drag[2]);
            await(() -> holder.bitmap.getPixel(spot[0], spot[1]) != back);
            touch(MotionEvent.ACTION_UP, drag[0], drag[2]);
            await(() -> holder.bitmap.getPixel(spot[0], spot[1]) == back);
        }
    }

    @Test
    public void blindsRiseAfterTheSetNumberOfHands() {
        // One hand per level, so after Ann folds, hand 2 plays at 20/40. Bob, now on the button,
        // posts 20 and Ann posts 40.
        start("1000", "1", "10/20,20/40");
        showSurface();
        tap(FoldButton.class);
        await(() -> model().getStructure().getHandCounter() == 2
                && model().getAction() == PokerModel.drawingBlank);
        assertEquals(20, players()[0].getBet());
        assertEquals(40, players()[1].getBet());
    }

    @Test
    public void aPlayerWhoLosesAllChipsEndsTheGameAndTheButtonsGo() {
        start("100", "5", "10/20");
        showSurface();
        // With 100 each and 10/20 blinds, Ann moves all-in with Max and Raise, and Bob calls. A
        // split pot leaves both stacks standing, so the loop deals again until isGameOver.
        while (true) { // a split pot deals again
            tap(MaxButton.class);
            tap(RaiseButton.class);
            tap(CallButton.class);
            await(() -> model().getAction() == PokerModel.drawingWait && pot() == 0);
            touch(MotionEvent.ACTION_DOWN, 10, 300);
            touch(MotionEvent.ACTION_UP, 10, 300);
            await(() -> model().isGameOver() || model().getAction() == PokerModel.drawingBlank);
            if (model().isGameOver()) {
                break;
            }
        }
        // Once the game is over the state's buttons are removed. The 200 chips are conserved, and
        // one player holds none of them.
        await(() -> buttons().isEmpty());
        assertEquals(200, players()[0].getChips() + players()[1].getChips());
        assertTrue(players()[0].getChips() == 0 || players()[1].getChips() == 0);
    }

    @Test
    public void pauseStopsTheDrawingThreadAndResumeLetsItGoOn() throws InterruptedException {
        start("1000", "5", "10/20");
        showSurface();
        awaitTurn();
        Thread.sleep(1000); // real time, so the drawing loop runs long enough to be compiled
        controller.pause();
        Thread.sleep(200);
        // The frame count is taken 200 ms after pause, so a frame already in flight is counted. It
        // must then stay unchanged for 1.5 s.
        int frames = holder.frames;
        Thread.sleep(1500);
        assertEquals(frames, holder.frames);
        controller.resume();
        // After resume, two more frames must be drawn.
        await(() -> holder.frames > frames + 1);

        controller.pause();
        Thread.sleep(1000);
        // surfaceDestroyed must still return while the thread is paused, within the harness's 3 s
        // limit.
        assertTrue("surfaceDestroyed did not return while paused", destroySurface());
    }

    /**
     * Joins every part of the game a restore must bring back into one string, so a single
     * assertEquals compares them all: each player's name, chips, bet and hand, then the board, the
     * blinds, the hand counter, the last action text, the pot and the pot text.
     */
    private String snapshot() {
        StringBuilder s = new StringBuilder();
        for (Player p : players()) {
            s.append(p.getName()).append(p.getChips()).append('/').append(p.getBet()).append(p.getHand());
        }
        Structure st = model().getStructure();
        Display lastAction = (Display) read(PokerModel.class, model(), "lastActionDisplay");
        Display potDisplay = (Display) read(PokerModel.class, model(), "potDisplay");
        return s.append(model().flop).append(st.getSmallBlind()).append('/').append(st.getBigBlind())
                .append(st.getHandCounter()).append(lastAction.getText()).append(pot())
                .append(potDisplay.getText()).toString();
    }

    @Test
    public void aGameInProgressSurvivesSaveAndRestore() {
        start("1000", "5", "10/20,20/40");
        showSurface();
        tap(MinButton.class);
        tap(RaiseButton.class);
        tap(CallButton.class);
        tap(RaiseButton.class);
        awaitTurn();
        // Taken while Ann faces Bob's flop bet of 20, which the last action text must show.
        String before = snapshot();
        assertTrue(before, before.contains("Bob bets 20"));
        // The surface is destroyed first so the drawing thread stops before recreate runs the save
        // and restore.
        view.surfaceDestroyed(holder);

        controller.recreate();
        activity = controller.get();
        view = activity.findViewById(R.id.headsup);
        // After recreate the view must be back in GameState, with every snapshot part unchanged.
        assertTrue(state() instanceof GameState);
        assertEquals(before, snapshot());
    }

    @Test
    public void theGameChoiceScreenShowsBeforeAnyGameAndStartsOne() {
        ZenreNia.setStartingStack = 2000; // the settings page's stack
        // Each choice is played on a freshly opened activity. Special gives stacks of 10000, and
        // Regular gives the stored 2000. press is used, not tap, because this screen has no turn
        // to wait for.
        for (Class<? extends Button> choice : List.of(SpecialGameButton.class, RegularGameButton.class)) {
            ZenreNia.gameState = true; // a game ran in this process, then Quit
            open();
            showSurface();
            assertTrue(state() instanceof SelectPlayerState);
            press(choice);
            assertTrue(state() instanceof GameState);
            awaitTurn();
            assertEquals(2, model().currentPlayer().getHand().size());
            int stack = choice == SpecialGameButton.class ? 10000 : 2000;
            for (Player p : players()) {
                // Blinds are already posted, so chips plus bet gives back the full stack.
                assertEquals(stack, p.getChips() + p.getBet());
            }
            // The surface and the activity are torn down so this round's thread stops before the
            // next open.
            view.surfaceDestroyed(holder);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theGameChoiceScreenSurvivesRepeatedSurfaceChangesOnASmallScreen() {
        ZenreNia.gameState = true;
        open();
        showSurface();
        for (int i = 0; i < 20; i++) {
            // Twenty surfaceChanged calls at 320 by 480 must leave the choice screen in
            // SelectPlayerState.
            holder.show(320, 480);
        }
        assertTrue(state() instanceof SelectPlayerState);
    }
}
