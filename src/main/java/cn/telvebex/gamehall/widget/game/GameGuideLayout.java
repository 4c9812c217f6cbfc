/*
 * Shows a full-screen tap-through guide of three images, then hides itself and reveals a floating
 * button. setOrientation must run first: it queues the landscape or portrait images and stores the
 * button. showGuideView shows the first image, and each tap drops the head of the queue and shows
 * the next. When the queue empties, the image and this layout go GONE and the listener, if set, is
 * told the guide is over.
 */
package cn.telvebex.gamehall.widget.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.DragFloatActionButton;

import java.util.ArrayList;

public class GameGuideLayout extends RelativeLayout {

    private ImageView imageView;
    private DragFloatActionButton floatActionButton;
    /**
     * Queue of mipmap ids still to show; index 0 is the image currently on screen.
     */
    private ArrayList<Integer> mBitmipIds = new ArrayList<>();
    private ShowGuildeOverListener mShowGuildeOverListener;


    public void setShowGuildeOverListener(ShowGuildeOverListener showGuildeOverListener) {
        mShowGuildeOverListener = showGuildeOverListener;
    }

    public GameGuideLayout(Context context) {
        this(context, null);
    }

    public GameGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The image fills the whole layout as its child, so any tap on the guide reaches its click
        // listener.
        imageView = new ImageView(context);
        if (getChildCount() == 0) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }

        imageView.setOnClickListener(v -> {
            if (!mBitmipIds.isEmpty()) {
                mBitmipIds.remove(0);
            }

            // With three queued images, taps one and two show images two and three; tap three
            // empties the queue and ends the guide.
            if (mBitmipIds.isEmpty()) {
                imageView.setClickable(false);
                imageView.setVisibility(GONE);
                GameGuideLayout.this.setVisibility(GONE);

                // floatActionButton is assigned only in setOrientation, so that call has to come
                // before the last tap.
                floatActionButton.setVisibility(VISIBLE);
                if (mShowGuildeOverListener != null) {
                    mShowGuildeOverListener.showOver();
                }
                return;
            }
            imageView.setImageResource(mBitmipIds.get(0));
        });
    }

    public void showGuideView() {
        // With nothing queued, for instance before setOrientation, the layout hides instead of
        // showing an empty image.
        if (mBitmipIds == null || mBitmipIds.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        imageView.setImageResource(mBitmipIds.get(0));
    }

    public void setOrientation(String orientation, DragFloatActionButton dragFloatActionButton) {
        if (dragFloatActionButton == null) {
            return;
        }

        // Clearing first keeps a repeat call from appending a second set of three ids.
        if (!mBitmipIds.isEmpty()) {
            mBitmipIds.clear();
        }

        floatActionButton = dragFloatActionButton;
        // Only the string "0" selects the landscape images; any other value, null included,
        // selects portrait.
        if (TextUtils.equals(orientation, "0")) {
            mBitmipIds.add(R.mipmap.game_guide_landscape0);
            mBitmipIds.add(R.mipmap.game_guide_landscape1);
            mBitmipIds.add(R.mipmap.game_guide_landscape2);
        } else {
            mBitmipIds.add(R.mipmap.game_guide_portrait0);
            mBitmipIds.add(R.mipmap.game_guide_portrait1);
            mBitmipIds.add(R.mipmap.game_guide_portrait2);
        }
    }

    public interface ShowGuildeOverListener {
        void showOver();
    }
}
