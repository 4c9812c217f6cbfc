// Stand-in for the streaming stack's host app entry (com.limelight vendor fork).
package com.limelight.lightstream.http;

public class NvApp {
    private final String appName;
    private final int appId;
    private final boolean collectorGame;
    private boolean isHevc;
    private String externParams;
    private String path;

    public NvApp(String appName, int appId, boolean collectorGame) {
        this.appName = appName;
        this.appId = appId;
        this.collectorGame = collectorGame;
    }

    public String getAppName() { return appName; }
    public int getAppId() { return appId; }
    public boolean isAppCollectorGame() { return collectorGame; }
    public boolean getIsHevc() { return isHevc; }
    public void setIsHevc(boolean isHevc) { this.isHevc = isHevc; }
    public String getExternParams() { return externParams; }
    public void setExternParams(String externParams) { this.externParams = externParams; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
