package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * classId picks the button: 0 share, 1 try-again pill, 2 subscribe, 3 sign-in pill, anything else
 * a sign-in settings row.
 */
class ActionButtonLambda(private val classId: Int, private val cb: Function0<Unit>) :
    Function2<Composer, Int, Unit> {
    /**
     * The changed argument is dropped; only classId and cb are kept.
     */
    constructor(changed: Int, classId: Int, cb: Function0<Unit>) : this(classId, cb)

    override fun invoke(c: Composer, `$changed`: Int) {
        when (classId) {
            0 -> composeWith(c, `$changed`) { ShareAction(cb) }
            // Branches 1, 3 and the default are button bodies. Branches 0 and 2 are the restarts
            // of ShareAction and SubscribeButton.
            1 -> composeWith(c, `$changed`) { PillButton(
                stringResource(R.string.ui_try_again), cb
            ) }
            2 -> composeWith(c, `$changed`) { SubscribeButton(cb) }
            3 -> composeWith(c, `$changed`) { PillButton(
                "Sign in with Google", cb
            ) }
            else -> composeWith(c, `$changed`) { SettingsRow(
                SfIcons.Person, stringResource(R.string.ui_sign_in_with_google),
                null, false, null, cb, false, null
            ) }
        }
    }
}
