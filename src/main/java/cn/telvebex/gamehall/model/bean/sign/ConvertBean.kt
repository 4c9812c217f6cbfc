package cn.telvebex.gamehall.model.bean.sign

/**
 * One reward that sign-in points can be exchanged for.
 */
class ConvertBean
