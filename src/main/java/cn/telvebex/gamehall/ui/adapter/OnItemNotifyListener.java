package cn.telvebex.gamehall.ui.adapter;

/**
 * Told by a list inside a dialog that a choice was made and the dialog should close.
 */
public interface OnItemNotifyListener {
    void notifyDismiss();
}
