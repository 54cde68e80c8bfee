package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/** The last of the intro's steps: Welcome, Appearance, Account, Ready. */
private const val LAST_STEP = 3

/** The intro shown until onboarding is finished; [onSignIn] opens the sign-in screen over it. */
@Composable
fun OnboardingScreen(onFinished: () -> Unit, onSignIn: () -> Unit) {
    val view = LocalView.current
    val step = remember { mutableIntStateOf(0) }
    BackHandler(step.intValue > 0, GoBackAction(step, view))
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding()) {
        AnimatedContent(step.intValue, Modifier.weight(1f), transitionSpec = { fadeIn() togetherWith fadeOut() }, label = "onboarding") {
            OnboardingContent(true, onSignIn)(this, it)
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = PageGutter, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (step.intValue > 0) TextButton(GoBackAction(step, view)) { Text(stringResource(R.string.onboarding_back)) }
            Spacer(Modifier.weight(1f))
            PillButton(
                stringResource(if (step.intValue == LAST_STEP) R.string.onboarding_start else R.string.onboarding_next),
                OnboardingNavigation(onFinished, view, step),
            )
        }
    }
}

/** Moves to the next step; from the last one, finishes onboarding. */
internal fun goNext(onFinished: () -> Unit, view: View, step: MutableIntState) {
    if (step.intValue >= LAST_STEP) return FinishOnboardingAction(onFinished, view)()
    view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    step.intValue++
}

internal fun goBack(step: MutableIntState, view: View) {
    if (step.intValue == 0) return
    view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    step.intValue--
}

@Composable
private fun StepText(title: String, body: String) {
    Text(title, color = MaterialTheme.colorScheme.onBackground, fontFamily = RoundedHeavy, fontWeight = FontWeight.ExtraBold, fontSize = 28.sp, textAlign = TextAlign.Center)
    Spacer(Modifier.height(12.dp))
    Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp, textAlign = TextAlign.Center)
}

@Composable
fun WelcomeStep() {
    BrandMark(sizeDp = 96.dp)
    Spacer(Modifier.height(24.dp))
    StepText(stringResource(R.string.onboarding_welcome_title), stringResource(R.string.onboarding_welcome_text))
}

@Composable
fun AppearanceStep() {
    AppearanceSettings()
}

/** Offers sign-in; [onDone] opens the sign-in screen. Signed in, it shows who. */
@Composable
fun AccountStep(authEnabled: Boolean, onDone: () -> Unit) {
    val profile = Account.profile
    StepText(
        stringResource(R.string.onboarding_account_title),
        if (profile != null) stringResource(R.string.onboarding_signed_in_as, profile.name)
        else stringResource(R.string.onboarding_account_text),
    )
    Spacer(Modifier.height(24.dp))
    // A haptic click, then the sign-in screen.
    if (authEnabled && profile == null) PillButton(stringResource(R.string.ui_sign_in_with_google), OnboardingAction(LocalView.current, onDone))
}

@Composable
fun ReadyStep() {
    StepText(stringResource(R.string.onboarding_ready_title), stringResource(R.string.onboarding_ready_text))
}
