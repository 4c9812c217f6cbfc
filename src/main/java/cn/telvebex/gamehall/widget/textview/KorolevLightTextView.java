/*
 * Text view drawn with the light Korolev font, set in each constructor so that instances from XML
 * and from code match.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class KorolevLightTextView extends TextView {
    public KorolevLightTextView(Context context) {
        super(context);
        init(context);
    }

    public KorolevLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KorolevLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The font file is read from assets every time an instance is built, and a missing file
        // makes construction throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "korolev_light.otf");
        setTypeface(typeface);
    }
}
