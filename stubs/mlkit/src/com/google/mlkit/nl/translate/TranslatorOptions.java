// A plain stand-in for ML Kit Translate, written for this project (the library is not served here
// and its models come from Google's servers). Instead of the real thing, a model download completes
// at once and the model is remembered as downloaded (in memory) until deleted, and a translation
// hands the text back unchanged. Only what the app calls is here.
package com.google.mlkit.nl.translate;

/** The language pair a translator works on. */
public final class TranslatorOptions {
    final String source;
    final String target;

    public TranslatorOptions(String source, String target) {
        this.source = source;
        this.target = target;
    }
}
