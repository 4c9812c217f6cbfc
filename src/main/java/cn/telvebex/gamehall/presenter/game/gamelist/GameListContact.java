/*
 * Contract between the game list view and its presenter: getFloor loads floor types, and the
 * result comes back through setFloor or setFloorFail.
 */
package cn.telvebex.gamehall.presenter.game.gamelist;

import cn.telvebex.gamehall.model.bean.gamelist.FloorTypeRspBean;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenter;
import cn.telvebex.gamehall.rxjava.basemvp.BaseView;

import java.util.ArrayList;

public interface GameListContact {
    interface view extends BaseView {
        void setFloor(ArrayList<FloorTypeRspBean.Data> floorList);
        void setFloorFail();
    }

    interface presenter extends BasePresenter {
        void getFloor();
    }

}
