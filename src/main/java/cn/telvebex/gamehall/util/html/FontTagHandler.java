/*
 * Pairs each closing url tag with the oldest href still queued and with the most recent unmatched
 * opening offset. An empty href, or an element with no text, adds no link. Closing tags without an
 * opening are ignored.
 */
package cn.telvebex.gamehall.util.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/** Makes each &lt;url&gt; element a link to the href FontHtml queued for it; other own tags (text) stay plain. */
public class FontTagHandler implements Html.TagHandler {
    private final Deque<String> hrefs = new ArrayDeque<>();
    private final Deque<Integer> starts = new ArrayDeque<>();

    /**
     * Package-private: only FontHtml fills the queue, in the order the tags appear in the source.
     */
    void addHref(String href) {
        hrefs.addLast(href);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"url".equalsIgnoreCase(tag)) return;
        if (opening) {
            // Remembers where the element's text begins in the output built so far.
            starts.push(output.length());
        } else if (!starts.isEmpty()) {
            int start = starts.pop();
            String href = hrefs.isEmpty() ? "" : hrefs.removeFirst();
            // start < length leaves empty elements such as <url></url> without a span.
            if (!href.isEmpty() && start < output.length()) {
                output.setSpan(new URLSpan(href), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
