package cn.telvebex.gamehall.model.bean.subject;

/**
 * The head of a subject page; tone and textColor are "#rrggbb" colours, resolution "w*h" of the
 * background picture.
 */
public class SubjectDetail {

    public String title;
    public String tone;
    public String textColor;
    public String backgroundPic;
    public String resolution;
}
