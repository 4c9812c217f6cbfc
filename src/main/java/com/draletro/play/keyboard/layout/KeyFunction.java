package com.draletro.play.keyboard.layout;

/**
 * 按键功能
 * 其中按键分为普通功能以及特殊功能
 */

public enum KeyFunction {

    /**
     * 普通
     **/
    GENERAL,

    /**
     * 删除
     **/
    FUNC_DELETE,
    /**
     * 确定
     **/
    FUNC_OK,
    /**
     * 返回
     **/
    FUNC_BACK,

    /**
     * 切换数字键盘
     **/
    FUNC_NUMBER,

    /**
     * 切换英文键盘
     **/
    FUNC_EN,
    /**
     * 切换中文键盘
     **/
    FUNC_CN,

    /**
     * 切换大写键盘
     **/
    FUNC_CAPITAL,
    /**
     * 切换小写键盘
     **/
    FUNC_LETTER,
    /**
     * 空格键
     **/
    FUNC_SPACE,
    /**
     * 切换符号键盘
     **/
    FUNC_SYMBOL,

    /**
     * 空字符
     **/
    FUNC_NULL_KEY,
    /**
     * 换行
     **/
    FUNC_NEXT_LINE,
    /**
     * 左方向键
     **/
    FUNC_LEFT_ARROW,
    /**
     * 右方向键
     **/
    FUNC_RIGHT_ARROW
}
