package app.permission;

/**
 * The callers' permission callback: they act on success only, so a refusal does nothing here
 * (PermissionActivity has shown the request's message by then).
 */
public abstract class PermissionCallback extends app.config.PermissionCallback.PermissionCallbackStub {
    @Override
    public void onCheckPermissionFail() {
    }
}
