package app.ui.base;

/**
 * A part of the program that a presenter or the application hands around: the screens' fragments
 * are items.
 */
public interface BaseItem {
}
