// A plain stand-in for ML Kit Translate, written for this project (the library is not served here
// and its models come from Google's servers). Instead of the real thing, a model download completes
// at once and the model is remembered as downloaded (in memory) until deleted, and a translation
// hands the text back unchanged. Only what the app calls is here.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The language codes translation is offered for: BCP-47 language subtags. */
public final class TranslateLanguage {
    public static final String ENGLISH = "en";

    private static final List<String> ALL = Arrays.asList(
        "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
        "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
        "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
        "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh");

    private TranslateLanguage() {
    }

    public static List<String> getAllLanguages() {
        return ALL;
    }

    /** The code for a language tag's language subtag, or null when it is not offered. */
    public static String fromLanguageTag(String tag) {
        String language = Locale.forLanguageTag(tag).getLanguage();
        return ALL.contains(language) ? language : null;
    }
}
