package cn.telvebex.gamehall.model.bean.rsp.login;

/**
 * Reply of the picture upload service (plain JSON): ret "0" is success, msg says why not.
 */
public class MiguCloudPicResponse {

    public String ret;
    public String msg;

    public boolean isSuccess() {
        return "0".equals(ret);
    }
}
