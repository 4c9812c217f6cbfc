/*
 * Collects badge labels in a per-instance list, then renders them as styled spans ahead of the
 * text in a TextView. The builder calls chain, so a caller clears, adds and then calls into. An
 * instance reused across rows must be cleared before each row, which addSign does. Cover badges
 * are Drawables added to the ImageView's overlay and remembered in a view tag, so a later call can
 * remove the earlier one. The constructor's Context is not kept.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;

/**
 * Badges on game names and covers: "限免" (free for now) and "VIP" (member game) in front of a
 * name, a "免" corner on a cover, and an arrow after a "more" link.
 */
public class SuperscriptUtil {
    private static final int FREE_COLOR = Color.parseColor("#FF7A00");
    private static final int VIP_COLOR = Color.parseColor("#C9962E");
    /**
     * Badges show in the order they were added. Duplicates are not filtered, so two addLimit(1)
     * calls show two badges.
     */
    private final List<String> badges = new ArrayList<>();

    public SuperscriptUtil(Context context) {
    }

    public SuperscriptUtil clearList() {
        badges.clear();
        return this;
    }

    public SuperscriptUtil addLimit(int freeSign) {
        // Only exactly 1 adds the badge; 0, 2 or negative values add nothing.
        if (freeSign == 1) badges.add("限免");
        return this;
    }

    public SuperscriptUtil addVip(int memberGameLevel) {
        // Any positive level adds "VIP".
        if (memberGameLevel > 0) badges.add("VIP");
        return this;
    }

    /** Shows the collected badges, then text. */
    public void into(TextView textView, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String badge : badges) {
            // Spaces pad each badge on both sides so its colored background extends past the
            // letters; " VIP " first spans indexes 0 to 5.
            int start = sb.length();
            sb.append(' ').append(badge).append(' ');
            // Any label other than "VIP" gets the free color.
            int color = "VIP".equals(badge) ? VIP_COLOR : FREE_COLOR;
            sb.setSpan(new BackgroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(Color.WHITE), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Badge text is drawn at 75% of the view's text size.
            sb.setSpan(new RelativeSizeSpan(0.75f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // An unstyled space after each badge separates it from the next badge or the text.
            sb.append(' ');
        }
        sb.append(text == null ? "" : text);
        textView.setText(sb);
    }

    /** The game's name with its badges; true when it has any. */
    public boolean addSign(TextView textView, GameDetail gameDetail) {
        clearList().addLimit(gameDetail.freeSign).addVip(gameDetail.memberGameLevel);
        // Read before into, which does not clear the list; the list stays filled until the next
        // clearList.
        boolean signed = !badges.isEmpty();
        into(textView, gameDetail.gameName);
        return signed;
    }

    public void addBack(TextView textView, String text) {
        textView.setText(text + " ›");
    }

    public void addFree(ImageView imageView) {
        // Default badge: a 20dp square flush in the top-left corner.
        addFree(imageView, ConvertUtils.dp2px(20), 0);
    }

    /** A square "免" corner of the given size, margin px from the cover's top-left corner. */
    public void addFree(ImageView imageView, int size, int margin) {
        // Any earlier badge is removed first, so repeated calls, for example on recycled list
        // rows, don't stack corners.
        removeAddView(imageView);
        Drawable badge = new CornerBadge("免");
        // For example, size 60 and margin 8 give bounds (8,8)-(68,68) in the view's coordinates.
        badge.setBounds(margin, margin, margin + size, margin + size);
        imageView.getOverlay().add(badge);
        // The tag keeps this exact drawable, so removeAddView can take it off the overlay later.
        imageView.setTag(R.id.superscript_badge, badge);
    }

    public void removeAddView(ImageView imageView) {
        Object badge = imageView.getTag(R.id.superscript_badge);
        if (badge instanceof Drawable) {
            imageView.getOverlay().remove((Drawable) badge);
            imageView.setTag(R.id.superscript_badge, null);
        }
    }

    private static final class CornerBadge extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        CornerBadge(String text) {
            this.text = text;
        }

        @Override
        public void draw(Canvas canvas) {
            RectF r = new RectF(getBounds());
            paint.setColor(FREE_COLOR);
            // The corner radius is a fifth of the width, for example 12px for a 60px badge.
            canvas.drawRoundRect(r, r.width() / 5, r.width() / 5, paint);
            paint.setColor(Color.WHITE);
            // The text height is 60% of the badge height.
            paint.setTextSize(r.height() * 0.6f);
            paint.setTextAlign(Paint.Align.CENTER);
            // drawText's y is the baseline, so subtracting half of descent plus ascent centers the
            // glyph vertically.
            canvas.drawText(text, r.centerX(), r.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
