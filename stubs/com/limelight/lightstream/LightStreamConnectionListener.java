// Stand-in for the streaming stack's connection callbacks (com.limelight vendor fork).
package com.limelight.lightstream;

public interface LightStreamConnectionListener {
    void stageStarting(String stage);

    void stageComplete(String stage);

    void stageFailed(String stage, long errorCode);

    void stageLaunched(String stage, long time);

    void connectionStarted();

    void connectionTerminated(long errorCode);

    void connectionStatusUpdate(int connectionStatus);

    void connectionNetStatusUpdate(int delay, int lossRate, int speed, int streamBitrate);

    void rumble(short controllerNumber, short lowFreqMotor, short highFreqMotor);

    void onFirstFrame(int type, int ms);
}
