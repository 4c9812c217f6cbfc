/*
 * Holds one theme's follow state by id, name, position and flag, or many at once via an id array
 * and an Integer-to-Boolean map.
 */
package cn.telvebex.gamehall.event.topic;

import java.util.HashMap;

public class IsFollowThemeEvent {
    public int position;
    public int pageType;
    public long themeId;
    public String themeName;
    public boolean isFollow;


    public long[] themeIdArray;
    public HashMap<Integer, Boolean> collectMap;

    public int eventType;
}
