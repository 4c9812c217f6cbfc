// Stand-in for the streaming stack's display mode (com.limelight vendor fork).
package com.limelight.lightstream.http;

import java.util.List;

public class DisplayModeBean {
    public int RefreshRate;
    public int Height;
    public List<BitrateBean> Bitrates;
}
