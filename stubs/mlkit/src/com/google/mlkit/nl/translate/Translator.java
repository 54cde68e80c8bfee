// A plain stand-in for ML Kit Translate, written for this project (the library is not served here
// and its models come from Google's servers). Instead of the real thing, a model download completes
// at once and the model is remembered as downloaded (in memory) until deleted, and a translation
// hands the text back unchanged. Only what the app calls is here.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

/** Translates between the options' two languages: the text comes back as it went in. */
public final class Translator {
    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    /** "Downloads" both languages' models at once: they are remembered as downloaded. */
    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        RemoteModelManager models = RemoteModelManager.getInstance();
        models.download(new TranslateRemoteModel.Builder(options.source).build(), conditions);
        return models.download(new TranslateRemoteModel.Builder(options.target).build(), conditions);
    }

    public Task<String> translate(String text) {
        return Tasks.forResult(text);
    }

    public void close() {
    }
}
