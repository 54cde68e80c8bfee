// A plain stand-in for ML Kit Translate, written for this project (the library is not served here
// and its models come from Google's servers). Instead of the real thing, a model download completes
// at once and the model is remembered as downloaded (in memory) until deleted, and a translation
// hands the text back unchanged. Only what the app calls is here.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

/** Downloads, lists and deletes the models on the "device": the ones remembered in DOWNLOADED. */
public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    /** The models downloaded so far, kept until deleted. Guarded by itself. */
    private static final Set<Object> DOWNLOADED = new LinkedHashSet<>();

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    /** Completes at once: the model counts as downloaded from now on. */
    public Task<Void> download(Object model, DownloadConditions conditions) {
        synchronized (DOWNLOADED) {
            DOWNLOADED.add(model);
        }
        return Tasks.forResult(null);
    }

    public <T> Task<Set<T>> getDownloadedModels(Class<T> type) {
        Set<T> models = new LinkedHashSet<>();
        synchronized (DOWNLOADED) {
            for (Object model : DOWNLOADED) {
                if (type.isInstance(model)) models.add(type.cast(model));
            }
        }
        return Tasks.forResult(models);
    }

    public Task<Void> deleteDownloadedModel(Object model) {
        synchronized (DOWNLOADED) {
            DOWNLOADED.remove(model);
        }
        return Tasks.forResult(null);
    }
}
