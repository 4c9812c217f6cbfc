package cn.telvebex.gamehall.model.bean.rsp.game;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The categories of the VIP zone; lightPlayGame marks the category listed by heat.
 */
public class ClassifyNameBeen extends BaseRspBean<ArrayList<ClassifyNameBeen.Data>> {

    public static class Data {
        public String classifyId;
        public String classifyName;
        public boolean lightPlayGame;
    }
}
