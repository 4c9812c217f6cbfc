package com.draletro.core.datacenter;

/**
 * A single on/off flag. reset turns it off.
 */
public class ToggleState {
    public boolean enabled;

    public void reset(){
        enabled = false;
    }

    public void setEnabled(boolean b){
        this.enabled = b;
    }
}
