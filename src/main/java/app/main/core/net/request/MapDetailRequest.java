/*
 * Fetches one persona's PersonaInfo from api/persona; setMapId sends the chosen id as "id".
 */
package app.main.core.net.request;

import app.model.persona.PersonaInfo;

/**
 * One persona by id.
 */
public class MapDetailRequest extends BaseRequest<PersonaInfo> {

    public MapDetailRequest() {
        super("api/persona", false);
    }

    public void setMapId(String mapId) {
        params.put("id", mapId);
    }
}
