package cn.telvebex.gamehall.model.bean.sign

/**
 * One treasure box of the sign-in calendar.
 */
class TreasureBoxBean
