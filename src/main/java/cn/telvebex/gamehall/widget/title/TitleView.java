/*
 * Builds a title bar by inflating a fixed layout into this FrameLayout, filling its title text and
 * optional background colour from XML attributes, and forwarding taps on the back area to an
 * OnBackClickListener.
 */
package cn.telvebex.gamehall.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

public class TitleView extends FrameLayout {

    private String title = "";
    private int defaultColor = Color.parseColor("#ffffff");

    private int backgroundColor;

    private TextView titleTv;

    public TitleView(Context context) {
        super(context);
        init(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            // Returns null when the attribute is absent; setText then shows empty text.
            title = arrays.getString(R.styleable.TitleView_title);
            // Defaults to white when only the attribute is missing; without any attrs the field
            // stays 0, so the check below skips setting a background.
            backgroundColor = arrays.getColor(R.styleable.TitleView_bg_color, defaultColor);
            arrays.recycle();
        }

        // Inflated with no parent, so the layout root's own layout_ attributes are ignored and
        // addView applies FrameLayout defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.migu_layout_title, null);
        addView(view);
        view.findViewById(R.id.back_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction; a tap
                // with none set does nothing.
                if (onBackClickListener != null){
                    onBackClickListener.click();
                }
            }
        });
        if (backgroundColor != 0){
            view.findViewById(R.id.content).setBackgroundColor(backgroundColor);
        }
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(title);
    }

    public void setTitle(String title){
        // titleTv is assigned in init, so this only updates text after construction has finished.
        if (titleTv != null){
            titleTv.setText(title);
        }
    }

    OnBackClickListener onBackClickListener;

    public void setOnBackClickListener(OnBackClickListener listener){
        onBackClickListener = listener;
    }

    public interface OnBackClickListener{
        void click();
    }
}
