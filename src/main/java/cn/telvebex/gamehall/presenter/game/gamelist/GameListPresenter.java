/*
 * Implements GameListContact.presenter with a single queryFloorList request whose outcome is
 * forwarded to the view field inherited from BasePresenterImpl. Every path ends in exactly one
 * view call.
 */
package cn.telvebex.gamehall.presenter.game.gamelist;

import cn.telvebex.gamehall.model.bean.gamelist.FloorTypeRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenterImpl;

public class GameListPresenter extends BasePresenterImpl<GameListContact.view> implements GameListContact.presenter {

    public GameListPresenter(GameListContact.view v) {
        super(v);
    }

    @Override
    public void getFloor() {
        // null is posted as the request body here, where GameFloorPresenter posts a
        // BaseRequestBean.
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryFloorList", null, FloorTypeRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                FloorTypeRspBean floorTypeRspBean = (FloorTypeRspBean) result;
                // Only a missing bean or resultData counts as failure; a null floorTypeList is
                // passed to setFloor as is, so the view must accept null.
                if (floorTypeRspBean == null || floorTypeRspBean.resultData == null) {
                    view.setFloorFail();
                    return;
                }
                view.setFloor(floorTypeRspBean.resultData.floorTypeList);
            }

            @Override
            public void fail(String resultCode, String resultDesc) {
                view.setFloorFail();
            }

            @Override
            public void connectFail(String msg) {
                view.setFloorFail();
            }
        });
    }
}
