/*
 * Builds six fixed keyboard layouts once, keyed by internal names, and picks one for a query by
 * asking six matchers in turn. Each matcher is an inner class that reads the outer layouts map and
 * answers only for its own keyboard type, so at most one can match a query. find returns a copy of
 * the first match, or an empty layout when none matches, as for a null type.
 */
package com.draletro.play.keyboard.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布局信息列表
 */

class LayoutRegistry {

    interface LayoutMatcher {
        KeyboardLayout match(LayoutQuery query);
    }

    private final Map<String, KeyboardLayout> layouts = new HashMap<>();
    private final List<LayoutMatcher> matchers = new ArrayList<>(7);

    LayoutRegistry() {
        // Four rows in which markers become function keys: the third row parses to 7, 8, 9, the
        // dot and delete, and the last to back, 0, space, symbol and OK.
        layouts.put("layout.with.io", buildLayout(KeyboardType.KEY_BOARD_NUMBER,
                "123+-_",
                "456@!*",
                "789.\u2160",
                "\u21610\u2164\u2165\u2162"));

        // The double backslash is one backslash key; the third row ends with delete and the fourth
        // with back.
        layouts.put("layout.symbol.io", buildLayout(KeyboardType.EY_BOARD_SYMBOL,
                ".@`~!$%^&",
                "*()-_=+{}",
                "[];\\|:'\u2160",
                "\"#,<>/?\u2161"));

        // Each of the first three rows has three null-key fillers between its letters; the second
        // row starts with next-line, the third starts with the capital key and ends with delete,
        // and the last row holds number, language, an exclamation key, space, left, right, symbol
        // and OK.
        layouts.put("layout.capitalEN.io", buildLayout(KeyboardType.EY_BOARD_CAP_EN,
                "QWERT\u2169\u2169\u2169YUIOP",
                "\u2168ASDF\u2169\u2169\u2169GHJKL",
                "\u216aZXCV\u2169\u2169\u2169BNM\u2160",
                "\u2163\u03c1!\u2164\u03c9\u03c6\u2165\u2162"));

        // Differs from the capital layout only in lower-case letters and in the lower-case switch
        // key at the start of the third row.
        layouts.put("layout.letterEN.io", buildLayout(KeyboardType.EY_BOARD_LETTER_EN,
                "qwert\u2169\u2169\u2169yuiop",
                "\u2168asdf\u2169\u2169\u2169ghjkl",
                "\u216bzxcv\u2169\u2169\u2169bnm\u2160",
                "\u2163\u03c1!\u2164\u03c9\u03c6\u2165\u2162"));

        // The CN layouts match their EN counterparts except for the bottom row's second key, which
        // parses to FUNC_CN instead of FUNC_EN while showing the same label.
        layouts.put("layout.capitalCN.io", buildLayout(KeyboardType.EY_BOARD_CAP_CN,
                "QWERT\u2169\u2169\u2169YUIOP",
                "\u2168ASDF\u2169\u2169\u2169GHJKL",
                "\u216aZXCV\u2169\u2169\u2169BNM\u2160",
                "\u2163\u03c4!\u2164\u03c9\u03c6\u2165\u2162"));

        layouts.put("layout.letterCN.io", buildLayout(KeyboardType.EY_BOARD_LETTER_CN,
                "qwert\u2169\u2169\u2169yuiop",
                "\u2168asdf\u2169\u2169\u2169ghjkl",
                "\u216bzxcv\u2169\u2169\u2169bnm\u2160",
                "\u2163\u03c4!\u2164\u03c9\u03c6\u2165\u2162"));


        matchers.add(new NumberMatcher());
        matchers.add(new SymbolMatcher());


        matchers.add(new CapitalCnMatcher());
        matchers.add(new CapitalEnMatcher());
        matchers.add(new LetterCnMatcher());
        matchers.add(new LetterEnMatcher());
    }

    /**
     * One row per string, in argument order.
     */
    private static KeyboardLayout buildLayout(KeyboardType keyboardType, String... linea) {
        KeyboardLayout layout = new KeyboardLayout(linea.length);
        for (final String line : linea) {
            layout.add(KeyParser.parseRow(keyboardType, line));
        }
        return layout;
    }

    /**
     * For EY_BOARD_CAP_EN the number, symbol and capital CN matchers return null, and the capital
     * EN matcher returns its layout, which ends the loop.
     */
    public KeyboardLayout find(LayoutQuery q) {
        KeyboardLayout keys = new KeyboardLayout();
        for (final LayoutMatcher matcher : matchers) {
            final KeyboardLayout ret = matcher.match(q);
            if (ret != null) {
                keys = ret;
                break;
            }
        }
        // Returns a copy so a caller adding or removing keys cannot change the stored layouts; the
        // KeyEntry objects themselves are shared.
        return keys.copy();
    }

    /***************************************键盘类型匹配******************************************************/

    /**
     * 数字键盘
     */
    final class NumberMatcher implements LayoutMatcher {

        @Override
        public KeyboardLayout match(LayoutQuery q) {
            if (KeyboardType.KEY_BOARD_NUMBER == q.keyboardType) {
                return layouts.get("layout.with.io");
            }

            return null;
        }
    }

    /**
     * 符号键盘
     */
    final class SymbolMatcher implements LayoutMatcher {

        @Override
        public KeyboardLayout match(LayoutQuery q) {
            if (KeyboardType.EY_BOARD_SYMBOL == q.keyboardType) {
                return layouts.get("layout.symbol.io");
            }

            return null;
        }
    }

    /**
     * 大写中文键盘
     */
    final class CapitalCnMatcher implements LayoutMatcher {

        @Override
        public KeyboardLayout match(LayoutQuery q) {
            if (KeyboardType.EY_BOARD_CAP_CN == q.keyboardType) {
                return layouts.get("layout.capitalCN.io");
            }
            return null;
        }
    }

    /**
     * 大写英式键盘
     */
    final class CapitalEnMatcher implements LayoutMatcher {

        @Override
        public KeyboardLayout match(LayoutQuery q) {
            if (KeyboardType.EY_BOARD_CAP_EN == q.keyboardType) {
                return layouts.get("layout.capitalEN.io");
            }
            return null;
        }
    }

    /**
     * 小写中文键盘
     */
    final class LetterCnMatcher implements LayoutMatcher {

        @Override
        public KeyboardLayout match(LayoutQuery q) {
            if (KeyboardType.EY_BOARD_LETTER_CN == q.keyboardType) {
                return layouts.get("layout.letterCN.io");
            }
            return null;
        }
    }

    /**
     * 小写英文键盘
     */
    final class LetterEnMatcher implements LayoutMatcher {

        @Override
        public KeyboardLayout match(LayoutQuery q) {
            if (KeyboardType.EY_BOARD_LETTER_EN == q.keyboardType) {
                return layouts.get("layout.letterEN.io");
            }
            return null;
        }
    }

}
