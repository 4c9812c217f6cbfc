/*
 * Turns layout strings into KeyEntry objects one character at a time: marker characters become
 * function keys with fixed labels, and every other character becomes an ordinary key showing
 * itself.
 */
package com.draletro.play.keyboard.layout;

/**
 * 键盘解析构造工具类
 */
class KeyParser {

    /**
     * 按键字符转换 例如:1234567890 --> Key 对象
     */
    static KeyRow parseRow(KeyboardType keyboardType, String line) {
        // Each char of line yields one key in order, so "123" gives a row of three GENERAL keys
        // with texts 1, 2 and 3, and an empty line gives an empty row.
        final KeyRow keys = new KeyRow();
        final int length = line.length();
        for (int i = 0; i < length; i++) {
            final String ch = String.valueOf(line.charAt(i));
            keys.add(parseKey(keyboardType, ch));
        }
        return keys;
    }

    /**
     * 字符转换成Key对象
     *
     * @param keyboardType 当前键盘按键
     * @param ch           按键内容
     */
    static KeyEntry parseKey(KeyboardType keyboardType, String ch) {
        //按键文本内容
        String text;
        //按键功能
        KeyFunction keyFunction;
        // Two markers share the same label but give different functions, FUNC_EN and FUNC_CN, and
        // both arrow markers get empty text, so text alone cannot tell these keys apart.
        switch (ch) {
            case "\u2160":
                text = "删除";
                keyFunction = KeyFunction.FUNC_DELETE;
                break;
            case "\u2161":
                text = "返回";
                keyFunction = KeyFunction.FUNC_BACK;
                break;
            case "\u2162":
                text = "确定";
                keyFunction = KeyFunction.FUNC_OK;
                break;
            case "\u2163":
                text = "123";
                keyFunction = KeyFunction.FUNC_NUMBER;
                break;
            case "\u2164":
                text = "空格";
                keyFunction = KeyFunction.FUNC_SPACE;
                break;
            case "\u2165":
                text = "符号";
                keyFunction = KeyFunction.FUNC_SYMBOL;
                break;
            case "\u2168":
                text = "换行";
                keyFunction = KeyFunction.FUNC_NEXT_LINE;
                break;
            case "\u2169":
                // The null-key filler shows a single space, not an empty string.
                text = " ";
                keyFunction = KeyFunction.FUNC_NULL_KEY;
                break;
            case "\u216a":
                text = "大写";
                keyFunction = KeyFunction.FUNC_CAPITAL;
                break;
            case "\u216b":
                text = "小写";
                keyFunction = KeyFunction.FUNC_LETTER;
                break;
            case "\u03c1":
                text = "中/英";
                keyFunction = KeyFunction.FUNC_EN;
                break;
            case "\u03c4":
                text = "中/英";
                keyFunction = KeyFunction.FUNC_CN;
                break;
            case "\u03c6":
                text = "";
                keyFunction = KeyFunction.FUNC_RIGHT_ARROW;
                break;
            case "\u03c9":
                text = "";
                keyFunction = KeyFunction.FUNC_LEFT_ARROW;
                break;
            // Any character not listed, such as a letter, digit or punctuation mark, becomes a
            // GENERAL key whose text is that character.
            default:
                text = ch;
                keyFunction = KeyFunction.GENERAL;
        }
        // Every parsed key is created enabled.
        return new KeyEntry(text, keyFunction, keyboardType, true);
    }
}
