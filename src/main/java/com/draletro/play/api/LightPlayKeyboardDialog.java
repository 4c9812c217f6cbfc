/*
 * Shows a single-line input docked at the bottom of the screen and keeps the soft keyboard open
 * while it shows. A TextWatcher turns each text change into listener calls, with deletions coming
 * before insertions. press maps each inserted character to a virtual-key code and a shift flag.
 * The done action, or a newline, confirms the input. refresh detaches the watcher while it clears
 * the line, so a new input starts without reporting any deletions.
 */
package com.draletro.play.api;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.draletro.play.R;
import com.draletro.play.keyboard.view.KeyboardListener;

/**
 * PC keyboard for the game: an input line over the system soft keyboard. Each typed character
 * (US layout: letters, digits, space, punctuation) is reported as its virtual-key code (flag 1:
 * with shift), each deleted one as onCancel (the host's backspace), and the done key as onConfirm.
 */
public class LightPlayKeyboardDialog extends Dialog {
    /**
     * Index i holds the shifted symbol on digit key i, so '!' at index 1 is sent as '1' with
     * shift.
     */
    private static final String SHIFTED_DIGITS = ")!@#$%^&*(";
    /** US punctuation keys, unshifted and shifted, and their virtual-key codes (0xBA-0xDE). */
    private static final String PUNCTUATION = ";=,-./`[\\]'";
    /**
     * Lines up index for index with PUNCTUATION, so a symbol and its shifted form share a code:
     * ',' and '<' are both at index 2 and both send 0xBC.
     */
    private static final String SHIFTED_PUNCTUATION = ":+<_>?~{|}\"";
    private static final int[] PUNCTUATION_CODES = {0xBA, 0xBB, 0xBC, 0xBD, 0xBE, 0xBF, 0xC0, 0xDB, 0xDC, 0xDD, 0xDE};

    private final KeyboardListener listener;
    private final EditText input;
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each replaced character counts as one backspace. If autocorrect replaces "ab" with
            // "abc", before=2 and count=3, so the listener gets two onCancel calls and then
            // presses for a, b and c.
            for (int i = 0; i < before; i++) {
                listener.onCancel();
            }
            for (int i = start; i < start + count; i++) {
                press(s.charAt(i));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public LightPlayKeyboardDialog(Activity activity, KeyboardListener listener) {
        super(activity, R.style.LPKeyboardStyle);
        this.listener = listener;
        input = new EditText(activity);
        input.setSingleLine(true);
        input.setBackgroundResource(R.color.lp_panel_bg);
        input.setTextColor(activity.getResources().getColor(R.color.lp_button_text));
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.addTextChangedListener(watcher);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action confirms and closes the dialog, whatever its actionId.
                LightPlayKeyboardDialog.this.listener.onConfirm();
                dismiss();
                return true;
            }
        });
        setContentView(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Starts a new input: empties the line without reporting deletions.
     */
    public void refresh() {
        // Without detaching the watcher, setText("") would report one onCancel for each character
        // being cleared.
        input.removeTextChangedListener(watcher);
        input.setText("");
        input.addTextChangedListener(watcher);
        input.requestFocus();
    }

    private void press(char c) {
        String text = String.valueOf(c);
        // A lowercase letter is sent as its uppercase code with no shift: 'q' gives 81, flag 0,
        // while 'Q' gives 81, flag 1.
        if (c >= 'a' && c <= 'z') {
            listener.onKeyPressed(text, (byte) Character.toUpperCase(c), (byte) 0);
        } else if (c >= 'A' && c <= 'Z') {
            listener.onKeyPressed(text, (byte) c, (byte) 1);
        } else if ((c >= '0' && c <= '9') || c == ' ') {
            listener.onKeyPressed(text, (byte) c, (byte) 0);
        } else if (SHIFTED_DIGITS.indexOf(c) >= 0) {
            listener.onKeyPressed(text, (byte) ('0' + SHIFTED_DIGITS.indexOf(c)), (byte) 1);
        } else if (PUNCTUATION.indexOf(c) >= 0) {
            // The byte cast keeps the low eight bits of codes from 0xBA to 0xDE, so the byte is
            // negative when read as signed.
            listener.onKeyPressed(text, (byte) PUNCTUATION_CODES[PUNCTUATION.indexOf(c)], (byte) 0);
        } else if (SHIFTED_PUNCTUATION.indexOf(c) >= 0) {
            listener.onKeyPressed(text, (byte) PUNCTUATION_CODES[SHIFTED_PUNCTUATION.indexOf(c)], (byte) 1);
        } else if (c == '\n') {
            // Any character not matched above, including letters outside a to z, produces no call
            // at all.
            listener.onConfirm();
        }
    }
}
