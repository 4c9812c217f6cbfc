/*
 * Pairs each launch failure reason with a numeric ID and a Chinese message, and maps an ID back to
 * its constant.
 */
package com.draletro.play.config;

/**
 * 错误枚举
 */
public enum ErrorReason {
    /**
     * 无
     */
    NONE(0,""),

    /**
     * token过期
     */
    ERR_CODE_TOEN_EXPIERD(1002,"token过期"),

    /**
     * 余额不足
     */
    ERR_CODE_BALANCE_LOW(2105,"余额不足，无法拉起游戏"),

    /**
     * 游戏运行中
     */
    ERR_CODE_GAME_RUNNING(2100,"拉起游戏失败，有游戏正在运行"),

    /**
     * 申请更换资源失败
     */
    ERR_CODE_RELAUNCH_FAILED(4003,"申请更换资源失败"),

    /**
     * 游戏ID不存在
     */
    ERR_CODE_GAME_NOT_EXSIT(2103,"游戏ID不存在"),

    /**
     * 游戏ID非法
     */
    ERR_CODE_GAME_NOT_AVAILABLE(2101,"游戏ID非法"),

    /**
     * 游戏CDKEY不合法
     */
    ERR_CODE_GAME_CDKEY_ERROR(2108,"游戏CDKEY不合法"),

    /**
     * 游戏状态不对
     */
    ERR_CODE_GAME_STATUS_INVAID(2104,"置换资源游戏状态不对"),

    ;

    private int mID;
    private String mMsg;

    ErrorReason(int id,String msg){
        mID = id;
        mMsg = msg;
    }

    /**
     * Scans values() in declaration order and returns the first match; any unknown ID falls back
     * to NONE, so getEnum(0) and getEnum(9999) both return NONE.
     */
    public static ErrorReason getEnum(int id){
        for (ErrorReason status : ErrorReason.values()){
            if (status.getID() == id){
                return status;
            }
        }

        return NONE;
    }

    public int getID(){
        return mID;
    }
    public String getLogMsg(){
        return getLogMsg(0);
    }
    /**
     * A nonzero code is appended after the ID, e.g. ERR_CODE_TOEN_EXPIERD.getLogMsg(5) gives
     * "token过期(1002)(5)"; a code of 0 is left out.
     */
    public String getLogMsg(int code){
        String msg = mMsg + "(" +mID  + ")";
        if (code != 0){
            msg = msg + "(" + code + ")";
        }
        return msg;
    }
    public String getMsg(){
        return mMsg;
    }
}
