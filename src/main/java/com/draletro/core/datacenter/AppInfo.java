package com.draletro.core.datacenter;

import android.content.Context;

import com.draletro.core.log.LightLogger;
import com.pb.Cloudgame;

/**
 * Holds the app credentials and identity passed in at startup, plus per-session allocation
 * options.
 */
public class AppInfo {

    public String appId;
    public String appKey;
    public String uuid;
    public String bizId;
    public Context context;
    public String serverKey;
    public String appToken;
    public String areaToken = "";
    public Cloudgame.ResourceType allocateResourceType = Cloudgame.ResourceType.ANY;
    public boolean isTv;

    /**
     * Overwrites every credential field at once. areaToken and allocateResourceType keep their
     * current values.
     */
    public void init(Context context, String appId, String appKey, String bizId, String serverKey, String uuid, String appToken, boolean isTv){
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.bizId = bizId;
        this.serverKey = serverKey;
        this.uuid = uuid;
        this.appToken = appToken;
        this.isTv = isTv;
    }

    /**
     * Only the resource type returns to ANY. Credentials and tokens survive a reset, so a later
     * session can reuse them.
     */
    public void reset(){
        allocateResourceType = Cloudgame.ResourceType.ANY;
    }

    /**
     * Maps bizId to a numeric SDK type: 2 for the Android id, 3 for the TV id, and 1 for anything
     * else, including null.
     */
    public int getSdkType(){
        if ("lightplay_sdk_android".equals(bizId)) {
            return 2;
        } else if ("lightplay_sdk_tv".equals(bizId)) {
            return 3;
        }
        return 1;
    }


    public void setAllocateResourceType(Cloudgame.ResourceType type){
        LightLogger.log(9, "DataCenter", "API-> setAllocateResourceType=" + type);
        this.allocateResourceType = type;
    }

    public void setAppToken(String appToken){
        LightLogger.log(9, "DataCenter", "API-> setAppToken=" + appToken);
        this.appToken = appToken;
    }

    public String getPlatform(){
        if(DataCenter.getInstance().getAppInfo().isTv){
            return "android-phone";
        }
        return "android-tv";
    }

    public void setAreaToken(String areaToken){
        LightLogger.log(9, "DataCenter", "API-> setAreaToken=" + areaToken);
        this.areaToken = areaToken;
    }

}
