package cn.telvebex.gamehall.model.bean.gamelibrary

/**
 * One category title of the game library.
 */
class GameLibraryClassifyBean
