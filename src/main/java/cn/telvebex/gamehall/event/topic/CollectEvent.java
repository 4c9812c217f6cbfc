package cn.telvebex.gamehall.event.topic;

public class CollectEvent {
    public int type; //0:评论列表 1:回复列表
    public long collectId; //id
    public long collectNum; //点赞数
    public boolean collect; //是否点赞
    public boolean isAddComment; //是否是详情添加评论 是的话不处理
    /**
     * Left null unless set; readers must check before indexing the thread ids.
     */
    public long[] id; //三级回复的线程Id

    public boolean isPraise; //点赞操作
    public boolean isCollect; //收藏关注

    public long praiseNum; //点赞
    public int pageType; //点赞页面

    public int position; //位置
}
