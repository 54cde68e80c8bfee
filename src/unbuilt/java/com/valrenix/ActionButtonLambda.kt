/*
 * Chooses one button composable by classId and passes cb as its click callback: ShareAction for 0,
 * SubscribeButton for 2, a PillButton for 1 and 3, and a SettingsRow for any other value.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

class ActionButtonLambda(private val classId: Int, private val cb: Function0<Unit>) :
    Function2<ComposerImpl, Int, Unit> {
    constructor(changed: Int, classId: Int, cb: Function0<Unit>) : this(classId, cb)

    override fun invoke(c: ComposerImpl, `$changed`: Int) {
        when (classId) {
            0 -> ShareAction(AnchoredGroupPath.updateChangedFlags(1), c, cb)
            // Branches 1, 3 and else pass ($changed and 3) != 2 to shouldExecute, which is false
            // for $changed = 2; when it returns false, skipToGroupEnd runs instead of the button,
            // while branches 0 and 2 always call through.
            1 -> if (c.shouldExecute((`$changed` and 3) != 2, `$changed` and 1)) PillButton(
                zzod.stringResource(R.string.ui_try_again, c), cb, c, 0
            ) else c.skipToGroupEnd()
            2 -> SubscribeButton(AnchoredGroupPath.updateChangedFlags(7), c, cb)
            3 -> if (c.shouldExecute((`$changed` and 3) != 2, `$changed` and 1)) PillButton(
                "Sign in with Google", cb, c, 6
            ) else c.skipToGroupEnd()
            else -> if (c.shouldExecute((`$changed` and 3) != 2, `$changed` and 1)) SettingsRow(
                SfIcons.Person, zzod.stringResource(R.string.ui_sign_in_with_google, c),
                null, false, null, cb, false, null, c, 0, 892
            ) else c.skipToGroupEnd()
        }
    }
}
