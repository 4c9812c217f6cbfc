/*
 * Holds one flag for whether rendering has been reported; reset sets it back to false.
 */
package com.draletro.core.datacenter;

public class ToggleState {
    public boolean renderNotified;

    public void reset(){
        renderNotified = false;
    }

    public void setRendering(boolean b){
        this.renderNotified = b;
    }
}
