/*
 * Draws a fixed grid of square tiles centred on the screen, where each cell holds a tile type and
 * type 0 means empty. The grid size comes from DisplayUtil's screen size, not the view's own size,
 * and sits in static fields shared by every instance. Callers size the bitmap array with
 * setTileCount, render each type with setTileDrawable, then mark cells with setTileValue before
 * drawing.
 */
package com.obdario.live.view.spray;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.R;
import com.obdario.view.DisplayUtil;

public class TileView extends View {

    private int[][] tileMap;
    private Bitmap[] tileBitmaps;
    protected static int tileSize;
    protected static int tilesAcross;
    protected static int tilesDown;
    private static int offsetX;
    private static int offsetY;
    private final Paint mPaint = new Paint();

    public TileView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        // Index 0 of the TileView styleable gives the tile size in pixels, defaulting to 48.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TileView);

        tileSize = array.getInt(0, 48);
        array.recycle();
        initGrid();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    /**
     * For example a 1080 px wide screen with 48 px tiles gives 22 columns, 1056 px of tiles and a
     * 12 px margin on each side.
     */
    private void initGrid() {
        tilesAcross = (int) Math.floor(DisplayUtil.screenWidth / tileSize);
        tilesDown = (int) Math.floor(DisplayUtil.screenHeight / tileSize);
        offsetX = (DisplayUtil.screenWidth - (tileSize * tilesAcross)) / 2;
        offsetY = (DisplayUtil.screenHeight - (tileSize * tilesDown)) / 2;
        tileMap = new int[tilesAcross][tilesDown];
        resetTiles();
    }

    public void setTileCount(int tileTypeCount) {
        tileBitmaps = new Bitmap[tileTypeCount];
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int x = 0, y = 0;

        for (x = 0; x < tilesAcross; x++) {
            for (y = 0; y < tilesDown; y++) {
                // Zero cells are skipped, so bitmap slot 0 is never read; any other value needs a
                // bitmap from setTileDrawable first.
                if (tileMap[x][y] > 0) {
                    Bitmap bmp = tileBitmaps[tileMap[x][y]];
                    canvas.drawBitmap(bmp, offsetX + x * tileSize, offsetY + y * tileSize, mPaint);
                }
            }
        }
    }

    /**
     * Used to define what should be drawn to the canvas for the different tiles.
     */
    public void setTileDrawable(int tileTypeCount, Drawable tile) {
        // The drawable is rendered once into a tile-sized bitmap so onDraw only copies pixels; the
        // first argument is the slot index and must be below the count given to setTileCount.
        Bitmap bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        tile.setBounds(0, 0, tileSize, tileSize);
        tile.draw(canvas);
        tileBitmaps[tileTypeCount] = bitmap;
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TileView);
        tileSize = array.getInt(0, 48);
        array.recycle();
        initGrid();
    }

    public void resetTiles() {
        for (int x = 0; x < tilesAcross; x++) {
            for (int y = 0; y < tilesDown; y++) {
                setTileValue(0, x, y);
            }
        }

    }

    /**
     * Function to set the specified Tile (x,y) to the specified value.
     */
    public void setTileValue(int type, int x, int y) {
        tileMap[x][y] = type;
    }
}
