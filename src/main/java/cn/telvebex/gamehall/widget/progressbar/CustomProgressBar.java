/*
 * Draws a progress bar whose fill is a rounded rectangle growing from the left, with a fixed
 * LOADING label that turns white where the fill has reached it. The constructor reads the PBStyle
 * attribute, and initPaint picks the colour, background, text size and corner radius from it.
 * onLayout caches the padded track size. onDraw reads getProgress as a 0 to 100 percentage, draws
 * the fill and then calls drawText. Both steps use one Paint, so drawText restores its blending
 * mode and colour afterwards.
 */
package cn.telvebex.gamehall.widget.progressbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ConvertUtils;

/**
 * 自定义的带文字的进度条
 */
public class CustomProgressBar extends ProgressBar {

    private int progressColor;

    private Paint mProgressPaint;
    private int mProgress;
    private int mLineWidth;
    private int mLineHeight;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mRadius;
    private RectF mRectF;
    private PorterDuffXfermode mPorterDuffXfermode;

    /**
     * Stays "1" when PBStyle is absent; a value other than 1 to 4 matches no case and leaves
     * progressColor and mRadius at 0.
     */
    private String mStyle = "1";

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectF = new RectF();
        obtainStyledAttributes(context, attrs);
        initPaint();
    }

    private void obtainStyledAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CustomProgressBar);
        if (array.hasValue(R.styleable.CustomProgressBar_PBStyle)) {
            mStyle = array.getString(R.styleable.CustomProgressBar_PBStyle);
        }
        // mStyle is copied out before the TypedArray is recycled, since the array must not be read
        // after recycling.
        array.recycle();
    }

    private void initPaint() {
        mProgressPaint = new Paint();
        switch (mStyle) {
            case "1":
                progressColor = 0xFF000000;
                setBackgroundResource(R.drawable.pb_chosendetail);
                mProgressPaint.setTextSize(ConvertUtils.dp2px(8));
                mRadius = ConvertUtils.dp2px(15);
                break;
            case "2":
                progressColor = 0xFF6CC61A;
                setBackgroundResource(R.drawable.pb_gamedetail);
                mProgressPaint.setTextSize(ConvertUtils.dp2px(29));
                mRadius = ConvertUtils.dp2px(12);
                break;
            case "3":
                progressColor = 0xFF6CC61A;
                setBackgroundResource(R.drawable.pb_gamedetail);
                mProgressPaint.setTextSize(ConvertUtils.dp2px(29));
                mRadius = ConvertUtils.dp2px(12);
                break;
            case "4":
                progressColor = 0xFF6CC61A;
                setBackgroundResource(R.drawable.pb_search);
                mProgressPaint.setTextSize(ConvertUtils.dp2px(15));
                mRadius = ConvertUtils.dp2px(6);
                break;
        }
        mProgressPaint.setColor(progressColor);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setStrokeWidth(5);
        mProgressPaint.setTextAlign(Paint.Align.LEFT);
        Typeface font = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
        mProgressPaint.setTypeface(font);

        //改变遮罩层透明区域的范围
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        mPaddingLeft = getPaddingLeft();
        mPaddingTop = getPaddingTop();
        // Only the left and top padding are read, and each is subtracted twice, so the track is
        // treated as symmetric; for example width 300 with left padding 10 gives a 280-pixel
        // track.
        mLineWidth = width - mPaddingLeft * 2;
        mLineHeight = height - mPaddingTop * 2;
    }

    /**
     * drawText allocates a Rect, a full-size Bitmap and a Canvas on every draw, and the annotation
     * silences the lint warning about that.
     */
    @SuppressLint("DrawAllocation")
    @Override
    synchronized protected void onDraw(Canvas canvas) {
        mProgress = getProgress();
        // Fill width in pixels, taking progress as a percentage of the track; for example 25 on a
        // 280 track gives 70.
        float progress = mLineWidth * (mProgress * 1.0f / 100);
        float startY;
        float endY;
        // While the fill is narrower than the corner radius, its height scales with i from a point
        // at the vertical centre up to the padded height; for example height 60, top padding 5 and
        // i = 0.5 give 17.5 to 42.5, and i = 1 gives 5 to 55, which matches the full branch.
        float i = progress / mRadius;
        if (i >= 1) {
            startY = mPaddingTop;
            endY = getHeight() - mPaddingTop;
        } else {
            startY = (1 - i) * getHeight() / 2 + mPaddingTop * i;
            endY = (1 + i) * getHeight() / 2 - mPaddingTop * i;
        }
        mRectF.set(mPaddingLeft, startY, mPaddingLeft + progress, endY);
        //画完成进度条
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mProgressPaint);

        drawText(canvas);
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {
        String name = "LOADING";
        Rect rect = new Rect();
        mProgressPaint.getTextBounds(name, 0, name.length(), rect);
        // The text bounds are measured relative to the baseline, so these offsets move the label's
        // centre onto the view's centre.
        float offsetX = getWidth() / 2 - rect.centerX();
        float offsetY = getHeight() / 2 - rect.centerY();

        // The label is drawn into an off-screen bitmap so that the SRC_IN rectangle recolours only
        // pixels that already hold text, and everything else stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(bitmap);

        newCanvas.drawText(name, offsetX, offsetY, mProgressPaint);
        mProgressPaint.setXfermode(mPorterDuffXfermode);
        mProgressPaint.setColor(Color.WHITE);
        // This uses the full view width with integer division, not the padded track; for example
        // width 300 at progress 25 gives 75, while the fill ends at 10 + 70 = 80.
        newCanvas.drawRect(new RectF(0, 0, getWidth() * mProgress / 100, getHeight()), mProgressPaint);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The shared paint is reset so the next onDraw fill uses normal blending and the style
        // colour.
        mProgressPaint.setXfermode(null);
        mProgressPaint.setColor(progressColor);
        // The bitmap has already been drawn onto the view canvas, so it can be released at once.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
