/*
 * Draws a gray cover bitmap, optionally overlaid with a watermark, and clears it along the
 * finger's path with a round CLEAR-mode stroke. The cover is created in onSizeChanged and painted
 * by paintCover; onDraw only copies it, so cleared pixels let the view's background and whatever
 * lies behind show through. Each stroke is also sampled onto a 20 by 20 grid of cell centres. Once
 * the marked cells reach maxPercent of the 400 cells, the listener fires a single time.
 */
package com.belvalix.answer.home.joy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 功能：刮刮卡涂层：手指划过的地方被擦掉，擦掉的面积达到设定的百分比时通知一次
 */
public class ScratchView extends View {
    /** The erased share is counted on a grid of this many cells a side. */
    private static final int GRID = 20;

    public interface EraseStatusListener {
        void onErased();
    }

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One flag per cell in row-major order, cell = row * GRID + col, 400 entries in all.
     */
    private final boolean[] erasedCells = new boolean[GRID * GRID];
    /**
     * Count of true entries in erasedCells; it only grows, since nothing clears the flags.
     */
    private int erasedCount;
    /**
     * Threshold in percent of cells; the default 50 means 200 of 400 cells.
     */
    private int maxPercent = 50;
    /**
     * Latch that lets the listener fire at most once for this view.
     */
    private boolean erased;
    private Bitmap cover;
    private Canvas coverCanvas;
    private Drawable watermark;
    private EraseStatusListener listener;
    private float lastX;
    private float lastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR turns drawn pixels fully transparent instead of painting a color. The round cap
        // and join make each stroke end a disc, which matches the circle test used for counting.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        // Default width of 60 pixels, so the counted radius is 30.
        eraser.setStrokeWidth(60);
    }

    public void setEraserSize(float size) {
        // Changes both the visible stroke and the counting radius, which erase reads from this
        // same paint on every call.
        eraser.setStrokeWidth(size);
    }

    public void setMaxPercent(int percent) {
        maxPercent = percent;
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.listener = listener;
    }

    public void setWatermark(int resId) {
        watermark = getResources().getDrawable(resId);
        // Repaints the whole cover, which also covers scratches already made in the bitmap, while
        // cells already counted stay marked.
        paintCover();
        invalidate();
    }

    public void release() {
        // Nulls the bitmap after recycling, so onDraw and paintCover skip it afterwards.
        if (cover != null) {
            cover.recycle();
            cover = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new bitmap: the old one is recycled first, and a zero width or height
        // leaves no cover at all.
        release();
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            // The fresh bitmap starts transparent, so it is painted before it is first drawn;
            // earlier scratches are not carried over.
            paintCover();
        }
    }

    private void paintCover() {
        if (cover == null) {
            return;
        }
        // Gray fills the bitmap first, then the watermark is drawn on top, stretched to the full
        // cover.
        coverCanvas.drawColor(Color.GRAY);
        if (watermark != null) {
            watermark.setBounds(0, 0, cover.getWidth(), cover.getHeight());
            watermark.draw(coverCanvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // DOWN clears a zero-length line, i.e. a dot, at the touch point. MOVE joins the
            // previous point to the current one, so fast moves leave no gaps. Other actions only
            // update the last point.
            case MotionEvent.ACTION_DOWN:
                erase(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                erase(lastX, lastY, x, y);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true for every event, including DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /** Clears the stroke from (x0, y0) to (x1, y1) and counts the grid cells it covered. */
    private void erase(float x0, float y0, float x1, float y1) {
        // Drawing and counting are separate: the line clears pixels, while the loop below only
        // estimates the cleared share.
        if (coverCanvas != null) {
            coverCanvas.drawLine(x0, y0, x1, y1, eraser);
            invalidate();
        }
        // Without a size the cell dimensions would be zero, so counting is skipped.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float radius = eraser.getStrokeWidth() / 2;
        // Samples are spaced at most half the radius apart, and never closer than 1 pixel.
        // Example: radius 30 and stroke length 100 give 100 / 15 = 6.67, ceil 7, plus 1, so 8
        // steps.
        int steps = (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / Math.max(1, radius / 2)) + 1;
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        for (int s = 0; s < steps; s++) {
            // s runs from 0 to steps-1, so each segment samples its start point and the next MOVE
            // segment begins at this end point. A DOWN has length 0 and gives one step at the
            // touch point.
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    int cell = row * GRID + col;
                    // A cell counts when its centre lies within the radius of a sample, and each
                    // sample tests all 400 cells. Example: a 400 by 400 view has 20-pixel cells,
                    // so cell row 0, col 0 has its centre at (10, 10). A touch at (30, 30) with
                    // radius 30 reaches it at a distance of about 28.3.
                    if (!erasedCells[cell] && Math.hypot((col + 0.5f) * cellW - px, (row + 0.5f) * cellH - py) <= radius) {
                        erasedCells[cell] = true;
                        erasedCount++;
                    }
                }
            }
        }
        // An integer test with no division. With the default 50 it fires once erasedCount * 100 >=
        // 50 * 400 = 20000, i.e. at 200 cells.
        if (!erased && erasedCount * 100 >= maxPercent * GRID * GRID) {
            erased = true;
            if (listener != null) {
                listener.onErased();
            }
        }
    }
}
