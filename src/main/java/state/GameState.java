/*
 * Runs the in-game screen. The constructor and changeResolution build a list of scaled buttons,
 * draw paints the background, board and players and then the buttons, and onTouch passes a touch
 * to every button under it before giving it to the model. While player 0 is to act, buttons are
 * drawn rotated 180 degrees about the screen centre, and onTouch mirrors the touch point the same
 * way, so both players use one layout from opposite sides of the device. Once the model reports
 * game over, update empties the button list, which stops both drawing and hits.
 */
package state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import button.Button;
import button.CallButton;
import button.FoldButton;
import button.MaxButton;
import button.MinButton;
import button.MinusButton;
import button.PlusButton;
import button.PotButton;
import button.RaiseButton;
import button.SliderButton;

import com.zenrenia.Card;
import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;
import com.zenrenia.R;

import java.util.ArrayList;

/**
 * AbstractState for the main game after the initial displays have been displayed
 *
 */
public class GameState extends AbstractState {
    
    /**
     * Set from the model's player turn when a screen is built; being static, it is shared by every
     * GameState.
     */
    private static int playerTurn;
    
    /**
     * One paint is shared by every button draw; its text size follows Card.bigCardScale but is
     * capped at 30, so it only shrinks, e.g. scale 0.5 gives 15.
     */
    private Paint paint = new Paint(); //!< Paint for where to draw what

    /**
     * Rebuilt by placeButtons; draw and onTouch both walk it, so an empty list means no buttons
     * shown and no hits.
     */
    private ArrayList<Button> buttonList = new ArrayList<Button>();

    /**
     * default constructor initializing members
     */
    public GameState(PokerModel pokerModel, Bitmap backgroundImage, Context context) {
        super(pokerModel, backgroundImage, context);

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(Math.min(30, 30*Card.bigCardScale));
        paint.setColor(Color.LTGRAY);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        playerTurn = pokerModel.playerTurn();

        placeButtons(model.getWidth(), model.getHeight());
    }

