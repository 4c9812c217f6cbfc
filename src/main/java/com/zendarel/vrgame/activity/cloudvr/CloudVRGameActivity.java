/*
 * Hosts a cloud VR game session on top of PicoActivity and reports its playback events to
 * CloudVrService. onCreate reads the game and user extras, hands them to the superclass and binds
 * to the service. Once connected, it registers its own Messenger through a code-2 message.
 * Game-event callbacks build string maps that sendMessage serializes to JSON and sends with code
 * 3. Incoming codes 5 and 9999, an error event, Back/Home before start, and onPause all run the
 * same teardown: the superclass onDestroy, then quitGame, then finish.
 */
package com.zendarel.vrgame.activity.cloudvr;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;

import cn.telvebex.gamehall.util.L;

import com.google.gson.Gson;
import com.zendarel.vrgame.message.CloudVrService;
import com.zendarel.vrgame.utils.GameBiUtil;
import com.ralmevex.lightvr.OnErrorCallback;
import com.ralmevex.lightvr.OnGameEventCallback;
import com.ralmevex.lightvr.PicoActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CloudVRGameActivity extends PicoActivity {
    /**
     * Stays empty until event 7 stores the server address, so events reported before that send an
     * empty service_ip.
     */
    String ip = "";
    /**
     * A random UUID with its dashes removed, giving 32 hex characters. It is fixed per activity
     * instance and sent as "session" so that every event from one run can be grouped.
     */
    String uuid = UUID.randomUUID().toString().replaceAll("-", "");
    String gameId;
    String gameName;
    String userId;
    String protoData;
    /**
     * Set in onCreate; event 1 subtracts it to report, in milliseconds, how long the game took to
     * start.
     */
    long begainTime;
    /**
     * Set only by event 1. It decides whether Back/Home reports play_end or tears down at once.
     */
    boolean isStart;
    /**
     * Set on event 2 and read on event 3. If event 3 arrives without a prior event 2, start_time
     * is reported as 0.
     */
    long loadBegainTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 0 binds without BIND_AUTO_CREATE, so the connection only forms if the service is
        // already running; until then ms stays null and every report is dropped.
        bindService(new Intent(CloudVRGameActivity.this, CloudVrService.class), serviceConnection, 0);
        gameId = getIntent().getStringExtra("gameId");
        gameName = getIntent().getStringExtra("gameName");
        userId = getIntent().getStringExtra("userId");
        protoData = getIntent().getStringExtra("protoData");
        L.e("CloudVRGameActivity", gameId + "|" + userId + "|" + gameName + "|" + protoData + "|");
        // The extras are passed to the superclass before any callback is set; a missing extra is
        // passed on as null.
        super.setUid(userId);
        super.setGameId(gameId);
        super.setProdata(protoData);
        super.setTestUser(false);
        begainTime = System.currentTimeMillis();
        setOnErrorCallback(new OnErrorCallback() {
            @Override
            public void onError(int code, String description) {
                L.e("CloudVRGameActivity", code + "|" + description);
            }
        });
        setOnGameEventCallback(new OnGameEventCallback() {
            /**
             * @param event
             * GAME_STARTED = 1;              // 云游戏启动事件
             * GAME_LOADING = 2;              // 云游戏加载开始
             * GAME_LOADING_END = 3;          // 云游戏加载结束事件
             * GAME_BLOCK = 4;                // 云游戏卡顿事件
             * GAME_BLOCK_END = 5;            // 云游戏卡顿结束事件
             * GAME_ERROR = 6;                // 云游戏错误
             * GAME_CONNECTED_TO_SERVER = 7;  // 连接上云游戏服务器
             * @param description 事件附带信息, 连接事件时为服务器 ip
             */
            @Override
            public void onGameEvent(final int event, String description) {
                L.e("CloudVRGameActivity-onGameEvent", event + "|" + description);
                // Event 1 marks play as started. Bitrate, codec and resolution values are fixed
                // strings rather than measured ones.
                if (event == 1) {
                    isStart = true;
                    HashMap<String, String> map = getMap();
                    map.put("play_start_time", System.currentTimeMillis() + "");
                    map.put("video_duration", "0");
                    map.put("video_code", "H265");
                    map.put("video_format", "视频流");
                    map.put("video_size_high", "0");
                    map.put("service_ip", ip);
                    map.put("video_rate_high", "50000");
                    map.put("speed_rate_high", "0");
                    // Elapsed time since onCreate, e.g. a start event at 3200 ms after onCreate
                    // reports "3200".
                    map.put("fframe_time_high", System.currentTimeMillis() - begainTime + "");
                    map.put("resolution", "6");
                    sendMessage("play_start", map);
                } else if (event == 2) {
                    loadBegainTime = System.currentTimeMillis();
                } else if (event == 3) {
                    HashMap<String, String> map = getMap();
                    map.put("start_time", loadBegainTime + "");
                    map.put("end_time", System.currentTimeMillis() + "");
                    map.put("download_size_high", "0");
                    map.put("download_time_high", "0");// 预加载
                    map.put("service_ip", ip);
                    sendMessage("play_load", map);
                } else if (event == 4) {
                    // Event 4 reports a stall. Both buffer times are fixed at "0", and the server
                    // address doubles as section_url.
                    HashMap<String, String> map = getMap();
                    map.put("buffer_reason", "30000");
                    map.put("video_rate_high", "50000");
                    map.put("service_ip", ip);
                    map.put("section_url", ip);
                    map.put("speed_rate_high", "0");
                    map.put("video_resolution", "6");
                    map.put("start_buffer_time", "0");
                    map.put("end_buffer_time", "0");
                    sendMessage("nature_buffer", map);
                } else if (event == 6) {
                    // Built without getMap, so this report carries no source or session fields.
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("play_error_time", System.currentTimeMillis() + "");
                    map1.put("error_type", "1");
                    map1.put("error_code", "1002");
                    map1.put("error_detail", "流中断");
                    map1.put("service_ip", ip);
                    GameBiUtil.gameErro(gameId, "流中断", "1002");
                    sendMessage("play_error_time", map1);
                    // The callback may arrive off the main thread, so the teardown is posted to
                    // the main looper before it finishes the activity.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This calls PicoActivity's onDestroy directly, not this class's
                            // override, so unbinding waits until the system destroys the activity
                            // after finish.
                            CloudVRGameActivity.super.onDestroy();
                            quitGame();
                            finish();
                        }
                    });

                } else if (event == 7) {
                    // Event 7's description is the server address, which all later reports use.
                    ip = description;
                }


            }
        });

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // ms is the outgoing channel to the service; sendMessage depends on it being non-null.
            ms = new Messenger(service);
            Message msg = new Message();
            msg.what = 2;
            // replyTo hands the service this activity's Messenger, which is the only path by which
            // codes 5 and 9999 can reach the handler below.
            msg.replyTo = messenger;
            try {
                ms.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    Messenger ms;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages from the service are handled there.
     */
    private Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both codes close the game the same way, without sending play_end.
            if (msg.what == 5) {
                CloudVRGameActivity.super.onDestroy();
                quitGame();
                finish();
            }else if(msg.what == 9999){
                CloudVRGameActivity.super.onDestroy();
                quitGame();
                finish();
            }
        }
    });

    private void sendMessage(String eventType, Map map) {
        // Before the service connects, or if binding never succeeds, the event is silently
        // discarded.
        if (ms != null) {
            L.e("CloudVRGameActivity-sendMessage", eventType);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("eventType", eventType);
            // Gson turns the string map into a flat JSON object, which the service receives as the
            // eventData string alongside eventType.
            bundle.putString("eventData", new Gson().toJson(map));
            msg.what = 3;
            msg.setData(bundle);
            try {
                ms.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
                L.e("CloudVRGameActivity-sendMessage", e.getMessage());
            }
        }
    }

    private HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("source_name", gameName);
        map.put("source_id", gameId);
        map.put("session", uuid);
        map.put("source_type", "1");
        return map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.e("CloudVRGameActivity-onKeyDown", keyCode + "|" + event.getAction());
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Once play has started, Back/Home only reports play_end and leaves the activity open;
            // it closes later through a service message or onPause.
            if (isStart) {
                HashMap<String, String> map = getMap();
                map.put("play_end_time", System.currentTimeMillis() + "");
                map.put("service_ip", ip);
                L.e("CloudVRGameActivity-play_end");
                sendMessage("play_end", map);
            } else {
                super.onDestroy();
                quitGame();
                finish();
            }
            // Returning true consumes the key so that the default Back handling does not also
            // finish the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        L.e("CloudVRGameActivity", "onPause--");
        // Any pause, including the screen turning off, ends the session immediately and does not
        // send play_end.
        super.onDestroy();
        quitGame();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.e("CloudVRGameActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only reached through the real lifecycle destroy; the manual super.onDestroy calls above
        // bypass it.
        unbindService(serviceConnection);
    }
}
