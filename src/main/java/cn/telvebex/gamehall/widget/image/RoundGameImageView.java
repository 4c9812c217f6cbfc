/*
 * Wraps one RoundImageView that fills the frame, so badges added later draw above it. The corner
 * radius comes from the same roundRectRadius attribute; without that attribute the inner view
 * keeps its own default. setHostGame only flips a flag that onMeasure reads, and it requests
 * layout only when the flag actually changes.
 */
package cn.telvebex.gamehall.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;

/**
 * A game icon: a rounded image in a frame that badges (free, superscripts) can be laid over.
 * Icons of host (LightPlay, type 8) games keep the 4:5 portrait shape of their cover art.
 */
public class RoundGameImageView extends FrameLayout {
    private final RoundImageView imageView;
    private boolean hostGame;

    public RoundGameImageView(Context context) {
        this(context, null);
    }

    public RoundGameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new RoundImageView(context);
        if (attrs != null) {
            // The inner view is created without the attribute set, so the XML radius is copied
            // across here.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            if (a.hasValue(R.styleable.RoundImageView_roundRectRadius)) {
                imageView.setRadius(a.getDimension(R.styleable.RoundImageView_roundRectRadius, 0));
            }
            a.recycle();
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Corner radius in dp. */
    public void setRectRadius(float radiusDp) {
        imageView.setRadius(radiusDp * getResources().getDisplayMetrics().density);
    }

    public void setHostGame(GameDetail gameDetail) {
        // Uses a substring test, so any gameTypes text containing "8" counts. A null detail or
        // empty types mean not a host game.
        boolean host = gameDetail != null && !TextUtils.isEmpty(gameDetail.gameTypes) && gameDetail.gameTypes.contains("8");
        if (host != hostGame) {
            hostGame = host;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced only when the width is fixed and the height is not, so an exact
        // height from the layout wins. For example, an exact width of 80 px gives a height of 100
        // px.
        if (hostGame && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer arithmetic truncates: a width of 81 gives 101.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 5 / 4, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
