package cn.telvebex.gamehall.model.bean.rsp.game;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The game categories of the home page (h5/province/queryClassifyList).
 */
public class ClassifyBean extends BaseRspBean<ArrayList<ClassifyBean.Data>> {

    public static class Data {
        public int classifyId;
        public String classifyName;
    }
}
