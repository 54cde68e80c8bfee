/*
 * Offers two unrelated static helpers: alignPopupAxis, a pure calculation that places a popup
 * along one axis beside an anchor, and getClient, which assembles a TranslatorImpl for the given
 * options. getClient takes its parts from the factory registered in the MlKitContext singleton. It
 * attaches a CloseGuard with a close callback, logs an ON_DEVICE_TRANSLATOR_CREATE event, and
 * starts an expiry job on the expiry worker's executor before returning. The guard and logging
 * steps read the translator built just before them, so their order matters.
 */
package com.google.mlkit.nl.translate;

import androidx.work.impl.WorkLauncherImpl;
import androidx.work.impl.WorkerWrapper$Builder;

import coil.request.RequestService;

import com.google.android.gms.internal.mlkit_common.zzsh;
import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.android.gms.internal.mlkit_translate.zzoa;
import com.google.android.gms.internal.mlkit_translate.zzoc;
import com.google.android.gms.internal.mlkit_translate.zzoq;
import com.google.android.gms.internal.mlkit_translate.zzte;
import com.google.android.gms.internal.mlkit_translate.zzud;
import com.google.android.gms.internal.mlkit_translate.zzuy;
import com.google.android.gms.internal.mlkit_translate.zzvw;
import com.google.android.gms.internal.mlkit_translate.zzvy;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.zzd;
import com.google.android.gms.tasks.zzw;
import com.google.mlkit.common.sdkinternal.Cleaner;
import com.google.mlkit.common.sdkinternal.CloseGuard;
import com.google.mlkit.common.sdkinternal.CloseGuard$Factory;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.nl.translate.internal.TranslateJni;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.google.mlkit.nl.translate.internal.TranslatorImpl$Factory;
import com.google.mlkit.nl.translate.internal.zzad;
import com.google.mlkit.nl.translate.internal.zzae;
import com.google.mlkit.nl.translate.internal.zzq;
import com.valrenix.ResumeSaver$tick$1;
import com.valrenix.SettingsGroupScope;

import java.util.Date;
import java.util.concurrent.Executor;

public abstract class Translation {
    /**
     * Places a popup of the given size along one axis next to the anchor: after it when forward is
     * set, before it otherwise, falling back to the other side or the nearest edge when it doesn't fit.
     */
    public static final int alignPopupAxis(int anchor, int size, int extent, boolean forward) {
        // A popup at least as large as the extent cannot fit on either side. Forward pins it to 0;
        // backward places it so its end meets the extent's end, which is negative when size
        // exceeds extent.
        if (size >= extent) {
            if (forward) {
                return 0;
            }
            return extent - size;
        }
        // Forward fits after the anchor only when anchor + size is strictly below extent, and then
        // returns anchor. Backward fits before when size <= anchor and returns anchor - size; for
        // example, extent 100, size 30, anchor 50 gives 20.
        if (!forward ? size <= anchor : extent - size > anchor) {
            if (!forward) {
                return anchor - size;
            }
        } else {
            // The preferred side did not fit, so the popup flips sides if it fits there, else it
            // is clamped to an edge. Forward with extent 100, size 30, anchor 80: 70 > 80 fails
            // and 30 > 80 is false, so it flips to 50. Backward with anchor 20 flips to after the
            // anchor and returns 20.
            if (forward ? size > anchor : extent - size <= anchor) {
                if (!forward) {
                    return 0;
                }
                return extent - size;
            }
            if (forward) {
                return anchor - size;
            }
        }
        return anchor;
    }

    public static TranslatorImpl getClient(TranslatorOptions translatorOptions) {
        // The factory is looked up from the MlKitContext registry; getClass dereferences it, so a
        // missing factory fails here with a NullPointerException.
        TranslatorImpl$Factory factory = (TranslatorImpl$Factory)
                MlKitContext.getInstance().get(TranslatorImpl$Factory.class);
        factory.getClass();
        // This holder only carries the options' zza and zzb into its processor and
        // workTaskExecutor fields before being wrapped as zzte.
        WorkLauncherImpl workLauncherImpl = new WorkLauncherImpl(14, false);
        workLauncherImpl.processor = translatorOptions.zza;
        workLauncherImpl.workTaskExecutor = translatorOptions.zzb;
        zzte optionsInfo = new zzte(workLauncherImpl);
        zzq loggerParts = factory.zzc;
        RequestService requestService = loggerParts.zzb;
        zzuy eventLogger = loggerParts.zza;
        // Combines the factory's event logger and request service with the options info; the
        // translator keeps this as its zzf.
        SettingsGroupScope settingsGroupScope = new SettingsGroupScope(16, eventLogger, requestService, optionsInfo, false);
        // The TranslateJni is looked up per options from factory.zzb, and the executor comes from
        // factory.zze.zza.
        TranslatorImpl translatorImpl = new TranslatorImpl(
                translatorOptions,
                factory.zza,
                (TranslateJni) factory.zzb.get(translatorOptions),
                settingsGroupScope,
                (Executor) factory.zze.zza.get(),
                factory.zzf);
        // The close callback and the CloseGuard both reference the finished translator. After the
        // guard is set, the shared TranslateJni's atomic counter is incremented once per client
        // created.
        ResumeSaver$tick$1 onClose = new ResumeSaver$tick$1(translatorImpl, 17);
        CloseGuard$Factory closeGuardFactory = factory.zzg;
        closeGuardFactory.getClass();
        zzsh trace = zzss.zzb();
        Cleaner cleaner = closeGuardFactory.zza;
        translatorImpl.zzj = new CloseGuard(translatorImpl, cleaner, onClose, trace);
        ((TranslateJni) translatorImpl.zze.get()).zza$1.incrementAndGet();
        // Builds a fresh event around the translator's zzte and logs it as
        // ON_DEVICE_TRANSLATOR_CREATE.
        SettingsGroupScope settingsGroupScope2 = translatorImpl.zzf;
        settingsGroupScope2.getClass();
        zzoa optionsBuilder = new zzoa();
        zzoc eventOptions = new zzoc(optionsBuilder);
        WorkerWrapper$Builder workerWrapper$Builder = new WorkerWrapper$Builder();
        workerWrapper$Builder.workTaskExecutor = (zzte) settingsGroupScope2.entries;
        workerWrapper$Builder.configuration = eventOptions;
        settingsGroupScope2.zzA(workerWrapper$Builder, zzoq.ON_DEVICE_TRANSLATOR_CREATE);
        zzae expiryHelper = factory.zzd;
        expiryHelper.getClass();
        // The expiry job gets the current time as a Date, the interval from zzvy.zza, new params
        // with zzg applied, and a TaskCompletionSource it can complete. It runs on the expiry
        // worker's own executor.
        long interval = zzvy.zza;
        zzvy expiryWorker = expiryHelper.zza;
        expiryWorker.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        zzud params = new zzud();
        params.zzg();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        zzvw job = new zzvw(expiryWorker, date, interval, params, taskCompletionSource);
        Executor executor = expiryWorker.zze;
        executor.execute(job);
        // Registers zzad on the task's listener queue through the same executor, then calls zzi on
        // the task.
        zzad listener = new zzad(expiryWorker, 1);
        zzw task = taskCompletionSource.zza;
        task.getClass();
        zzw continuation = new zzw();
        zzd completionListener = new zzd(executor, listener, continuation, 6);
        task.zzb.zza(completionListener);
        task.zzi();
        // The translator is returned without waiting for the expiry task or its listener.
        return translatorImpl;
    }
}
