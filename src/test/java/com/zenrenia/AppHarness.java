package com.zenrenia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import button.Button;
import state.AbstractState;

/**
 * Runs the app as it joins itself: ZenreNia from Robolectric, the game view's surface from
 * BitmapSurfaceShadow, so PokerView's own thread updates and draws, and taps where the buttons are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class)
public abstract class AppHarness {
    protected ActivityController<ZenreNia> controller;
    protected ZenreNia activity;
    protected PokerView view;
    protected BitmapSurfaceShadow.BitmapHolder holder;

    @Before
    public void clearStatics() {
        ZenreNia.gameState = false;
        ZenreNia.setOneName = "";
        ZenreNia.setTwoName = "";
        ZenreNia.setBlindStructure = "";
        ZenreNia.setStartingStack = 0;
        ZenreNia.setBlindLevel = 0;
        PokerModel.waitPlayer = true;
    }

    @After
    public void stopThread() throws InterruptedException {
        if (view != null && view.getThread().isRunning()) {
            destroySurface();
        }
    }

    /** Destroys the surface as the device does, and tells whether that returned within 3 s. */
    protected boolean destroySurface() throws InterruptedException {
        Thread destroy = new Thread(() -> view.surfaceDestroyed(holder));
        destroy.setDaemon(true);
        destroy.start();
        destroy.join(3000);
        return !destroy.isAlive();
    }

    protected void open() {
        controller = Robolectric.buildActivity(ZenreNia.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.headsup);
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the settings page and presses Start. */
    protected void start(String stack, String handsPerLevel, String structure) {
        open();
        type(R.id.enterOneName, "Ann");
        type(R.id.enterTwoName, "Bob");
        type(R.id.enterstartingStack, stack);
        type(R.id.enterblindlevel, handsPerLevel);
        type(R.id.enterblindstructure, structure);
        click(R.id.startButton);
    }

    /** The device's part: the game view's surface, at the view's own size. */
    protected void showSurface() {
        shadowOf(Looper.getMainLooper()).idle();
        holder = (BitmapSurfaceShadow.BitmapHolder) ((BitmapSurfaceShadow) Shadow.extract(view)).getHolder();
        holder.show(view.getWidth(), view.getHeight());
    }

    protected static PokerModel model() {
        return (PokerModel) read(PokerView.class, null, "model");
    }

    protected static AbstractState state() {
        return (AbstractState) read(PokerView.class, null, "currentState");
    }

    protected static Player[] players() {
        return (Player[]) read(PokerModel.class, model(), "player");
    }

    @SuppressWarnings("unchecked")
    protected static List<Button> buttons() {
        return (List<Button>) read(state().getClass(), state(), "buttonList");
    }

    protected static Object read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the drawing thread, holding its lock while the condition is read. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            synchronized (holder) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("the game did not get there");
            }
            SystemClock.sleep(10);
        }
    }

    /**
     * Waits until the player to act may use the buttons, and the buttons have been drawn since:
     * they take their shown or hidden state from the last frame.
     */
    protected void awaitTurn() {
        int frames = holder.frames;
        await(() -> model().getAction() == PokerModel.drawingBlank && holder.frames > frames + 1);
    }

    /** Taps the button of that kind where the player to act sees it, once it is that player's turn. */
    protected void tap(Class<? extends Button> kind) {
        awaitTurn();
        press(kind);
    }

    /** Touches the button of that kind, turned for the top player as GameState turns it. */
    protected void press(Class<? extends Button> kind) {
        for (Button b : buttons()) {
            if (b.getClass() == kind) {
                int x = (Integer) read(Button.class, b, "xPos");
                int y = (Integer) read(Button.class, b, "yPos");
                if (model().playerTurn() == 0) {
                    x = model().getWidth() - x;
                    y = model().getHeight() - y;
                }
                touch(MotionEvent.ACTION_DOWN, x, y);
                touch(MotionEvent.ACTION_UP, x, y);
                return;
            }
        }
        fail("no " + kind.getSimpleName());
    }

    protected void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
