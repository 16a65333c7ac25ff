package display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A drawable which has text on it. Can be thought of as a button without touch functionality.
 *
 */
public class Display {
    protected int xPos; //!< x-position of the display.
    protected int yPos; //!< y-position of the display.
    protected int xSize; //!< x-size of the display.
    protected int ySize; //!< y-size of the display.
    protected boolean pressed = false;
    protected boolean hide = false;

    protected Bitmap image;

    private Rect rect = new Rect();

    private String text = "";

    /**
     * Creates a new display with given text
     * @param xPos x position of the display
     * @param yPos y position of the display
     * @param image The image of the display
     * @param text The text of the display
     */
    public Display (int xPos, int yPos, Bitmap image, String text) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.image = image;
        xSize = image.getWidth();
        ySize = image.getHeight();
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Draw the display to the canvas.
     * @param canvas The canvas where to draw the display to
     * @param paint paint with the font and size of the text
     */
    public void draw(Canvas canvas, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawBitmap(image, xPos-xSize/2, yPos-ySize/2, null);
        // The text is centred using its measured bounds, so a change of font or size still stays
        // centred.
        canvas.drawText(text, xPos-(rect.right-rect.left)/2, yPos+(rect.bottom-rect.top)/2, paint);
    }

    public void setXY(int x, int y) {
        xPos = x;
        yPos = y;
    }

    /**
     * Changes the scale, does NOT scale the text.
     * @param scale scale to be changed
     */
    public void changeScale(float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        image = Bitmap.createBitmap(image, 0, 0, xSize, ySize, matrix, true);
        xSize = image.getWidth();
        ySize = image.getHeight();
    }
}
