/*
 * Holds the host app's credentials, device flags and server-area token for the session; DataCenter
 * keeps one shared instance. init fills it in one pass and the single setters then update it.
 * reset restores only resourceType, so credentials and token live until DataCenter.releaseInstance
 * drops the whole object.
 */
package com.draletro.core.datacenter;

import android.content.Context;

import com.draletro.core.log.LightLogger;
import com.pb.Cloudgame;

public class AppInfo {

    public String appId;
    public String appKey;
    public String userId;
    public String bizId;
    public Context context;
    public String appSecret;
    public String userToken;
    public String token = "";
    public Cloudgame.ResourceType resourceType = Cloudgame.ResourceType.ANY;
    public boolean isTv;
    public boolean touchControlEnabled;

    /**
     * Overwrites every credential field at once. token and resourceType keep their
     * current values.
     */
    public void init(Context context, String appId, String appKey, String bizId, String serverKey, String uuid, String appToken, boolean isTv){
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.bizId = bizId;
        this.appSecret = serverKey;
        this.userId = uuid;
        this.userToken = appToken;
        this.isTv = isTv;
        // isTv carries the app's isPhone flag (see getClientType): a phone is played by touch.
        this.touchControlEnabled = isTv;
    }

    public void reset(){
        resourceType = Cloudgame.ResourceType.ANY;
    }

    /**
     * Maps bizId to a device type code by exact match: "lightplay_sdk_android" gives 2,
     * "lightplay_sdk_tv" gives 3, and anything else gives 1. A null bizId also gives 1, because
     * equals is called on the literal.
     */
    public int getDevType(){
        if ("lightplay_sdk_android".equals(bizId)) {
            return 2;
        } else if ("lightplay_sdk_tv".equals(bizId)) {
            return 3;
        }
        return 1;
    }


    public void setAllocateResourceType(Cloudgame.ResourceType type){
        LightLogger.log(9, "DataCenter", "API-> setAllocateResourceType=" + type);
        this.resourceType = type;
    }

    public void setUserToken(String appToken){
        LightLogger.log(9, "DataCenter", "API-> setUserToken=" + appToken);
        this.userToken = appToken;
    }

    /**
     * Reads isTv from the DataCenter singleton's AppInfo, not from this object, so on a separate
     * AppInfo the answer follows the shared one; a true value yields "android-phone".
     */
    public String getClientType(){
        if(DataCenter.getInstance().getAppInfo().isTv){
            return "android-phone";
        }
        return "android-tv";
    }

    public void setToken(String areaToken){
        LightLogger.log(9, "DataCenter", "API-> setToken=" + areaToken);
        this.token = areaToken;
    }

}
