package cn.telvebex.gamehall.rxjava.basemvp;

/** What every presenter's view offers: a loading dialog while a request runs. */
public interface BaseView {
    void showLoadingDialog(String msg);

    void dismissLoadingDialog();
}
