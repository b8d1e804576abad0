package com.obdario.live.Fragment;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * Base of the live module's panels (gift, red packet, user card, mic list). It tells a panel when it
 * is shown or hidden and leaves reload, loading and retry hooks to override. The panels name these
 * hooks differently (onVisible, onVisibilityChanged, onPanelVisibilityChanged, onFocusChanged;
 * refresh, onRefresh, onRefreshed, onGiftRefresh), so each name is offered and a visibility change
 * is reported under every visibility name.
 */
public class BaseFragment extends BaseCommonFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityChanged(isVisibleToUser);
    }

    private boolean lazyLoaded;

    private void visibilityChanged(boolean visible) {
        onVisible(visible);
        onVisibilityChanged(visible);
        onPanelVisibilityChanged(visible);
        onFocusChanged(visible);
        if (!visible) {
            onInvisible();
        } else if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /** The panel was hidden. */
    public void onInvisible() {
    }

    /** The panel is shown for the first time. */
    public void onLazyLoad() {
    }

    /** The panel was shown (true) or hidden (false). */
    public void onVisible(boolean visible) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onPanelVisibilityChanged(boolean visible) {
    }

    public void onFocusChanged(boolean focused) {
    }

    /** Asked to reload its data. */
    public void refresh() {
    }

    public void onRefresh() {
    }

    public void onRefreshed() {
    }

    public void onGiftRefresh() {
    }

    /** Whether a request of the panel is running. */
    public void setLoading(boolean loading) {
    }

    /** A request of the panel failed: its message is shown. */
    protected void handleErrorAction(ErrorItem errorItem) {
        if (errorItem != null && errorItem.getMessage() != null && !errorItem.getMessage().isEmpty()) {
            ToastUtils.show(errorItem.getMessage());
        }
    }

    /** The user asked to retry a failed load. */
    public void onRetry() {
    }
}
