/*
 * Gives the list adapter a game plus a card type; getItemType returns whatever value setMouldType
 * stored.
 */
package cn.telvebex.gamehall.model.bean.gamelibrary;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import cn.telvebex.gamehall.model.bean.GameDetail;

/**
 * A game wrapped for HostGameAdapter; mouldType picks its card (0 host game, 1 developer console).
 */
public class HostGameBean implements MultiItemEntity {

    /**
     * Null until setGameDetail is called.
     */
    private GameDetail gameDetail;
    /**
     * Stays 0, the host-game card, until setMouldType is called.
     */
    private int mouldType;

    public GameDetail getGameDetail() {
        return gameDetail;
    }

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    public void setMouldType(int mouldType) {
        this.mouldType = mouldType;
    }

    @Override
    public int getItemType() {
        return mouldType;
    }
}
