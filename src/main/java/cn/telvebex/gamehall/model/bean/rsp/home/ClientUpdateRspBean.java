package cn.telvebex.gamehall.model.bean.rsp.home;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The client version the server offers. upgradeForm 0/1/2 and versionType pick how the update is
 * offered, upgradeType "2" forces it, showFlag "0" hides the prompt, md5Code checks the download.
 */
public class ClientUpdateRspBean extends BaseRspBean<ClientUpdateRspBean.ResultDataBean> {

    public static class ResultDataBean {
        public String versionName;
        public String versionCode;
        public String versionInnerCode;
        public String versionUrl;
        public String upgradeDesc;
        public int upgradeForm;
        public int versionType;
        public String upgradeType;
        public String showFlag;
        public String md5Code;
    }
}
