// Part of stubs/youtube, a stand-in for YouTube's servers written for this project.
package stubs.youtube;

import static stubs.youtube.Answers.a;
import static stubs.youtube.Answers.content;
import static stubs.youtube.Answers.continuationItem;
import static stubs.youtube.Answers.o;
import static stubs.youtube.Answers.runs;
import static stubs.youtube.Answers.shortCount;
import static stubs.youtube.Catalogue.token;
import static stubs.youtube.Catalogue.untoken;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Comment pages of {@code next} and the comment endpoints, on the videos' comment lists. */
final class Comments {
    private Comments() {
    }

    private static JsonArray threads(Answers an, String videoId) {
        return an.video(videoId).getArray("comments");
    }

    private static JsonObject find(JsonArray list, String id) {
        for (Object o : list) {
            JsonObject cm = (JsonObject) o;
            if (cm.getString("id").equals(id)) return cm;
            JsonObject reply = cm.has("replies") ? find(cm.getArray("replies"), id) : null;
            if (reply != null) return reply;
        }
        return null;
    }

    /** One comment as a thread plus its entities, the way the app's comment parsers read them. */
    private static JsonObject thread(Answers an, Catalogue c, String videoId, JsonObject cm, JsonArray mutations) {
        String id = cm.getString("id");
        JsonArray replies = cm.getArray("replies", new JsonArray());
        boolean liked = an.signedIn() && c.likedComments.contains(id);
        long likes = cm.getLong("likes");
        // A comment with no channel field gets a made-up channel id built from the hash of its
        // author's name rather than a real channel's id.
        JsonObject author = o("displayName", cm.getString("author"),
                "channelId", cm.getString("channel", "UCcm" + Integer.toHexString(cm.getString("author").hashCode()) + "0000000000"),
                "avatarThumbnailUrl", Answers.avatarUrl(cm.getString("channel", "UCcm" + Integer.toHexString(cm.getString("author").hashCode()))).replace("s88", "s48"));
        JsonObject props = o("commentId", id, "content", content(cm.getString("text")), "publishedTime", c.ago(cm.getDouble("ageHours")));
        if (cm.getBoolean("pinned", false)) props.put("pinnedText", "Pinned by " + c.channelOf(an.video(videoId)).getString("title"));
        mutations.add(o("entityKey", "ck-" + id, "payload", o("commentEntityPayload", o("properties", props, "author", author,
                "toolbar", o("replyCount", replies.isEmpty() ? "" : String.valueOf(replies.size()),
                        "likeCountNotliked", likes == 0 ? "" : shortCount(likes), "likeCountLiked", shortCount(likes + 1))))));
        // The heart state is always TOOLBAR_HEART_STATE_UNHEARTED in this stub, whereas YouTube
        // marks comments that the video's channel has hearted.
        mutations.add(o("entityKey", "ts-" + id, "payload", o("engagementToolbarStateEntityPayload", o(
                "likeState", liked ? "TOOLBAR_LIKE_STATE_LIKED" : "TOOLBAR_LIKE_STATE_INDIFFERENT", "heartState", "TOOLBAR_HEART_STATE_UNHEARTED"))));
        mutations.add(o("entityKey", "sf-" + id, "payload", o("engagementToolbarSurfaceEntityPayload", o(
                "likeCommand", o("innertubeCommand", o("performCommentActionEndpoint", o("action", token("like", videoId, id)))),
                "unlikeCommand", o("innertubeCommand", o("performCommentActionEndpoint", o("action", token("unlike", videoId, id)))),
                "replyCommand", o("innertubeCommand", o("createCommentReplyDialogEndpoint", o("dialog", o("commentReplyDialogRenderer", o(
                        "replyButton", o("buttonRenderer", o("serviceEndpoint", o("createCommentReplyEndpoint",
                                o("createReplyParams", token("cr", videoId, id))))))))))))));
        JsonObject t = o("commentViewModel", o("commentViewModel", o("commentId", id, "commentKey", "ck-" + id,
                "toolbarStateKey", "ts-" + id, "toolbarSurfaceKey", "sf-" + id)));
        if (!replies.isEmpty()) {
            t.put("replies", o("commentRepliesRenderer", o("contents", a(continuationItem(token("rp", videoId, id, 0))))));
        }
        return o("commentThreadRenderer", t);
    }

    private static JsonObject answer(List<Object> items, String next, JsonObject header, JsonArray mutations) {
        if (next != null) items.add(continuationItem(next));
        JsonArray commands = new JsonArray();
        if (header != null) commands.add(o("reloadContinuationItemsCommand", o("slot", "RELOAD_CONTINUATION_SLOT_HEADER",
                "continuationItems", a(header))));
        commands.add(o(header != null ? "reloadContinuationItemsCommand" : "appendContinuationItemsAction",
                o("slot", "RELOAD_CONTINUATION_SLOT_BODY", "continuationItems", a(items))));
        return o("onResponseReceivedEndpoints", commands, "frameworkUpdates", o("entityBatchUpdate", o("mutations", mutations)));
    }

