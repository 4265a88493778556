package app.span;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public class TextLinkUtils {

    /**
     * What a TextView needs to pass taps on to its LinkSpans.
     */
    public static MovementMethod getMovementMethod() {
        return LinkMovementMethod.getInstance();
    }
}
