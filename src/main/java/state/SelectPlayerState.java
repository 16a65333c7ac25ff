/*
 * Shows the game-type menu. placeButtons puts a regular-game and a special-game button near the
 * centre, draw paints the background and those buttons, and onTouch hands a touch to every button
 * under it and then to the model. Touch coordinates are used as given, with no mirroring. All
 * fields are static, so every instance shares one button list, paint and image set, and building a
 * new instance replaces the previous one's buttons.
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
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;

import button.Button;
import button.RegularGameButton;
import button.SpecialGameButton;

import com.zenrenia.Card;
import com.zenrenia.PokerModel;
import com.zenrenia.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * AbstractState for selecting the kind of game to start
 *
 */
public class SelectPlayerState extends AbstractState {

    private static Matrix matrix = new Matrix(); //!< Matrix for scaling the images
    private static Paint paint = new Paint(); //!< Paint for where to draw what
    private static Rect rect = new Rect();
    private static ArrayList<Button> buttonList = new ArrayList<Button>();

    private static float xOntouch = 0; //!< x-coordinate of the last touch
    private static float yOntouch = 0; //!< y-coordinate of the last touch

    private static Iterator<Button> iterator;

    private static Bitmap buttonImage;
    private static Bitmap buttonHoldImage;

    private static int x, y;
    private static String drawText = "Start Quick Game";
    private static float textSize = 24;

    private static Resources res;

    public SelectPlayerState(PokerModel pokerModel, Bitmap backgroundImage, Context context) {
        super(pokerModel, backgroundImage, context);
        placeButtons(pokerModel.getWidth(), pokerModel.getHeight());
   }

    public void placeButtons(int width, int height) {
        buttonList.clear();

        //get the scale of the cards, which determines the size of the button
        if (Card.bigCardScale == 0) {
            // A scale of 0 would collapse every scaled image, so it becomes 1; this writes the
            // shared Card field that GameState also reads.
            Card.bigCardScale = 1;
        }

        //set the matrix for the images
        matrix.setScale(Card.bigCardScale, Card.bigCardScale);

        res = context.getResources();

        Bitmap foldImage = BitmapFactory.decodeResource(res, R.drawable.fold);
        foldImage = Bitmap.createBitmap(foldImage, 0, 0, foldImage.getWidth(), foldImage.getHeight(), matrix, true);

        buttonImage = BitmapFactory.decodeResource(res, R.drawable.bet);
        buttonHoldImage = BitmapFactory.decodeResource(res, R.drawable.bet_hold);

        x = width/2;
        y = height/2;

        // The regular button sits at the screen centre and the special one 1.5 image heights
        // above: with a 480-pixel screen and a 40-pixel image, y is 240 and 180.
        buttonList.add(new RegularGameButton(x, y, buttonImage, buttonHoldImage));
        buttonList.add(new SpecialGameButton(x, y-buttonImage.getHeight()*3/2, buttonImage, buttonHoldImage));
    }

    @Override
    public void changeResolution(int width, int height, Bitmap backgroundImage) {
        super.changeResolution(width, height, backgroundImage);
        // Reset from the current card scale and capped at 30, though draw sets it back to textSize
        // on each frame.
        paint.setTextSize(Math.min(30, 30*Card.bigCardScale));
        placeButtons(width, height);
    }

    //draws the buttons to the screen
    private void drawButtons(Canvas canvas) {
        iterator = buttonList.iterator();

        while (iterator.hasNext()) {
            Button b = iterator.next();
            b.draw(canvas, model, paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The measured range covers all 16 characters of drawText.
        paint.getTextBounds(drawText, 0, 16, rect);

        // Set before drawButtons because every button draws its text with this same paint.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        canvas.drawBitmap(backgroundImage, 0, 0, null);

        drawButtons(canvas);
    }

    @Override
    public void update() {

    }

    @Override
    public void onTouch(MotionEvent event) {
        xOntouch = event.getX();
        yOntouch = event.getY();

        //go through current visible buttons
        for (Button b : buttonList) {
            //check if button has been hit
            if (b.checkBounds((int)xOntouch, (int)yOntouch)) {
                //execute the button's action
                b.onHit(model, event.getAction(), xOntouch, yOntouch, thread);
            }
        }

        // The model receives every touch, whether or not a button was hit.
        model.onTouch(event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }
}
