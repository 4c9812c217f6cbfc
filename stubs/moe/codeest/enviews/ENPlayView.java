// Stand-in for ENViews (moe.codeest.enviews), not served here: a play/pause button that draws a
// triangle when paused and two bars when playing, fading to the new shape over the set duration.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;
    private int duration = 1200;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed white, attrs ignored, unlike ENViews, which reads line colours and width from
        // attributes.
        paint.setColor(Color.WHITE);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void play() {
        show(true);
    }

    public void pause() {
        show(false);
    }

    private void show(boolean play) {
        if (playing == play) return;
        playing = play;
        // ENViews morphs the line between shapes; this stub fades the whole view instead.
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration).start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) / 2f;
        float cx = w / 2f, cy = h / 2f;
        if (playing) {
            canvas.drawRect(cx - s * 0.5f, cy - s * 0.6f, cx - s * 0.15f, cy + s * 0.6f, paint);
            canvas.drawRect(cx + s * 0.15f, cy - s * 0.6f, cx + s * 0.5f, cy + s * 0.6f, paint);
        } else {
            path.reset();
            path.moveTo(cx - s * 0.4f, cy - s * 0.6f);
            path.lineTo(cx + s * 0.6f, cy);
            path.lineTo(cx - s * 0.4f, cy + s * 0.6f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
