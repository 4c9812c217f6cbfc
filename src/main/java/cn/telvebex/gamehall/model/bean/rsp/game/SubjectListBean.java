package cn.telvebex.gamehall.model.bean.rsp.game;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The game subjects (themed collections); tone is the colour the subject page uses.
 */
public class SubjectListBean extends BaseRspBean<ArrayList<SubjectListBean.Data>> {

    public static class Data {
        public int id;
        public String tone;
        public String advertisePic;
        public String advertiseListPic;
    }
}
