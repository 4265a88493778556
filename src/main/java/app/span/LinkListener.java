/*
 * A single no-argument method that an implementer runs when a link is clicked.
 */
package app.span;

public interface LinkListener {
    void onLinkClick();
}
