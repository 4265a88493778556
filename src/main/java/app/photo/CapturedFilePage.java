/*
 * Holds the file a camera capture was written to, taken from the data argument, exposes it as a
 * file URI for display, and closes with RESULT_OK when accepted. The result intent carries no
 * data, so the caller keeps track of the file on its side.
 */
package app.photo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import app.main.core.page.base.BasePage;
import app.main.core.view.common.ChoiceCameraView;

import java.io.File;

public class CapturedFilePage extends BasePage<ChoiceCameraView> {

    public File cameraFile;

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        String data = bundle.getString("data");
        cameraFile = new File(data);
    }

    public String getFileUri() {
        return Uri.fromFile(cameraFile).toString();
    }

    public void finishWithResult() {
        activity.setResult(Activity.RESULT_OK);
        finish();
    }
}
