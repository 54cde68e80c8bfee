/*
 * Stand-in for the phone's package installer, written for this project (robolectric.properties
 * puts it in place of Robolectric's own session, which answers a commit with no status, so the app
 * took a sound install for a failed one). The app asks for no user action on an update of itself,
 * so the phone installs the committed package: it answers the app's status receiver with success
 * and, the package replaced, sends the app MY_PACKAGE_REPLACED, as a phone does.
 */
package stubs.device

import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

@Implements(PackageInstaller.Session::class)
class PhoneInstallerSession : ShadowPackageInstaller.ShadowSession() {
    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        val app = RuntimeEnvironment.getApplication()
        val status = Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
        statusReceiver.sendIntent(app, 0, status, null, null)
        println("device: installed the update from ${app.packageName}'s installer session")
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
    }
}
