/*
 * Creates payment orders and queries their results over HTTP, in two parallel flows: a Huafei flow
 * and a thirdpay flow. getHuaFeiOrder or getThirdOrder yields an order id through CallBack;
 * queryHuafeiPayResult or queryThirdResult takes that id and yields a status string through
 * PayResultCallBack. Each method reports a null payload, a connection failure or a server error as
 * fail(). The presenter keeps no fields, so calls share no state.
 */
package cn.telvebex.gamehall.presenter.user;

import cn.telvebex.gamehall.model.pay.PayRespBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.AESSecretUtil;
import cn.telvebex.gamehall.util.L;

import java.util.HashMap;

public class OrderPresenter {

    public void getHuaFeiOrder(final CallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // chargeId is the same fixed value as in getThirdOrder. type is sent as the integer 1
        // here, but queryThirdResult sends it as a string.
        map.put("chargeId", "006145987026");
        map.put("type", 1);
        HttpUtil.getInstance().postHandler("member/calls/v1.0.1.9/generateOrderIdForOrder", map, PayRespBean.class, new HttpCallBack() {
            @Override
            public void success(Object o) {
                PayRespBean bean = (PayRespBean) o;
                // If the response bean itself is null, neither success nor fail is called, so a
                // caller waiting for one of them gets no reply.
                if (bean != null && callBack != null) {
                    if (bean.resultData != null) {
                        // The cast assumes resultData is a PayRespBean.Data; only its orderId
                        // reaches the caller.
                        callBack.success(((PayRespBean.Data) bean.resultData).orderId);
                    } else {
                        callBack.fail();
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void fail(String errorCode, String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    public void getThirdOrder(String payType, final CallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // The cipher is recomputed on each call by getCipher.
        params.put("cipher", getCipher());
        params.put("chargeId", "006145987026");
        params.put("payType", payType);
        HttpUtil.getInstance().postHandler("member/thirdpay/v1.0.0.9/webSubscribeSDK", params, PayRespBean.class, new HttpCallBack() {
            @Override
            public void success(Object o) {
                PayRespBean bean = (PayRespBean) o;
                // Same rule as the Huafei order: a null bean produces no callback at all.
                if (bean != null && callBack != null) {
                    if (bean.resultData != null) {
                        callBack.success(((PayRespBean.Data) bean.resultData).orderId);
                    } else {
                        callBack.fail();
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void fail(String errorCode, String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    private String getCipher() {
        // Encrypts a fixed string with AESSecretUtil and writes the result through L.e before
        // returning it.
        String cipher = AESSecretUtil.encryption("10011000/608716069205");
        L.e("getCipher", cipher);
        return cipher;
    }

    /**
     * Returns the payResult field of the response, whereas queryThirdResult returns payStatus.
     */
    public void queryHuafeiPayResult(final String orderId, final PayResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpUtil.getInstance().postHandler("member/calls/queryPayResult", map, PayRespBean.class, new HttpCallBack() {
            @Override
            public void success(Object o) {
                PayRespBean bean = (PayRespBean) o;
                // A null bean again leads to no callback, while a null payload leads to fail().
                if (bean != null && callBack != null) {
                    if (bean.resultData != null) {
                        callBack.result(((PayRespBean.Data) bean.resultData).payResult);
                    } else {
                        callBack.fail();
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void fail(String errorCode, String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    public void queryThirdResult(final String orderId, final PayResultCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // type goes as the string "1" here, because this map holds only String values.
        map.put("type", "1");
        HttpUtil.getInstance().postHandler("member/thirdpay/v1.0.1.2/querySubscribeStatus", map, PayRespBean.class, new HttpCallBack() {
            @Override
            public void success(Object o) {
                PayRespBean bean = (PayRespBean) o;
                if (bean != null && callBack != null) {
                    if (bean.resultData != null) {
                        // This flow reads payStatus, not payResult, from the same Data class.
                        callBack.result(((PayRespBean.Data) bean.resultData).payStatus);
                    } else {
                        callBack.fail();
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void fail(String errorCode, String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * Receives the status string of an order lookup, or fail() when none could be obtained.
     */
    public interface PayResultCallBack {
        void result(String payRes);

        void fail();
    }

    /**
     * Receives the new order id, or fail() when the request failed or returned no payload.
     */
    public interface CallBack {
        void success(String orderId);

        void fail();
    }
}
