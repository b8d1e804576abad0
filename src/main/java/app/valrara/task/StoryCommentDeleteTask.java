/*
 * Deletes one story comment by id in a background call and parses the server reply into a
 * StoryCommentDeleteResult. A failed transport, a non-200 code or an empty body yields null.
 */
package app.valrara.task;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class StoryCommentDeleteTask extends ApiAsyncTask<String, Integer, StoryCommentDeleteResult> {

    private String commentId;

    public StoryCommentDeleteTask(String commentId, TaskCallback<StoryCommentDeleteResult> callback) {
        super(callback);
        this.commentId = commentId;
    }

    @Override
    protected StoryCommentDeleteResult doInBackgroundTask(String... params) throws JSONException {
        NetResult.NetResponse response = NetApi.deleteStoryComment(commentId);

        String responseString = null;
        if (response.success && response.code == 200) {
            responseString = response.body;
        }

        // Covers both the non-200 case, where responseString is still null, and a 200 reply with
        // an empty body.
        if (StringUtils.isEmpty(responseString)) {
            return null;
        }

        StoryCommentDeleteResult result = gson.fromJson(responseString, StoryCommentDeleteResult.class);
        // When the parsed result passes this check, the requested comment id is written onto it.
        // The callback then receives that id together with the server's answer.
        if(CollectionUtils.isNotEmpty(result)){
            result.setComment_id(commentId);
        }

        return result;
    }
}
