// Part of stubs/youtube, a stand-in for YouTube's servers written for this project.
package stubs.youtube;

import static stubs.youtube.Catalogue.token;
import static stubs.youtube.Catalogue.untoken;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The answers of {@code www.youtube.com/youtubei/v1/<endpoint>}, in the shapes the app's parsers
 * (and the NewPipe stand-in) read, built from the catalogue and its state.
 */
final class Answers {
    /**
     * Search here gives six entries a page, where YouTube's search gives about twenty.
     */
    static final int PAGE = 6;

    /** An HTTP error answer. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Catalogue c;
    private boolean signedIn;

    Answers(Catalogue catalogue) {
        this.c = catalogue;
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static JsonArray a(Object... items) {
        JsonArray out = new JsonArray();
        for (Object i : items) if (i != null) out.add(i);
        return out;
    }

    static JsonArray a(List<?> items) {
        return new JsonArray(items);
    }

    static JsonObject simple(String s) {
        return o("simpleText", s);
    }

    static JsonObject runs(String s) {
        return o("runs", a(o("text", s)));
    }

    static JsonObject content(String s) {
        return o("content", s);
    }

    static JsonObject thumbs(String url, int w, int h) {
        return o("thumbnails", a(o("url", url, "width", w, "height", h)));
    }

    static JsonObject contCommand(String token) {
        return o("continuationCommand", o("token", token, "request", "CONTINUATION_REQUEST_TYPE_BROWSE"));
    }

    static JsonObject continuationItem(String token) {
        return o("continuationItemRenderer", o("trigger", "CONTINUATION_TRIGGER_ON_ITEM_SHOWN",
                "continuationEndpoint", contCommand(token)));
    }

    static JsonObject appendItems(List<Object> items, String next) {
        List<Object> all = new ArrayList<>(items);
        if (next != null) all.add(continuationItem(next));
        return o("onResponseReceivedActions", a(o("appendContinuationItemsAction", o("continuationItems", a(all)))));
    }

    static String count(long n) {
        return String.format(Locale.US, "%,d", n);
    }

    /** "1.2M", "356K", "812". */
    static String shortCount(long n) {
        if (n >= 1_000_000) return trim(n / 1_000_000.0) + "M";
        if (n >= 1_000) return trim(n / 1_000.0) + "K";
        return String.valueOf(n);
    }

    private static String trim(double v) {
        String s = v >= 10 ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    static String clock(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    static String thumbUrl(String videoId, String name) {
        return "https://i.ytimg.com/vi/" + videoId + "/" + name + ".jpg";
    }

    static String avatarUrl(String channelId) {
        return "https://yt3.googleusercontent.com/ytc/" + channelId + "=s88-c-k-c0x00ffffff-no-rj";
    }

    static <T> List<T> page(List<T> all, int offset, int size) {
        return all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()));
    }

    static String next(List<?> all, int offset, int size, Object... kind) {
        if (offset + size >= all.size()) return null;
        Object[] parts = java.util.Arrays.copyOf(kind, kind.length + 1);
        parts[kind.length] = offset + size;
        return token(parts);
    }

    // ---- the renderers ----

    private JsonObject byline(JsonObject ch) {
        return o("runs", a(o("text", ch.getString("title"), "navigationEndpoint", o("browseEndpoint",
                o("browseId", ch.getString("id"), "canonicalBaseUrl", "/" + ch.getString("handle"))))));
    }

    /** A videoRenderer (or gridVideoRenderer / compactVideoRenderer body); feedback tokens optional. */
    JsonObject videoBody(JsonObject v, String... feedback) {
        String id = v.getString("id");
        JsonObject ch = c.channelOf(v);
        boolean live = v.getBoolean("live", false);
        JsonObject r = o("videoId", id, "title", runs(v.getString("title")),
                "thumbnail", thumbs(thumbUrl(id, "hqdefault"), 480, 360),
                "ownerText", byline(ch), "shortBylineText", byline(ch), "longBylineText", byline(ch),
                "channelThumbnailSupportedRenderers", o("channelThumbnailWithLinkRenderer",
                        o("thumbnail", thumbs(avatarUrl(ch.getString("id")), 68, 68))),
                "descriptionSnippet", runs(v.getString("description").split("\n")[0]));
        if (live) {
            r.put("viewCountText", runs(count(v.getLong("views")) + " watching"));
            r.put("badges", a(o("metadataBadgeRenderer", o("style", "BADGE_STYLE_TYPE_LIVE_NOW", "label", "LIVE"))));
            r.put("thumbnailOverlays", a(o("thumbnailOverlayTimeStatusRenderer", o("style", "LIVE", "text", simple("LIVE")))));
        } else {
            r.put("lengthText", simple(clock(v.getLong("seconds"))));
            r.put("viewCountText", simple(count(v.getLong("views")) + " views"));
            r.put("shortViewCountText", simple(shortCount(v.getLong("views")) + " views"));
            r.put("publishedTimeText", simple(c.ago(v.getDouble("ageHours"))));
            r.put("thumbnailOverlays", a(o("thumbnailOverlayTimeStatusRenderer",
                    o("style", "DEFAULT", "text", simple(clock(v.getLong("seconds")))))));
        }
        if (feedback.length > 0) {
            JsonArray items = new JsonArray();
            String[] labels = {"Not interested", "Don't recommend channel"};
            for (int i = 0; i < feedback.length; i++) {
                items.add(o("menuServiceItemRenderer", o("text", runs(feedback.length == 1 ? "Remove from watch history" : labels[i]),
                        "serviceEndpoint", o("feedbackEndpoint", o("feedbackToken", feedback[i])))));
            }
            r.put("menu", o("menuRenderer", o("items", items)));
        }
        return r;
    }

