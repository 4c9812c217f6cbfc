package cn.telvebex.gamehall.model.bean.rsp.gamedetail;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Other games of the same developer. The reply's resultData has the same shape.
 */
public class GameDetailDeveloperInfo extends BaseRspBean<GameDetailDeveloperInfo> {

    public String developerName;
    public ArrayList<GameDetail> developerGames;
}