    //draws the buttons to the screen
    private void drawButtons(Canvas canvas) {
        for (Button b : buttonList) {
            b.draw(canvas, model, paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(backgroundImage, 0, 0, null);

        model.drawBoard(canvas, paint);
        model.drawPlayers(canvas, paint);

        //flips the board for the player who is playing upside down
        //flipping happens where everything is "rotated" around the middle of the screen
        if (model.playerTurn() == 0) {
            // Saving in both branches keeps the single restore below balanced.
            canvas.save();
            canvas.rotate(180, model.getWidth()/2, model.getHeight()/2);

            //actual drawing (returns to unflipped state after restore)...
        } else {
            canvas.save();
        }

        drawButtons(canvas);
        canvas.restore();

        // Drawn after the restore, so the animation is never flipped.
        model.drawAnimation(canvas);
    }

    @Override
    public void changeResolution(int width, int height, Bitmap backgroundImage) {
        super.changeResolution(width, height, backgroundImage);
        // Recomputed so the text follows the current Card.bigCardScale.
        paint.setTextSize(Math.min(30, 30*Card.bigCardScale));
        placeButtons(width, height);
    }

    /**
     * place buttons according to the given width and height assuming the resolution.
     * @param width of the window
     * @param height of the window
     */
    public void placeButtons(int width, int height) {
        // Cleared first so each resolution change replaces the buttons instead of adding a second
        // set.
        buttonList.clear();

        //set the matrix for the images
        Matrix matrix = new Matrix();

        //sets the matrix for the bigger scale
        matrix.postScale(Card.bigCardScale, Card.bigCardScale);

        Log.d(Card.bigCardScale+"", Card.bigCardScale+"");

        Resources res = context.getResources();

        // Every image is scaled by Card.bigCardScale through the matrix. The three action buttons
        // stack upward from the bottom-left corner: if each scaled image is 60 pixels tall on a
        // 480-pixel screen, fold sits at y 449, call at 387 and raise at 325, each centred half an
        // image width from the left edge.
        Bitmap fold_temp = BitmapFactory.decodeResource(res, R.drawable.fold);
        Bitmap fold = Bitmap.createBitmap(fold_temp, 0, 0, fold_temp.getWidth(), fold_temp.getHeight(), matrix, true);
        Bitmap fold_hold_temp = BitmapFactory.decodeResource(res, R.drawable.fold_hold);
        Bitmap fold_hold = Bitmap.createBitmap(fold_hold_temp, 0, 0, fold_hold_temp.getWidth(), fold_hold_temp.getHeight(), matrix, true);
        int x = fold.getWidth()/2;
        int y = height-fold.getHeight()/2;
        buttonList.add(new FoldButton(x, y-1, fold, fold_hold));

        y -= fold.getHeight();
        Bitmap call_temp = BitmapFactory.decodeResource(res, R.drawable.call);
        Bitmap call = Bitmap.createBitmap(call_temp, 0, 0, call_temp.getWidth(), call_temp.getHeight(), matrix, true);
        Bitmap call_hold_temp = BitmapFactory.decodeResource(res, R.drawable.call_hold);
        Bitmap call_hold = Bitmap.createBitmap(call_hold_temp, 0, 0, call_hold_temp.getWidth(), call_hold_temp.getHeight(), matrix, true);
        buttonList.add(new CallButton(x, y-3, call, call_hold));

        y -= call.getHeight();
        Bitmap raise_temp = BitmapFactory.decodeResource(res, R.drawable.bet);
        Bitmap raise = Bitmap.createBitmap(raise_temp, 0, 0, raise_temp.getWidth(), raise_temp.getHeight(), matrix, true);
        Bitmap raise_hold_temp = BitmapFactory.decodeResource(res, R.drawable.bet_hold);
        Bitmap raise_hold = Bitmap.createBitmap(raise_hold_temp, 0, 0, raise_hold_temp.getWidth(), raise_hold_temp.getHeight(), matrix, true);
        buttonList.add(new RaiseButton(x, y-5, raise, raise_hold));

        // The slider is centred horizontally two thirds down the screen; plus and minus sit just
        // outside its right and left ends, touching the bar's edges.
        int sliderX = width/2;
        int sliderY = height*2/3;
        Bitmap slider_bar = BitmapFactory.decodeResource(res, R.drawable.betslider);
        slider_bar = Bitmap.createBitmap(slider_bar, 0, 0, slider_bar.getWidth(), slider_bar.getHeight(), matrix, true);

        Bitmap plus = BitmapFactory.decodeResource(res, R.drawable.plus);
        plus = Bitmap.createBitmap(plus, 0, 0, plus.getWidth(), plus.getHeight(), matrix, true);
        x = sliderX + slider_bar.getWidth()/2 + plus.getWidth()/2;
        buttonList.add(new PlusButton(x, sliderY, plus, plus));

        Bitmap minus = BitmapFactory.decodeResource(res, R.drawable.minus);
        minus = Bitmap.createBitmap(minus, 0, 0, minus.getWidth(), minus.getHeight(), matrix, true);
        x = sliderX - slider_bar.getWidth()/2 - minus.getWidth()/2;
        buttonList.add(new MinusButton(x, sliderY, minus, minus));

        Bitmap slider = BitmapFactory.decodeResource(res, R.drawable.slider);
        slider = Bitmap.createBitmap(slider, 0, 0, slider.getWidth(), slider.getHeight(), matrix, true);
        buttonList.add(new SliderButton(sliderX, sliderY, slider_bar, slider));

        // Min is aligned with the bar's left end, max with its right end and pot with its centre;
        // all three sit one holder height below the slider.
        Bitmap holder = BitmapFactory.decodeResource(res, R.drawable.holder);
        holder = Bitmap.createBitmap(holder, 0, 0, holder.getWidth(), holder.getHeight(), matrix, true);
        x = sliderX - slider_bar.getWidth()/2 + holder.getWidth()/2;
        buttonList.add(new MinButton(x, sliderY+holder.getHeight(), holder, holder));

        holder = BitmapFactory.decodeResource(res, R.drawable.holder);
        holder = Bitmap.createBitmap(holder, 0, 0, holder.getWidth(), holder.getHeight(), matrix, true);
        x = sliderX + slider_bar.getWidth()/2 - holder.getWidth()/2;
        buttonList.add(new MaxButton(x, sliderY+holder.getHeight(), holder, holder));

        holder = BitmapFactory.decodeResource(res, R.drawable.holder);
        holder = Bitmap.createBitmap(holder, 0, 0, holder.getWidth(), holder.getHeight(), matrix, true);
        buttonList.add(new PotButton(sliderX, sliderY+holder.getHeight(), holder, holder));
    }

    @Override
    public void update() {
        //invokes model's update method if the game is not yet over
        if (!model.isGameOver()) {
            model.update();
        } else {
            // Emptying the list once the game is over removes every button from the screen and
            // from touch handling.
            buttonList.clear();
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x, y;

        //sets the x, y coordinates to match the player
        if (model.playerTurn() == 1) {
            x = event.getX();
            y = event.getY();
        } else {
            // The point is mirrored through the centre to match the rotated drawing: on an 800 by
            // 480 screen a touch at (100, 400) becomes (700, 80).
            x = model.getWidth()-event.getX();
            y = model.getHeight()-event.getY();
        }


        //go through current visible buttons
        for (Button b : buttonList) {
            //check if button has been hit
            if (b.checkBounds((int)x, (int)y)) {
                //execute the button's action
                b.onHit(model, event.getAction(), x, y, thread);
            }
        }

        // Every button under the point gets onHit before the model sees the raw, unmirrored event.
        model.onTouch(event);

        //stops waiting for the player after touch
        if (PokerModel.waitPlayer) {
            // Any touch ends a wait for the player, after buttons and model have handled it.
            PokerModel.waitPlayer = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Records that the game screen was active.
        savedInstanceState.putInt("current_state", PokerView.GAME_STATE);
    }
}
