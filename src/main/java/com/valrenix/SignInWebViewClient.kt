/*
 * After each page load, checks the YouTube cookies for both SAPISID and LOGIN_INFO, then completes
 * sign-in in a coroutine on scope. The finishing flag blocks a second attempt while one runs.
 * Failure clears finishing and sets error; success clears the cookies and calls onDone.
 */
package com.valrenix

import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

import com.harshguruji.yt.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Watches the sign-in page and completes sign-in once the session cookies appear. */
internal class SignInWebViewClient(val cookieManager: CookieManager, val scope: CoroutineScope, val finishing: MutableState<Boolean>, val onDone: () -> Unit, val error: MutableState<String>) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        run {
            if (finishing.value) return
            val cookies = cookieManager.getCookie("https://www.youtube.com").orEmpty()
            // For "SAPISID=x; LOGIN_INFO=y" the set is {SAPISID, LOGIN_INFO}, and the values are
            // ignored.
            val names = cookies.split(';').map { it.substringBefore('=').trim() }.toSet()
            if ("SAPISID" !in names || "LOGIN_INFO" !in names) return
            finishing.value = true
            scope.launch {
                val fetched = runCatching {
                    Account.completeSignIn(cookies)
                }
                fetched.onSuccess {
                    cookieManager.also { it.removeAllCookies(null); it.flush() }
                    onDone()
                }.onFailure {
                    // Reset so that a later page load can try sign-in again.
                    finishing.value = false
                    error.value = str(R.string.ui_sign_in_error)
                }
            }
        }
    }
}
