package com.draletro.core.datacenter;

import com.draletro.core.log.LightLogger;

/**
 * Per-session game identifiers and the host and port used to reach the game server.
 */
public class GameInfo {

    public String uid = "";
    public int gameId = -1;
    public int uGameId = -1;
    public String flowId = "";
    public long vimId = 0;
    public String lsHost;
    public int lsPort = 1600;
    public int areaType;

    /**
     * gameId -1 and an empty flowId are the unset values that reset restores.
     */
    public void reset(){
        uid = "";
        gameId = -1;
        flowId = "";
        vimId = 0;
        lsHost = "";
        lsPort = 0;
    }

    public void setGameId(int gameId) {
        LightLogger.log(9, "DataCenter", "API-> setGameID=" + gameId);
        this.gameId = gameId;
        // Logger headers are refreshed after the assignment, so the refresh sees the new gameId.
        LightLogger.refreshHeaders();
    }
    public void setVimId(long vimId) {
        LightLogger.log(9, "DataCenter", "API-> setVimID=" + vimId);
        this.vimId = vimId;
    }

    public void setFlowId(String flowId) {
        // Null or empty ids are ignored, so an existing flowId can never be cleared through this
        // setter.
        if (flowId==null || flowId.length() <= 0){
            return;
        }
        LightLogger.log(9, "DataCenter", "API-> setFlowID=" + flowId);
        this.flowId = flowId;
        LightLogger.refreshHeaders();
    }

    /**
     * Applies a fixed offset of 5 to the port. With the default lsPort of 1600 this returns 1605.
     */
    public int getLsPortWithOffset(){
        return this.lsPort + 5;
    }

    public void setUGameId(int uGameId){
        LightLogger.log(9, "DataCenter", "API-> setuGameID=" + uGameId);
        this.uGameId = uGameId;
    }
    public void setUid(String uid){
        LightLogger.log(9, "DataCenter", "API-> setUID=" + uid);
        this.uid = uid;
    }

    public void setLsHost(String lsHost){
        LightLogger.log(9, "DataCenter", "API-> setLsHost=" + lsHost);
        this.lsHost = lsHost;
    }

    public void setLsPort(int lsPort){
        LightLogger.log(9, "DataCenter", "API-> setLsPort=" + lsPort);
        this.lsPort = lsPort;
    }

    public void setAreaType(int areaType) {
        LightLogger.log(9, "DataCenter", "API-> setAreaType=" + areaType);
        this.areaType = areaType;
    }
}
