/*
 * Custom text view that centers its content and, through setType, switches between list-state
 * looks by setting an empty label, a text color and a background image. PLAY and TRIAL produce the
 * same appearance, while UNKNOWN uses a gray text color and a different image.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.telvebex.gamehall.R;

public class GameTextView extends AppCompatTextView {
    public static int PLAY = 0;
    public static int TRIAL = 1;
    public static int UNKNOWN = 2;

    public GameTextView(Context context) {
        super(context);
        init();
    }

    public GameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    /**
     * Any value other than the three constants leaves the current text, color and background
     * untouched.
     */
    public void setType(int type) {
        if (type == PLAY) {
            setText("");
            setTextColor(0xff222222);
            setBackgroundResource(R.mipmap.list_play);
        } else if (type == TRIAL) {
            setText("");
            setTextColor(0xff222222);
            setBackgroundResource(R.mipmap.list_play);
        } else if (type == UNKNOWN) {
            setText("");
            setTextColor(0xffb3b3b3);
            setBackgroundResource(R.mipmap.playicon_nobody);
        }
    }
}
