/*
 * A GET of api/categories whose reply HomePresenter turns into home's tabs.
 */
package app.main.core.net.request;

import java.util.List;

import app.model.persona.PersonaCategory;

/**
 * The persona categories.
 */
public class CategoryRequest extends BaseRequest<List<PersonaCategory>> {

    public CategoryRequest() {
        super("api/categories", false);
    }
}
