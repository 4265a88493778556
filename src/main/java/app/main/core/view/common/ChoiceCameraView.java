package app.main.core.view.common;

/**
 * The captured photo's preview.
 */
public interface ChoiceCameraView extends BaseView {
}
