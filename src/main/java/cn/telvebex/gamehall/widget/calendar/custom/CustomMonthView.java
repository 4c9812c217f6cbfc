/*
 * Draws each day cell of a month calendar that shows sign-in state and point multipliers. The
 * constructor prepares every paint and scales the bubble bitmap once. onDrawText then picks the
 * text, paint, circle and badge for each cell from the first scheme's today flag, sign flag,
 * description and multiple. onDrawSelected returns true without drawing, and onDrawScheme is
 * empty, so all visible cell content comes from onDrawText. onPreviewHook copies a text size from
 * the inherited lunar paint before drawing.
 */
package cn.telvebex.gamehall.widget.calendar.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.calendar.Calendar;
import cn.telvebex.gamehall.widget.calendar.MonthView;

/**
 * Each cell's look depends only on the Calendar passed in. The paints and the bitmap are shared by
 * every cell, so changing one paint changes every cell that uses it.
 */
public class CustomMonthView extends MonthView {

    private Paint mTodayPaint = new Paint();
    private Paint mTodaySignedPaint = new Paint();
    private Paint mFestivalPaint = new Paint();
    private Paint mSignedPaint = new Paint();
    private Paint mSignedDescPaint = new Paint();
    private Paint mSignedCirclePaint = new Paint();
    private Paint mNoSignedPaint = new Paint();
    private Paint mNoSignedDescPaint = new Paint();
    private Paint mNormPaint = new Paint();
    private Paint mIntegralPaint = new Paint();
    /**
     * onPreviewHook sets this from the cell size, but onDrawText overwrites it with 22dp before
     * each cell. Every drawn circle therefore uses the 22dp value.
     */
    private int mRadius;
    private Paint mTextPaint = new Paint();
    private float mPointRadius;//点的半径
    private int mPadding;//padding 为3dp
    private Paint mSolarTermTextPaint = new Paint();
    private Paint mPointPaint = new Paint();//点的画笔
    private float mCircleRadius;//圆的半径
    private Paint mCurrentDayPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private float mSchemeBaseLine;//scheme Text距View顶部的高度
    Context mContext;
    /**
     * Scaled once in the constructor and reused for every cell that shows a multiplier badge.
     */
    Bitmap bitmap;

