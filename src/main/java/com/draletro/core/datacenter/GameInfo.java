/*
 * Holds the identifiers and connection details of the current game session: ids, flow id, VM id,
 * host and port, plus area, cursor and video values. Most setters log the change. setGameId and
 * setFlowId also refresh the logger's headers, so later log lines carry the new value.
 */
package com.draletro.core.datacenter;

import com.draletro.core.log.LightLogger;

public class GameInfo {

    public String uid = "";
    public int gameId = -1;
    public int uGameId = -1;
    public String flowId = "";
    public long vmId = 0;
    public String host;
    public int port = 1600;
    public int areaType;
    public long withHWCursor;
    public int videoLevel;

    /**
     * Clears the session ids and address only; uGameId, areaType, withHWCursor and videoLevel keep
     * their values, and port becomes 0 rather than the 1600 default.
     */
    public void reset(){
        uid = "";
        gameId = -1;
        flowId = "";
        vmId = 0;
        host = "";
        port = 0;
    }

    public void setGameId(int gameId) {
        LightLogger.log(9, "DataCenter", "API-> setGameID=" + gameId);
        this.gameId = gameId;
        LightLogger.refreshHeaders();
    }
    public void setVmid(long vimId) {
        LightLogger.log(9, "DataCenter", "API-> setVimID=" + vimId);
        this.vmId = vimId;
    }

    /**
     * Null or empty ids are ignored, so an earlier flow id stays in place and no header refresh
     * happens.
     */
    public void setFlowId(String flowId) {
        if (flowId==null || flowId.length() <= 0){
            return;
        }
        LightLogger.log(9, "DataCenter", "API-> setFlowID=" + flowId);
        this.flowId = flowId;
        LightLogger.refreshHeaders();
    }

    /**
     * The game host's monitor (GSM) port: a fixed offset of 5 from the port. With the default port
     * of 1600 this returns 1605.
     */
    public int getMonitorPort(){
        return this.port + 5;
    }

    public void setUGameId(int uGameId){
        LightLogger.log(9, "DataCenter", "API-> setuGameID=" + uGameId);
        this.uGameId = uGameId;
    }
    public void setUid(String uid){
        LightLogger.log(9, "DataCenter", "API-> setUID=" + uid);
        this.uid = uid;
    }

    public void setHost(String lsHost){
        LightLogger.log(9, "DataCenter", "API-> setLsHost=" + lsHost);
        this.host = lsHost;
    }

    public void setPort(int lsPort){
        LightLogger.log(9, "DataCenter", "API-> setLsPort=" + lsPort);
        this.port = lsPort;
    }

    public void setHWCursor(long withHWCursor) {
        this.withHWCursor = withHWCursor;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public void setAreaType(int areaType) {
        LightLogger.log(9, "DataCenter", "API-> setAreaType=" + areaType);
        this.areaType = areaType;
    }
}
