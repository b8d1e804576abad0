/*
 * Loads chat kit data for a user and target pair and builds a ChatKitResult by hand from the JSON
 * body. The errno and content fields are always copied first. When errno is 0, the kit comes
 * either from a kits_info object, read field by field according to its type, or from a data string
 * parsed as a whole. The partly or fully filled result is returned to the callback. Null is
 * returned only when there is no usable body.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatKitRequestTask extends ApiAsyncTask<String, Integer, ChatKitResult> {

    /**
     * Both ids are fixed at construction and used instead of the execute parameters.
     */
    private String userId;
    private String targetId;

    public ChatKitRequestTask(String userId, String targetId, TaskCallback<ChatKitResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected ChatKitResult doRequest(String... params) throws JSONException {

        NetResult.NetResponse response = NetApi.getChatKits(userId, targetId);
        String jsonContent = null;

        if (response.success && response.code == 200) {
            jsonContent = response.body;
        }
        // isBlank also rejects whitespace-only bodies, so a body of spaces yields null rather than
        // a JSON error.
        if (StringUtils.isBlank(jsonContent)) {
            return null;
        }

        ChatKitResult chatKitResult = new ChatKitResult();

        // Built outside the try block, so malformed JSON throws JSONException out of doRequest
        // instead of being caught below.
        JSONObject object = new JSONObject(jsonContent);

        // Any exception inside this block ends parsing early, and the result is still returned
        // with whatever was set so far. If errno or content is missing, for example, the caller
        // gets an empty ChatKitResult.
        try {
            int errno = object.getInt("errno");
            String content = object.getString("content");

            chatKitResult.setErrno(errno);
            chatKitResult.setContent(content);

            // A non-zero errno stops here, so the caller sees only the error code and message,
            // with no kit attached.
            if (errno != 0) {
                return chatKitResult;
            }

            // kits_info takes priority. The data branch is read only when kits_info is absent.
            if (object.has("kits_info")) {

                // optString returns an empty string when the key is absent, so this never throws.
                chatKitResult.setTips_close_message(object.optString("tips_close_message"));

                JSONObject kits_info = object.getJSONObject("kits_info");

                String type = kits_info.getString("type");

                KitsInfoEntity kitsInfoEntity = new KitsInfoEntity();

                kitsInfoEntity.setType(type);

                // detail is required for every type. If it is missing, getJSONObject throws, and
                // kits_info is never set on the result.
                JSONObject detail = kits_info.getJSONObject("detail");

                // Types "1" and "2" share the question-message shape. "3" carries only text. "4"
                // adds the image id and md5. Any other type leaves the entity holding just its
                // type string.
                if ("1".equals(type) || "2".equals(type)) {

                    QuestionMessageEntity questionMessageEntity = new JsonParser().parse(detail.toString(), QuestionMessageEntity.class);
                    kitsInfoEntity.setQuestionMessageEntity(questionMessageEntity);

                } else if ("3".equals(type)) {

                    String kitContent = detail.getString("content");
                    kitsInfoEntity.setContent(kitContent);
                } else if ("4".equals(type)) {

                    String kitContent = detail.getString("content");
                    String image_id = detail.getString("image_id");
                    String image_md5 = detail.getString("image_md5");

                    kitsInfoEntity.setContent(kitContent);
                    kitsInfoEntity.setImage_id(image_id);
                    kitsInfoEntity.setImage_md5(image_md5);
                }

                chatKitResult.setKits_info(kitsInfoEntity);
            } else if (object.has("data")) {

                // data is a string that is parsed twice, once into KitsInfoEntity and once as a
                // raw object, to read tips_close_message from the same payload.
                String data = object.optString("data");
                if (StringUtils.isNotEmpty(data)) {
                    KitsInfoEntity kitsInfoEntity = GiftRequestTask.parseJson(data, KitsInfoEntity.class);
                    if (kitsInfoEntity != null) {

                        // Runs only when the helper produced an entity, so a data string the
                        // helper cannot parse leaves tips and kit unset.
                        JSONObject jsonObject = new JSONObject(data);
                        String tips_close_message = jsonObject.optString("tips_close_message");

                        chatKitResult.setTips_close_message(tips_close_message);

                        chatKitResult.setKits_info(kitsInfoEntity);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Reached on success and after a swallowed exception alike. Callers should check errno and
        // whether kits_info is set.
        return chatKitResult;
    }
}
