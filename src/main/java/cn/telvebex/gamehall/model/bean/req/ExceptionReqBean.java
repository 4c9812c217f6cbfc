/*
 * Carries an error report (phone, page, description, process id and process name) and posts it to
 * the user service's reportErrorMsg endpoint through the shared HttpUtil instance. Callers fill
 * the fields through setters, may chain step descriptions onto processName with appendDesc, then
 * call doUpload. The outcome of the upload is only logged.
 */
package cn.telvebex.gamehall.model.bean.req;

import cn.telvebex.gamehall.model.bean.rsp.ExceptionRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.L;

public class ExceptionReqBean {
  private String phone;
  private String error_page;
  private String error_description;
  private String processId;


  private String  processName;

  public String getProcessName() {
    return processName;
  }

  public void setProcessName(String processName) {
    this.processName = processName;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getError_page() {
    return error_page;
  }

  public void setError_page(String error_page) {
    this.error_page = error_page;
  }

  public String getError_description() {
    return error_description;
  }

  public void setError_description(String error_description) {
    this.error_description = error_description;
  }

  public String getProcessId() {
    return processId;
  }

  public void setProcessId(String processId) {
    this.processId = processId;
  }



  @Override
  public String toString() {
    return "ExceptionReqBean{" +
            "phone='" + phone + '\'' +
            ", error_page='" + error_page + '\'' +
            ", error_description='" + error_description + '\'' +
            ", processId='" + processId + '\'' +
            '}';
  }

  /**
   * Joins with ">>>" as the separator, so repeated calls build a trail, e.g. processName "main"
   * followed by appendDesc("load") gives "main>>>load".
   */
  public void appendDesc(String desc){
    setProcessName(getProcessName()+">>>"+desc);
  }

  /**
   * Posts the bean passed in as the request body and expects an ExceptionRspBean back. Success,
   * connection failure and server failure each write one debug log under the tag ExceptionUpload;
   * nothing is retried or returned to the caller.
   */
  public void doUpload(ExceptionReqBean bean) {
    HttpUtil.getInstance().postHandler("user/userService/reportErrorMsg", bean, ExceptionRspBean.class, new HttpCallBack() {
      @Override
      public void success(Object response) {
        L.d("ExceptionUpload","success");
      }

      @Override
      public void connectFail(String error) {
        L.d("ExceptionUpload","connectFail");
      }

      @Override
      public void fail(String code, String textCode) {
        L.d("ExceptionUpload",code);
      }
    });
  }
}
