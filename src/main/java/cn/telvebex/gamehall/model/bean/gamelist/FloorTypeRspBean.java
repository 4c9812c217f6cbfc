package cn.telvebex.gamehall.model.bean.gamelist;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The floors of the game-hall home, in order; floorType is one of ListItemType's values.
 */
public class FloorTypeRspBean extends BaseRspBean<FloorTypeRspBean.ResultDataBean> {

    public static class ResultDataBean {
        public ArrayList<Data> floorTypeList;
    }

    public static class Data {
        public int floorType;
        public String floorName;
    }
}
