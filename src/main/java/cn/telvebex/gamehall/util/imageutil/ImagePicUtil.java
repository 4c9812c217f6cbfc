package cn.telvebex.gamehall.util.imageutil;

/**
 * Picture addresses by use. The picture host serves each picture at one size, so the standard
 * and the high-definition picture are the picture's own address; a GIF's cover is the GIF itself
 * (Glide shows its first frame when loaded as a bitmap).
 */
public class ImagePicUtil {
    public static String getSdPic(String url) {
        return url == null ? "" : url;
    }

    public static String getHdPic(String url) {
        return getSdPic(url);
    }

    public static String getGifCover(String url) {
        return getSdPic(url);
    }
}
