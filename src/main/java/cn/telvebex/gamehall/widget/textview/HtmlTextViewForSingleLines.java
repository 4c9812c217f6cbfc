/*
 * Expandable rich-text block: a child text view and a toggle button, found by id after inflation,
 * show HTML-like text that may hold a "{全文}" marker. checkContainsFullText splits the raw text
 * into a short part and a full part, setText renders one of them through FontHtml according to the
 * collapsed flag, and onClick flips the flag and re-renders. Collapse state can be kept in a
 * caller's SparseBooleanArray keyed by position. The view starts hidden, and setText needs
 * onFinishInflate to have filled mTv and mButton first.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.html.FontHtml;
import cn.telvebex.gamehall.util.html.FontTagHandler;
import cn.telvebex.gamehall.util.html.LinkMovementMethodOverride;

public class HtmlTextViewForSingleLines extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = HtmlTextViewForSingleLines.class.getSimpleName();
    private static final int MAX_COLLAPSED_LINES = 1;

    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    public TextView mTv;
    protected TextView mButton;
    private boolean mRelayout;
    private boolean mCollapsed = true;
    private boolean isNeedHideFullText = false;
    private int mPosition;
    private SparseBooleanArray mCollapsedStatus;
    private OnExpandStateChangeListener mListener;
    private int mMaxCollapsedLines;
    public int type;

    String sourceText;
    boolean hasTextMore;
    boolean isDefaultTextMore;//默认，是否展示全文
    String allUnitString = "";
    String beforeUnitString = "";
    String content;

    public void setDefaultTextMore(boolean defaultTextMore) {
        isDefaultTextMore = defaultTextMore;
    }

    public HtmlTextViewForSingleLines(Context context) {
        this(context, null);
    }

    public HtmlTextViewForSingleLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public HtmlTextViewForSingleLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    @Override
    public void onClick(View v) {
        // Once expanded, the button is GONE, so any further click stops here.
        if (mButton.getVisibility() != View.VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mButton.setText(mCollapsed ? "全文" : "收起");

        if (!mCollapsed) {
            mButton.setVisibility(GONE);
        } else {
            if (isNeedHideFullText) {
                mButton.setVisibility(GONE);
            } else {
                mButton.setVisibility(VISIBLE);
            }
        }

        // Stored per position so that the next three-argument setText for this row restores it.
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
        setText(sourceText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Uses a precomputed part instead of the argument whenever isDefaultTextMore or hasTextMore is
     * set, so checkContainsFullText must run first: for "abc{全文}def", collapsed shows "abc" and
     * expanded shows "abcdef". Empty input clears the text without changing this view's
     * visibility.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            mTv.setText("");
            return;
        }
        mTv.setLineSpacing(0, 1.18f);
        mTv.setOnTouchListener(new LinkMovementMethodOverride());
        try {
            if (isDefaultTextMore) {
                text = allUnitString;
            } else {
                if (hasTextMore) {
                    if (mCollapsed) {
                        text = beforeUnitString;
                    } else {
                        text = allUnitString;
                    }
                }
            }
            content = text;
            // Turns each anchor tag into a url tag for FontTagHandler, case-insensitively and
            // across line breaks: <a href="x">go</a> becomes <url  href="x">go</url>.
            content = content.replaceAll("(?is)<a(.*?)>(.*?)</a>", "<url $1>$2</url>");
            content = "<text>" + content + "</text>";
            L.e("content1", content);
            FontTagHandler tagHandler = new FontTagHandler();
            Spanned spanned = FontHtml.fromHtml(content, null, tagHandler);
            mTv.setText(spanned);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Visibility follows the chosen part, not the raw text: with "{全文}more" collapsed, the
        // short part is empty and the whole view is hidden.
        this.setVisibility(TextUtils.isEmpty(text) ? GONE : View.VISIBLE);
    }

    /**
     * Restores the row's state, treating a position never stored as collapsed, and keeps the
     * current state when the array is null. Empty text skips rendering and keeps the old
     * sourceText. getLayoutParams must be non-null, so the view needs a parent first.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        if (collapsedStatus != null) {
            mCollapsed = collapsedStatus.get(position, true);
        }
        mButton.setText(mCollapsed ? "全文" : "收起");

        if (!TextUtils.isEmpty(text)) {
            sourceText = text.toString();
            checkContainsFullText(sourceText);
            setText(sourceText);
        }
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        if (mTv == null) {
            return "";
        }

        return mTv.getText();
    }

    private void init(AttributeSet attrs) {
        // maxCollapsedLines defaults to 1 when the attribute is absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = ta.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
        ta.recycle();

        setVisibility(GONE);
    }

    private void findViews() {
        mTv = (TextView) findViewById(R.id.expandable_text);
        // dp2px already yields pixels, hence the pixel unit.
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(16));
        mButton = (TextView) findViewById(R.id.expand_collapse);
        mButton.setText(mCollapsed ? "全文" : "收起");
        mButton.setOnClickListener(this);
    }

    private static int getRealTextViewHeight(TextView textView) {
        // The line top at index lineCount is the bottom of the last line; getLayout is null until
        // the view has been laid out.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    public interface OnExpandStateChangeListener {

        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    Context context;

    public void checkContainsFullText(String sourceText) {
        try {
            // split drops trailing empty pieces, so "abc{全文}" yields one piece and counts as
            // having no marker; with two markers, only the text before the first survives.
            String[] split = sourceText.split("\\{全文\\}");
            if (split.length == 2) {
                hasTextMore = true;
                allUnitString = split[0] + split[1];
                beforeUnitString = split[0];
            } else {
                hasTextMore = false;
                allUnitString = split[0];
            }
        } catch (Exception e) {
            L.e("checkContainsFullText_exception");
        }
    }

    public String replaceWebUrl(String mesText) {
        if (TextUtils.isEmpty(mesText)) {
            return mesText;
        }

        if (mesText.contains("href=\"http")) {
            mesText = mesText.replace("href=\"http", "href=\"youplay://webview?url=http");
        }

        return mesText;
    }

    public void setIsNeedHideFullText(boolean isNeedHideFullText) {
        this.isNeedHideFullText = isNeedHideFullText;
    }
}
