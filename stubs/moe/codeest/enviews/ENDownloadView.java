// Stand-in for ENViews (moe.codeest.enviews), not served here: the loading ring shown while a video
// prepares; it spins while visible, and reset() puts it back at its start.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float startAngle;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void reset() {
        startAngle = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight()) / 2f - 4f;
        oval.set(getWidth() / 2f - s, getHeight() / 2f - s, getWidth() / 2f + s, getHeight() / 2f + s);
        canvas.drawArc(oval, startAngle, 270f, false, paint);
        if (getVisibility() == VISIBLE) {
            startAngle = (startAngle + 12f) % 360f;
            postInvalidateDelayed(40);
        }
    }
}
