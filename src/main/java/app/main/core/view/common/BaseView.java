package app.main.core.view.common;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    void showWaitDialog(String message);

    void hideLoading();
}
