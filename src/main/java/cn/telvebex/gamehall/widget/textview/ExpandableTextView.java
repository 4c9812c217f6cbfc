/*
 * Builds a vertical layout of the text and a toggle label. setText resets to collapsed and lays
 * the text out without a line limit. After layout, a posted check compares the line count with
 * maxCollapsedLines and shows the toggle and applies the limit only when the text is longer.
 * Clicking the toggle flips collapsed, switches the limit and the label, and passes the new
 * expanded state to the listener.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

/**
 * A text shown on at most maxCollapsedLines lines (default 3) with a "更多" toggle under it when
 * it is longer; the toggle expands and collapses it and tells the listener.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private final TextView textView;
    private final TextView toggle;
    private final int maxCollapsedLines;
    private boolean collapsed = true;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // The line limit comes from the maxCollapsedLines attribute and is 3 when unset.
        maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 3);
        a.recycle();
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.gh_ui_text));
        toggle = new TextView(context);
        toggle.setTextColor(getResources().getColor(R.color.gh_ui_accent));
        toggle.setText(R.string.gh_ui_expand);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(this);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        collapsed = true;
        toggle.setText(R.string.gh_ui_expand);
        // The limit is lifted before measuring so getLineCount reports the full text, not a cut
        // left by earlier text.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        // Posted because the line count is only known once the text view has been laid out.
        textView.post(new Runnable() {
            @Override
            public void run() {
                boolean longer = textView.getLineCount() > maxCollapsedLines;
                toggle.setVisibility(longer ? VISIBLE : GONE);
                // Text of exactly maxCollapsedLines lines gets no limit and no toggle.
                if (longer) textView.setMaxLines(maxCollapsedLines);
            }
        });
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        textView.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
        toggle.setText(collapsed ? R.string.gh_ui_expand : R.string.gh_ui_collapse);
        if (listener != null) {
            // Reports expanded, the inverse of collapsed.
            listener.onExpandStateChanged(textView, !collapsed);
        }
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
