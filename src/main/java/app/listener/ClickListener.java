package app.listener;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in onEvent.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onEvent(v);
    }

    public abstract void onEvent(View v);
}
