/*
 * Sends two cloud-game requests through the shared HttpUtil singleton. requestDoudizhuUrl fetches
 * start parameters for a given game URL and hands a success to the BaseCloudGameCallBack; that
 * callback must be set through setBaseCloudGameCallBack beforehand, or the result is dropped. Its
 * failures are reported as game error logs using the member flag fixed at construction.
 * upUserSwitchGameCircuit reports a chosen route and only logs the outcome.
 */
package cn.telvebex.gamehall.presenter.game;

import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.DoudizhiResponse;
import cn.telvebex.gamehall.net.GamePlayEventReportUtil;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.clickplayutils.BaseCloudGameCallBack;

import java.util.HashMap;
import java.util.Map;

public class CloudGamePresenter {
    private BaseCloudGameCallBack baseCloudGameCallBack;
    private static final String TAG = "CloudGameActivity";
    /**
     * Passed to GamePlayEventReportUtil.getInstance on each error report; set once in the
     * constructor.
     */
    private boolean mCurrentPlayUserIsMember;

    public CloudGamePresenter(boolean memberFlag) {
        mCurrentPlayUserIsMember = memberFlag;
    }

    public void setBaseCloudGameCallBack(BaseCloudGameCallBack baseCloudGameCallBack) {
        this.baseCloudGameCallBack = baseCloudGameCallBack;
    }

    /**
     * 请求斗地主地址接口
     *
     * @param gameUrl 游戏地址（斗地主接口时使用）
     */
    public void requestDoudizhuUrl(String gameUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("source", "1");
        map.put("gameUrl", gameUrl);
        HttpUtil.getInstance().postHandler("user/userService/v8.2.0/getUserStartGameParams", map, DoudizhiResponse.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                // A null callback silently discards the response object.
                if (baseCloudGameCallBack != null) {
                    baseCloudGameCallBack.requestDoudizhuUrlSucess(object);
                }
            }

            @Override
            public void connectFail(String msg) {
                // A network-level failure has no server code, so the error code field is an empty
                // string.
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("", msg, "斗地主");
                GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember).reportGameErrorLog(gameErrorLogInfo);
            }

            @Override
            public void fail(String msg, String code) {
                // Concatenating with "" turns the code into a string, and yields "null" when code
                // is null.
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("" + code, msg, "斗地主");
                GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember).reportGameErrorLog(gameErrorLogInfo);
            }
        });
    }

    public String x86Cid;

    /**
     * 玩家选择线路的游戏，上传选择的线路给后台
     */
    public void upUserSwitchGameCircuit(String gameId, String gameType) {
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("gameType", gameType);
        // The response is parsed as a plain BaseRspBean; each outcome is only logged, and nothing
        // reaches a callback.
        HttpUtil.getInstance().postHandler("user/userService/saveUserGameRoute", map, BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                L.e("上传线路线路成功");
            }

            @Override
            public void connectFail(String msg) {
                L.e("上传线路线路失败");
            }

            @Override
            public void fail(String msg, String code) {
                L.e("上传线路线路失败");
            }
        });
    }
}
