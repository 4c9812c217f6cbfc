/*
 * Text view whose font comes from the fontType XML attribute: codes "1" to "5" map to the heavy,
 * light, medium, medium italic and thin Korolev files, and any other code uses medium. Instances
 * built in code without attributes skip font loading and keep the default typeface.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

public class KorolevTextView extends TextView {

    public KorolevTextView(Context context) {
        super(context);
        init(context, null);
    }

    public KorolevTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KorolevTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attrs is null only through the one-argument constructor, which leaves the typeface
        // alone.
        if (attrs != null) {
            AssetManager assetManager = context.getAssets();
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KorolevTextView);
            String typeStr = typedArray.getString(R.styleable.KorolevTextView_fontType);
            // Recycling before the switch is fine because the string has already been read out.
            typedArray.recycle();
            // an unset fontType falls back to the default font
            if (typeStr == null) {
                typeStr = "";
            }
            // Medium is preset, so "3", an unknown code and the empty fallback all give the same
            // font.
            String fontFamily = "korolev_medium.otf";
            switch (typeStr) {
                case "1":
                    fontFamily = "korolev_heavy.otf";
                    break;
                case "2":
                    fontFamily = "korolev_light.otf";
                    break;
                case "3":
                    fontFamily = "korolev_medium.otf";
                    break;
                case "4":
                    fontFamily = "korolev_medium_italic.otf";
                    break;
                case "5":
                    fontFamily = "korolev_thin.otf";
                    break;
            }
            Typeface typeface = Typeface.createFromAsset(assetManager, fontFamily);
            setTypeface(typeface);
        }
    }

}
