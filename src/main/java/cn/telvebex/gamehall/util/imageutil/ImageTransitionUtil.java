package cn.telvebex.gamehall.util.imageutil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Map;

/**
 * The picture viewer's zoom: on entry a copy of the list's picture flies from where it was on the
 * list (ImageTransitionDesc) to the viewer's picture; on exit the viewer's picture flies back and
 * the viewer closes. The copies sit over the activity's content.
 */
public class ImageTransitionUtil {
    private static final long DURATION = 300;
    private final Activity activity;
    private final FrameLayout content;
    private ImageView sourceImage;
    private ImageView tempImage;
    private ImageTransitionDesc sourceDesc;
    private View rootView;
    private View backgroundView;
    private View targetView;

    public interface AnimationListener {
        void end();
    }

    public ImageTransitionUtil(Activity activity) {
        this.activity = activity;
        this.content = activity.findViewById(android.R.id.content);
    }

    /** The picture that flies in, first shown where desc puts it. */
    public void initSourceImageView(String url, ImageTransitionDesc desc) {
        sourceDesc = desc;
        sourceImage = overlay(url, desc);
    }

    /** The picture that flies out when the viewer's own picture is not loaded yet. */
    public void initTempImage(String url, ImageTransitionDesc desc) {
        tempImage = overlay(url, desc);
        if (tempImage != null) tempImage.setVisibility(View.INVISIBLE);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
    }

    public void setTargetImageView(ImageView imageView) {
        targetView = imageView;
    }

    /** Fades the viewer's background in. */
    public void enterFadeAnimation(final AnimationListener listener) {
        if (backgroundView == null) {
            if (listener != null) listener.end();
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0f, 1f).setDuration(DURATION);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.end();
            }
        });
        fade.start();
    }

    /** Flies the source picture onto the target; the target then shows and listener.end() runs. */
    public void enterAnimation(final AnimationListener listener) {
        if (sourceImage == null || targetView == null) {
            if (targetView != null) targetView.setVisibility(View.VISIBLE);
            listener.end();
            return;
        }
        AnimatorSet set = fly(sourceImage, bounds(sourceDesc), screenRect(targetView, 0));
        if (backgroundView != null) set.playTogether(ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0f, 1f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setVisibility(View.VISIBLE);
                content.removeView(sourceImage);
                sourceImage = null;
                listener.end();
            }
        });
        set.start();
    }

    /**
     * Flies the current page's picture (dragged down by translationY) back to where desc puts it,
     * fading the background from backgroundAlpha, then closes the viewer without a transition.
     */
    public void exitAnimation(ImageTransitionDesc desc, float translationY, float backgroundAlpha, Map<Integer, Object> picMap, int currentPosition) {
        Rect from = targetView == null ? null : screenRect(targetView, translationY);
        if (desc == null || tempImage == null || from == null) {
            close();
            return;
        }
        Object picture = picMap.get(currentPosition);
        if (picture instanceof Bitmap) tempImage.setImageBitmap((Bitmap) picture);
        else if (picture instanceof Drawable) tempImage.setImageDrawable((Drawable) picture);
        tempImage.setVisibility(View.VISIBLE);
        if (rootView != null) rootView.setVisibility(View.INVISIBLE);
        AnimatorSet set = fly(tempImage, from, bounds(desc));
        if (backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
            set.playTogether(ObjectAnimator.ofFloat(backgroundView, View.ALPHA, backgroundAlpha, 0f));
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                close();
            }
        });
        set.start();
    }

    private void close() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private ImageView overlay(String url, ImageTransitionDesc desc) {
        Rect r = bounds(desc);
        if (r == null || content == null) return null;
        ImageView view = new ImageView(activity);
        view.setScaleType(desc.scaleType != null ? desc.scaleType : ImageView.ScaleType.CENTER_CROP);
        content.addView(view, new FrameLayout.LayoutParams(r.width(), r.height()));
        place(view, r);
        Glide.with(activity).load(url).into(view);
        return view;
    }

    /** Where desc says the picture was on screen (its bundle's left/top/width/height, else its rect). */
    private static Rect bounds(ImageTransitionDesc desc) {
        if (desc == null) return null;
        Bundle b = desc.imageBundle;
        if (b != null && b.containsKey("width")) {
            int left = b.getInt("left"), top = b.getInt("top");
            return new Rect(left, top, left + b.getInt("width"), top + b.getInt("height"));
        }
        return desc.rect;
    }

    private static Rect screenRect(View view, float translationY) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        int top = xy[1] + (int) translationY;
        return new Rect(xy[0], top, xy[0] + view.getWidth(), top + view.getHeight());
    }

    private void place(View view, Rect screen) {
        int[] origin = new int[2];
        content.getLocationOnScreen(origin);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setX(screen.left - origin[0]);
        view.setY(screen.top - origin[1]);
    }

    /** Moves and scales view (laid out at its start size) from one screen rect to another. */
    private AnimatorSet fly(View view, Rect from, Rect to) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = Math.max(1, from.width());
        lp.height = Math.max(1, from.height());
        view.setLayoutParams(lp);
        place(view, from);
        int[] origin = new int[2];
        content.getLocationOnScreen(origin);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.X, from.left - origin[0], to.left - origin[0]),
                ObjectAnimator.ofFloat(view, View.Y, from.top - origin[1], to.top - origin[1]),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, to.width() / (float) lp.width),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, to.height() / (float) lp.height));
        return set;
    }
}
