package state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

/**
 * Base class for the screen states
 *
 */
public abstract class AbstractState {
    protected PokerModel model; //!< model member that contains all the members
    protected Bitmap backgroundImage;
    /**
     * Static, so every state shares one thread, which is passed on to button hits.
     */
    public static PokerView.PokerThread thread;

    protected Context context;

    public AbstractState(PokerModel model, Bitmap image, Context context) {
        this.model = model;
        backgroundImage = image;
        this.context = context;
    }

    /**
     * The base ignores width and height and only swaps the background. Subclasses reposition their
     * own items.
     */
    public void changeResolution(int width, int height, Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Draw the necessary components of the state. Should always be implemented
     * @param canvas The canvas where to draw the state to
     */
    public abstract void draw(Canvas canvas);

    /**
     * Updates the necessary components of the state. Can be left blank.
     */
    public abstract void update();

    /**
     * Touch screen activity! This executes action according to the event passed.
     * @param event MotionEvent that occurred.
     */
    public abstract void onTouch(MotionEvent event);

    /**
     * Each state writes its own identifier, or nothing, into the bundle.
     */
    public abstract void onSaveInstanceState(Bundle savedInstanceState);
}
