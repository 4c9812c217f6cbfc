/*
 * Runs one route-switch play attempt for a fixed game and turns its outcome into
 * NotificationSwitchCircuitListener calls. needToPlaySwitchGame hands the GameDetail to a new
 * PlayIntercept with this object registered as its NotificationPlayListener, so the results come
 * back through the overrides. A login redirect or a cancellation reports selectCircuitFail, while
 * a play jump with a GameDetail reports canSuccessPlayGame.
 */
package cn.telvebex.gamehall.presenter.game;

import android.content.Context;

import cn.telvebex.gamehall.model.bean.CloudExtraBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.clickplayutils.NotificationPlayListener;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;

/**
 * @desc: 切换线路相关方法
 */
public class GameSwitchCircuitPresenter implements NotificationPlayListener {
    private GameDetail gameDetail;
    private Context mContext;
    /**
     * Replaced with a fresh PlayIntercept on each needToPlaySwitchGame call.
     */
    private PlayIntercept button;
    private NotificationSwitchCircuitListener listener;
    private static final String TAG = "BaseCircuitActivity";

    public interface NotificationSwitchCircuitListener {
        void selectCircuitFail();

        void canFinishCurrentGame();

        void canSuccessPlayGame(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean bean);
    }

    public GameSwitchCircuitPresenter(GameDetail gameDetail, Context mContext, NotificationSwitchCircuitListener listener) {
        this.gameDetail = gameDetail;
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * 需要切换当前线路，唤起通知
     */
    public void needToPlaySwitchGame() {
        // Without a game there is nothing to play, so the failure is reported at once and no
        // PlayIntercept is created.
        if (gameDetail == null) {
            if (listener != null) {
                listener.selectCircuitFail();
            }
            return;
        }
        button = new PlayIntercept(mContext);
        button.setRouteSelectedListener(this);
        button.doPlayGameClick(gameDetail, true);
        L.e(TAG, "--------------开始请求");
    }

    @Override
    public void jumpToLoginActivity() {
        if (listener != null) {
            listener.selectCircuitFail();
        }
    }

    @Override
    public void cancelPlay(int... isNormalOrVip) {
        // Any cancellation counts as a failed switch, whatever isNormalOrVip values arrive.
        if (listener != null) {
            listener.selectCircuitFail();
        }
    }

    @Override
    public void jumpToPlayActivity(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean playRightsBean) {
        //进入游戏页面，成功
        if (listener != null) {
            L.e(TAG, "--------------开始游戏");
            listener.canSuccessPlayGame(gameDetail, playRightsBean);
        }
    }

    /**
     * The CloudExtraBean variant sends nothing to the listener.
     */
    @Override
    public void jumpToPlayActivity(CloudExtraBean gameDetail) {

    }
}
