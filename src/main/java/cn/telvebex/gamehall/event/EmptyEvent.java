package cn.telvebex.gamehall.event;

/**
 * Never posted; gives BaseActivity and BaseFragment a subscriber method so EventBus accepts them.
 */
public class EmptyEvent {
}
