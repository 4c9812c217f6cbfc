package cn.telvebex.gamehall.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.UrlPath;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.Report3DofGameBean;
import cn.telvebex.gamehall.model.bean.ReportCloudGameBean;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogBean;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

/**
 * Reports a play session. Error logs go to the error-log service, queued in memory until the
 * start-up parameters name its URL (and after a send that could not connect); stream events
 * (started, paused, stopped) go to the API with the device's proto data.
 */
public class GamePlayEventReportUtil {
    private static final String TAG = "GamePlayEventReportUtil";
    private static final GamePlayEventReportUtil INSTANCE = new GamePlayEventReportUtil();
    /** Whether the player of the session being reported is a member. */
    private volatile boolean mMember;
    private final List<GameErrorLogInfo> pending = new ArrayList<>();

    public static GamePlayEventReportUtil getInstance() {
        INSTANCE.mMember = false;
        return INSTANCE;
    }

    public static GamePlayEventReportUtil getInstance(boolean member) {
        INSTANCE.mMember = member;
        return INSTANCE;
    }

    /** Queues info (when given) and, once the log URL is known, sends the queue; null only flushes. */
    public void reportGameErrorLog(GameErrorLogInfo info) {
        final List<GameErrorLogInfo> batch;
        synchronized (pending) {
            if (info != null) pending.add(info);
            if (TextUtils.isEmpty(GlobalAboutGames.getInstance().mUpErrorLogUrl) || pending.isEmpty()) return;
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        GameErrorLogBean log = new GameErrorLogBean();
        log.errorInfos = batch;
        HttpUtil.getInstance().postHandlerErrorLog(UrlPath.UP_GAME_ERROR_LOG, new Gson().toJson(log), BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                L.d(TAG, batch.size() + " error logs sent");
            }

            @Override
            public void connectFail(String msg) {
                requeue(batch, msg);
            }

            @Override
            public void fail(String msg, String returnCode) {
                L.e(TAG, batch.size() + " error logs refused: " + returnCode + " " + msg);
            }
        });
    }

    /** Not delivered (no connection): back to the front of the queue for the next report. */
    private void requeue(List<GameErrorLogInfo> batch, String why) {
        L.e(TAG, "error logs kept: " + why);
        synchronized (pending) {
            pending.addAll(0, batch);
        }
    }

    /** Fills bean.protoData with the Base64 device and user record of this session. */
    public void initCloudEventProtdata(String event, GameDetail gameDetail, ReportCloudGameBean bean, boolean isLoginFailure) {
        bean.protoData = CloudGamePlayManager.getBase64ProtoData(gameDetail, MiguSdkUtils.getInstance().isLogin(), isLoginFailure);
        L.d(TAG, event + " proto data for " + gameDetail.gameId);
    }

    public void sendEventToServer(String event, GameDetail gameDetail, boolean isLoginFailure) {
        ReportCloudGameBean bean = new ReportCloudGameBean();
        initCloudEventProtdata(event, gameDetail, bean, isLoginFailure);
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("gameId", gameDetail.gameId);
        params.put("member", mMember ? "1" : "0");
        params.put("protoData", bean.protoData);
        post(params);
    }

    /** A VR (3DoF) game's stream event. */
    public void report3Dof(String event, String gameId, String packageName) {
        Report3DofGameBean bean = new Report3DofGameBean();
        bean.app_userid = MiguSdkUtils.getInstance().isLogin() ? String.valueOf(MiguSdkUtils.getInstance().userId) : "";
        bean.app_cid = SdkConfig.appChannel;
        bean.gid = gameId;
        bean.op_time = DateUtil.getCurrenDate();
        bean.prodata = CloudGamePlayManager.getVrBase64ProtoData(gameId);
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("packageName", packageName);
        params.put("data", bean);
        post(params);
    }

    private void post(final Map<String, Object> params) {
        HttpUtil.getInstance().postHandler(UrlPath.REPORT_CLOUD_GAME_EVENT, params, BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                L.d(TAG, "reported " + params.get("event"));
            }

            @Override
            public void connectFail(String msg) {
                L.e(TAG, "report failed: " + msg);
            }

            @Override
            public void fail(String msg, String returnCode) {
                L.e(TAG, "report failed: " + returnCode + " " + msg);
            }
        });
    }
}
