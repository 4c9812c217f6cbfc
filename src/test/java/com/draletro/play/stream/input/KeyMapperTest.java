/*
 * Checks KeyMapper.translate on sample Android key codes. Each mapped key gives a short with
 * 0x8000 set over a code in the low byte, and keys it does not map give 0. needsShift marks
 * characters such as @ that need Shift on their key.
 */
package com.draletro.play.stream.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class KeyMapperTest {

    @Test
    public void androidKeysMapToPrefixedVirtualKeys() {
        assertEquals((short) 0x8041, KeyMapper.translate(KeyEvent.KEYCODE_A));
        assertEquals((short) 0x805A, KeyMapper.translate(KeyEvent.KEYCODE_Z));
        assertEquals((short) 0x8039, KeyMapper.translate(KeyEvent.KEYCODE_9));
        assertEquals((short) 0x8060, KeyMapper.translate(KeyEvent.KEYCODE_NUMPAD_0));
        assertEquals((short) 0x807B, KeyMapper.translate(KeyEvent.KEYCODE_F12));
        assertEquals((short) 0x800D, KeyMapper.translate(KeyEvent.KEYCODE_ENTER));
        assertEquals((short) 0x8026, KeyMapper.translate(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals((short) 0x80A2, KeyMapper.translate(KeyEvent.KEYCODE_CTRL_LEFT));
        assertEquals((short) 0x80BA, KeyMapper.translate(KeyEvent.KEYCODE_SEMICOLON));
        // @ gives 0x8032, whose low byte 0x32 is the character '2', with needsShift true, while
        // KEYCODE_2 needs no Shift.
        assertEquals((short) 0x8032, KeyMapper.translate(KeyEvent.KEYCODE_AT));
        assertTrue(KeyMapper.needsShift(KeyEvent.KEYCODE_AT));
        assertFalse(KeyMapper.needsShift(KeyEvent.KEYCODE_2));
        // Volume keys and gamepad buttons have no keyboard code and map to 0.
        assertEquals(0, KeyMapper.translate(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, KeyMapper.translate(KeyEvent.KEYCODE_BUTTON_A));
    }
}
