/*
 * Renders a source drawable once into a bitmap at construction. On every draw it repaints a second
 * bitmap as that image recoloured with the tint color, then draws it centred horizontally with its
 * centre at three quarters of the bounds' height. The tint arrives through setColorFilter(int,
 * Mode), and the mode argument is ignored.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws another drawable tinted with a single color.
 * The color is applied only where the source drawable has pixels.
 */
class TintedDrawable  extends Drawable {
    private Bitmap sourceBitmap;
    private Bitmap tintedBitmap;
    private Canvas tintCanvas; //to create tintedBitmap
    private int tintColor;

    /**
     * The source must report positive intrinsic width and height, since Bitmap.createBitmap
     * rejects zero sizes; the source is drawn only here.
     */
    public TintedDrawable(Drawable source) {
        //Initialize.
        sourceBitmap = Bitmap.createBitmap(source.getIntrinsicWidth(), source.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBitmap);
        source.draw(canvas);

        tintedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        tintCanvas = new Canvas(tintedBitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bounds 200 wide and a 100-wide bitmap give x = 50.
        float x = (bounds.width() - sourceBitmap.getWidth()) / 2f;
        float y = bounds.height() * 0.75f - (sourceBitmap.getHeight() / 2f);

        //Redraw the tinted bitmap.
        tintCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Clearing, then copying the source, then SRC_ATOP keeps the source's alpha, so the tint
        // lands only on its visible pixels.
        tintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        tintCanvas.drawColor(tintColor, PorterDuff.Mode.SRC_ATOP);

        //Render.
        canvas.drawBitmap(tintedBitmap, x, y, null);
    }

    @Override
    public void setAlpha(int alpha) {  }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        tintColor = color;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {  }
}
