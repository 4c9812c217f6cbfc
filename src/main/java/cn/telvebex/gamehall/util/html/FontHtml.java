package cn.telvebex.gamehall.util.html;

import android.text.Html;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html.fromHtml that also hands the attributes of &lt;url …&gt; tags to a FontTagHandler (Html's
 * own TagHandler sees only tag names): each tag's href is queued on the handler in order.
 */
public class FontHtml {
    private static final Pattern URL_TAG = Pattern.compile("(?is)<url\\b([^>]*)>");
    private static final Pattern HREF = Pattern.compile("(?is)href\\s*=\\s*[\"']([^\"']*)[\"']");

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (tagHandler instanceof FontTagHandler) {
            Matcher m = URL_TAG.matcher(source);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Matcher href = HREF.matcher(m.group(1));
                ((FontTagHandler) tagHandler).addHref(href.find() ? href.group(1) : "");
                m.appendReplacement(sb, "<url>");
            }
            m.appendTail(sb);
            source = sb.toString();
        }
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    }
}
