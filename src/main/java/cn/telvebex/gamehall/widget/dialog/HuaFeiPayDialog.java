package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;

/**
 * Phone-bill (huafei) payment dialog; its owner implements ClickHuaFeiPayListener to take the
 * code the user confirms.
 */
public class HuaFeiPayDialog extends BaseDialog {

    public HuaFeiPayDialog(Context context) {
        super(context);
    }

    public interface ClickHuaFeiPayListener {
        void sureHuaFeiPayByMessageCode(String phone, int time, String style, String businessCode);

        void sureHuaFeiPayByPictureCode(String code, String businessCode, String style);

        void cancelHuaFei();

        void sureHuaFeiGetMessage(String phone, String businessCode);

        void sureHuaFeiGetPictureCode(String code, String businessCode);
    }
}
