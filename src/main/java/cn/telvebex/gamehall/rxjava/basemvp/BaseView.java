package cn.telvebex.gamehall.rxjava.basemvp;

/**
 * A presenter's view: it shows and hides a loading dialog.
 */
public interface BaseView {

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();
}
