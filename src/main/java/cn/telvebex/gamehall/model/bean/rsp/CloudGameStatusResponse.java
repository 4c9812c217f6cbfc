package cn.telvebex.gamehall.model.bean.rsp;

/**
 * Reply of the archive service (plain JSON): resCode says the archive's state, resMessage why.
 */
public class CloudGameStatusResponse {

    public String resCode;
    public String resMessage;
}
