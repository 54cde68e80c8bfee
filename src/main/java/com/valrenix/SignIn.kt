package com.valrenix

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * The Google sign-in page in a WebView, over whatever is below. The WebView and its client come
 * from BellDispatcher kind 5: once the session cookies appear, SignInWebViewClient hands them to
 * Account.completeSignIn and calls [onDone]; [onClose] leaves without signing in.
 */
@Composable
fun SignInScreen(onDone: () -> Unit, onClose: () -> Unit) {
    val scope = rememberCoroutineScope()
    // True while the cookies are being turned into a signed-in account.
    val finishing = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val factory = remember(onDone) {
        @Suppress("UNCHECKED_CAST")
        BellDispatcher(scope, finishing, onDone, error) as (Context) -> View
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClose) { Icon(SfIcons.Close, stringResource(R.string.ui_cancel)) }
            Text(stringResource(R.string.ui_sign_in_with_google), fontWeight = FontWeight.Bold, fontSize = 17.sp)
        }
        if (error.value.isNotEmpty()) {
            Text(error.value, Modifier.padding(horizontal = PageGutter, vertical = 8.dp), color = MaterialTheme.colorScheme.error)
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            AndroidView(factory, Modifier.fillMaxSize())
            if (finishing.value) CircularProgressIndicator(Modifier.align(Alignment.Center).size(36.dp))
        }
    }
}

/**
 * The account section: signed in, the profile with a sign-out row; signed out, the sign-in
 * button.
 */
@Composable
fun AccountBody(onSignIn: () -> Unit, onSignOut: () -> Unit) {
    val profile = Account.profile
    if (profile != null) {
        // The profile row, divider and sign-out row.
        LiveComposeLambda(onSignOut, profile, 18).invoke(currentComposer, 0)
    } else {
        Row(Modifier.fillMaxWidth().padding(horizontal = PageGutter, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.onboarding_account_text), Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            Spacer(Modifier.width(12.dp))
            PillButton(stringResource(R.string.ui_sign_in_with_google), onSignIn)
        }
    }
}
