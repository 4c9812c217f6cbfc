/*
 * A toggle key for building a key combination: each press flips its selected state and background
 * image and reports the new state with its command code to an optional listener. A shared
 * AddHandleKeyDialog supplies the number of keys already selected, and a press that would select a
 * key beyond three is refused with a toast. Drawing uses named drawables, a centred overlay or a
 * label, with a white paint and a fixed alpha.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.draletro.play.ui.AddHandleKeyDialog;

import java.util.ArrayList;

public class SingleKeyButton extends View {
    private Context context;
    private SingleKeyButton.OnClickStateListener clickListener;
    private boolean selected;
    private int cmd;
    private String text;
    private String normalImageName;
    private String selectedImageName;
    private String overlayImageName;
    private int imageAlpha;
    private final Paint paint;
    private boolean bgSelected;
    private AddHandleKeyDialog comboCounter;

    public SingleKeyButton(Context context, int cmd, AddHandleKeyDialog comboCounter) {
        super(context);
        new ArrayList<>();
        this.text = "";
        this.normalImageName = null;
        this.selectedImageName = null;
        this.overlayImageName = null;
        // An alpha of 178 out of 255 draws images and text at about 70% opacity.
        this.imageAlpha = 178;
        this.paint = new Paint();
        this.bgSelected = false;
        this.cmd = cmd;
        this.context = context;
        this.comboCounter = comboCounter;
    }

    /**
     * For example, percentOf(200, 25) gives 50.
     */
    protected final float percentOf(float maxValue, float percentage) {
        return maxValue / 100.0F * percentage;
    }

    public void setImages(String normalImage, String selectedImage, String overlayImage) {
        this.normalImageName = normalImage;
        this.selectedImageName = selectedImage;
        this.overlayImageName = overlayImage;
        this.invalidate();
    }

    protected boolean isUrl(String url) {
        return url == null ? false : url.contains("http://") || url.contains("https://");
    }

    /**
     * The stroke is 0.4% of the screen height, truncated: a 1080 px height gives 4.
     */
    protected int getDefaultStrokeWidth() {
        return (int) ((float) this.getResources().getDisplayMetrics().heightPixels * 0.004F);
    }

    public String getText() {
        return this.text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        this.paint.setTextSize(this.percentOf((float) this.getWidth(), 25.0F));
        this.paint.setTextAlign(Align.CENTER);
        this.paint.setStrokeWidth((float) this.getDefaultStrokeWidth());
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Style.FILL);
        Drawable normalImage = null;
        Drawable selectedImage = null;
        Drawable overlayImage = null;
        if (this.normalImageName != null && this.normalImageName.length() > 0 && !this.isUrl(this.normalImageName)) {
            int resourceId = this.context.getResources().getIdentifier(this.normalImageName, "drawable", this.context.getPackageName());
            normalImage = this.context.getResources().getDrawable(resourceId);
        }

        if (this.selectedImageName != null && this.selectedImageName.length() > 0 && !this.isUrl(this.selectedImageName)) {
            int resourceId = this.context.getResources().getIdentifier(this.selectedImageName, "drawable", this.context.getPackageName());
            selectedImage = this.context.getResources().getDrawable(resourceId);
        }

        if (this.overlayImageName != null && this.overlayImageName.length() > 0 && !this.isUrl(this.overlayImageName)) {
            int resourceId = this.context.getResources().getIdentifier(this.overlayImageName, "drawable", this.context.getPackageName());
            overlayImage = this.context.getResources().getDrawable(resourceId);
        }

        // The selected drawable replaces the normal one even when it is null, and a null result
        // falls through to the rectangle branch.
        if (this.bgSelected) {
            normalImage = selectedImage;
        }

        // With an image present, the label takes priority: the overlay is drawn only when text is
        // null or empty.
        if (normalImage != null) {
            normalImage.setAlpha(this.imageAlpha);
            normalImage.setBounds(0, 0, this.getWidth(), this.getHeight());
            normalImage.draw(canvas);
            if (this.text != null && this.text.length() > 0) {
                this.paint.setAlpha(this.imageAlpha);
                canvas.drawText(this.text, this.percentOf((float) this.getWidth(), 50.0F), this.percentOf((float) this.getHeight(), 63.0F), this.paint);
            } else {
                if (overlayImage != null) {
                    int imageOffsetX = overlayImage.getIntrinsicWidth() / 2;
                    int imageOffsetY = overlayImage.getIntrinsicHeight() / 2;
                    overlayImage.setBounds(this.getWidth() / 2 - imageOffsetX, this.getHeight() / 2 - imageOffsetY, this.getWidth() / 2 + imageOffsetX, this.getHeight() / 2 + imageOffsetY);
                    overlayImage.draw(canvas);
                }

            }
        } else {
            this.paint.setStyle(Style.STROKE);
            canvas.drawRect(this.paint.getStrokeWidth(), this.paint.getStrokeWidth(), (float) this.getWidth() - this.paint.getStrokeWidth(), (float) this.getHeight() - this.paint.getStrokeWidth(), this.paint);
            this.paint.setStyle(Style.FILL_AND_STROKE);
            // Integer division halves the stroke for the label, so a default width of 5 gives 2.
            this.paint.setStrokeWidth((float) (this.getDefaultStrokeWidth() / 2));
            this.paint.setAlpha(this.imageAlpha);
            canvas.drawText(this.text, this.percentOf((float) this.getWidth(), 50.0F), this.percentOf((float) this.getHeight(), 63.0F), this.paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case 0:
            case 5:
                // The limit only blocks selecting a new key. With three keys selected, an
                // unselected key is refused, but a selected key can still be pressed to deselect
                // it.
                if (this.comboCounter.getSelectedCount() >= 3 && !this.selected) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "目前仅支持至多3个按键的组合", 0).show();
                    return true;
                }

                this.setPressed(true);
                this.invalidate();
                // invalidate only schedules a later redraw, so the draw still sees the toggled
                // selected and bgSelected values set after it. bgSelected mirrors selected so that
                // the selected image shows.
                this.selected = !this.selected;
                this.bgSelected = this.selected;

                // Without a listener, the toggle changes only how this view looks.
                if (this.clickListener != null) {
                    this.clickListener.onStateChanged(this, this.selected, this.cmd);
                }
            // The down branch falls through to here. Up, move, cancel, outside and any other
            // action are consumed without changing state.
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                return true;
        }
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setOnClickStateListener(SingleKeyButton.OnClickStateListener listener) {
        this.clickListener = listener;
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }

    public interface OnClickStateListener {
        void onStateChanged(View view, boolean selected, int cmd);
    }
}
