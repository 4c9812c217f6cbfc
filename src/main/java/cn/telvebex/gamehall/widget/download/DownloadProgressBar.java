/*
 * Draws a horizontal download bar as a white rounded background with a colored fill over the
 * completed fraction of its width. The fill is painted into an offscreen bitmap clipped to the
 * progress, and that bitmap is used as a shader on the same rounded rectangle, so the fill keeps
 * the rounded corners. Paints, bounds and the bitmap are created on the first measure, and each
 * later setProgress or setStop redraws. A stopped bar ignores progress updates and uses the stop
 * color.
 */
package cn.telvebex.gamehall.widget.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.telvebex.gamehall.R;

public class DownloadProgressBar extends View {

    private Paint bgPaint, pgPaint;
    private int loadingColor;
    private int stopColor;
    private int progressColor;
    /**
     * 进度 progress <= maxProgress
     */
    private float progress;
    private float maxProgress = 100;
    private RectF bgRectf;
    private int radius;
    private int borderWidth;
    private Bitmap pgBitmap;
    private Canvas pgCanvas;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    BitmapShader bitmapShader;

    private int DEFAULT_HEIGHT_DP = 18;
    //是否是暂停状态
    private boolean isStop = false;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Reads colors and sizes from the view's styled attributes, with the defaults used when they
     * are absent; radius and borderWidth are truncated to whole pixels, and the TypedArray is
     * recycled even if reading fails.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        try {
            loadingColor = typedArray.getColor(R.styleable.DownloadProgressBar_loadingColor, Color.parseColor("#40c4ff"));
            stopColor = typedArray.getColor(R.styleable.DownloadProgressBar_stopColor, Color.parseColor("#ff9800"));
            radius = (int) typedArray.getDimension(R.styleable.DownloadProgressBar_radius, 1);
            borderWidth = (int) typedArray.getDimension(R.styleable.DownloadProgressBar_borderWidth, 1);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Uses the measured size, so it must run after setMeasuredDimension; the rectangle is inset by
     * borderWidth on every side.
     */
    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(borderWidth);
        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);
        bgRectf = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);
        progressColor = loadingColor;
        initPgBimap();
    }

    private void initPgBimap() {
        // Sized from the first measured size; because onMeasure creates it only once, later size
        // changes keep those bounds.
        pgBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        pgCanvas = new Canvas(pgBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightModel) {
            case MeasureSpec.EXACTLY:
                break;
            // Under AT_MOST or UNSPECIFIED the height is always the 18dp default, whatever the
            // limit; for example at density 2.0 that is 36px.
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                heightSize = dp2px(DEFAULT_HEIGHT_DP);
                break;
            // Leaves no height for any mode other than the three known ones.
            default:
                heightSize = 0;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
        // The drawing objects are built only on the first measure, because the bitmap needs the
        // measured size.
        if (pgBitmap == null) {
            init();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        drawProgress(canvas);
    }

    private void drawBackGround(Canvas canvas) {
        bgPaint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawRoundRect(bgRectf, radius, radius, bgPaint);
    }

    /**
     * Each frame clears the offscreen bitmap, fills only the completed part with the current
     * color, and then paints the rounded shape with that bitmap as its shader.
     */
    private void drawProgress(Canvas canvas) {
        pgPaint.setColor(progressColor);
        // Fill width in pixels, for example progress 40 of 100 on a 300px view gives 120px.
        float currentProgress = progress / maxProgress * getMeasuredWidth();
        pgCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        pgCanvas.save();
        // save and restore limit the clip to this fill, so the next frame starts with an unclipped
        // bitmap.
        pgCanvas.clipRect(0, 0, currentProgress, getMeasuredHeight());
        pgCanvas.drawColor(progressColor);
        pgCanvas.restore();
        if (!isStop) {
            pgPaint.setXfermode(xfermode);
            pgPaint.setXfermode(null);
        }
        bitmapShader = new BitmapShader(pgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);
        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);
    }

    /**
     * Ignored while stopped; otherwise values above maxProgress are clamped, so 150 is stored as
     * 100.
     */
    public void setProgress(float progress) {
        if (isStop) {
            return;
        }
        this.progress = progress < maxProgress ? progress : maxProgress;
        invalidate();
    }

    /**
     * Switches only the fill color and redraws; the stored progress stays the same.
     */
    public void setStop(boolean stop) {
        isStop = stop;
        if (isStop) {
            progressColor = stopColor;
        } else {
            progressColor = loadingColor;
        }
        invalidate();
    }

    private int dp2px(int dp) {
        float scaleDensity = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scaleDensity);
    }
}
