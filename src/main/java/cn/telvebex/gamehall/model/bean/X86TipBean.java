package cn.telvebex.gamehall.model.bean;

/**
 * A status or error message from an x86 game page: its code, text and optional parameter.
 */
public class X86TipBean {

    public String code;
    public String msg;
    public String param;
}
