// Part of stubs/youtube, a stand-in for YouTube's servers written for this project.
package stubs.youtube;

import static stubs.youtube.Answers.a;
import static stubs.youtube.Answers.appendItems;
import static stubs.youtube.Answers.content;
import static stubs.youtube.Answers.continuationItem;
import static stubs.youtube.Answers.next;
import static stubs.youtube.Answers.o;
import static stubs.youtube.Answers.page;
import static stubs.youtube.Answers.runs;
import static stubs.youtube.Answers.shortCount;
import static stubs.youtube.Answers.simple;
import static stubs.youtube.Answers.thumbs;
import static stubs.youtube.Catalogue.token;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** {@code browse}: feeds, library pages, playlists and channels. */
final class Browse {
    private Browse() {
    }

    private static JsonObject tabs(JsonObject... tabs) {
        return o("contents", o("twoColumnBrowseResultsRenderer", o("tabs", a((Object[]) tabs))));
    }

    private static JsonObject tab(JsonObject content) {
        return o("tabRenderer", o("selected", true, "content", content));
    }

    private static JsonObject grid(List<Object> items, String next) {
        List<Object> all = new ArrayList<>(items);
        if (next != null) all.add(continuationItem(next));
        return o("richGridRenderer", o("contents", a(all)));
    }

    // ---- account feeds ----

    static JsonObject home(Answers an, Catalogue c, String chip, int offset, boolean first) {
        List<JsonObject> vids = new ArrayList<>();
        Set<String> chips = new LinkedHashSet<>();
        for (JsonObject v : an.allVideos(false)) {
            if (c.hidden.contains(v.getString("id"))) continue;
            chips.add(v.getString("category"));
            if (chip.isEmpty() || chip.equals(v.getString("category"))) vids.add(v);
        }
        List<Object> items = new ArrayList<>();
        for (JsonObject v : page(vids, offset, Answers.PAGE)) {
            items.add(an.richItem(v, token("hide", v.getString("id")), token("ni", v.getString("id"))));
        }
        String next = next(vids, offset, Answers.PAGE, "home", chip);
        if (!first) return appendItems(items, next);
        JsonArray shorts = new JsonArray();
        for (JsonObject v : an.allVideos(true)) {
            if (!c.hidden.contains(v.getString("id"))) shorts.add(o("richItemRenderer", o("content", an.shortLockup(v))));
        }
        if (!shorts.isEmpty()) items.add(Math.min(items.size(), 3), o("richSectionRenderer", o("content",
                o("richShelfRenderer", o("title", runs("Shorts"), "contents", shorts, "isExpanded", false)))));
        // A first page always ends in a continuation (an empty one when all is shown), so the chip
        // tokens below are never taken for the next page.
        JsonObject g = grid(items, next != null ? next : token("home", chip, vids.size()));
        JsonArray chipList = a(o("chipCloudChipRenderer", o("text", runs("All"), "isSelected", true)));
        for (String name : chips) {
            chipList.add(o("chipCloudChipRenderer", o("text", runs(name), "isSelected", false,
                    "navigationEndpoint", Answers.contCommand(token("home", name, 0)))));
        }
        g.getObject("richGridRenderer").put("header", o("feedFilterChipBarRenderer", o("contents", chipList)));
        return tabs(tab(g));
    }

    static JsonObject subscriptions(Answers an, Catalogue c, int offset, boolean first) {
        List<JsonObject> vids = new ArrayList<>();
        JsonArray shorts = new JsonArray();
        for (JsonObject v : c.videos.values()) {
            if (!c.subscriptions.contains(v.getString("channel"))) continue;
            if (v.getBoolean("short", false)) shorts.add(an.shortLockup(v));
            else vids.add(v);
        }
        vids.sort(Answers.NEWEST);
        List<Object> items = new ArrayList<>();
        for (JsonObject v : page(vids, offset, Answers.PAGE)) items.add(an.richItem(v));
        String next = next(vids, offset, Answers.PAGE, "subs");
        if (!first) return appendItems(items, next);
        if (!shorts.isEmpty()) items.add(0, o("richSectionRenderer", o("content",
                o("reelShelfRenderer", o("title", runs("Shorts"), "items", shorts)))));
        return tabs(tab(grid(items, next)));
    }

    static JsonObject history(Answers an, Catalogue c, int offset, boolean first) {
        List<String> ids = new ArrayList<>(c.history);
        List<Object> items = new ArrayList<>();
        for (String id : page(ids, offset, Answers.PAGE)) items.add(an.richItem(c.videos.get(id), token("hist", id)));
        String next = next(ids, offset, Answers.PAGE, "history");
        if (!first) return appendItems(items, next);
        return tabs(tab(grid(items, next)));
    }

