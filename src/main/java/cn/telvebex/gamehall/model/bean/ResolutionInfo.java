package cn.telvebex.gamehall.model.bean;

/**
 * A stream resolution a web (x86) game offers, parsed from its page's JSON; defaultChoice "YES"
 * marks the one in use at start.
 */
public class ResolutionInfo {

    public String id;
    public String name;
    public String peakBitRate;
    public String defaultChoice;
}
