/*
 * Resolves a keyboard type to a fresh copy of its layout by querying a LayoutRegistry, and wraps
 * the result together with the type in a KeyboardEntry.
 */
package com.draletro.play.keyboard.layout;

/**
 * 键盘按键布局模拟Resolver
 */

public class KeyboardResolver {

    private final KeyTable keyTable;

    private final LayoutRegistry registry;

    public KeyboardResolver() {
        // The key table holds a row only for EY_BOARD_LETTER_EN; for any other type getRow returns
        // an empty row.
        keyTable = new KeyTable(KeyboardType.EY_BOARD_LETTER_EN);
        registry = new LayoutRegistry();
    }

    /**
     * 定位布局
     */
    public KeyboardEntry resolve(KeyboardType keyboardType) {
        //构建当前的数字查询配置
        LayoutQuery query = new LayoutQuery(keyboardType, keyTable.getRow(keyboardType));
        //查找相应的布局信息
        KeyboardLayout layout = registry.find(query);
        return new KeyboardEntry(layout, keyboardType);
    }

}
