package cn.telvebex.gamehall.model.bean.sign

/**
 * One sign-in task.
 */
class TaskBean
