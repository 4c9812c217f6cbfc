/*
 * Combines DownloadProgressBar with a state icon and a percentage text into one download widget.
 * setRoundProgress updates the bar and shows either a pause icon or the percent text, and
 * setStatus hides the bar to show only a status image on a dark see-through background. The child
 * views are found only by the attribute constructor, which inflates item_download_view.
 */
package cn.telvebex.gamehall.widget.download;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.ObjectUtils;

public class DownloadView extends RelativeLayout {

    private DownloadProgressBar progressBar;

    private ImageView ivState;
    private TextView tvProgress;
    private ImageView ivProgressBg;
    private RelativeLayout rlDownload;
    private GameDetail gameInfo;

    public void setGameInfo(GameDetail gameInfo) {
        this.gameInfo = gameInfo;
    }

    public DownloadView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view and keeps the children that the other methods change.
     */
    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_download_view, this);
        rlDownload = findViewById(R.id.rl_downling);
        progressBar = findViewById(R.id.download_bar);
        tvProgress = findViewById(R.id.tv_progress);
        ivState = findViewById(R.id.iv_state);
    }

    /**
     * Both branches show and update the bar; true adds a pause icon on a transparent background,
     * and false shows the percent text instead.
     */
    public void setRoundProgress(int progress, boolean progressStatus) {
        if (progressStatus) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
            ivState.setVisibility(VISIBLE);
            ivState.setImageResource(R.mipmap.download_pause_icon);
            ivState.setBackgroundColor(Color.parseColor("#00000000"));
            tvProgress.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
            tvProgress.setVisibility(VISIBLE);
            // The whole-number progress is shown as text, for example 42 becomes "42%".
            tvProgress.setText(ObjectUtils.object2String(progress) + "%");
            ivState.setVisibility(GONE);
        }

    }

    /**
     * Hides the bar and the text and shows the given image on a semi-transparent black background.
     */
    public void setStatus(int imgRes) {
        ivState.setVisibility(VISIBLE);
        tvProgress.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        ivState.setImageResource(imgRes);
        ivState.setBackgroundColor(Color.parseColor("#70000000"));
    }
}