    static JsonObject page(Answers an, Catalogue c, String videoId, String sort, int offset) {
        List<JsonObject> list = new ArrayList<>();
        int total = 0;
        for (Object o : threads(an, videoId)) {
            list.add((JsonObject) o);
            total += 1 + ((JsonObject) o).getArray("replies", new JsonArray()).size();
        }
        if (sort.equals("new")) list.sort(Comparator.comparingDouble(cm -> cm.getDouble("ageHours")));
        else list.sort(Comparator.comparing((JsonObject cm) -> !cm.getBoolean("pinned", false))
                .thenComparing(cm -> cm.getDouble("ageHours") >= 0).thenComparingLong(cm -> -cm.getLong("likes")));
        JsonArray mutations = new JsonArray();
        List<Object> items = new ArrayList<>();
        for (JsonObject cm : Answers.page(list, offset, Answers.PAGE)) items.add(thread(an, c, videoId, cm, mutations));
        String next = Answers.next(list, offset, Answers.PAGE, "cm", videoId, sort);
        JsonObject header = offset > 0 ? null : o("commentsHeaderRenderer", o(
                "countText", o("simpleText", Catalogue.plural(total, "Comment")),
                "createRenderer", o("commentSimpleboxRenderer", o("submitButton", o("buttonRenderer", o("serviceEndpoint",
                        o("createCommentEndpoint", o("createCommentParams", token("cc", videoId)))))),
                        "placeholderText", runs("Add a comment..."))));
        return answer(items, next, header, mutations);
    }

    static JsonObject replies(Answers an, Catalogue c, String videoId, String commentId, int offset) {
        JsonObject cm = find(threads(an, videoId), commentId);
        if (cm == null) throw new Answers.Fail(404, "No comment " + commentId);
        JsonArray replies = cm.getArray("replies", new JsonArray());
        JsonArray mutations = new JsonArray();
        List<Object> items = new ArrayList<>();
        for (Object r : Answers.page(replies, offset, Answers.PAGE)) items.add(thread(an, c, videoId, (JsonObject) r, mutations));
        return answer(items, Answers.next(replies, offset, Answers.PAGE, "rp", videoId, commentId), null, mutations);
    }

    private static JsonObject mine(Catalogue c, String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) throw new Answers.Fail(400, "Empty comment");
        double age = -(System.currentTimeMillis() - c.startMs) / 3_600_000.0;
        return o("id", "Ugz" + Answers.newId(), "author", c.account.getString("handle"), "channel", c.accountId(),
                "text", t, "likes", 0, "ageHours", age, "replies", new JsonArray());
    }

    static JsonObject create(Answers an, Catalogue c, JsonObject body) {
        String[] t = untoken(body.getString("createCommentParams", ""));
        if (t.length != 2 || !t[0].equals("cc")) throw new Answers.Fail(400, "Bad createCommentParams");
        JsonObject cm = mine(c, body.getString("commentText"));
        threads(an, t[1]).add(0, cm);
        return o("actionResult", o("status", "STATUS_SUCCEEDED"), "actions", a(o("createCommentAction", o("contents",
                thread(an, c, t[1], cm, new JsonArray())))));
    }

    static JsonObject reply(Answers an, Catalogue c, JsonObject body) {
        String[] t = untoken(body.getString("createReplyParams", ""));
        if (t.length != 3 || !t[0].equals("cr")) throw new Answers.Fail(400, "Bad createReplyParams");
        JsonObject parent = find(threads(an, t[1]), t[2]);
        if (parent == null) throw new Answers.Fail(404, "No comment " + t[2]);
        if (!parent.has("replies")) {
            // A reply to a reply joins the thread it sits in.
            for (Object o : threads(an, t[1])) if (find(((JsonObject) o).getArray("replies"), t[2]) != null) parent = (JsonObject) o;
        }
        JsonObject cm = mine(c, body.getString("commentText"));
        cm.remove("replies");
        parent.getArray("replies").add(cm);
        return o("actionResult", o("status", "STATUS_SUCCEEDED"), "actions", a(o("createCommentReplyAction", o("contents",
                thread(an, c, t[1], cm, new JsonArray())))));
    }

    /**
     * Liking keeps one in-memory set of comment ids, shared by every request and never changing a
     * comment's stored like count.
     */
    static JsonObject action(Catalogue c, JsonObject body) {
        JsonArray results = new JsonArray();
        for (Object o : body.getArray("actions", new JsonArray())) {
            String[] t = untoken((String) o);
            // Only the token's shape is checked here, so liking or unliking an id that matches no
            // comment still reports success.
            if (t.length != 3 || !(t[0].equals("like") || t[0].equals("unlike"))) throw new Answers.Fail(400, "Bad action");
            if (t[0].equals("like")) c.likedComments.add(t[2]);
            else c.likedComments.remove(t[2]);
            results.add(o("status", "STATUS_SUCCEEDED", "feedback", "FEEDBACK_" + t[0].toUpperCase()));
        }
        return o("actionResults", results);
    }
}
