/*
 * Holds an optional list of game library classification entries.
 */
package cn.telvebex.gamehall.model.bean.gamelibrary

class ClassifyTitlesBean constructor() {
    var classifyList: List<GameLibraryClassifyBean>? = null
}
