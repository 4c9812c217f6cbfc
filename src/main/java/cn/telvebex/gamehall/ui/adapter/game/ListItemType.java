/*
 * Groups integer codes for home-list sections, for list kinds and for the display style of each
 * game entry.
 */
package cn.telvebex.gamehall.ui.adapter.game;

public class ListItemType {

    public static int RECOMMEND = 1;//大家在玩
    public static int NEW_ARRIVAL = 2;//新品上架
    public static int ACTIVE = 3;//近期热门
    public static int FREE = 4;//顶部按钮区域，在大家在玩
    public static int SUBJECT = 5;//专题对应的type
    public static int CLASSIFY = 6;//分类区域

    /**
     * HEAD uses 0 and the other list kinds use negative numbers, so none of them overlap the
     * section codes 1 to 6.
     */
    public static int HEAD = 0;//默认值,列表头部
    public static int RECOMMEND_LIST = -1;//推荐之外的列表
    public static int SUBJECT_LIST = -2;//专题列表-游戏列表

    //每款游戏在列表中显示的风格
    public static int STYLE_LIST_ALL = 1;//列表中显示游戏的所用信息
    public static int STYLE_LIST_RECOMMEND = 2;
    public static int STYLE_LIST_SUBJECT = 3;
}
