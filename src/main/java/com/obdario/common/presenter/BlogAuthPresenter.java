package com.obdario.common.presenter;

import com.obdario.common.asynctask.SetBlogAuthTask;
import com.obdario.common.entity.SetBlogAuthBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.jetbrains.annotations.NotNull;

/** Sends the user's blog authorisation answer; a failure goes to the view while it is attached. */
public class BlogAuthPresenter implements BlogAuthContract.Presenter {

    private BlogAuthContract.ViewSetBlogAuth view;

    public BlogAuthPresenter(BlogAuthContract.ViewSetBlogAuth view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestBlogAuth(@NotNull String userid, @NotNull String afterAuth) {
        new SetBlogAuthTask(userid, afterAuth, new TaskCallback<SetBlogAuthBean>() {
            @Override
            public void onError(ErrorItem error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        }).execute();
    }

    @Override
    public void detach() {
        view = null;
    }
}
