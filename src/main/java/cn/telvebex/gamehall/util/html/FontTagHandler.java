package cn.telvebex.gamehall.util.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.UnderlineSpan;

import org.xml.sax.XMLReader;

/** Shows the text of a url tag underlined; other unknown tags keep their text as is. */
public class FontTagHandler implements Html.TagHandler {
    private int urlStart = -1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"url".equalsIgnoreCase(tag)) return;
        if (opening) {
            urlStart = output.length();
        } else if (urlStart >= 0) {
            output.setSpan(new UnderlineSpan(), urlStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            urlStart = -1;
        }
    }
}
