package cn.telvebex.gamehall.model.bean.directionalflow;

/**
 * Reply of the operator's pseudo-code service (plain JSON): resultcode "0" is success, pcId the
 * code, desc why not.
 */
public class PseudoCodeResponse {

    public String resultcode;
    public String desc;
    public String pcId;
}
