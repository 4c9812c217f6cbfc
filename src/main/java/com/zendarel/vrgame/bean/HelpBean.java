/*
 * Response bean whose result carries a list of help entries, each holding an id, question, answer,
 * creation time and an integer position.
 */
package com.zendarel.vrgame.bean;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.List;

public class HelpBean extends BaseRspBean<HelpBean.ResultDataBean>{


    public static class ResultDataBean {
        public List<VrHelpInfoListBean> vrHelpInfoList;

        public static class VrHelpInfoListBean {
            public String id;
            public String question;
            public String answer;
            public String createTime;
            public int position;

        }
    }
}
