package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zenrenia.PokerModel;
import com.zenrenia.PokerView;

/**
 * Base for touch buttons drawn centred on (xPos, yPos). The hit area and drawing offset come from
 * the normal image's size, so the held image is drawn at the same offset.
 */
public abstract class Button {
	protected boolean pressed=false;
	protected boolean hide=false;

	protected int xPos;
	protected int yPos;

	protected int  xSize;
	protected int  ySize;

	protected Bitmap image;
	protected Bitmap image_hold;

	public Button(int x, int y, Bitmap b, Bitmap b2){
		xPos = x;
		yPos = y;
		image = b;
		image_hold = b2;
		xSize = image.getWidth();
		ySize = image.getHeight();
	}

	/**
	 * Bounds are inclusive and use integer halves: a width of 51 covers xPos-25 to xPos+25. A
	 * hidden button never matches, and a touch outside clears pressed, so sliding off cancels the
	 * press.
	 */
	public boolean checkBounds(int x, int y){

		if( !hide && (x >= (xPos - xSize/2) && x <= (xPos + xSize/2))
				&& (y >= (yPos - ySize/2) && y <= (yPos + ySize/2))) {
			return true;
		}else{
			pressed = false;
			return false;
		}
	}

	public abstract void onHit(PokerModel model, int action, float x, float y, PokerView.PokerThread thread);

	// Draws the button centered on its position, using the held image while pressed
	public void draw(Canvas canvas, PokerModel poker, Paint paint){
		canvas.save();
		if( pressed){
			canvas.drawBitmap(image_hold,xPos - xSize/2,yPos - ySize/2,null);
		}else{
			canvas.drawBitmap(image,xPos - xSize/2,yPos - ySize/2,null);
		}
		canvas.restore();
	}

	// Set button position
	// xPos and yPos are the position of the center of the button
	public void setPosition(int x, int y){
		this.xPos = x;
		this.yPos = y;

	}
}
