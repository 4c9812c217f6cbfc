/*
 * Carries one int orientation code, set by the constructor but left public and mutable.
 */
package cn.telvebex.gamehall.event;

/**
 * 屏幕有关的事件，告知横竖屏的状态
 */
public class ScreenEvent {
    //0表示横屏，1表示竖屏
    public int type;


    public ScreenEvent(int type) {
        this.type = type;
    }

}
