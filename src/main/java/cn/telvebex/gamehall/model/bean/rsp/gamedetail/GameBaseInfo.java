package cn.telvebex.gamehall.model.bean.rsp.gamedetail;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.entity.gamedetail.StoreInfo;
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A game's detail page: the game, its pictures and videos, honours and store ratings. The reply's
 * resultData has the same shape, so the view is handed resultData.
 */
public class GameBaseInfo extends BaseRspBean<GameBaseInfo> {

    public GameDetail gameInfoResp;
    public ArrayList<MediaBaseBean> mediaList;
    public ArrayList<String> honorList;
    public ArrayList<StoreInfo> evaluateList;
}
