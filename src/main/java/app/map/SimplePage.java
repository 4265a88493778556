/*
 * Pairs the camera choice view with the base page behaviour, adding nothing.
 */
package app.map;

import app.main.core.page.base.BasePage;
import app.main.core.view.common.ChoiceCameraView;

public class SimplePage extends BasePage<ChoiceCameraView> {
}
