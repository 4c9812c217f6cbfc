/*
 * Exposes FragmentsObservable's dialog broadcast under the name the manager calls.
 */
package cn.telvebex.gamehall.util.obser;

public class FragmentObservables extends FragmentsObservable {
    public void notifyHomeActivityDialogAction(int action){
        super.notifyHomeActivityDialog(action);
    }
}
