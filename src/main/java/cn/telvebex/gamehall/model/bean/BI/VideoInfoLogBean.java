package cn.telvebex.gamehall.model.bean.BI;

/** Placeholder (owner: gh-model). */
public class VideoInfoLogBean {
}
