/*
 * Response model whose typed data payload is one int flag.
 */
package cn.telvebex.gamehall.model.bean;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * 审核接口模型
 */
public class ReviewRsp extends BaseRspBean<ReviewRsp.Data> {

    public class Data {
        /**
         * 应用控制 :0:（停用应用）,1:（启用应用）
         */
        public int flag;
    }
}
