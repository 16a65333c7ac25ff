package editText;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

/**
 * EditText stub for use with Android Keyboard
 *
 */
public class EditText {

    /**
     * Centre of the field. The bounds and the drawing both extend half the size on each side.
     */
    protected int xPos, yPos;

    protected int xSize; //!< x-size of the text field.
    protected int ySize; //!< y-size of the text field.
    protected boolean focused = false;
    protected boolean hide = false;

    protected Bitmap textImage;
    protected Bitmap textImage_editable;

    private String text;

    /**
     * Creates a new EditText class
     * @param xPosInit x position of the edit text
     * @param yPosInit y position of the edit text
     * @param image_field The image for text field of text
     * @param image_hold The image for the focused text field
     */
    public EditText(int xPosInit, int yPosInit, Bitmap image_field, Bitmap image_hold) {
        xPos = xPosInit;
        yPos = yPosInit;
        textImage = image_field;
        textImage_editable = image_hold;
        xSize = image_field.getWidth();
        ySize = image_field.getHeight();
    }

    /**
     * checks if the press is within the text field; loses focus otherwise
     * @param xCoord x-coordinate of the press
     * @param yCoord y-coordinate of the press
     * @return true if within bounds, false otherwise
     */
    public boolean checkBounds(int xCoord, int yCoord) {
        boolean withinBounds = false;

        //check bounds
        if (!hide &&
                xCoord >= xPos-xSize/2 && xCoord <= xPos+xSize/2 && yCoord >= yPos-ySize/2 && yCoord <= yPos+ySize/2) {
            withinBounds = true;
        } else {
            focused = false;
        }

        return withinBounds;
    }

    /**
     * Executes the necessary actions when a touch on the text field has occurred
     * @param pokerModel model on which the event occurred
     * @param event action of the MotionEvent that was triggered on the text field
     */
    public void onHit(PokerModel pokerModel, int event, float x, float y, PokerView.PokerThread thread) {

        if (!hide) {
            switch (event&MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    focused = true;
                    break;
            }
        }
    }


    /**
     * Draw the text field to the canvas.
     * @param canvas the canvas to be drawn onto
     */
    public void draw(Canvas canvas, PokerModel pokerModel, Paint paint) {
        canvas.save();

        // The focused image is placed using the plain image's size, so both images should share
        // dimensions.
        if (focused) {
            //if focused, change to alternative image
            canvas.drawBitmap(textImage_editable, xPos - xSize/2, yPos - ySize/2, null);
        } else {
            canvas.drawBitmap(textImage, xPos - xSize/2, yPos - ySize/2, null);
        }

        canvas.restore();
    }

    public void setPosition(int x, int y) {
        xPos=x;
        yPos=y;
    }

    /**
     * Only reports whether the field is focused, so the caller can treat the key as consumed.
     * Nothing else changes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (focused) {

        }

        return focused;
    }
}
