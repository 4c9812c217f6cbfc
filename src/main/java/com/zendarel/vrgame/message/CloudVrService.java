/*
 * Bound service relaying Messenger messages between two client processes. A client registers its
 * reply Messenger with what 1 (main view) or what 2 (game). A what 3 message has its bundle
 * forwarded to the main client as what 4, and when eventType is play_end a what 5 is also sent to
 * the game client; a what 9999 makes the service send a bare what 9999 to the game client. All
 * state lives in the two client fields, so both clients must register before events are relayed.
 */
package com.zendarel.vrgame.message;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import cn.telvebex.gamehall.util.L;

//进程间 跨进程
public class CloudVrService extends Service {

    /**
     * Every bound client gets this one Messenger's binder, so all clients share the handler below.
     */
    private Messenger messenger = new Messenger(new MessagerHandler());

    Messenger mainClient;//主视界面的客户端  和游戏的服务端
    Messenger vrClient;//游戏的客户端 和主视界面的服务端

    @Override
    public IBinder onBind(Intent intent) {

        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("CloudVrService","onDestroy");
    }

    private class MessagerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    mainClient  = msg.replyTo;
                    L.e("CloudVrService","1");
                    break;
                case 2:
                    vrClient  = msg.replyTo;
                    L.e("CloudVrService","2");
                    break;
                case 3:
                    Bundle bundle = msg.getData();
                    L.e("CloudVrService","3|"+bundle.getString("eventType"));
                    Message message = new Message();
                    message.what = 4;
                    message.setData(bundle);
                    try {
                        // If the main client has not registered, mainClient is null and the
                        // resulting NullPointerException is caught and logged, so the play_end
                        // step below still runs.
                        mainClient.send(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("CloudVrService",e.getMessage());
                    }

                    if("play_end".equals(bundle.getString("eventType"))){
                        Message message1 = new Message();
                        message1.what = 5;
                        try {
                            vrClient.send(message1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e("CloudVrService",e.getMessage());
                        }
                    }
                    break;
                case 9999:
                    Message message2 = new Message();
                    message2.what = 9999;
                    try {
                        vrClient.send(message2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("CloudVrService",e.getMessage());
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }

        }

    }
}
