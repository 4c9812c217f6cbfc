package cn.telvebex.gamehall.model.bean.req.detail;

/**
 * Asks for a game's detail, recommendations, developer games or articles (one page of them).
 */
public class GameDetailRequestBean {

    public String gameId;
    public int pageNumber;
    public int pageSize;
}
