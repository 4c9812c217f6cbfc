/*
 * Keeps one process-wide holder for the session state parts (app, game, play settings, SDK,
 * toggles). Each part is built lazily on its first getter call and shared by every caller.
 * releaseInstance resets the parts and drops the holder, so the next getInstance starts from new,
 * default objects.
 */
package com.draletro.core.datacenter;

import com.draletro.core.log.LightLogger;

public class DataCenter {

    private static DataCenter instance;

    private PlayConfig playConfig;
    private GameInfo gameInfo;
    private AppInfo appInfo;
    private ToggleState toggleState;
    private SdkInfo sdkInfo;

    /**
     * Creates the holder on first use without any locking; every later call returns the same
     * object until releaseInstance.
     */
    public static DataCenter getInstance(){
        if(instance == null){
            LightLogger.log(9, "DataCenter", "API-> createInstance");
            instance = new DataCenter();
        }
        return instance;
    }

    public static void releaseInstance(){
        if(instance != null){
            LightLogger.log(9, "DataCenter", "API-> releaseInstance");
            instance.reset();
            instance = null;
        }
    }
    public AppInfo getAppInfo(){
        if(appInfo == null){
            appInfo = new AppInfo();
        }
        return appInfo;
    }

    public ToggleState getToggleState(){
        if(toggleState == null){
            toggleState = new ToggleState();
        }
        return toggleState;
    }

    public GameInfo getGameInfo(){
        if(gameInfo == null){
            gameInfo = new GameInfo();
        }
        return gameInfo;
    }

    public PlayConfig getPlayConfig() {
        if(playConfig == null){
            playConfig = new PlayConfig();
        }
        return playConfig;
    }

    public SdkInfo getSdkInfo(){
        if(sdkInfo == null){
            sdkInfo = new SdkInfo();
        }
        return sdkInfo;
    }

    /**
     * Calls each part's own reset, creating any part not yet built; each part clears only its own
     * chosen fields.
     */
    public void reset(){
        getGameInfo().reset();
        getSdkInfo().reset();
        getAppInfo().reset();
        getToggleState().reset();
        getPlayConfig().reset();
    }

}
