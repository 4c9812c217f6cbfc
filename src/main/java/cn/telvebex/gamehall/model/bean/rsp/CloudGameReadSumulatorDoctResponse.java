package cn.telvebex.gamehall.model.bean.rsp;

/**
 * Reply of the archive service to reading a simulator game's save.
 */
public class CloudGameReadSumulatorDoctResponse {

    public String resCode;
}
