package cn.telvebex.gamehall.model;

/**
 * Posted by BaseActivity when the whole app goes to the background or comes back.
 */
public class ApplicationBackgroundOrForegroundEvent {

    public final boolean isBackground;

    public ApplicationBackgroundOrForegroundEvent(boolean isBackground) {
        this.isBackground = isBackground;
    }
}
