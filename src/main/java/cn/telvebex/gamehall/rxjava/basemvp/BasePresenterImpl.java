package cn.telvebex.gamehall.rxjava.basemvp;

/** Holds the presenter's view until detach(); callbacks check view for null after that. */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {
    protected V view;

    public BasePresenterImpl(V view) {
        this.view = view;
    }

    /** These presenters request on demand; there is nothing to load up front. */
    @Override
    public void start() {
    }

    @Override
    public void detach() {
        view = null;
    }
}
