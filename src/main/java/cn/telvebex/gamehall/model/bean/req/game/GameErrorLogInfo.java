/*
 * Captures one game-run error record: code, message, path, an optional extension field and an
 * alarm component, plus the time the object was created and, when a user is signed in, that user's
 * id. The three constructors differ only in whether ext and errorDomain are supplied. Each
 * constructor reads the login state from the MiguSdkUtils singleton.
 */
package cn.telvebex.gamehall.model.bean.req.game;

import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 游戏运行日志错误信息
 */

public class GameErrorLogInfo {

    /**
     * Set once when the object is constructed, with millisecond precision, in the device's default
     * time zone; Locale.CHINA affects only the formatting symbols, not the zone.
     */
    private String opTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(System.currentTimeMillis()));
    private String errorCode;
    private String errorMsg;
    private String path;
    private String userId;
    /** 扩展字段 */
    private String ext;
    /** 告警组件 */
    private String errorDomain;

    public GameErrorLogInfo(String errorCode, String errorMsg, String path, String ext, String errorDomain) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.path = path;
        this.ext = ext;
        this.errorDomain = errorDomain;
        // userId stays null unless a user is logged in and login info is present; appending ""
        // turns the id into text.
        if(MiguSdkUtils.getInstance().isLogin() && MiguSdkUtils.getInstance().getLoginInfo() != null){
            this.userId = MiguSdkUtils.getInstance().getLoginInfo().getUserId() + "";
        }
    }

    public GameErrorLogInfo(String errorCode, String errorMsg, String path, String ext) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.path = path;
        this.ext = ext;
        if(MiguSdkUtils.getInstance().isLogin() && MiguSdkUtils.getInstance().getLoginInfo() != null){
            this.userId = MiguSdkUtils.getInstance().getLoginInfo().getUserId() + "";
        }
    }

    public GameErrorLogInfo(String errorCode, String errorMsg, String path) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.path = path;
        // This constructor sets ext to an empty string rather than taking it from the caller, and
        // errorDomain stays null, as it also does in the four-argument constructor.
        this.ext = "";
        if(MiguSdkUtils.getInstance().isLogin() && MiguSdkUtils.getInstance().getLoginInfo() != null){
            this.userId = MiguSdkUtils.getInstance().getLoginInfo().getUserId() + "";
        }
    }

    @Override
    public String toString() {
        return "GameErrorLogInfo{" +
                "opTime='" + opTime + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