    JsonObject richItem(JsonObject v, String... feedback) {
        return o("richItemRenderer", o("content", o("videoRenderer", videoBody(v, feedback))));
    }

    JsonObject shortLockup(JsonObject v) {
        String id = v.getString("id");
        return o("shortsLockupViewModel", o("entityId", "shorts-shelf-item-" + id,
                "onTap", o("innertubeCommand", o("reelWatchEndpoint", o("videoId", id,
                        "thumbnail", thumbs(thumbUrl(id, "oar2"), 405, 720)))),
                "thumbnailViewModel", o("thumbnailViewModel", o("image", o("sources", a(o("url", thumbUrl(id, "oar2"), "width", 405, "height", 720))))),
                "overlayMetadata", o("primaryText", content(v.getString("title")),
                        "secondaryText", content(shortCount(v.getLong("views")) + " views"))));
    }

    JsonObject channelRenderer(JsonObject ch) {
        String id = ch.getString("id");
        return o("channelRenderer", o("channelId", id, "title", simple(ch.getString("title")),
                "thumbnail", thumbs("//yt3.googleusercontent.com/ytc/" + id + "=s176-c-k-c0x00ffffff-no-rj", 176, 176),
                "subscriberCountText", simple(ch.getString("handle")),
                "videoCountText", simple(shortCount(ch.getLong("subscribers")) + " subscribers"),
                "descriptionSnippet", runs(ch.getString("description", "")),
                "navigationEndpoint", o("browseEndpoint", o("browseId", id, "canonicalBaseUrl", "/" + ch.getString("handle"))),
                "subscriptionButton", o("subscribed", signedIn && c.subscriptions.contains(id)),
                "subscribeButton", subscribeButton(id)));
    }

    JsonObject playlistLockup(JsonObject p) {
        String id = p.getString("id");
        List<String> vids = c.playlistVideos(id);
        String first = vids.isEmpty() ? id : vids.get(0);
        JsonObject owner = c.channel(p.getString("owner"));
        return o("lockupViewModel", o("contentId", id, "contentType", "LOCKUP_CONTENT_TYPE_PLAYLIST",
                "contentImage", o("collectionThumbnailViewModel", o("primaryThumbnail", o("thumbnailViewModel", o(
                        "image", o("sources", a(o("url", thumbUrl(first, "hqdefault"), "width", 480, "height", 360))),
                        "overlays", a(o("thumbnailOverlayBadgeViewModel", o("thumbnailBadges", a(o("thumbnailBadgeViewModel",
                                o("text", Catalogue.plural(vids.size(), "video"))))))))))),
                "metadata", o("lockupMetadataViewModel", o("title", content(p.getString("title")),
                        "metadata", o("contentMetadataViewModel", o("metadataRows", a(o("metadataParts",
                                a(o("text", content(owner == null ? "" : owner.getString("title"))))))))))));
    }

    // ---- what is shown ----

