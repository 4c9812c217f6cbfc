package cn.telvebex.gamehall.model.bean.BI;

/** Placeholder (owner: gh-model): the fields SimpleBIInfo and BIUtil fill. */
public class ExtraBean {
    public String page, index, gameId, reason, definition, network, topicIndex, pageName, topicName, labelName, keyword;
    public String rese1, rese2, rese3, rese4, rese5, rese6, rese7, rese8, rese9, rese10, rese11, rese12, rese13, rese14, rese15, rese16, rese17, rese18, rese19, rese20, rese21, rese22, rese25;
}
