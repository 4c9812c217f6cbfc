/*
 * Binds each GameDetail into a row of the newest-listed games list through BaseQuickAdapter's
 * convert callback: icon via Glide, name with a superscript sign, listing date, and a play button
 * whose image follows AppUtils.getPlayStatus. The constructor passes null data to the base
 * adapter, so rows appear only once data is supplied through the base class. An icon click reports
 * an analytics event and then opens the game detail screen. A play click reports an event and
 * hands the game to the shared PlayIntercept only if the status is still playable at that moment.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Describe：最新上架游戏适配器
 */
public class NewestUpperGamesAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {

    private Context mContext;
    private SuperscriptUtil superscriptUtil;
    /** 播放拦截处理 */
    public PlayIntercept mPlayIntercept;

    public NewestUpperGamesAdapter(Context context, int flag) {
        super(R.layout.migu_item_fragment_newest_upper, null);
        mContext = context;
        // One SuperscriptUtil and one PlayIntercept are built per adapter and reused by every row
        // and click.
        superscriptUtil = new SuperscriptUtil(mContext);
        mPlayIntercept = new PlayIntercept(context);
    }


    @Override
    protected void convert(BaseViewHolder helper, final GameDetail item) {
        RelativeLayout re = helper.getView(R.id.item_rel);
        RoundGameImageView img = helper.getView(R.id.game_img);
        TextView name = helper.getView(R.id.game_name);
        TextView tv_time = helper.getView(R.id.game_time);
        ImageView play = helper.getView(R.id.play_game);

        // Alignment follows addSign's boolean result: true gives left alignment and false centers
        // the name. Both branches set gravity so a recycled row never keeps the previous game's
        // setting.
        if (superscriptUtil.addSign(name, item)) {
            name.setGravity(Gravity.LEFT);
        } else {
            name.setGravity(Gravity.CENTER);
        }
        // One colour resource is both placeholder and error image, so a slow, empty or failing
        // icon URL still fills the slot.
        GlideApp.with(mContext).load(item.gameIcon).error(R.color.default_pic_loading_color)
                .placeholder(R.color.default_pic_loading_color).into(img.getImageView());
        //判断能否玩游戏 4：表示能玩
        if (AppUtils.getPlayStatus(item).equals("4")) {
            play.setImageResource(R.mipmap.play_green_border);
        } else {
            play.setImageResource(R.mipmap.playicon_nobody);
        }
        img.setHostGame(item);
        // The text is cleared when putawayTime is null because rows are recycled; without the else
        // branch a row would keep the previous game's date. Otherwise the formatted timestamp gets
        // "上架" appended.
        if (item.putawayTime != null) {
            tv_time.setText(DateUtil.stampToDate(item.putawayTime) + "上架");
        } else {
            tv_time.setText("");
        }
        // Listeners are replaced on every bind and capture the final item, so a click always acts
        // on the game bound to this row.
        img.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View v) {
                new SimpleBIInfo.Creator("prosdk_1", "分省SDK首页")
                        .rese8("点击 分省SDK首页-游戏名称")
                        .gameId(item.gameId)
                        .submit();
                new GameDetailActivity().Jump(mContext, item);
            }
        });
        play.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View v) {
                new SimpleBIInfo.Creator("prosdk_2", "分省SDK首页")
                        .rese8("点击 分省SDK首页-秒玩")
                        .gameId(item.gameId)
                        .submit();
                // The event is submitted on every click, but play is requested only when the
                // status is re-read as "4" at click time; any other status ends the click after
                // reporting.
                if (TextUtils.equals(AppUtils.getPlayStatus(item), "4")) {
                    mPlayIntercept.doPlayGameClick(item);
                }

            }
        });
    }
}
