/*
 * Compound view for a game's download state. The constructor inflates progressbar_download into
 * this layout and keeps references to its progress bar, percent text, icon, content group and
 * play_vr view. updateProgress shows a live download percentage with the icon hidden, and
 * setStatus switches between fixed states chosen by an integer code. Both methods set all four
 * visibilities, so they can be called in any order, and the view reflects whichever call came
 * last.
 */
package cn.telvebex.gamehall.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

public class GameDownloadProgressBar extends RelativeLayout {
    private ProgressBar mProgressBar;
    private TextView mPercent;
    private ImageView mIcon;
    private ViewGroup content;
    private ImageView play_vr;
    private boolean bigStyle;

    public void setBigStyle(boolean bigStyle) {
        this.bigStyle = bigStyle;

        // This only enlarges the text: passing false later leaves the 15dip size in place.
        if (bigStyle) {
            mPercent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
    }

    public GameDownloadProgressBar(Context context) {
        this(context, null);

    }

    public GameDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.progressbar_download, this);
        mProgressBar = view.findViewById(R.id.progress_download_progressbar);
        mPercent = view.findViewById(R.id.progress_download_text);
        mIcon = view.findViewById(R.id.icon);
        play_vr = view.findViewById(R.id.play_vr);
        content = view.findViewById(R.id.content);
    }

    public void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
        // The label is 下载 followed by the number and %, for example 42 gives 下载42%; the value is
        // not clamped.
        mPercent.setText("下载" + progress + "%");
        play_vr.setVisibility(View.GONE);
        content.setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mIcon.setVisibility(View.GONE);
    }

    /**
     * -1 means download, 1 install, 2 start and 3 pause; any other code, including 0, falls to
     * default.
     */
    public void setStatus(int status) {
        switch (status) {
            case -1://下载
                mProgressBar.setProgress(100);
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.mipmap.icon_donwload);
                mPercent.setText("下载");
                play_vr.setVisibility(View.GONE);
                content.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                break;
            case 1://安装
                mProgressBar.setProgress(100);
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.mipmap.icon_install);
                mPercent.setText("安装");
                play_vr.setVisibility(View.GONE);
                content.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                break;
            case 2://开始
                mProgressBar.setProgress(100);
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.mipmap.icon_start);
                // The start state swaps to play_vr and hides the content group and bar, so its
                // text is left unchanged.
                play_vr.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                break;
            case 3://暂停
                // Pause does not touch the progress, so the bar keeps the value last set.
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.mipmap.icon_pause);
                mPercent.setText("暂停中");
                play_vr.setVisibility(View.GONE);
                content.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                break;
            default:
                // Default keeps the existing progress and text, shows the download icon and
                // restores the normal layout.
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.mipmap.icon_donwload);
                play_vr.setVisibility(View.GONE);
                content.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                break;
        }
    }
}
