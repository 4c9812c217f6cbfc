package cn.telvebex.gamehall.model.bean.directionalflow;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Whether the user has a free-flow package (isOrder) and how much is left (leftFlow "10"/"0").
 */
public class DirectionalFlowResponse extends BaseRspBean<DirectionalFlowResponse.Data> {

    public static class Data {
        public String isOrder;
        public String leftFlow;
    }
}
