// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

/**
 * Holds the app's {@link Downloader}. Every request of this stand-in goes out through it, to
 * https://www.youtube.com/ (the app's downloader may send it elsewhere, e.g. to stubs/youtube).
 *
 * <p>POSTs carry {@code Content-Type: application/json} and a JSON body made of the fields named
 * below plus {@code "context": {"client": {"clientName": "WEB", "clientVersion": "2.20250101.00.00",
 * "hl": "en", "gl": "US"}}}. An answer with HTTP 429 throws ReCaptchaException, 404
 * ContentNotAvailableException, any other code from 400 up ExtractionException.
 *
 * <p>{@code StreamInfo.getInfo(service, url)}: two requests.
 * <ol>
 * <li>POST youtubei/v1/player?prettyPrint=false {@code {"videoId": id}}. Read:
 *   <ul>
 *   <li>playabilityStatus.status and .reason: anything but "OK" throws, by the reason (else the
 *     status): with "bot" → SignInConfirmNotBotException; a status starting AGE_ or
 *     CONTENT_CHECK_REQUIRED, or "your age" / "inappropriate" → AgeRestrictedContentException;
 *     "private" → PrivateContentException; "country" → GeographicRestrictionException; "payment" /
 *     "purchase" → PaidContentException; else ContentNotAvailableException(reason) (a members-only
 *     reason should say "members").</li>
 *   <li>videoDetails: videoId, title, author, channelId, lengthSeconds, viewCount, shortDescription,
 *     isLive, thumbnail.thumbnails[{url, width}].</li>
 *   <li>microformat.playerMicroformatRenderer: publishDate (else uploadDate), ISO "2024-01-15" or
 *     "2024-01-15T10:00:00-08:00"; category.</li>
 *   <li>streamingData: hlsManifestUrl, dashManifestUrl; formats[] (muxed video+audio) and
 *     adaptiveFormats[] (video-only or audio-only by mimeType), each {itag, url, mimeType
 *     ("video/mp4; codecs=\"avc1.4d401e\""), bitrate, averageBitrate, width, height, fps,
 *     contentLength, approxDurationMs, initRange{start,end}, indexRange{start,end}, audioSampleRate,
 *     audioChannels, audioTrack{displayName, id, audioIsDefault}}. Formats without url (ciphered) or
 *     of type FORMAT_STREAM_TYPE_OTF are skipped; a live video (isLive) plays from its manifests, its
 *     formats are not read. Audio track type: displayName with "original" or audioIsDefault →
 *     ORIGINAL, with "descriptive" → DESCRIPTIVE, else DUBBED; no audioTrack → none.</li>
 *   <li>captions.playerCaptionsTracklistRenderer.captionTracks[]: baseUrl (fmt=srv3 is added when it
 *     has no fmt), languageCode, kind ("asr" = auto-generated).</li>
 *   <li>storyboards.playerStoryboardSpecRenderer.spec: "urlTemplate|level0|level1|...", the template
 *     holding $L (level index, from 0), $N (the level's name) and, through the name, $M (page index);
 *     each level "width#height#count#columns#rows#intervalMs#name#sigh". Page urls are the template
 *     with those filled in plus "&sigh=" + sigh; an interval of 0 spreads the frames over the
 *     video's length.</li>
 *   </ul></li>
 * <li>POST youtubei/v1/next?prettyPrint=false {@code {"videoId": id}}. Read, anywhere in the tree:
 *   the first videoOwnerRenderer {thumbnail.thumbnails (uploader avatar), subscriberCountText
 *   ("1.2M subscribers")}; the first likeButtonViewModel, its first accessibilityText with a number
 *   ("like this video along with 1,234 other people") as the like count; every compactVideoRenderer
 *   as a related item (fields as for search below).</li>
 * </ol>
 * Chapters (stream segments) come from the description: lines starting with a timestamp ("0:00
 * Intro", "1:02:03 - End"), the first at 0:00, rising, at least three.
 *
 * <p>{@code SearchInfo.getInfo}: POST youtubei/v1/search?prettyPrint=false {@code {"query": q,
 * "params": "EgIQAQ=="}} (params only with the content filter "videos": protobuf {2: {2: 1}}, type =
 * video). Every videoRenderer in the answer becomes a StreamInfoItem: videoId, title, ownerText
 * (else longBylineText, shortBylineText) with runs[0].navigationEndpoint.browseEndpoint.browseId,
 * thumbnail.thumbnails, channelThumbnailSupportedRenderers.channelThumbnailWithLinkRenderer.thumbnail
 * (else channelThumbnail) .thumbnails, lengthText ("4:13"), viewCountText ("1,234 views"),
 * publishedTimeText ("2 days ago"), badges[].metadataBadgeRenderer.style "BADGE_STYLE_TYPE_LIVE_NOW"
 * = live. Text nodes are {simpleText} or {runs[{text}]}.
 *
 * <p>{@code ChannelInfo.getInfo(service, url)}: for a url that is not /channel/UC..., first POST
 * youtubei/v1/navigation/resolve_url?prettyPrint=false {@code {"url": url}}, reading
 * endpoint.browseEndpoint.browseId. Then POST youtubei/v1/browse?prettyPrint=false
 * {@code {"browseId": id}}. Read metadata.channelMetadataRenderer {externalId, title, description,
 * avatar.thumbnails} (missing → ContentNotAvailableException), header.c4TabbedHeaderRenderer
 * {banner.thumbnails, subscriberCountText}, contents.twoColumnBrowseResultsRenderer.tabs[].tabRenderer
 * .endpoint.commandMetadata.webCommandMetadata.url ("/@handle/videos": the last segment names the tab).
 *
 * <p>{@code ServiceList.YouTube.getSuggestionExtractor().suggestionList(q)}: GET
 * complete/search?client=youtube&amp;ds=yt&amp;q=(q, form-encoded: UTF-8, space as "+"), answered
 * with a JSON array {@code ["q", ["s1", "s2", ...]]} (an entry may also be an array starting with
 * the suggestion).
 */
public final class NewPipe {
    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