    static JsonObject playlists(Answers an, Catalogue c) {
        JsonArray items = new JsonArray();
        items.add(an.playlistLockup(c.playlist("WL")));
        items.add(an.playlistLockup(c.playlist("LL")));
        for (JsonObject p : an.ownPlaylists()) items.add(an.playlistLockup(p));
        return tabs(tab(o("richGridRenderer", o("contents", items))));
    }

    static JsonObject channels(Answers an, Catalogue c) {
        JsonArray items = new JsonArray();
        for (String id : c.subscriptions) items.add(an.channelRenderer(c.channel(id)));
        return tabs(tab(o("sectionListRenderer", o("contents", a(o("itemSectionRenderer", o("contents", a(
                o("shelfRenderer", o("title", runs("All subscriptions"),
                        "content", o("expandedShelfContentsRenderer", o("items", items))))))))))));
    }

    // ---- playlists ----

    static JsonObject playlist(Answers an, Catalogue c, String id, int offset, boolean first) {
        JsonObject p = c.playlist(id);
        if (p == null) throw new Answers.Fail(404, "This playlist does not exist");
        if (!"PUBLIC".equals(p.getString("privacy"))) an.needAccount();
        List<String> ids = c.playlistVideos(id);
        List<Object> items = new ArrayList<>();
        for (String v : page(ids, offset, Answers.PAGE)) items.add(an.richItem(c.videos.get(v)));
        String next = next(ids, offset, Answers.PAGE, "pl", id);
        if (!first) return appendItems(items, next);
        JsonObject owner = c.channel(p.getString("owner"));
        JsonObject header = o("pageHeaderRenderer", o("pageTitle", p.getString("title"), "content", o("pageHeaderViewModel", o(
                "title", o("dynamicTextViewModel", o("text", content(p.getString("title")))),
                "metadata", o("contentMetadataViewModel", o("metadataRows", a(
                        o("metadataParts", a(o("text", content(owner.getString("title"))))),
                        o("metadataParts", a(o("text", content(p.getString("privacy").charAt(0) + p.getString("privacy").substring(1).toLowerCase()))),
                                o("text", content(Catalogue.plural(ids.size(), "video")))))))),
                "description", o("descriptionPreviewViewModel", o("description", content(p.getString("description", "")))))));
        JsonObject out = tabs(tab(grid(items, next)));
        out.put("header", header);
        return out;
    }

    // ---- channels ----

    static final String[] TABS = {"featured", "videos", "shorts", "streams", "podcasts", "shows", "playlists", "posts", "search"};
    static final String[] TAB_TITLES = {"Home", "Videos", "Shorts", "Live", "Podcasts", "Shows", "Playlists", "Posts", "Search"};
    static final String[] SORTS = {"latest", "popular", "oldest"};

    /** Tab params: protobuf-like {2: tab, 3: sort}, as the app's own fixed params are. */
    static String params(String tab, String sort) {
        byte[] t = tab.getBytes(StandardCharsets.UTF_8);
        byte[] s = sort.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[4 + t.length + s.length];
        b[0] = 0x12;
        b[1] = (byte) t.length;
        System.arraycopy(t, 0, b, 2, t.length);
        b[2 + t.length] = 0x1a;
        b[3 + t.length] = (byte) s.length;
        System.arraycopy(s, 0, b, 4 + t.length, s.length);
        return Base64.getEncoder().encodeToString(b);
    }

