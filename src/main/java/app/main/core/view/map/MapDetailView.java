package app.main.core.view.map;

import app.model.persona.PersonaInfo;
import app.view.photo.ChoicePhotoView;

/**
 * A persona's detail: its header and its photo grid, whose taps come back as a photo list's.
 */
public interface MapDetailView extends ChoicePhotoView {
    void showDetail(PersonaInfo personaInfo);
}
