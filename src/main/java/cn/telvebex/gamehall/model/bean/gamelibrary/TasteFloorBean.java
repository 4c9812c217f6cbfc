package cn.telvebex.gamehall.model.bean.gamelibrary;

/**
 * The "try something new" floor's entries.
 */
public class TasteFloorBean {

    public static class ListBean {
    }
}
