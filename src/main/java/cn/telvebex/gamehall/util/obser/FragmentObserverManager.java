/*
 * Process-wide hub that records the latest home-dialog action and passes it to registered
 * FragmentsObserver instances through one lazily created FragmentObservables. Every entry point
 * creates that observable on demand, so the methods can be called in any order. Because the last
 * action is kept in CURRENT_DIALOG_ACTION, observers added later can be brought up to date.
 */
package cn.telvebex.gamehall.util.obser;

import cn.telvebex.gamehall.util.L;

public class FragmentObserverManager {

    private static FragmentObserverManager mObserverManager = null;

    private FragmentObserverManager() {
    }

    public static FragmentObserverManager getInstance() {
        if (mObserverManager == null) {
            synchronized (FragmentObserverManager.class) {
                if (mObserverManager == null)
                    mObserverManager = new FragmentObserverManager();
            }
        }
        return mObserverManager;
    }

    FragmentObservables mObsers;

    public FragmentObservables getFragmentObserver() {
        L.e("sort", "100 getFragmentObserver");
        if (mObsers == null)
            mObsers = new FragmentObservables();
        return mObsers;
    }

    /**
     * Starts at 0, which matches none of the constants in FragmentsObservable, until the first
     * notifyDialogAction call.
     */
    public static int CURRENT_DIALOG_ACTION;

    public void notifyDialogAction(int action) {
        L.e("sort", "102 notifyDialogAction action = " + action);
        CURRENT_DIALOG_ACTION = action;
        if (mObsers == null)
            mObsers = new FragmentObservables();
        mObsers.notifyHomeActivityDialogAction(action);
    }

    /**
     * Adds the observer, then rebroadcasts the stored action to every observer, not just the new
     * one; addObserverAndNotify below notifies only the newcomer.
     */
    public void addObserverAndNotifyAll(FragmentsObserver observer) {
        L.e("sort", "103  addObserverAndNotif");
        if (mObsers == null)
            mObsers = new FragmentObservables();
        mObsers.addObserver(observer);
        notifyDialogAction(CURRENT_DIALOG_ACTION);
    }

    public void addObserverAndNotify(FragmentsObserver observer) {
        L.e("sort", "104  addObserverAndNotify");
        if (mObsers == null)
            mObsers = new FragmentObservables();
        mObsers.addObserver(observer);
        mObsers.notifySingle(CURRENT_DIALOG_ACTION, observer);
    }

    /**
     * contains compares with equals, so an equal but distinct observer also counts as registered.
     */
    public boolean isObservered(FragmentsObserver observer) {
        if (mObsers == null)
            mObsers = new FragmentObservables();
        L.e("sort", "105  isObserver size = " + mObsers.getObserver().size());
        return (mObsers.getObserver().size() > 0 && mObsers.getObserver().contains(observer)) ? true : false;
    }
}
