/*
 * Carries a list position, a refresh-complete flag and an update size.
 */
package cn.telvebex.gamehall.event.topic;

public class RefreshTopicListEvent {


    public int position;
    public boolean refreshComplete;
    public int updateSize;
}
