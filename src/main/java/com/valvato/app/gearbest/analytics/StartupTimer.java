/*
 * Measures named intervals with a shared static map of wall-clock start times. startTimer
 * overwrites any earlier start under the same name. reset clears the two startup timers and
 * lastLaunchTime.
 */
package com.valvato.app.gearbest.analytics;

import java.util.HashMap;

public class StartupTimer {
    private static HashMap<String, Long> timestamps = new HashMap<>();
    public static long lastLaunchTime = 0L;
    public static void startTimer(String timerName){
        long current = System.currentTimeMillis();
        timestamps.put(timerName, current);
    }

    public static void reset(){
        StartupTimer.cancelTimer("hot_start");
        StartupTimer.cancelTimer("cold_start");
        lastLaunchTime = 0l;
    }
    public static void cancelTimer(String timerName){
        timestamps.remove(timerName);
    }
    /**
     * Returns the milliseconds since the last start and consumes the entry. It returns -1 if the
     * timer was never started, was cancelled or was already stopped.
     */
    public static long stopTimer(String timerName) {
        long current = System.currentTimeMillis();
        Long value = timestamps.get(timerName);
        if(value == null) {
            return -1;
        } else {
            timestamps.remove(timerName);
            return current - value.longValue();
        }
    }
}
