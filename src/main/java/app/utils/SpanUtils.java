package app.utils;

import android.text.Spannable;
import android.text.Spanned;

public class SpanUtils {

    /**
     * Sets span over [start, end), not growing with text typed at either edge.
     */
    public static void setSpan(Spannable builder, Object span, int start, int end) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
