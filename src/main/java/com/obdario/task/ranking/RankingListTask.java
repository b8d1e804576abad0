package com.obdario.task.ranking;

import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.CallbackAsyncTask;

/**
 * Fetches the app config again, which carries the ranking list types and the blog tabs; they are
 * stored in the user prefs ("ranklist_type", "dynamiclist_type") and the listener is told when
 * done, so the screen rebuilds its tabs from them.
 */
public class RankingListTask extends CallbackAsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        UserLoginBiz.loadLoginConfig();
        return null;
    }

    public void startTask() {
        execute();
    }
}
