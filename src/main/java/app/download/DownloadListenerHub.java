/*
 * Fans every DownloadListener callback out to all registered listeners through the inherited
 * dispatch, so one object can stand wherever a single DownloadListener is expected. Each method
 * wraps its call in an Invoker that forwards the same bean, plus the error for onFail, to each
 * client. DownloadManager updates its task maps before calling this hub, so listeners already see
 * the new state there.
 */
package app.download;

import com.hbg.roblox.helper.download.VSDownloadFileBean;

import app.core.common.observer.ListenerBroadcaster;

public class DownloadListenerHub extends ListenerBroadcaster<DownloadListener> implements DownloadListener {
    public volatile static DownloadListenerHub instance;

    /**
     * Locks the class on every call, so even concurrent first calls create only one hub.
     */
    public static DownloadListenerHub getInstance() {
        synchronized (DownloadListenerHub.class) {
            if (instance == null) {
                instance = new DownloadListenerHub();
            }
            return instance;
        }
    }

    @Override
    public void onStart(final VSDownloadFileBean bean) {
        // listeners is the inherited collection; the parameter is final so the anonymous Invoker
        // can capture it.
        dispatch(listeners, new Invoker<DownloadListener>() {
            @Override
            public void invoke(DownloadListener client) {
                client.onStart(bean);
            }
        });
    }

    @Override
    public void onFinish(final VSDownloadFileBean bean) {
        dispatch(listeners, new Invoker<DownloadListener>() {
            @Override
            public void invoke(DownloadListener client) {
                client.onFinish(bean);
            }
        });
    }

    @Override
    public void onFail(final VSDownloadFileBean bean, final String error) {
        // The error text is passed on unchanged; from DownloadReceiver it is always an empty
        // string.
        dispatch(listeners, new Invoker<DownloadListener>() {
            @Override
            public void invoke(DownloadListener client) {
                client.onFail(bean, error);
            }
        });
    }

    @Override
    public void onWait(final VSDownloadFileBean bean) {
        dispatch(listeners, new Invoker<DownloadListener>() {
            @Override
            public void invoke(DownloadListener client) {
                client.onWait(bean);
            }
        });

    }

    @Override
    public void onCancel(final VSDownloadFileBean bean) {
        dispatch(listeners, new Invoker<DownloadListener>() {
            @Override
            public void invoke(DownloadListener client) {
                client.onCancel(bean);
            }
        });
    }

    @Override
    public void onPause(final VSDownloadFileBean bean) {
        dispatch(listeners, new Invoker<DownloadListener>() {
            @Override
            public void invoke(DownloadListener client) {
                client.onPause(bean);
            }
        });
    }

    @Override
    public void onProgress(final VSDownloadFileBean bean) {
        dispatch(listeners, new Invoker<DownloadListener>() {
            @Override
            public void invoke(DownloadListener client) {
                client.onProgress(bean);
            }
        });
    }
}