    public CustomMonthView(Context context) {
        super(context);

        mContext = context;
        // Needs mContext for the resource lookup, so the assignment just above must come first.
        bitmap = changeBitmapSize();//积分bitmap
        //今日样式
        mTodayPaint.setTextSize(dipToPx(context, 18));
        mTodayPaint.setColor(Color.parseColor("#00A680"));
        mTodayPaint.setAntiAlias(true);
        mTodayPaint.setFakeBoldText(true);
        mTodayPaint.setTextAlign(Paint.Align.CENTER);
        //今日-已签到样式
        mTodaySignedPaint.setTextSize(dipToPx(context, 13));
        mTodaySignedPaint.setColor(Color.parseColor("#FFFFFF"));
        mTodaySignedPaint.setAntiAlias(true);
        mTodaySignedPaint.setFakeBoldText(true);
        mTodaySignedPaint.setTextAlign(Paint.Align.CENTER);
        //活动描述样式
        mFestivalPaint.setTextSize(dipToPx(context, 13));
        mFestivalPaint.setColor(Color.parseColor("#888888"));
        mFestivalPaint.setAntiAlias(true);
        mFestivalPaint.setFakeBoldText(true);
        mFestivalPaint.setTextAlign(Paint.Align.CENTER);
        //已签到样式
        mSignedPaint.setTextSize(dipToPx(context, 16));
        mSignedPaint.setColor(Color.parseColor("#FFFFFF"));
        mSignedPaint.setAntiAlias(true);
        mSignedPaint.setFakeBoldText(true);
        mSignedPaint.setTextAlign(Paint.Align.CENTER);
        //已签到描述文字
        mSignedDescPaint.setTextSize(dipToPx(context, 8));
        mSignedDescPaint.setColor(Color.parseColor("#FFFFFF"));
        mSignedDescPaint.setAntiAlias(true);
        mSignedDescPaint.setTextAlign(Paint.Align.CENTER);
        //已签到-圆样式
        mSignedCirclePaint.setAntiAlias(true);
        mSignedCirclePaint.setStyle(Paint.Style.FILL);
        mSignedCirclePaint.setColor(Color.parseColor("#00A680"));
        // Must follow setColor, because setColor with an opaque colour resets alpha to 255. Alpha
        // 80 gives a fill of about 31% opacity.
        mSignedCirclePaint.setAlpha(80);

        //未签到样式
        mNoSignedPaint.setTextSize(dipToPx(context, 16));
        mNoSignedPaint.setColor(Color.parseColor("#888888"));
        mNoSignedPaint.setAntiAlias(true);
        mNoSignedPaint.setFakeBoldText(true);
        mNoSignedPaint.setTextAlign(Paint.Align.CENTER);
        //未签到描述文字
        mNoSignedDescPaint.setTextSize(dipToPx(context, 8));
        mNoSignedDescPaint.setColor(Color.parseColor("#BBBBBB"));
        mNoSignedDescPaint.setAntiAlias(true);
        mNoSignedDescPaint.setTextAlign(Paint.Align.CENTER);

        //活动日期样式
        mNormPaint.setTextSize(dipToPx(context, 16));
        mNormPaint.setColor(Color.parseColor("#222222"));
        mNormPaint.setAntiAlias(true);
        mNormPaint.setFakeBoldText(true);
        mNormPaint.setTextAlign(Paint.Align.CENTER);
        //积分样式
        mIntegralPaint.setTextSize(dipToPx(context, 8));
        mIntegralPaint.setColor(Color.parseColor("#FFFFFF"));
        mIntegralPaint.setAntiAlias(true);
        mIntegralPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffeaeaea);
        mPointPaint.setAntiAlias(true);//点的属性
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);
        // At density 2 these give 14px, 6px and 4px (each is dip × density + 0.5, truncated).
        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // The baseline is the circle radius minus the font descent, plus half the full font
        // height, plus 1dp. It is measured from the top of a circle with radius mCircleRadius.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        // Mask filters such as BlurMaskFilter need a software layer, because hardware-accelerated
        // drawing ignores them.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // SOLID keeps the shape opaque and adds a 28px glow outside it.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
        mSchemeBasicPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void onPreviewHook() {
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division truncates before the multiply. For a 100×120 cell, min is 100, 100/11
        // is 9, and 9×5 gives 45.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // px and py are the cell centre. cy lifts the main text by a sixth of the cell height: for
        // a 120px cell, cy = y − 20.
        int px = x + mItemWidth / 2;
        int py = y + mItemHeight / 2;
        int cy = y - mItemHeight / 6;
        // At density 2.75 this is 22×2.75 + 0.5 = 61px.
        mRadius = dipToPx(mContext, 22);

        // With no scheme list, or a null first scheme, the cell shows only the plain day number in
        // the dark normal style.
        if (null == calendar.getSchemes() || null == calendar.getSchemes().get(0)) {
            canvas.drawText(String.valueOf(calendar.getDay()), px, mTextBaseLine + cy, mNormPaint);
            return;
        }
        Calendar.Scheme scheme = calendar.getSchemes().get(0);
        if (null == scheme) {
            return;
        }
        // Today's branch. An empty or null description shows "今天" instead of the day number.
        if (scheme.getIsToday() == 1) {//今天
            if (scheme.getDescription() == null || scheme.getDescription().isEmpty()) {
                if (scheme.getIsSign() == 1) {//今天已签到
                    // The circle centre sits 3dp above the cell centre, so it surrounds both the
                    // lifted main text and the lower label.
                    canvas.drawCircle(px, py - dipToPx(mContext, 3), mRadius, mSignedCirclePaint);
                    canvas.drawText("今天", px, mTextBaseLine + cy, mTodaySignedPaint);
                    // The label baseline is mTextBaseLine + y + height/10 − 4dp. For a 120px cell
                    // at density 3, that is mTextBaseLine + y + 12 − 12 = mTextBaseLine + y.
                    canvas.drawText("已签到", px, mTextBaseLine + y + mItemHeight / 10 - dipToPx(mContext, 4), mSignedDescPaint);
                } else {//今天未签到
                    canvas.drawText("今天", px, mTextBaseLine + cy, mTodayPaint);
                    // The badge appears only when the multiple is above 1. A multiple of 1 or less
                    // shows just "今天" in green.
                    if (scheme.getMultiple() > 1) {//存在积分翻倍，否则跳过
                        int bitmapMarginLeft = dipToPx(mContext, 15);
                        int bitmapMarginTop = dipToPx(mContext, 8);
                        // The bitmap is 33dp wide and starts 15dp left of centre, so it spans from
                        // centre − 15dp to centre + 18dp.
                        int bitmapX = px - bitmapMarginLeft;
                        int bitmapY = cy + bitmapMarginTop;
                        canvas.drawBitmap(bitmap, bitmapX, bitmapY, mNormPaint);
                        int textMarginLeft = dipToPx(mContext, 17);
                        int textMarginTop = dipToPx(mContext, 9);
                        // Centre-aligned text placed 17dp from the bitmap's left edge lands close
                        // to the bitmap's middle (16.5dp). At y, the baseline sits 9dp down a
                        // bubble 16dp tall.
                        int integralTextX = bitmapX + textMarginLeft;
                        int integralTextY = bitmapY + textMarginTop;
                        canvas.drawText("积分x" + scheme.getMultiple(), integralTextX, integralTextY, mIntegralPaint);
                    }


                }
            } else {//今天为活动日期
                // Today with a description. The signed state wins over the badge: a signed day
                // shows the circle and label, and no multiplier.
                if (scheme.getIsSign() == 1) {//今天已签到
                    canvas.drawCircle(px, py - dipToPx(mContext, 3), mRadius, mSignedCirclePaint);
                    canvas.drawText(scheme.getDescription(), px, mTextBaseLine + cy, mTodaySignedPaint);
                    int padding = dipToPx(mContext, 4);
                    canvas.drawText("已签到", px, mTextBaseLine + y + mItemHeight / 10 - padding, mSignedDescPaint);
                } else if (scheme.getMultiple() > 1) {//今天未签到或者不签到，且存在积分翻倍
                    canvas.drawText(scheme.getDescription(), px, mTextBaseLine + cy, mFestivalPaint);
                    int bitmapMarginLeft = dipToPx(mContext, 15);
                    int bitmapMarginTop = dipToPx(mContext, 8);
                    int bitmapX = px - bitmapMarginLeft;
                    int bitmapY = cy + bitmapMarginTop;
                    canvas.drawBitmap(bitmap, bitmapX, bitmapY, mNormPaint);
                    int textMarginLeft = dipToPx(mContext, 17);
                    int textMarginTop = dipToPx(mContext, 9);
                    int integralTextX = bitmapX + textMarginLeft;
                    int integralTextY = bitmapY + textMarginTop;
                    canvas.drawText("积分x" + scheme.getMultiple(), integralTextX, integralTextY, mIntegralPaint);
                } else {//今天未签到或者不签到，不存在积分翻倍
                    canvas.drawText(scheme.getDescription(), px, mTextBaseLine + cy, mFestivalPaint);
                }
            }

        } else {
            // Days other than today are split by sign flag: 1 is signed, 3 is missed, and any
            // other value falls to the last branch.
            if (scheme.getIsSign() == 1) {
                // A signed plain day shows its number in white inside the circle. A signed day
                // with a description shows the description instead.
                if (scheme.getDescription() == null || scheme.getDescription().isEmpty()) {//非活动日期签到
                    canvas.drawCircle(px, py - dipToPx(mContext, 3), mRadius, mSignedCirclePaint);
                    canvas.drawText(String.valueOf(calendar.getDay()), px, mTextBaseLine + cy, mSignedPaint);
                    canvas.drawText("已签到", px, mTextBaseLine + y + mItemHeight / 10 - dipToPx(mContext, 4), mSignedDescPaint);
                } else  {//活动日期签到
                    canvas.drawCircle(px, py - dipToPx(mContext, 3), mRadius, mSignedCirclePaint);
                    canvas.drawText(scheme.getDescription(), px, mTextBaseLine + cy, mTodaySignedPaint);
                    canvas.drawText("已签到", px, mTextBaseLine + y + mItemHeight / 10 - dipToPx(mContext, 4), mSignedDescPaint);
                }


            } else if (scheme.getIsSign() == 3) {//漏签
                if (scheme.getDescription() == null || scheme.getDescription().isEmpty()) {//非活动日期漏签
                    canvas.drawText(String.valueOf(calendar.getDay()), px, mTextBaseLine + cy, mNoSignedPaint);
                    canvas.drawText("未签到", px, mTextBaseLine + y + mItemHeight / 10 - dipToPx(mContext, 4), mNoSignedDescPaint);
                } else  {//活动日期漏签
                    canvas.drawText(scheme.getDescription(), px, mTextBaseLine + cy, mFestivalPaint);
                    canvas.drawText("未签到", px, mTextBaseLine + y + mItemHeight / 10 - dipToPx(mContext, 4), mNoSignedDescPaint);
                }

            } else {//不签到
                // Here the main text uses the dark normal paint, not the grey festival paint used
                // for today's descriptions.
                if (scheme.getMultiple() > 1) {//存在积分翻倍，否则跳过
                    if (scheme.getDescription() == null || scheme.getDescription().isEmpty()) {//非活动日期积分翻倍
                        int bitmapMarginLeft = dipToPx(mContext, 15);
                        int bitmapMarginTop = dipToPx(mContext, 8);
                        int bitmapX = px - bitmapMarginLeft;
                        int bitmapY = cy + bitmapMarginTop;
                        // The text is drawn before the bitmap, so where they overlap the bubble
                        // covers the text.
                        canvas.drawText(String.valueOf(calendar.getDay()), px, mTextBaseLine + cy, mNormPaint);
                        canvas.drawBitmap(bitmap, bitmapX, bitmapY, mNormPaint);
                        int textMarginLeft = dipToPx(mContext, 17);
                        int textMarginTop = dipToPx(mContext, 9);
                        int integralTextX = bitmapX + textMarginLeft;
                        int integralTextY = bitmapY + textMarginTop;
                        canvas.drawText("积分x" + scheme.getMultiple(), integralTextX, integralTextY, mIntegralPaint);
                    } else {//活动日期积分翻倍
                        int bitmapMarginLeft = dipToPx(mContext, 15);
                        int bitmapMarginTop = dipToPx(mContext, 8);
                        int bitmapX = px - bitmapMarginLeft;
                        int bitmapY = cy + bitmapMarginTop;
                        canvas.drawText(scheme.getDescription(), px, mTextBaseLine + cy, mNormPaint);
                        canvas.drawBitmap(bitmap, bitmapX, bitmapY, mNormPaint);
                        int textMarginLeft = dipToPx(mContext, 17);
                        int textMarginTop = dipToPx(mContext, 9);
                        int integralTextX = bitmapX + textMarginLeft;
                        int integralTextY = bitmapY + textMarginTop;
                        canvas.drawText("积分x" + scheme.getMultiple(), integralTextX, integralTextY, mIntegralPaint);
                    }

                } else {
                    if (scheme.getDescription() == null || scheme.getDescription().isEmpty()) {//非活动日期
                        canvas.drawText(String.valueOf(calendar.getDay()), px, mTextBaseLine + cy, mNormPaint);
                    } else {
                        canvas.drawText(scheme.getDescription(), px, mTextBaseLine + cy, mNormPaint);
                    }
                }
            }
        }
    }
    /**
     * 缩小背景资源
     */
    private Bitmap changeBitmapSize() {
        // The full-size resource is decoded first, then resampled to a fixed 33×16dp.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.integral_bubble3x);//根据资源ID获取资源图片
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = dipToPx(mContext, 33);//缩放后的宽度
        int newHeight = dipToPx(mContext, 16);//缩放后的高度
        Matrix matrix = new Matrix();
        //计算宽高缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // Passing true turns on filtering, so the downscaled bubble is smoothed rather than
        // sampled by nearest pixel.
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int bitmapWidth = newbitmap.getWidth();
        int bitmapHeight = newbitmap.getHeight();
        return newbitmap;
    }
    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    private static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 8dp at density 1.5 is 12.0 + 0.5 → 12, and 15dp at density 1.5 is 22.5 + 0.5 →
        // 23.
        return (int) (dip * density + 0.5f);
    }
}
