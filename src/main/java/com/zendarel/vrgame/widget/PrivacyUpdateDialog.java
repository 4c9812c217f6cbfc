/*
 * Bottom-anchored dialog that cannot be cancelled, showing an updated privacy notice whose body
 * holds two tappable green links to the agreement pages. onCreate sizes the window and places the
 * title, scroll area, confirm button and close icon as fractions of the display. It then relies on
 * initView to look up the views and wire the callbacks. User actions go out through
 * DialogListener: the links call showMess with a URL and SHOWARGEEN or SHOWPRIVACY, the close icon
 * calls cancel, the confirm button closes the dialog and calls ok, and dismissal calls dismiss.
 */
package com.zendarel.vrgame.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.widget.dialog.BaseDialog;

import com.zendarel.vrgame.R;

public class PrivacyUpdateDialog extends BaseDialog {

    private Context mContext;
    private TextView titleTextView;
    private TextView contentTextView;
    private TextView grayTextView;
    private ImageView imageView;
    /**
     * The close, confirm and dismiss paths check this for null, but the link spans call showMess
     * directly, so set it before a link can be tapped.
     */
    private DialogListener dialogListener;
    private TextView tvPositive;
    private PrivactScrollView scrollView;

    public PrivacyUpdateDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // initView below looks every view up in this layout, so the layout must be set before
        // initView runs.
        setContentView(R.layout.dialog_privacy_update);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Logs the display height and attributes.height before the sizes below are assigned.
        L.e("privacy2--", getWindow().getWindowManager().getDefaultDisplay().getHeight() + "--" + attributes.height);
        // Example: on a 1920×1080 display the window gets width 768 px and height 972 px.
        double height = display.getWidth()*0.4;//屏幕宽度的40%
        double width = display.getHeight()*0.90;//屏幕高度的90%
        attributes.width = (int) height;//设置dialog宽度为屏幕宽度的40%
        attributes.height = (int) width;//设置dialog高度为屏幕高度的90%
        getWindow().setAttributes(attributes);
        // Back presses and outside taps do not close the dialog. It closes through the confirm
        // button, or through the caller acting on the close icon's cancel().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, (int) (display.getHeight()*0.08), 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        titleTextView.setLayoutParams(titleParams);
        // Sizes and margins here are fractions of the display or of the dialog, given in pixels.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams((int)(attributes.width*0.93), (int)(display.getHeight()*0.50));
        // On 1920×1080 the scroll area is 714 by 540 px, that is 93% of the 768 px dialog and half
        // the display height. It sits 194 px from the top with a 67 px right margin.
        scrollParams.setMargins(0, (int) (display.getHeight()*0.18), (int) (display.getWidth()*0.035), 0);
        scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scrollView.setLayoutParams(scrollParams);

        // On 1920×1080 the confirm button is 316 by 76 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(display.getWidth()*0.165), (int)(display.getHeight()*0.071));

        params.setMargins(0, (int) (display.getHeight()*0.038), 0, (int) (display.getHeight()*0.055));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Anchors the button under the scroll area by its layout id, with 41 px above it and 59 px
        // below on a 1080 px high display.
        params.addRule(RelativeLayout.BELOW, R.id.dia_privacy_scroll);
        tvPositive.setLayoutParams(params);

        // The close icon stays a fixed 38 by 38 px on every display; only its margins scale, for
        // example 683 px left and 49 px top on 1920×1080.
        RelativeLayout.LayoutParams cancelBtnParams = new RelativeLayout.LayoutParams(38, 38);
        cancelBtnParams.setMargins((int) (display.getWidth()*0.356), (int) (display.getHeight()*0.046), 0, 0);
        imageView.setLayoutParams(cancelBtnParams);
    }

    /**
     * Search cursors for the two link scans in initView; both end at -1 once initView has run.
     */
    private int mFirstIndex = 0;
    private int mSecondIndex = 0;
    /**
     * Passed as whichPrivacySection to showMess so a single listener can tell the privacy policy
     * link (SHOWPRIVACY) from the user agreement link (SHOWARGEEN).
     */
    public static int SHOWPRIVACY = 0x001;
    public static int SHOWARGEEN = 0x002;
    private void initView() {
        tvPositive = (TextView) findViewById(R.id.btn_positive);
        titleTextView = (TextView) findViewById(R.id.dia_privacy_title);
        contentTextView = (TextView) findViewById(R.id.alignTv);
        grayTextView = (TextView) findViewById(R.id.dia_privacy_gray);
        scrollView = findViewById(R.id.dia_privacy_scroll);
        imageView = (ImageView) findViewById(R.id.dia_firstentry_cancel);
        contentTextView.getPaint().setAntiAlias(true);
        // Fixed notice text with no links; only the body text below gets clickable spans.
        grayTextView.setText("1.为保证哪咖快游的使用，本产品将建立数据连接，产生的流量费由当地运营商收取；\n" +
                "2.为了方便您的使用，中国移动用户可使用本机号码自动注册登录本产品。");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String spannableStr = "其他有关本产品用户个人信息保护和隐私政策的详细内容，可见《哪咖用户服务协议》和《哪咖隐私权政策》。";
        builder.append(spannableStr);
        String mingText = "《哪咖用户服务协议》";
        // Each pass spans one occurrence, from the match up to the match plus the title length.
        // The next search starts at that end, so matches never overlap and the loop stops when
        // indexOf returns -1. With one occurrence in this text it runs once.
        mFirstIndex = spannableStr.indexOf(mingText, 0);
        while (mFirstIndex != -1) {
            int startIndex = mFirstIndex;
            // The compound assignment moves mFirstIndex to the span's end while recording
            // endIndex, so the next search resumes after this match.
            int endIndex = mFirstIndex += mingText.length();
            mFirstIndex = spannableStr.indexOf(mingText, mFirstIndex);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    L.e("privacy--", "哪咖用户服务协议");
                    dialogListener.showMess("http://agreement.example:18080/data/H5/serviceAgreement.html",SHOWARGEEN);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super runs first so the default link paint applies; then the underline is
                    // removed and the green colour set.
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#00C657"));

                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            builder.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String mingText2 = "《哪咖隐私权政策》";
        // Same scan for the second title, attaching a span that reports SHOWPRIVACY.
        mSecondIndex = spannableStr.indexOf(mingText2, 0);
        while (mSecondIndex != -1) {
            int startIndex = mSecondIndex;
            int endIndex = mSecondIndex += mingText2.length();
            mSecondIndex = spannableStr.indexOf(mingText2, mSecondIndex);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    L.e("privacy--", "哪咖隐私权政策");
                    dialogListener.showMess("https://passport.example/portal/privacy/protocol",SHOWPRIVACY);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#00C657"));
                }
            };
            builder.setSpan(clickableSpan2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would be
        // drawn but would not respond.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(builder);


        // The close icon only reports cancel() and does not dismiss the dialog itself.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogListener != null) {
                    dialogListener.cancel();
                }
            }
        });

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here also fires the dismiss listener set below, so a confirm tap
                // leads to both ok() and dismiss() on the listener.
                dismiss();
                if (dialogListener != null) {
                    dialogListener.ok();
                }
            }
        });

        // Runs on dismissal from any source, so dismiss() is the callback shared by every closing
        // path that goes through dismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogListener != null) {
                    dialogListener.dismiss();
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {
        void ok();

        void cancel();

        void dismiss();

        /**
         * url is the page to open, and whichPrivacySection is SHOWARGEEN or SHOWPRIVACY to match
         * the tapped link.
         */
        void showMess(String url,int whichPrivacySection);
    }
}
