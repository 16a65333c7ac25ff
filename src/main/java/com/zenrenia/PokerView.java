package com.zenrenia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import state.AbstractState;
import state.GameState;
import state.SelectPlayerState;

/**
 * This class is the view of the game.
 */
public class PokerView extends SurfaceView implements SurfaceHolder.Callback {
    // A bitmap to hold the background image
    private Bitmap backgroundImage;
    // The surfaceholder for this surfaceview extension class
    private SurfaceHolder mSurfaceHolder;
    // the height and the width for the canvas we draw on
    private int mCanvasHeight = 1;
    private int mCanvasWidth = 1;
    // are we running or not?
    private volatile boolean mRun;
    // thread for this class
    private PokerThread thread;
    // The application context
    private static Context mContext;
    // handler can handle messagess in the thread
    private Handler mHandler;
    // the used time
    private long mLastTime;
    // the model the view is part of
    private static PokerModel model;
    // the used current state that shows the canvas information now
    private static AbstractState currentState;
    // whether the game is paused
    private volatile boolean paused = false;

    public static final int GAME_STATE = 0;
    public static final int SELECT_PLAYER_STATE = 1;

    public PokerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // register with a callback when the surface is created and destroyed
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mContext = context;
        model = new PokerModel(context);
        // create handler to handle messages
        mHandler = new Handler() { };
        thread = new PokerThread();
        // The game-choice screen is the first state, so one exists before the first surface
        // change; a started or restored game replaces it.
        thread.selectGame();
        // States reach the drawing thread through this static field. model and currentState are
        // static too, so they are shared by every PokerView instance.
        AbstractState.thread = thread;
        // handles touch events
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                thread.onTouch(event);
                return true;
            }
        });
        setFocusable(true);
    }

    /* Getter func */
    public PokerThread getThread(){

        return thread;
    }

    /**
     * this class is the draw controller thread.
     */
    public class PokerThread extends Thread {
        public PokerThread() {
            // load background image as a Bitmap instead of a Drawable b/c
            // we don't need to transform it and it's faster to draw this way. A thread that
            // replaces a stopped one keeps the background already scaled to the surface.
            if (backgroundImage == null) backgroundImage = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bakgrund);
        }
        public void doStart() {
            synchronized (mSurfaceHolder) {
            }
        }
        public void pause(){
            paused=true;

        }
        public void unpause(){
            paused=false;

        }
        public boolean getPauseState(){
            return paused;
        }
        public synchronized void restoreState(Bundle savedState) {
            synchronized (mSurfaceHolder) {
            }
        }
        public boolean isRunning() {
            return mRun;
        }
        @Override
        public void run() {
            // wait until a state has been set
            while( currentState == null){
            }
            while (mRun) {
                // While paused the loop spins without drawing but still exits once mRun is
                // cleared.
                if (paused) continue;
                Canvas c = null;
                try {
                    c = mSurfaceHolder.lockCanvas(null);
                    if (c != null) {
                        synchronized (mSurfaceHolder) {
                            update();
                            doDraw(c);
                        }
                    }
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
        public Bundle saveState(Bundle map) {
            synchronized (mSurfaceHolder) {
                ;
            }
            return map;
        }
        public void setRunning(boolean b) {
            mRun = b;
        }
        public void setState(AbstractState s) {
            synchronized (mSurfaceHolder) {
                currentState = s;
            }
        }
        public void selectGame() {
            currentState = new SelectPlayerState(model, backgroundImage, mContext);
        }

        public void startGame() {
            // Replaces whatever structure setSettings loaded: blinds 25/50 up to 150/300 and a
            // stack of 5000.
            Structure st = new Structure(new int[]{25, 50, 75, 100, 150}, new int[]{50, 100, 150, 200, 300}, 5000, -1, 4);
            model.setStructure(st);
            model.restart();
            currentState = new GameState(model, backgroundImage,
                    mContext);
        }
        public void setSurfaceSize(int width, int height) {
            // synchronized to make sure these all change atomically
            synchronized (mSurfaceHolder) {
                mCanvasWidth = width;
                mCanvasHeight = height;
                // hand the background image to the current state
                currentState.changeResolution(width, height, backgroundImage);
            }
        }
        private void doDraw(Canvas canvas) {
            if (canvas != null ){
                synchronized (mSurfaceHolder){
                    currentState.draw(canvas);
                }
            }
        }
        private void update() {
            long now = System.currentTimeMillis();
            if (mLastTime <= now) {
                // do nothing if mLastTime is in the future
                mLastTime = now + 32;
                /* the code blocks calculated at each DrawTime */
                currentState.update();
            }
        }
        /**
         * Handle touch from the activity
         *
         * @param event
         */
        public void onTouch(MotionEvent event) {
            if (mRun) {
                synchronized (mSurfaceHolder) {
                    currentState.onTouch(event);
                }

            }
        }
        public void onSaveInstanceState(Bundle savedInstanceState) {
            if (currentState != null) {
                currentState.onSaveInstanceState(savedInstanceState);
            }
            if (model != null) {
                model.onSaveInstanceState(savedInstanceState);
            }
        }
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // A missing key reads as 0, which is GAME_STATE. Unknown IDs leave currentState
            // unchanged. The IDs must match what the states write under "current_state".
            int stateID = savedInstanceState.getInt("current_state");
            switch (stateID) {
                case GAME_STATE:
                    currentState = new GameState(model, backgroundImage,
                            mContext);
                    break;

                case SELECT_PLAYER_STATE:
                    currentState = new SelectPlayerState(model,
                            backgroundImage, mContext);
            }
            model.onRestoreInstanceState(savedInstanceState);
        }
        public void startDeepGame() {
            // A stack of 10000 and 5 hands per level, handed to setUpGame through the settings
            // values for this game only.
            Structure st = new Structure(new int[]{25, 50, 75, 100, 150}, new int[]{50, 100, 150, 200, 300}, 10000, 5, 4);
            int stack = ZenreNia.setStartingStack, hands = ZenreNia.setBlindLevel;
            ZenreNia.setStartingStack = st.getStartingStack();
            ZenreNia.setBlindLevel = st.getHandsPerLevel();
            model.setStructure(st);
            model.restart();
            ZenreNia.setStartingStack = stack;
            ZenreNia.setBlindLevel = hands;
            currentState = new GameState(model, backgroundImage,
                    mContext);
        }




    }
    /* SurfaceHolder.Callback methods */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("SURFACE CHANGED","SURFACE CHANGED");
        Matrix matrixSmall = new Matrix();
        Card.setResources(mContext.getResources());
        // Bitmaps are decoded afresh on every call, so repeated surface changes scale the original
        // rather than an already shrunk copy.
        Card.cardBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.back_blue_1);
        Card.dealerButton = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dealer);
        Card.xSize = Card.cardBack.getWidth();
        Card.ySize = Card.cardBack.getHeight();

        // Sizes small cards so six fit across the width, e.g. width 1080 and card width 100 give
        // 1.8.
        Card.smallCardScale = (float)width/(Card.xSize*6);
        matrixSmall.postScale(Card.smallCardScale, Card.smallCardScale);
        Card.cardBackSmall = Bitmap.createBitmap(Card.cardBack, 0, 0, Card.xSize, Card.ySize, matrixSmall, true);
        // Large cards must fit 4 across and about 4.76 high. For 480x800 with 200x300 cards,
        // 800/1428.6 = 0.56 and 480/800 = 0.6 give 0.56. Scale is never above 1, so cards are only
        // shrunk.
        float scale = Math.min(height / (Card.ySize*4.762f), width / (Card.xSize*4.0f));
        if(scale>=1.0f){
            Card.bigCardScale = 1.0f;
        }
        else{
            Card.bigCardScale = scale;
            Matrix matrixBig = new Matrix();
            matrixBig.postScale(scale, scale);
            Card.cardBack = Bitmap.createBitmap(Card.cardBack, 0, 0, Card.xSize, Card.ySize, matrixBig, true);
            Card.dealerButton = Bitmap.createBitmap(Card.dealerButton, 0, 0, Card.dealerButton.getWidth(), Card.dealerButton.getHeight(), matrixBig, true);
            Card.xSize = Card.cardBack.getWidth();
            Card.ySize = Card.cardBack.getHeight();
        }

        Log.d("Card.bigCardScale ",""+Card.bigCardScale);
        Log.d("Card.smallCardScale ",""+Card.smallCardScale);

        // Overlap step between a player's cards, e.g. card width 100 gives 24.
        Player.xOffset = (int)(Card.xSize/4.1);

        // Re-decoded from the resource before scaling, so resizing never starts from an earlier
        // scaled copy.
        if ( backgroundImage.getWidth() != width || backgroundImage.getHeight() != height ) {
            backgroundImage = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.bakgrund);
            backgroundImage = Bitmap.createScaledBitmap(backgroundImage, width, height, true);
        }
        // setSurfaceSize calls into currentState, so a state must exist before the first surface
        // change.
        thread.setSurfaceSize(width, height);
        model.changeResolution(width, height);
        // A Java Thread cannot be started twice, so a terminated one is replaced by a new
        // instance. A NEW one is started only once here.
        if ( thread.getState() ==Thread.State.TERMINATED ) {
            PokerView.this.thread = new PokerThread();
            PokerView.this.thread.setRunning(true);
            PokerView.this.thread.start();
        }
        else if ( thread.getState() == Thread.State.NEW) {
            thread.setRunning(true);
            thread.start();
        }
    }
    /*
     * Callback invoked when the Surface has been created and is ready to be used.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("SURFACE CREATED","SURFACE CREATED");
    }
    /**
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("SURFACE DESTROYED","SURFACE DESTROYED");
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        boolean retry = true;
        thread.setRunning(false);
        // join is retried after interrupts, so this callback returns only once the loop has
        // stopped touching the surface.
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // Do nothing
            }
        }
    }
    public void setSettings(SharedPreferences settings){
        // With the default of 4 levels the arrays hold 5 entries, with blinds defaulting to
        // 25..125 and 50..250, read from keys "smallBlind0".."smallBlind4".
        int levels = settings.getInt("levels",4);
        int[] smallBlind = new int[levels +1];
        int[] bigBlind = new int[levels + 1];
        for(int i = 0; i <= levels; i++){
            smallBlind[i] = settings.getInt("smallBlind"+i,(i+1)*(25));
            bigBlind[i] = settings.getInt("bigBlind"+i,(i+1)*(50));
        }
        int startingStack = settings.getInt("startingStack",5000);
        int handsPerLevel = settings.getInt("handsPerLevel",20);
        Structure st = new Structure(smallBlind,bigBlind,startingStack,handsPerLevel, levels);
        model.setStructure(st);
    }

    public void saveSettings(SharedPreferences.Editor editor){
        Structure st = model.getStructure();
        // Put in the structure under the keys that setSettings reads
        st.saveSettings(editor);
        // startingStack and handsPerLevel use the same keys that setSettings reads.
        editor.putInt("startingStack",st.getStartingStack());
        editor.putInt("handsPerLevel",st.getHandsPerLevel());
    }

}