    static String word(String params, String[] words, String fallback) {
        if (params == null) return fallback;
        String text;
        try {
            text = new String(Base64.getDecoder().decode(java.net.URLDecoder.decode(params, StandardCharsets.UTF_8)), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
        for (String w : words) if (text.contains(w)) return w;
        return text.contains("live") ? "streams" : text.contains("community") ? "posts" : fallback;
    }

    static JsonObject channel(Answers an, Catalogue c, String id, String params, String query) {
        String tab = word(params, TABS, "featured");
        String sort = word(params, SORTS, "latest");
        return channelTab(an, c, id, tab, sort, query == null ? "" : query, 0, true);
    }

    static JsonObject channelTab(Answers an, Catalogue c, String id, String tab, String sort, String query, int offset, boolean first) {
        JsonObject ch = c.channels.get(id);
        if (ch == null) throw new Answers.Fail(404, "This channel does not exist");
        List<Object> items = new ArrayList<>();
        List<?> all;
        JsonObject filters = null;
        switch (tab) {
            case "videos":
            case "streams":
            case "search": {
                List<JsonObject> vids = new ArrayList<>();
                for (JsonObject v : an.channelVideos(id, false)) {
                    boolean live = v.getBoolean("live", false);
                    if (tab.equals("streams") != live) continue;
                    if (tab.equals("search") && !Answers.matches(query, an.haystack(v))) continue;
                    vids.add(v);
                }
                if (sort.equals("popular")) vids.sort(Comparator.comparingLong(v -> -v.getLong("views")));
                else vids.sort(sort.equals("oldest") ? Answers.NEWEST.reversed() : Answers.NEWEST);
                all = vids;
                for (JsonObject v : page(vids, offset, Answers.PAGE)) items.add(an.richItem(v));
                if (!tab.equals("search")) {
                    JsonArray menu = new JsonArray();
                    for (String s : SORTS) {
                        menu.add(o("title", Character.toUpperCase(s.charAt(0)) + s.substring(1), "selected", s.equals(sort),
                                "navigationEndpoint", o("browseEndpoint", o("browseId", id, "params", params(tab, s)))));
                    }
                    filters = o("sortFilterSubMenuRenderer", o("subMenuItems", menu));
                }
                break;
            }
            case "shorts": {
                List<JsonObject> vids = an.channelVideos(id, true);
                all = vids;
                for (JsonObject v : page(vids, offset, Answers.PAGE)) items.add(o("richItemRenderer", o("content", an.shortLockup(v))));
                break;
            }
            case "playlists":
            case "podcasts":
            case "shows": {
                List<JsonObject> lists = tabPlaylists(c, id, tab);
                all = lists;
                for (JsonObject p : page(lists, offset, Answers.PAGE)) items.add(an.playlistLockup(p));
                break;
            }
            case "posts": {
                JsonArray posts = ch.getArray("posts");
                all = posts;
                for (Object p : page(posts, offset, Answers.PAGE)) {
                    JsonObject post = (JsonObject) p;
                    items.add(o("backstagePostThreadRenderer", o("post", o("backstagePostRenderer", o(
                            "postId", post.getString("id"), "authorText", runs(ch.getString("title")),
                            "authorThumbnail", thumbs(Answers.avatarUrl(id), 88, 88),
                            "contentText", runs(post.getString("text")),
                            "publishedTimeText", runs(c.ago(post.getDouble("ageHours"))),
                            "voteCount", simple(shortCount(post.getLong("votes"))))))));
                }
                break;
            }
            default:
                all = List.of();
                break;
        }
        String next = next(all, offset, Answers.PAGE, "ch", id, tab, sort, query);
        if (!first) return appendItems(items, next);
        JsonObject selected;
        if (tab.equals("featured")) {
            selected = o("sectionListRenderer", o("contents", featured(an, id)));
        } else {
            selected = grid(items, next);
            if (filters != null) selected.getObject("richGridRenderer").put("header", filters);
        }
        JsonArray tabList = new JsonArray();
        boolean hasLive = !an.channelVideos(id, false).stream().noneMatch(v -> v.getBoolean("live", false));
        for (int i = 0; i < TABS.length; i++) {
            String name = TABS[i];
            if (name.equals("streams") && !hasLive) continue;
            // Podcasts and Shows are offered only by a channel with playlists of that kind.
            if ((name.equals("podcasts") || name.equals("shows")) && tabPlaylists(c, id, name).isEmpty()) continue;
            String path = name.equals("search") ? "/search" : "/" + name;
            JsonObject r = o("title", TAB_TITLES[i], "selected", name.equals(tab),
                    "endpoint", o("browseEndpoint", o("browseId", id, "params", params(name, "latest"), "canonicalBaseUrl", "/" + ch.getString("handle")),
                            "commandMetadata", o("webCommandMetadata", o("url", "/" + ch.getString("handle") + path))));
            if (name.equals(tab)) r.put("content", selected);
            tabList.add(name.equals("search") ? o("expandableTabRenderer", r) : o("tabRenderer", r));
        }
        JsonObject out = o("header", header(an, c, ch),
                "metadata", o("channelMetadataRenderer", o("externalId", id, "title", ch.getString("title"),
                        "description", ch.getString("description"),
                        "avatar", thumbs(Answers.avatarUrl(id).replace("s88", "s900"), 900, 900),
                        "vanityChannelUrl", "http://www.youtube.com/" + ch.getString("handle"),
                        "channelUrl", "https://www.youtube.com/channel/" + id)),
                "contents", o("twoColumnBrowseResultsRenderer", o("tabs", tabList)));
        return out;
    }

    /** The channel's public playlists of one tab: its podcasts, its shows, or (no "tab" given) its plain playlists. */
    private static List<JsonObject> tabPlaylists(Catalogue c, String id, String tab) {
        List<JsonObject> lists = new ArrayList<>();
        for (JsonObject p : c.playlists.values()) {
            if (p.getString("owner").equals(id) && "PUBLIC".equals(p.getString("privacy"))
                    && p.getString("tab", "playlists").equals(tab)) lists.add(p);
        }
        return lists;
    }

    private static JsonArray featured(Answers an, String id) {
        List<JsonObject> vids = an.channelVideos(id, false);
        JsonArray sections = new JsonArray();
        if (vids.isEmpty()) return sections;
        JsonObject top = vids.stream().max(Comparator.comparingLong(v -> v.getLong("views"))).get();
        sections.add(o("itemSectionRenderer", o("contents", a(o("channelVideoPlayerRenderer", o("videoId", top.getString("id"),
                "title", runs(top.getString("title")), "description", runs(top.getString("description"))))))));
        vids.sort(Answers.NEWEST);
        JsonArray grid = new JsonArray();
        for (JsonObject v : vids) grid.add(o("gridVideoRenderer", an.videoBody(v)));
        sections.add(o("itemSectionRenderer", o("contents", a(o("shelfRenderer", o("title", runs("Videos"),
                "content", o("horizontalListRenderer", o("items", grid))))))));
        List<JsonObject> shorts = an.channelVideos(id, true);
        if (!shorts.isEmpty()) {
            JsonArray items = new JsonArray();
            for (JsonObject v : shorts) items.add(an.shortLockup(v));
            sections.add(o("itemSectionRenderer", o("contents", a(o("reelShelfRenderer", o("title", runs("Shorts"), "items", items))))));
        }
        return sections;
    }

    private static JsonObject header(Answers an, Catalogue c, JsonObject ch) {
        String id = ch.getString("id");
        String subs = shortCount(ch.getLong("subscribers")) + " subscribers";
        JsonObject about = o("showEngagementPanelEndpoint", o("engagementPanel", o("engagementPanelSectionListRenderer", o(
                "content", o("sectionListRenderer", o("contents", a(o("itemSectionRenderer", o("contents", a(
                        continuationItem(token("about", id))))))))))));
        JsonObject avatar = o("avatarViewModel", o("image", o("sources", a(
                o("url", Answers.avatarUrl(id).replace("s88", "s72"), "width", 72, "height", 72),
                o("url", Answers.avatarUrl(id).replace("s88", "s160"), "width", 160, "height", 160)))));
        return o("c4TabbedHeaderRenderer", o("channelId", id, "title", ch.getString("title"),
                        "avatar", thumbs(Answers.avatarUrl(id), 88, 88),
                        "banner", thumbs("https://yt3.googleusercontent.com/banner/" + id + "=w1060-fcrop64=1", 1060, 175),
                        "subscriberCountText", simple(subs), "channelHandleText", runs(ch.getString("handle")),
                        "subscribeButton", an.subscribeButton(id), "notificationToggle", an.bellToggle(id)),
                "pageHeaderRenderer", o("pageTitle", ch.getString("title"), "content", o("pageHeaderViewModel", o(
                        "title", o("dynamicTextViewModel", o("text", content(ch.getString("title")))),
                        "image", o("decoratedAvatarViewModel", o("avatar", avatar)),
                        "metadata", o("contentMetadataViewModel", o("metadataRows", a(o("metadataParts", a(
                                o("text", content(ch.getString("handle"))), o("text", content(subs))))))),
                        "description", o("descriptionPreviewViewModel", o("description", content(ch.getString("description")),
                                "rendererContext", o("commandContext", o("onTap", o("innertubeCommand", about)))))))));
    }

    static JsonObject about(Catalogue c, String id) {
        JsonObject ch = c.channels.get(id);
        if (ch == null) throw new Answers.Fail(404, "This channel does not exist");
        long views = 0, count = 0;
        for (JsonObject v : c.videos.values()) {
            if (v.getString("channel").equals(id)) {
                views += v.getLong("views");
                count++;
            }
        }
        JsonArray links = new JsonArray();
        for (Object l : ch.getArray("links")) {
            JsonObject link = (JsonObject) l;
            String url = link.getString("url");
            links.add(o("channelExternalLinkViewModel", o("title", content(link.getString("title")),
                    "link", o("content", url.replaceFirst("^https?://", ""), "commandRuns", a(o("onTap", o("innertubeCommand", o("urlEndpoint", o("url", url)))))),
                    "favicon", o("sources", a(o("url", "https://encrypted-tbn0.gstatic.com/favicon?url=" + url, "width", 16))))));
        }
        JsonObject model = o("description", ch.getString("description"), "country", ch.getString("country"),
                "joinedDateText", content("Joined " + ch.getString("joined")),
                "viewCountText", Answers.count(views) + " views", "videoCountText", Catalogue.plural(count, "video"),
                "subscriberCountText", shortCount(ch.getLong("subscribers")) + " subscribers",
                "canonicalChannelUrl", "http://www.youtube.com/" + ch.getString("handle"), "channelId", id, "links", links);
        return o("onResponseReceivedEndpoints", a(o("appendContinuationItemsAction", o("continuationItems", a(
                o("aboutChannelRenderer", o("metadata", o("aboutChannelViewModel", model))))))));
    }
}
