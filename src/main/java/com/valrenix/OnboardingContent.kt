/*
 * Lays out one onboarding page as a vertically scrollable, horizontally padded column. The page
 * body is chosen by step index and placed between fixed 28dp top and 24dp bottom spacers.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Renders the page for the given onboarding step inside AnimatedContent.
internal class OnboardingContent(
    private val authEnabled: Boolean,
    private val onDone: () -> Unit,
) {
    @Composable
    operator fun invoke(
        AnimatedContent: AnimatedContentScope,
        stepIndex: Int,
    ) {
        // Because padding follows verticalScroll, the gutter is applied to the scrolled content
        // rather than around the scroll viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = PageGutter),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(28.dp))
            // Only 0, 1 and 2 map to specific pages. Any other index, such as 3, 7 or -1, falls to
            // ReadyStep.
            when (stepIndex) {
                0 -> {
                    WelcomeStep()
                }

                1 -> {
                    AppearanceStep()
                }

                2 -> {
                    // The account page is the only one given authEnabled and the onDone callback.
                    AccountStep(authEnabled, onDone)
                }

                else -> {
                    ReadyStep()
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}
