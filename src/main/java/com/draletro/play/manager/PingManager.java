/*
 * Runs a repeating latency probe against one host and hands each round's summary to a single
 * listener. start schedules a task on a Timer that first fires after 5 seconds and then about
 * every pingIntervalMs. Each run asks Pinger for five pings with a 1000 ms timeout. Reply times
 * collect in pingResults. onComplete logs the round's statistics, passes loss and min/max/avg to
 * the listener, and then empties the list. stop clears the listener and discards the Timer, so the
 * next start begins with a new one.
 */
package com.draletro.play.manager;

import com.draletro.core.log.LightLogger;
import com.draletro.play.ping.PingResult;
import com.draletro.play.ping.PingStats;
import com.draletro.play.ping.Pinger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PingManager {

    private String tag = "PingManager";

    /**
     * Period between rounds in ms. It is read only when start schedules, so a change affects
     * later calls only.
     */
    protected int pingIntervalMs = 60000;

    /**
     * Created lazily by getInstance with no locking; later calls return the same object.
     */
    private static PingManager instance;
    private Timer timer;
    private PingListener listener;

    public static PingManager getInstance() {
        if (instance == null) {
            instance = new PingManager();
        }
        return instance;
    }

    /**
     * The listener is cleared first, so a round already in flight reports nothing. A cancelled
     * Timer cannot be reused, so it is dropped and start builds a new one.
     */
    public void stop() {
        try {
            listener = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void setListener(PingListener pl) {
        listener = pl;
    }

    /**
     * Holds one entry per reply in the current round, such as "12.35ms" for a reply time of
     * 12.3456. onComplete and onError both empty it, so each round starts with an empty list.
     */
    private ArrayList<String> pingResults = new ArrayList<>();

    public void start(String host) {
        try {
            // Each call to start adds one more repeating task to the same Timer, so two calls
            // without a stop between them run two rounds per period.
            if (timer == null) {
                timer = new Timer();
            }
            // Fixed-delay schedule with a first delay of 5000 ms: with the default 60000 ms
            // period, rounds start near 5 s, 65 s and 125 s after start.
            timer.schedule(new PingTask() {
                @Override
                public void run() {
                    Pinger.create(host)
                            .setTimeout(1000)
                            .setCount(5)
                            .pingAsync(new Pinger.PingListener() {
                                @Override
                                public void onPing(PingResult pr) {
                                    String msg = String.format("%.2fms", pr.getTimeTaken());

                                    pingResults.add(msg);
                                }

                                @Override
                                public void onComplete(PingStats pingStats) {
                                    // Ping completed - you can check the statistics here
                                    LightLogger.log(8,tag,String.format("ping finished,times:%d,lost:%d Min/Avg/Max Time: %.2fms/%.2fms/%.2fms"
                                            , pingStats.getNoPings(),pingStats.getPacketsLost(),pingStats.getMinTime(), pingStats.getAverageTime(), pingStats.getMaxTime()));

                                    // The field is read once, so a stop on another thread that
                                    // nulls listener between the check and the call cannot cause a
                                    // null dereference. The listener gets the values in the order
                                    // lost, min, max, avg, unlike the min/avg/max order in the log
                                    // line.
                                    PingManager.PingListener current = listener;
                                    if (current != null) {
                                        current.onPingResult(pingStats.getPacketsLost(),pingStats.getMinTime(), pingStats.getMaxTime(), pingStats.getAverageTime());
                                    }
                                    pingResults.clear();
                                }

                                @Override
                                public void onError(Exception e) {
                                    // Whoops, an error occurred! You can check the error here
                                    pingResults.clear();
                                    LightLogger.log(8,tag,"ping exception:"+e.toString());
                                }
                            });
                }
            }, 5 * 1000, pingIntervalMs);
        } catch (Exception ignored) {
        }
    }

    /**
     * Gives TimerTask a concrete, empty run, so start can subclass it anonymously and put the ping
     * round in its own run override.
     */
    private static class PingTask extends TimerTask {
        @Override
        public void run() {
        }
    }

    public interface PingListener{
        void onPingResult(float packetsLost,float min, float max, float avg);
    }
}
