/*
 * Supplies the Boolean that KeyModule provides for LoginHelpViewModel. get boxes the true returned
 * by KeyModule.provide. create always returns the one shared instance held by InstanceHolder,
 * which the JVM creates only when create first reads INSTANCE.
 */
package com.selredex.mobile.help.ui.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class LoginHelpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static LoginHelpViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return LoginHelpViewModel_HiltModules.KeyModule.provide();
    }

    private static final class InstanceHolder {
        private static final LoginHelpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginHelpViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
