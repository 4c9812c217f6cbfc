/*
 * Keeps a duplicate-free list of FragmentsObserver instances and sends integer dialog actions to
 * all of them or to a single one. Actions come in pairs: a positive value for shown or requesting,
 * and its negation for hidden or failed.
 */
package cn.telvebex.gamehall.util.obser;

import java.util.Vector;

public class FragmentsObservable {

    /**
     * Shares the value 1 with VIP_OUT_OF_DATE_DIALOG_SHOWED.
     */
    public static final int ORIGIN = 1;

    public static final int VIP_OUT_OF_DATE_DIALOG_SHOWED = 1;
    public static final int VIP_OUT_OF_DATE_DIALOG_HIED = -1;

    public static final int UPDATE_DIALOG_SHOWED = 2;
    public static final int UPDATE_DIALOG_HIDED = -2;

    public static final int OTHER_LOGIN_DIALOG_SHOWED = 3;
    public static final int OTHER_LOGIN_DIALOG_HIED = -3;

    public static final int DOWNLOAD_DIALOG_SHOWED = 4;
    public static final int DOWNLOAD_DIALOG_HIED = -4;

    public static final int REQUESTING = 5;
    public static final int REQUESTING_FAILED = -5;


    /**
     * Vector synchronizes each add, remove and contains, but not the for-each loop in
     * notifyHomeActivityDialog, so observers must not add or remove entries during it.
     */
    private Vector<FragmentsObserver> obVector = new Vector<FragmentsObserver>();

    public FragmentsObservable() {
    }

    public void addObserver(FragmentsObserver o) {
        if (obVector.contains(o)) {
            return;
        }
        obVector.add(o);
    }

    public void delObserver(FragmentsObserver o) {
        obVector.remove(o);
    }

    public Vector<FragmentsObserver> getObserver() {
        return obVector;
    }

    public void notifyHomeActivityDialog(int action) {
        for (FragmentsObserver o : obVector) {
            o.notifyHomeActivityDialog(action);
        }
    }

    public void notifySingle(int action, FragmentsObserver o) {
        if (!obVector.contains(o)) {
            obVector.add(o);
        }
        o.notifyHomeActivityDialog(action);
    }

}
