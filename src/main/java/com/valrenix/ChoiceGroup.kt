package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalHapticFeedback

/**
 * A titled group of [options] with a check mark on [selection] (ChannelFlowLambda kind 1). The rows
 * are UiKitKt$$ExternalSyntheticLambda33's row list, each named by [optionLabel]; a tap hands the
 * option's key, its first value, to [onSelect].
 */
@Composable
fun ChoiceGroup(
    options: ArrayList<YunoPill>,
    selection: YunoPill,
    optionLabel: `UiKitKt$$ExternalSyntheticLambda34`,
    title: String,
    onSelect: (String) -> Unit,
) {
    val haptics = LocalHapticFeedback.current
    val pick = remember(onSelect) { { option: Any? -> onSelect((option as YunoPill).first) } }
    SettingsGroup(title) {
        `UiKitKt$$ExternalSyntheticLambda33`(options, haptics, pick, selection, optionLabel, 0, 2)
            .invoke(currentComposer, 0)
    }
}
