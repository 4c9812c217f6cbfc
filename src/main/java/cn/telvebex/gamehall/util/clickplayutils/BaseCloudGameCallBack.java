package cn.telvebex.gamehall.util.clickplayutils;

/**
 * 点击游戏回调
 */
public interface BaseCloudGameCallBack {

    // 文档id查询失败
    void mujiDocumentQueryFail(String msg);

    // 新版文档查询失败地址线路连接失败
    void mujiDocumentQueryConnectFail();

    // 文档id查询成功
    void mujiDocumentQuerySucess(Object response);

    //调用斗地主接口获得url
    void requestDoudizhuUrlSucess(Object response);
}