    List<JsonObject> allVideos(boolean shorts) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : c.videos.values()) if (v.getBoolean("short", false) == shorts) out.add(v);
        return out;
    }

    List<JsonObject> channelVideos(String channelId, boolean shorts) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : allVideos(shorts)) if (v.getString("channel").equals(channelId)) out.add(v);
        return out;
    }

    static final Comparator<JsonObject> NEWEST = Comparator.comparingDouble(v -> v.getDouble("ageHours"));

    // ---- dispatch ----

    JsonObject answer(String endpoint, JsonObject body, boolean signedIn) {
        this.signedIn = signedIn;
        switch (endpoint) {
            case "browse": return browse(body);
            case "search": return search(body);
            case "next": return next(body);
            case "player": return player(body);
            case "navigation/resolve_url": return resolve(body);
            case "reel/reel_watch_sequence": return reels(body);
            case "live_chat/get_live_chat": return getChat(body);
            default: break;
        }
        needAccount();
        switch (endpoint) {
            case "account/account_menu": return accountMenu();
            case "like/like": return like(body, "LIKE");
            case "like/dislike": return like(body, "DISLIKE");
            case "like/removelike": return like(body, null);
            case "subscription/subscribe": return subscribe(body, true);
            case "subscription/unsubscribe": return subscribe(body, false);
            case "notification/modify_channel_preference": return bell(body);
            case "playlist/get_add_to_playlist": return addToPlaylist(body);
            case "playlist/create": return createPlaylist(body);
            case "browse/edit_playlist": return editPlaylist(body);
            case "comment/create_comment": return Comments.create(this, c, body);
            case "comment/create_comment_reply": return Comments.reply(this, c, body);
            case "comment/perform_comment_action": return Comments.action(c, body);
            case "live_chat/send_message": return sendChat(body);
            case "feedback": return feedback(body);
            default: throw new Fail(404, "No endpoint " + endpoint);
        }
    }

    void needAccount() {
        if (!signedIn) throw new Fail(401, "Sign in to use this");
    }

    boolean signedIn() {
        return signedIn;
    }

    // ---- browse ----

    private JsonObject browse(JsonObject body) {
        String cont = body.getString("continuation");
        if (cont != null) return browseContinuation(untoken(cont));
        String id = body.getString("browseId", "");
        if (id.startsWith("VL")) return Browse.playlist(this, c, id.substring(2), 0, true);
        if (id.startsWith("UC")) return Browse.channel(this, c, id, body.getString("params"), body.getString("query"));
        needAccount();
        switch (id) {
            case "FEwhat_to_watch": return Browse.home(this, c, "", 0, true);
            case "FEsubscriptions": return Browse.subscriptions(this, c, 0, true);
            case "FEhistory": return Browse.history(this, c, 0, true);
            case "FEplaylist_aggregation": return Browse.playlists(this, c);
            case "FEchannels": return Browse.channels(this, c);
            default: throw new Fail(404, "No page " + id);
        }
    }

    /**
     * Continuation tokens are read as the parts this stub's own tokens carry, whereas YouTube
     * issues encoded protobuf continuations.
     */
    private JsonObject browseContinuation(String[] t) {
        switch (t[0]) {
            case "home": needAccount(); return Browse.home(this, c, t[1], Integer.parseInt(t[2]), false);
            case "subs": needAccount(); return Browse.subscriptions(this, c, Integer.parseInt(t[1]), false);
            case "history": needAccount(); return Browse.history(this, c, Integer.parseInt(t[1]), false);
            case "pl": return Browse.playlist(this, c, t[1], Integer.parseInt(t[2]), false);
            case "ch": return Browse.channelTab(this, c, t[1], t[2], t[3], t[4], Integer.parseInt(t[5]), false);
            case "about": return Browse.about(c, t[1]);
            case "search": return search(t[1], t[2], Integer.parseInt(t[3]));
            case "cm": return Comments.page(this, c, t[1], t[2], Integer.parseInt(t[3]));
            case "rp": return Comments.replies(this, c, t[1], t[2], Integer.parseInt(t[3]));
            default: throw new Fail(400, "Unknown continuation");
        }
    }

    // ---- search ----

    static final List<String> STOP = List.of("popular", "video", "videos", "short", "shorts", "the", "a", "an", "of", "and", "to");

    /**
     * Every query word outside STOP must appear as a substring of the text, and a query made only
     * of stop words matches everything; YouTube's search also returns loosely related results
     * instead of requiring each word.
     */
    static boolean matches(String query, String haystack) {
        String h = haystack.toLowerCase(Locale.ROOT);
        for (String w : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}@]+")) {
            if (w.isEmpty() || STOP.contains(w)) continue;
            if (!h.contains(w)) return false;
        }
        return true;
    }

    String haystack(JsonObject v) {
        JsonObject ch = c.channelOf(v);
        return v.getString("title") + " " + v.getString("description") + " " + v.getString("category", "") + " "
                + ch.getString("title") + " " + ch.getString("handle");
    }

    /** One value of the search filter's params, 0 when absent: protobuf {2: {1: upload date, 2: type, 3: duration}}. */
    static int searchField(String params, int field) {
        // Only the nested field-2 message is read, so the sort order that YouTube's search params
        // carry in the outer message's field 1 has no effect here; tags, lengths and values are
        // each taken as one byte, though protobuf varints above 127 take more.
        if (params == null || params.isBlank()) return 0;
        try {
            byte[] b = Base64.getDecoder().decode(java.net.URLDecoder.decode(params, StandardCharsets.UTF_8));
            for (int i = 0; i + 1 < b.length; i += 2) {
                if (b[i] != 0x12) continue;
                int end = Math.min(b.length, i + 2 + b[i + 1]);
                for (int j = i + 2; j + 1 < end; j += 2) if (b[j] == (field << 3)) return b[j + 1];
                break;
            }
        } catch (IllegalArgumentException ignored) {
            // Not base64: no filter.
        }
        return 0;
    }

    /** Whether a video passes the params' upload date (hours back) and duration (seconds) filters. */
    private static boolean passes(JsonObject v, String params) {
        long hours = v.getLong("ageHours"), seconds = v.getLong("seconds");
        long[] within = {Long.MAX_VALUE, 1, 24, 24 * 7, 24 * 31, 24 * 366};
        if (hours > within[Math.min(5, searchField(params, 1))]) return false;
        switch (searchField(params, 3)) {
            case 4: return seconds < 180;
            case 5: return seconds >= 180 && seconds <= 1200;
            case 2: return seconds > 1200;
            default: return true;
        }
    }

    private JsonObject search(JsonObject body) {
        String cont = body.getString("continuation");
        if (cont != null) return browseContinuation(untoken(cont));
        return search(body.getString("query", ""), body.getString("params", ""), 0);
    }

    private JsonObject search(String query, String params, int offset) {
        int type = searchField(params, 2);
        List<Object> entries = new ArrayList<>();
        if (type == 0 || type == 2) {
            for (JsonObject ch : c.channels.values()) {
                if (matches(query, ch.getString("title") + " " + ch.getString("handle")) && !matches(query, "")) entries.add(channelRenderer(ch));
            }
        }
        if (type == 0 || type == 3) {
            for (JsonObject p : c.playlists.values()) {
                if ("PUBLIC".equals(p.getString("privacy")) && matches(query, p.getString("title") + " " + p.getString("description"))) {
                    entries.add(playlistLockup(p));
                }
            }
        }
        List<JsonObject> vids = new ArrayList<>();
        List<JsonObject> shorts = new ArrayList<>();
        for (JsonObject v : c.videos.values()) {
            if (!matches(query, haystack(v)) || !passes(v, params)) continue;
            (v.getBoolean("short", false) ? shorts : vids).add(v);
        }
        // Videos are ordered by view count alone, where YouTube's default search order is
        // relevance.
        vids.sort(Comparator.comparingLong(v -> -v.getLong("views")));
        if (type == 0 || type == 1) for (JsonObject v : vids) entries.add(richItem(v));
        if (type == 9) for (JsonObject v : shorts) entries.add(shortLockup(v));
        if (type == 0 && !shorts.isEmpty()) {
            JsonArray items = new JsonArray();
            for (JsonObject v : shorts) items.add(shortLockup(v));
            entries.add(Math.min(entries.size(), 3), o("gridShelfViewModel", o("contents", items,
                    "header", o("sectionHeaderViewModel", o("headline", content("Shorts"))), "minCollapsedItemCount", 2)));
        }
        List<Object> shown = page(entries, offset, PAGE);
        String next = next(entries, offset, PAGE, "search", query, params);
        JsonArray sections = a(o("itemSectionRenderer", o("contents", a(shown))));
        if (next != null) sections.add(continuationItem(next));
        if (offset > 0) {
            return o("onResponseReceivedCommands", a(o("appendContinuationItemsAction", o("continuationItems", sections))));
        }
        // estimatedResults here is the exact number of entries, not the rough estimate YouTube
        // reports.
        return o("estimatedResults", String.valueOf(entries.size()), "contents", o("twoColumnSearchResultsRenderer",
                o("primaryContents", o("sectionListRenderer", o("contents", sections)))));
    }

    // ---- next (watch page) ----

    JsonObject video(String id) {
        JsonObject v = c.videos.get(id);
        if (v == null) throw new Fail(404, "Video unavailable");
        return v;
    }

    JsonObject subscribeButton(String channelId) {
        boolean sub = signedIn && c.subscriptions.contains(channelId);
        String bell = sub ? c.bells.getOrDefault(channelId, "personalized") : "none";
        int state = "all".equals(bell) ? 3 : "personalized".equals(bell) ? 2 : 0;
        JsonArray states = a(
                o("stateId", 3, "nextStateId", 3, "state", o("buttonRenderer", o("icon", o("iconType", "NOTIFICATIONS_ACTIVE")))),
                o("stateId", 2, "nextStateId", 2, "state", o("buttonRenderer", o("icon", o("iconType", "NOTIFICATIONS_NONE")))),
                o("stateId", 0, "nextStateId", 0, "state", o("buttonRenderer", o("icon", o("iconType", "NOTIFICATIONS_OFF")))));
        return o("subscribeButtonRenderer", o("subscribed", sub, "channelId", channelId, "type", "FREE",
                "buttonText", runs(sub ? "Subscribed" : "Subscribe"),
                "notificationPreferenceButton", o("subscriptionNotificationToggleButtonRenderer",
                        o("currentStateId", state, "states", states))));
    }

    /** The channel page's bell toggle: while every upload rings, its tap unsets that. */
    JsonObject bellToggle(String channelId) {
        boolean all = signedIn && c.subscriptions.contains(channelId) && "all".equals(c.bells.get(channelId));
        return o("toggleButtonRenderer", o("isToggled", all, "defaultServiceEndpoint",
                o("modifyChannelNotificationPreferenceEndpoint", o("channelId", channelId, "action", all ? "UNSET_ALL" : "SET_ALL"))));
    }

    private JsonObject next(JsonObject body) {
        String cont = body.getString("continuation");
        if (cont != null) return browseContinuation(untoken(cont));
        JsonObject v = video(body.getString("videoId", ""));
        String id = v.getString("id");
        JsonObject ch = c.channelOf(v);
        String status = signedIn ? c.likes.getOrDefault(id, "INDIFFERENT") : "INDIFFERENT";
        long likeCount = v.getLong("likes") + ("LIKE".equals(status) && !isInitialLike(id) ? 1 : 0);
        boolean live = v.getBoolean("live", false);
        JsonObject viewCount = live
                ? o("videoViewCountRenderer", o("viewCount", o("runs", a(o("text", count(v.getLong("views"))), o("text", " watching now"))),
                        "isLive", true, "originalViewCount", String.valueOf(v.getLong("views"))))
                : o("videoViewCountRenderer", o("viewCount", simple(count(v.getLong("views")) + " views"),
                        "shortViewCount", simple(shortCount(v.getLong("views")) + " views")));
        JsonObject primary = o("videoPrimaryInfoRenderer", o("title", runs(v.getString("title")), "viewCount", viewCount,
                "dateText", simple(live ? "Started streaming " + c.ago(v.getDouble("ageHours")) : c.ago(v.getDouble("ageHours"))),
                "videoActions", o("menuRenderer", o("topLevelButtons", a(o("segmentedLikeDislikeButtonViewModel", o(
                        "likeButtonViewModel", o("likeButtonViewModel", o("likeStatus", status,
                                "toggleButtonViewModel", o("toggleButtonViewModel", o("defaultButtonViewModel", o("buttonViewModel", o(
                                        "title", shortCount(likeCount),
                                        "accessibilityText", "like this video along with " + count(likeCount) + " other people"))))))),
                        "dislikeButtonViewModel", o("dislikeButtonViewModel", o("toggleButtonViewModel", o("toggleButtonViewModel", o())))))))));
        JsonObject secondary = o("videoSecondaryInfoRenderer", o(
                "owner", o("videoOwnerRenderer", o("title", byline(ch), "thumbnail", thumbs(avatarUrl(ch.getString("id")), 88, 88),
                        "subscriberCountText", simple(shortCount(ch.getLong("subscribers")) + " subscribers"),
                        "navigationEndpoint", o("browseEndpoint", o("browseId", ch.getString("id"))))),
                "subscribeButton", subscribeButton(ch.getString("id")),
                "attributedDescription", content(v.getString("description"))));
        JsonArray results = a(primary, secondary);
        if (!live) {
            results.add(o("itemSectionRenderer", o("sectionIdentifier", "comment-item-section", "targetId", "comments-section",
                    "contents", a(continuationItem(token("cm", id, "top", 0))))));
        }
        JsonArray related = new JsonArray();
        // Related videos are simply the first eight non-Short videos the catalogue yields, other
        // than this one, rather than recommendations as on YouTube.
        for (JsonObject r : allVideos(false)) {
            if (!r.getString("id").equals(id) && related.size() < 8) related.add(o("compactVideoRenderer", videoBody(r)));
        }
        JsonObject watch = o("results", o("results", o("contents", results)),
                "secondaryResults", o("secondaryResults", o("results", related)));
        if (live) {
            String chat = token("chat", id, 0);
            watch.put("conversationBar", o("liveChatRenderer", o("continuations", a(o("reloadContinuationData", o("continuation", chat))),
                    "chatParams", chat, "isReplay", false)));
        }
        JsonObject out = o("currentVideoEndpoint", o("watchEndpoint", o("videoId", id)),
                "contents", o("twoColumnWatchNextResults", watch));
        // A video's automatic chapters (ones its description does not list) come only as the
        // player bar's markers.
        JsonArray chapters = new JsonArray();
        for (Object item : v.getArray("autoChapters", new JsonArray())) {
            JsonObject chapter = (JsonObject) item;
            chapters.add(o("chapterRenderer", o("title", simple(chapter.getString("title")),
                    "timeRangeStartMillis", chapter.getLong("start") * 1000L)));
        }
        if (!chapters.isEmpty()) {
            out.put("playerOverlays", o("playerOverlayRenderer", o("decoratedPlayerBarRenderer", o("decoratedPlayerBarRenderer",
                    o("playerBar", o("multiMarkersPlayerBarRenderer", o("markersMap", a(o("key", "AUTO_CHAPTERS",
                            "value", o("chapters", chapters))))))))));
        }
        if (!live) {
            out.put("engagementPanels", a(o("engagementPanelSectionListRenderer", o("panelIdentifier", "engagement-panel-comments-section",
                    "header", o("engagementPanelTitleHeaderRenderer", o("title", runs("Comments"),
                            "menu", o("sortFilterSubMenuRenderer", o("subMenuItems", a(
                                    o("title", "Top comments", "selected", true, "serviceEndpoint", contCommand(token("cm", id, "top", 0))),
                                    o("title", "Newest first", "selected", false, "serviceEndpoint", contCommand(token("cm", id, "new", 0))))))))))));
        }
        return out;
    }

    private boolean isInitialLike(String id) {
        for (Object o : c.account.getArray("liked")) if (id.equals(o)) return true;
        return false;
    }

    // ---- player ----

    /** Ids whose player requests are refused (YouTubeStub.refuse). */
    final java.util.Set<String> refused = new java.util.HashSet<>();

    private JsonObject player(JsonObject body) {
        JsonObject v = refused.contains(body.getString("videoId", "")) ? null : c.videos.get(body.getString("videoId", ""));
        if (v == null) return o("playabilityStatus", o("status", "ERROR", "reason", "This video is unavailable"));
        String id = v.getString("id");
        JsonObject ch = c.channelOf(v);
        boolean live = v.getBoolean("live", false);
        JsonObject details = o("videoId", id, "title", v.getString("title"), "author", ch.getString("title"),
                "channelId", ch.getString("id"), "lengthSeconds", String.valueOf(v.getLong("seconds")),
                "viewCount", String.valueOf(v.getLong("views")), "shortDescription", v.getString("description"),
                "isLive", live, "isLiveContent", live,
                "thumbnail", o("thumbnails", a(o("url", thumbUrl(id, "hqdefault"), "width", 480, "height", 360),
                        o("url", thumbUrl(id, "maxresdefault"), "width", 1280, "height", 720))));
        String date = java.time.Instant.ofEpochMilli(c.publishedMs(v)).toString().substring(0, 10);
        JsonObject out = o("playabilityStatus", o("status", "OK", "playableInEmbed", true),
                "videoDetails", details,
                "microformat", o("playerMicroformatRenderer", o("publishDate", date, "uploadDate", date,
                        "category", v.getString("category", "People & Blogs"))),
                "streamingData", Media.streamingData(v),
                "playbackTracking", o(
                        "videostatsPlaybackUrl", o("baseUrl", "https://s.youtube.com/api/stats/playback?docid=" + id + "&ns=yt&el=detailpage"),
                        "videostatsWatchtimeUrl", o("baseUrl", "https://s.youtube.com/api/stats/watchtime?docid=" + id + "&ns=yt&el=detailpage")));
        JsonArray tracks = new JsonArray();
        JsonObject cues = v.getObject("cues");
        for (Object lang : v.getArray("captions", new JsonArray())) {
            tracks.add(o("baseUrl", "https://www.youtube.com/api/timedtext?v=" + id + "&lang=" + lang,
                    "languageCode", lang, "name", simple(new Locale((String) lang).getDisplayLanguage(Locale.ENGLISH)),
                    "vssId", "." + lang, "isTranslatable", true));
        }
        // Auto-generated (speech recognition) tracks, kind "asr", from the same lines.
        for (Object lang : v.getArray("autoCaptions", new JsonArray())) {
            tracks.add(o("baseUrl", "https://www.youtube.com/api/timedtext?v=" + id + "&lang=" + lang + "&kind=asr",
                    "languageCode", lang, "kind", "asr", "vssId", "a." + lang, "isTranslatable", true,
                    "name", simple(new Locale((String) lang).getDisplayLanguage(Locale.ENGLISH) + " (auto-generated)")));
        }
        if (!tracks.isEmpty() && cues != null) {
            out.put("captions", o("playerCaptionsTracklistRenderer", o("captionTracks", tracks)));
        }
        if (!live && !v.getBoolean("short", false)) {
            out.put("storyboards", o("playerStoryboardSpecRenderer", o("spec", Media.storyboardSpec(v))));
        }
        return out;
    }

    private JsonObject resolve(JsonObject body) {
        String url = body.getString("url", "");
        String path = url.replaceFirst("^https?://[^/]+", "").replaceAll("[?#].*", "");
        for (JsonObject ch : c.channels.values()) {
            String handle = ch.getString("handle");
            if (path.startsWith("/channel/" + ch.getString("id")) || path.equals("/" + handle) || path.startsWith("/" + handle + "/")) {
                return o("endpoint", o("browseEndpoint", o("browseId", ch.getString("id"), "canonicalBaseUrl", "/" + handle)));
            }
        }
        // Only channel URLs resolve here; YouTube's resolve_url also answers watch and playlist
        // URLs, which this stub refuses with 404.
        throw new Fail(404, "Nothing at " + url);
    }

    // ---- Shorts ----

    private JsonObject reels(JsonObject body) {
        String params = body.getString("sequenceParams", "");
        String seed = "";
        int offset = 0;
        String[] t = untoken(params);
        if (t.length == 3 && t[0].equals("reel")) {
            seed = t[1];
            offset = Integer.parseInt(t[2]);
        } else {
            try {
                byte[] b = Base64.getDecoder().decode(params);
                if (b.length > 2 && b[0] == 10) seed = new String(b, 2, b[1], StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "Bad sequenceParams");
            }
        }
        List<JsonObject> shorts = allVideos(true);
        final String s = seed;
        shorts.removeIf(v -> v.getString("id").equals(s) || c.hidden.contains(v.getString("id")));
        JsonArray entries = new JsonArray();
        for (JsonObject v : page(shorts, offset, 2)) {
            String id = v.getString("id");
            entries.add(o("command", o("reelWatchEndpoint", o("videoId", id, "thumbnail", thumbs(thumbUrl(id, "oar2"), 405, 720),
                    "overlay", o("reelPlayerOverlayRenderer", o())))));
        }
        String next = next(shorts, offset, 2, "reel", seed);
        JsonObject out = o("entries", entries);
        if (next != null) out.put("continuationEndpoint", contCommand(next));
        return out;
    }

    // ---- live chat ----

    JsonObject chatItem(int index, JsonObject m) {
        String author = m.getString("author");
        // The timestamp is the catalogue's start time in microseconds plus the message index, so
        // every message sits within microseconds of it; YouTube stamps each message with the time
        // it was sent.
        return o("addChatItemAction", o("item", o("liveChatTextMessageRenderer", o(
                "id", "chat-" + index + "-" + Integer.toHexString(author.hashCode()),
                "message", runs(m.getString("text")), "authorName", simple(author),
                "authorPhoto", thumbs(avatarUrl("UCchat" + Integer.toHexString(author.hashCode())), 64, 64),
                "timestampUsec", String.valueOf(c.startMs * 1000 + index)))));
    }

    private JsonObject getChat(JsonObject body) {
        String[] t = untoken(body.getString("continuation", ""));
        if (t.length != 3 || !t[0].equals("chat")) throw new Fail(400, "Bad chat continuation");
        video(t[1]);
        int from = Math.min(Integer.parseInt(t[2]), c.chat.size());
        JsonArray actions = new JsonArray();
        for (int i = from; i < c.chat.size(); i++) actions.add(chatItem(i, c.chat.get(i)));
        return o("continuationContents", o("liveChatContinuation", o("actions", actions,
                "continuations", a(o("timedContinuationData", o("continuation", token("chat", t[1], c.chat.size()), "timeoutMs", 2000))))));
    }

    private JsonObject sendChat(JsonObject body) {
        String params = body.getString("params", "");
        String text = "";
        JsonArray segments = body.getObject("richMessage").getArray("textSegments");
        for (Object s : segments) text += ((JsonObject) s).getString("text", "");
        String videoId = null;
        try {
            String inner = new String(Base64.getDecoder().decode(params), StandardCharsets.UTF_8);
            String decoded = new String(Base64.getDecoder().decode(java.net.URLDecoder.decode(inner, StandardCharsets.UTF_8)), StandardCharsets.ISO_8859_1);
            for (String id : c.videos.keySet()) if (decoded.contains(id)) videoId = id;
        } catch (IllegalArgumentException ignored) {
            // Falls through to the error below.
        }
        if (videoId == null || !c.videos.get(videoId).getBoolean("live", false)) throw new Fail(400, "No live chat here");
        if (text.isBlank()) throw new Fail(400, "Empty message");
        JsonObject m = o("author", c.account.getString("name"), "text", text);
        c.chat.add(m);
        return o("actions", a(chatItem(c.chat.size() - 1, m)));
    }

    // ---- account actions ----

    private JsonObject accountMenu() {
        JsonObject a = c.account;
        return o("actions", a(o("openPopupAction", o("popup", o("multiPageMenuRenderer", o(
                "header", o("activeAccountHeaderRenderer", o("accountName", simple(a.getString("name")),
                        "email", simple(a.getString("email")), "channelHandle", simple(a.getString("handle")),
                        "accountPhoto", o("thumbnails", a(o("url", avatarUrl(a.getString("channelId")).replace("s88", "s48"), "width", 48, "height", 48),
                                o("url", avatarUrl(a.getString("channelId")), "width", 88, "height", 88)))))))))));
    }

    private JsonObject like(JsonObject body, String status) {
        String id = video(body.getObject("target").getString("videoId", "")).getString("id");
        if (status == null) c.likes.remove(id);
        else {
            c.likes.remove(id);
            c.likes.put(id, status);
        }
        return o("responseContext", o());
    }

    private JsonObject subscribe(JsonObject body, boolean on) {
        JsonArray actions = new JsonArray();
        for (Object id : body.getArray("channelIds")) {
            if (!c.channels.containsKey(id)) throw new Fail(400, "No channel " + id);
            if (on) c.subscriptions.add((String) id);
            else {
                c.subscriptions.remove(id);
                c.bells.remove(id);
            }
            actions.add(o("updateSubscribeButtonAction", o("subscribed", on, "channelId", id)));
        }
        return o("actions", actions);
    }

    private JsonObject bell(JsonObject body) {
        byte[] b;
        try {
            b = Base64.getDecoder().decode(java.net.URLDecoder.decode(body.getString("params", ""), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "Bad params");
        }
        if (b.length < 4 || b[0] != 0x0A) throw new Fail(400, "Bad params");
        String channelId = new String(b, 2, b[1], StandardCharsets.UTF_8);
        int at = 2 + b[1];
        int level = at + 3 < b.length && b[at] == 0x12 ? b[at + 3] : 1;
        if (!c.subscriptions.contains(channelId)) throw new Fail(400, "Not subscribed to " + channelId);
        // Any level other than 2 is stored as personalized, so the bell cannot be set to off as
        // YouTube's All, Personalized and None choices allow; here only unsubscribing clears it.
        c.bells.put(channelId, level == 2 ? "all" : "personalized");
        return o("actions", a(o("updateNotificationsStateAction", o("channelId", channelId, "state", level))));
    }

    List<JsonObject> ownPlaylists() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : c.playlists.values()) if (c.isOwn(p) && !p.getString("id").equals("WL")) out.add(p);
        return out;
    }

    private JsonObject addToPlaylist(JsonObject body) {
        String videoId = (String) body.getArray("videoIds").get(0);
        video(videoId);
        JsonArray options = new JsonArray();
        List<JsonObject> lists = new ArrayList<>();
        lists.add(c.playlists.get("WL"));
        lists.addAll(ownPlaylists());
        for (JsonObject p : lists) {
            boolean has = c.playlistVideos(p.getString("id")).contains(videoId);
            options.add(o("playlistAddToOptionRenderer", o("playlistId", p.getString("id"), "title", simple(p.getString("title")),
                    "containsSelectedVideos", has ? "ALL" : "NONE", "privacy", p.getString("privacy"))));
        }
        return o("contents", a(o("addToPlaylistRenderer", o("playlists", options))));
    }

    private JsonObject createPlaylist(JsonObject body) {
        String title = body.getString("title", "").trim();
        if (title.isEmpty()) throw new Fail(400, "A playlist needs a title");
        String id = "PL" + c.accountId().substring(2, 12) + "New" + String.format(Locale.US, "%011d", c.playlistSeq++);
        JsonArray videos = new JsonArray();
        for (Object v : body.getArray("videoIds", new JsonArray())) videos.add(video((String) v).getString("id"));
        c.playlists.put(id, o("id", id, "title", title, "owner", c.accountId(),
                "privacy", body.getString("privacyStatus", "PRIVATE"), "description", "", "videos", videos));
        return o("playlistId", id);
    }

    private JsonObject editPlaylist(JsonObject body) {
        String id = body.getString("playlistId", "");
        JsonObject p = c.playlist(id);
        if (!c.isOwn(p)) throw new Fail(403, "Not your playlist");
        for (Object o : body.getArray("actions")) {
            JsonObject action = (JsonObject) o;
            String kind = action.getString("action", "");
            boolean add = kind.equals("ACTION_ADD_VIDEO");
            String videoId = video(action.getString(add ? "addedVideoId" : "removedVideoId", "")).getString("id");
            if (!add && !kind.equals("ACTION_REMOVE_VIDEO_BY_VIDEO_ID")) throw new Fail(400, "Unknown action " + kind);
            if (id.equals("LL")) {
                if (add) c.likes.put(videoId, "LIKE");
                else c.likes.remove(videoId);
                continue;
            }
            JsonArray vids = p.getArray("videos");
            vids.remove(videoId);
            if (add) vids.add(videoId);
        }
        return o("status", "STATUS_SUCCEEDED", "playlistEditResults", a(o("playlistEditVideoAddedResultData", o("playlistId", id))));
    }

    private JsonObject feedback(JsonObject body) {
        JsonArray responses = new JsonArray();
        for (Object o : body.getArray("feedbackTokens")) {
            String[] t = untoken((String) o);
            boolean ok = t.length == 2 && c.videos.containsKey(t[1]);
            if (ok && t[0].equals("hist")) c.history.remove(t[1]);
            else if (ok && (t[0].equals("hide") || t[0].equals("ni"))) c.hidden.add(t[1]);
            else ok = false;
            responses.add(o("isProcessed", ok));
        }
        return o("feedbackResponses", responses);
    }

    /** sha256 hex, for SponsorBlock's hash prefixes and the APK digest. */
    static String sha256(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }
}
