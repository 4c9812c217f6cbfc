package com.draletro.play.binding.input.virtualController;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.utils.haptic.Haptics;
import com.limelight.lightstream.NvConnection;

/**
 * The on-screen gamepad: a layer over the stream that holds the elements of the current layout
 * (mode) and sends what they press to the stream connection.
 */
public class GamepadController extends ControllerState {
    public static class GamepadState extends KeyState {
    }

    /** Value type reported when the touch mode changes (value 1 on, 0 off). */
    private static final int TOUCH_MODE_CHANGED = 35;

    public int mode = -1;
    private final NvConnection conn;
    private final FrameLayout frameLayout;
    private final Activity context;
    private final RelativeLayout layout;
    private ValueChangeListener valueChangeListener;
    private int opacity = 255;
    private int screenWidth;
    private int screenHeight;
    private boolean touchMode;

    public GamepadController(NvConnection conn, FrameLayout frameLayout, Activity context) {
        super(new GamepadState());
        this.conn = conn;
        this.frameLayout = frameLayout;
        this.context = context;
        Haptics.getInstance().init(context);
        layout = new RelativeLayout(context);
        frameLayout.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GamepadState getGamepadState() {
        return (GamepadState) state;
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * Shows the layout of the given mode (-1 the built-in one); -2 hides the gamepad.
     */
    public void setVirtualType(int type) {
        mode = type;
        if (type != -2) {
            show();
        }
        VirtualControllerConfig.loadControllerConfig(this, type, context);
        notifyTouchMode();
    }

    /** Downloads the layout list; the game's default mode is shown when it arrives. */
    public void loadConfig(String url) {
        VirtualControllerConfig.initWithPath(this, context, url);
    }

    /** A failed download falls back to the built-in layout unless the gamepad is hidden. */
    public void onLoadResult(int result) {
        if (result == -1 && mode != -2) {
            setVirtualType(-1);
        }
    }

    public void onControllerDisabled() {
        hide();
    }

    /** Alpha in percent for every element. */
    public void setAlpha(int percent) {
        opacity = percent * 255 / 100;
        for (VirtualControllerElementNew element : elements) {
            element.setOpacity(opacity);
        }
    }

    public boolean isTouchMode() {
        return touchMode;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Adds an element; a right or bottom distance (in px) anchors it to that screen edge,
     * otherwise left and top place it.
     */
    public void addElement(VirtualControllerElementNew element, int left, int top, int right, int bottom,
                           int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(right > 0 ? screenWidth - right - width : left,
                bottom > 0 ? screenHeight - bottom - height : top, 0, 0);
        element.setOpacity(opacity);
        elements.add(element);
        layout.addView(element, params);
        notifyTouchMode();
    }

    public void clearElements() {
        releaseAll();
        layout.removeAllViews();
        elements.clear();
        DragStateManager.getInstance().reset();
    }

    /** Builds the current layout again, e.g. for a new screen size; not while it is edited. */
    public void refreshLayout() {
        if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
            setVirtualType(mode);
        }
    }

    public void hide() {
        releaseAll();
        layout.setVisibility(View.GONE);
    }

    /** A gamepad the app hid (mode -2) stays hidden. */
    public void show() {
        if (mode != -2) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        clearElements();
        frameLayout.removeView(layout);
    }

    @Override
    public void sendState() {
        conn.sendControllerInput((short) (state.keyBits | state.buttonFlags), state.leftTrigger, state.rightTrigger,
                state.leftStickX, state.leftStickY, state.rightStickX, state.rightStickY);
    }

    public void sendControllerState() {
        sendState();
    }

    @Override
    public void setKey(int key, boolean down) {
        sendKey(key, down);
    }

    public void sendKey(int key, boolean down) {
        conn.sendKeyboardInput((short) key, down ? (byte) 3 : (byte) 4, (byte) 0);
    }

    @Override
    public void setAltKey(int button, boolean down) {
        if (down) {
            conn.sendMouseButtonDown((byte) button);
        } else {
            conn.sendMouseButtonUp((byte) button);
        }
    }

    @Override
    public void setMouseCommand(int command) {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChange(command, 1);
        }
    }

    /** Drops any held button, trigger or stick so that nothing stays pressed on the server. */
    private void releaseAll() {
        if (state.keyBits != 0 || state.buttonFlags != 0 || state.leftTrigger != 0 || state.rightTrigger != 0
                || state.leftStickX != 0 || state.leftStickY != 0 || state.rightStickX != 0 || state.rightStickY != 0) {
            state.keyBits = 0;
            state.buttonFlags = 0;
            state.leftTrigger = state.rightTrigger = 0;
            state.leftStickX = state.leftStickY = state.rightStickX = state.rightStickY = 0;
            sendState();
        }
    }

    /** Touches act as the mouse when the shown layout enables it. */
    private void notifyTouchMode() {
        boolean enabled = mode != -2 && VirtualEntityManager.getInstance().isMouseEnable();
        if (enabled != touchMode) {
            touchMode = enabled;
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(TOUCH_MODE_CHANGED, enabled ? 1 : 0);
            }
        }
    }
}
