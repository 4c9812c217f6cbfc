/*
 * Response bean for adding a comment: the base response type carries a ResultDataBean that holds
 * the posted comment and an isSelectOut flag.
 */
package cn.telvebex.gamehall.presenter.comment;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class AddCommentResponse extends BaseRspBean<AddCommentResponse.ResultDataBean> {


    public static class ResultDataBean {
        /**
         * isSelectOut : 1
         * commentInfoReap : {}
         */

        private int isSelectOut = 1;
        private BaseComment commentInfoReap;

        public int getIsSelectOut() {
            return isSelectOut;
        }

        public void setIsSelectOut(int isSelectOut) {
            this.isSelectOut = isSelectOut;
        }

        public BaseComment getCommentInfoReap() {
            return commentInfoReap;
        }

        public void setCommentInfoReap(BaseComment commentInfoReap) {
            this.commentInfoReap = commentInfoReap;
        }
    }
}
