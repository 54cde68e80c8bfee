// A plain stand-in for ML Kit Translate, written for this project (the library is not served here
// and its models come from Google's servers). Instead of the real thing, a model download completes
// at once and the model is remembered as downloaded (in memory) until deleted, and a translation
// hands the text back unchanged. Only what the app calls is here.
package com.google.mlkit.nl.translate;

/** The translation model of one language; two with the same language are the same model. */
public final class TranslateRemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TranslateRemoteModel
            && language.equals(((TranslateRemoteModel) other).language);
    }

    @Override
    public int hashCode() {
        return language.hashCode();
    }

    public static final class Builder {
        private final String language;

        public Builder(String language) {
            this.language = language;
        }

        public TranslateRemoteModel build() {
            return new TranslateRemoteModel(language);
        }
    }
}
