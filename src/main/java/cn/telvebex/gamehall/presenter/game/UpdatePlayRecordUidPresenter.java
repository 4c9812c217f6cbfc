/*
 * Queries the member rights and time for one game and hands the outcome to an
 * UpdatePlayRecordUidApi supplied with each call. The presenter keeps no state, so concurrent
 * calls do not interfere. Each call's own callback object receives its result. When that callback
 * is null, the request is still sent and its result is dropped.
 */
package cn.telvebex.gamehall.presenter.game;

import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.iview.UpdatePlayRecordUidApi;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePlayRecordUidPresenter
{

    public UpdatePlayRecordUidPresenter()
    {

    }

    /**
     * upSuccess runs only when the reply is a UserVipInfoBeen whose resultData and memberRights
     * are both present. The argument to fail differs by cause. It is an empty string for a missing
     * or wrong-typed reply, the error message on a connection failure, and the error code on a
     * server failure.
     */
    public void getUserVipInfos(final UpdatePlayRecordUidApi mApi,String gameId)
    {
        Map map = new HashMap();
        map.put("gameId", gameId);
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.0.6/queryMemberRightsAndTime", map
                , UserVipInfoBeen.class, new HttpCallBack()
                {
                    @Override
                    public void success(Object result)
                    {
                        if( result instanceof UserVipInfoBeen){
                            UserVipInfoBeen been= (UserVipInfoBeen) result;
                            // Both levels are checked, so a reply that lacks memberRights counts
                            // as a failure with an empty message, not as a success.
                            if(been.resultData==null|| been.resultData.memberRights==null){
                                if (mApi != null)
                                {
                                    mApi.fail("");
                                }
                                return;
                            }
                            if (mApi != null)
                            {
                                mApi.upSuccess((UserVipInfoBeen) result);
                            }
                        }else{
                            if (mApi != null)
                            {
                                mApi.fail("");
                            }
                        }

                    }

                    @Override
                    public void connectFail(String errorMsg)
                    {
                        if (mApi != null)
                        {
                            mApi.fail(errorMsg);
                        }
                    }

                    @Override
                    public void fail(String errorCode, String errorMsg)
                    {
                        if (mApi != null)
                        {
                            mApi.fail(errorCode);
                        }
                    }
                });
    }



}
