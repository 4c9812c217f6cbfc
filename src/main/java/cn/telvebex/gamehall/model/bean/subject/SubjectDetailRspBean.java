package cn.telvebex.gamehall.model.bean.subject;

import java.util.List;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A subject page: its head and its floors in order. The reply's resultData has the same shape,
 * so the view is handed resultData.
 */
public class SubjectDetailRspBean extends BaseRspBean<SubjectDetailRspBean> {

    public SubjectDetail subjectDetail;
    public List<SubjectDetailFloor> subjectFloorList;
}
