package app.span;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Tappable text (drawn as a link) that tells its listener.
 */
public class LinkSpan extends ClickableSpan {
    public LinkListener listener;

    public LinkSpan(LinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onLinkClick();
    }
}
