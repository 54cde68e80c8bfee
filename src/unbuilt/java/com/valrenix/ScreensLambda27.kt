package com.valrenix

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.work.ForegroundInfo
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.foreground.SystemForegroundDispatcher
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.WakeLocks
import androidx.work.impl.utils.WorkForegroundUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

// Extracted from Screens.kt
class ScreensLambda27 : () -> Any? {
  /**
   * Selects which body invoke runs; each branch reads the slots by its own fixed order and casts
   * them, so a mismatched classId fails with ClassCastException.
   */
  val classId: Int
  val slot1: Any?
  val slot2: Any?
  val slot3: Any?
  val slot0: Any?

  constructor(owner: FocusOwner, controller: SoftwareKeyboardController?, view: View, state: CommentsState) {
    // This constructor always yields branch 2, so the state goes in slot0 and the focus owner in
    // slot1, matching what that branch reads.
    classId = 2
    slot1 = owner
    slot2 = controller
    slot3 = view
    slot0 = state
  }

  constructor(slot0: Any?, slot1: Any?, slot2: Any?, slot3: Any?, classId: Int) {
    this.classId = classId
    this.slot0 = slot0
    this.slot1 = slot1
    this.slot2 = slot2
    this.slot3 = slot3
  }

  override fun invoke(): Any? = when (classId) {
    0 -> {
      val searchState = slot0 as SearchState
      val focusOwner = slot1 as FocusOwner
      val imm = slot2 as SoftwareKeyboardController?
      val cover = slot3 as View
      // Drop focus and the keyboard before running the search.
      focusOwner.clearFocus(force = true)
      imm?.hide()
      // Runs 120 ms later, after the focus clear, the keyboard hide and submit below have all
      // returned.
      cover.postDelayed(SheetsLambda38(cover, 3), 120)
      searchState.submit()
      Unit
    }
    1 -> {
      val updater = slot0 as WorkForegroundUpdater
      val id = slot1 as UUID
      val foregroundInfo = slot2 as ForegroundInfo
      val context = slot3 as Context
      val workSpecId = id.toString()
      val workSpec = updater.mWorkSpecDao.getWorkSpec(workSpecId)
      // A foreground request for work that is gone or already finished is rejected rather than
      // silently ignored.
      if (workSpec == null || workSpec.state.isFinished) {
        throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
      }
      val processor = updater.mForegroundProcessor
      // Move the enqueued worker into the foreground set of the processor.
      synchronized(processor.mLock) {
        Logger.get().info(Processor.TAG, "Moving WorkSpec (" + workSpecId + ") to the foreground")
        // When the worker is not in the enqueued map, nothing moves, but the notify intent below
        // is still sent.
        val wrapper = processor.mEnqueuedWorkMap.remove(workSpecId) as WorkerWrapper?
        if (wrapper != null) {
          // One wake lock covers the whole foreground set; it is created and acquired only for the
          // first worker moved there.
          if (processor.mForegroundLock == null) {
            val lock = WakeLocks.newWakeLock(processor.mAppContext, "ProcessorForegroundLck")
            processor.mForegroundLock = lock
            lock.acquire()
          }
          processor.mForegroundWorkMap[workSpecId] = wrapper
          val startIntent = SystemForegroundDispatcher.createStartForegroundIntent(
              processor.mAppContext,
              wrapper.workSpec.generationalId(),
              foregroundInfo,
          )
          processor.mAppContext.startForegroundService(startIntent)
        }
      }
      // The extras name the work spec by id and generation so the service can match the
      // notification to this run.
      val generationalId = workSpec.generationalId()
      val intent = Intent(context, SystemForegroundService::class.java)
      intent.action = "ACTION_NOTIFY"
      intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId)
      intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType)
      intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification)
      intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
      intent.putExtra("KEY_GENERATION", generationalId.generation)
      context.startService(intent)
      // Returns null here, where the other branches return Unit.
      null
    }
    2 -> {
      `Composer$send`(
          slot1 as FocusOwner,
          slot2 as SoftwareKeyboardController?,
          slot3 as View,
          slot0 as CommentsState,
      )
      Unit
    }
    3 -> {
      // Shorts count as covered while a channel page is shown over the Shorts tab.
      val newCovered = (slot1 as MutableState<*>).value as Tab == Tab.Shorts &&
              `YunoApp$shownRoute`(slot2 as AppNavigator, slot3 as MutableState<*>) is AppRoute.Channel
      val state = slot0 as ShortsState
      // Acts only on a change, so repeated calls with the same state leave the channel menu and
      // tick untouched.
      if (state.covered != newCovered) {
        state.covered = newCovered
        if (newCovered) state.setChannelMenu(false)
        val active = state.active
        if (active) state.tick()
      }
      Unit
    }
    4 -> {
      val searchState = slot0 as SearchState
      searchState.updateQuery("")
      val imm = slot2 as SoftwareKeyboardController?
      val focusRequester = slot3 as FocusRequester
      (slot1 as CoroutineScope).launch {
        imm?.show()
        focusRequester.requestFocus()
      }
      Unit
    }
    else -> {
      val player = slot3 as PlayerState
      val context = slot1 as Context
      val text = slot2 as String
      (slot0 as CoroutineScope).launch(block = SettingsAboutBodyLambda(context, text, player, null))
      Unit
    }
  }
}
