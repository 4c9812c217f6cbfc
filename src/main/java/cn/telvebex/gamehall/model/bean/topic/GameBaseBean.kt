/*
 * Plain holder for a game's identifiers, name, type and status.
 */
package cn.telvebex.gamehall.model.bean.topic

class GameBaseBean {
    var gameId:String?=null
    var gameName:String?=null
    var copyrightSign:String?=null
    var gameTypes:String?=null
    var status:Int?=null
}
