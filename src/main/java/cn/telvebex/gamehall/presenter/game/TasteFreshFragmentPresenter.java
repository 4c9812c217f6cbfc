/*
 * Requests one page of games for a floor from the server and reports every outcome through the
 * single listener callback getTasteFloorIdSuccess. A refresh call first stamps the request time
 * shared in GlobalAboutGames, and later page calls send that same stamp as queryTime, so all pages
 * are queried against one moment. setNotifictionDataListener has to run before any response
 * arrives, because every callback path calls the listener directly. Of the listener's five
 * methods, only getTasteFloorIdSuccess is called from this class.
 */
package cn.telvebex.gamehall.presenter.game;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.FloorsBean;
import cn.telvebex.gamehall.model.bean.gamelibrary.SelectSubjectsBean;
import cn.telvebex.gamehall.model.bean.gamelibrary.TasteFloorBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TasteFreshFragmentPresenter
{
    public static final String TAG = "TasteFreshFragmentP";
    /**
     * Receives the floor results; it is assigned only through setNotifictionDataListener.
     */
    NotifictionDataListener mListener;

    /**
     * pageNumber and mPageSize go into the request map as strings. The callback reports (true,
     * list) only when the reply is a FloorsBean with a non-null resultData and a non-empty list.
     * Every other outcome, including a null reply, a connection failure or a server error, reports
     * (false, null).
     */
    public  void getTasteFloorId(boolean refreshFlag,String floorId,String pageNumber,String mPageSize){
        if (refreshFlag){
            // The stamp lives in a shared singleton, so a refresh in VipFragmentPresenter also
            // moves the queryTime that later pages here will send.
            GlobalAboutGames.getInstance().mRecentlyRequestTime = DateUtil.getCurrenDate();
        }
        Map map = new HashMap();
        map.put("pageSize", mPageSize);     //请求的元素数量
        map.put("pageNumber", pageNumber);      //请求的元素页数
        map.put("floorId", floorId);
        map.put("queryTime", GlobalAboutGames.getInstance().mRecentlyRequestTime);
        HttpUtil.getInstance().postHandler("game/floor/v1.0.0.4/getGameByFloorId", map, FloorsBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                if( result == null){
                    mListener.getTasteFloorIdSuccess(false,null);
                    return;
                }
                BaseRspBean bean= (BaseRspBean) result;
                if(bean instanceof FloorsBean){
                    FloorsBean mFloorsBean= (FloorsBean) bean;
                    if(mFloorsBean.resultData == null){
                        mListener.getTasteFloorIdSuccess(false,null);
                        return;
                    }
                    List<GameDetail> gameList =  mFloorsBean.resultData.list;
                    // An empty list is reported the same way as an error, so the listener cannot
                    // tell an empty floor from a failed request.
                    if(gameList!=null&&gameList.size()>0){
                        mListener.getTasteFloorIdSuccess(true,gameList);
                    }else{
                        L.e(TAG,"尝鲜楼层失败");
                        mListener.getTasteFloorIdSuccess(false,null);
                    }
                }else{
                    L.e(TAG,"尝鲜楼层失败");
                    mListener.getTasteFloorIdSuccess(false,null);
                }
            }

            @Override
            public void connectFail(String errorMsg) {
                mListener.getTasteFloorIdSuccess(false,null);
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                mListener.getTasteFloorIdSuccess(false,null);
            }
        });
    }

    public void setNotifictionDataListener(NotifictionDataListener listener)
    {
        mListener = listener;
    }


    public interface NotifictionDataListener
    {
        void OnNewestUpperGamesSuccess(boolean success,List<GameDetail> gameArrayList);

        void getFreeInTimeGameSuccess(boolean success,List<GameDetail> gameList);

        void getPastSubjectsSuccess(boolean success,List<SelectSubjectsBean> returnPasttimeGameData);

        void getTasteFloorSuccess(boolean success,List<TasteFloorBean.ListBean> mList);

        void getTasteFloorIdSuccess(boolean success,List<GameDetail> gameList);
    }
}
