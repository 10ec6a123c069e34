// Stand-in for the mini equalizer library's EqualizerView (not served by any registry): a few
// bars that rise and fall after animateBars() and stand still after stopBars().
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private static final int BAR_COUNT = 3;
    private static final float REST_LEVEL = 0.3f;
    private static final long PERIOD_MS = 900;
    private static final long FRAME_MS = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of each bar as a fraction of the view's height.
     */
    private final float[] levels = new float[BAR_COUNT];
    private boolean running;

    /**
     * Moves the bars every FRAME_MS while running. A detached view keeps the next step queued
     * until it is attached again.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            setLevels((SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS);
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour, bar count and timing are fixed here, and layout attributes go unread; the
        // library reads its colour and animation length from them.
        paint.setColor(0xFF2E9BE6);
        setLevels(-1f);
    }

    public void animateBars() {
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void stopBars() {
        running = false;
        removeCallbacks(frame);
        setLevels(-1f);
        invalidate();
    }

    /**
     * A phase below 0 puts every bar at rest; otherwise each bar follows a sine wave, shifted
     * from its neighbour, between 0.2 and 1.
     */
    private void setLevels(float phase) {
        for (int i = 0; i < BAR_COUNT; i++) {
            if (phase < 0f) {
                levels[i] = REST_LEVEL;
            } else {
                double angle = 2 * Math.PI * (phase + (float) i / BAR_COUNT);
                levels[i] = 0.6f + 0.4f * (float) Math.sin(angle);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and the gaps between them share the width equally.
        float barWidth = width / (2f * BAR_COUNT - 1);
        float bottom = top + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float x = left + 2 * i * barWidth;
            canvas.drawRect(x, bottom - levels[i] * height, x + barWidth, bottom, paint);
        }
    }
}
