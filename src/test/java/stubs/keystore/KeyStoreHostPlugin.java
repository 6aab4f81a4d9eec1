// Host hook: puts a fresh AndroidKeyStore stand-in in place before each test's application starts.
package stubs.keystore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class KeyStoreHostPlugin implements TestEnvironmentLifecyclePlugin {
    @Override public void onSetupApplicationState() { AndroidKeyStoreStandIn.install(); }
}
