/*
 * Wires the login help screen's dependencies from a CoreComponent. The application context it
 * exposes feeds the password recovery service and a ResourceProvider, which in turn build the
 * repository, the web-recovery check and finally LoginHelpViewModel. The activity is injected
 * directly, and fragments through a subcomponent that shares this component's providers, so both
 * get a ViewModelFactory backed by the same LoginHelpViewModel provider.
 */
package com.selredex.mobile.help.di.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.selredex.mobile.help.di.module.LoginHelpModule_Companion_ProvidePasswordRecoveryServiceFactory;
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService;
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryRepository;
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryRepository_Factory;
import com.selredex.mobile.help.passwordrecovery.domain.usecase.CheckWebPasswordRecoveryEnabled;
import com.selredex.mobile.help.passwordrecovery.domain.usecase.CheckWebPasswordRecoveryEnabled_Factory;
import com.selredex.mobile.help.ui.LoginHelpActivity;
import com.selredex.mobile.help.ui.LoginHelpActivity_MembersInjector;
import com.selredex.mobile.help.ui.LoginHelpFragment;
import com.selredex.mobile.help.ui.LoginHelpFragment_MembersInjector;
import com.selredex.mobile.help.ui.viewmodel.LoginHelpViewModel;
import com.selredex.mobile.help.ui.viewmodel.LoginHelpViewModel_Factory;
import com.selredex.mobile.lib.di.CoreComponent;
import com.selredex.mobile.lib.di.ViewModelFactory;
import com.selredex.mobile.lib.resources.util.ResourceProvider;
import com.selredex.mobile.lib.resources.util.ResourceProvider_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLoginHelpComponent implements LoginHelpComponent {
  // Wrapped in DoubleCheck, so one service instance is created lazily and reused for the lifetime
  // of this component.
  private Provider<PasswordRecoveryApiService> providePasswordRecoveryServiceProvider;

  // Asks the CoreComponent for the context on every get rather than caching it.
  private Provider<Context> getApplicationContextProvider;

  private Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private Provider<CheckWebPasswordRecoveryEnabled> checkWebPasswordRecoveryEnabledProvider;

  private Provider<ResourceProvider> resourceProvider;

  private Provider<LoginHelpViewModel> loginHelpViewModelProvider;

  // Private, so instances come only from factory().create, which rejects a null CoreComponent.
  private DaggerLoginHelpComponent(CoreComponent coreComponent) {

    initialize(coreComponent);
  }

  public static LoginHelpComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CoreComponent coreComponent) {
    this.getApplicationContextProvider = new CoreComponentApplicationContextProvider(coreComponent);
    this.providePasswordRecoveryServiceProvider = DoubleCheck.provider(LoginHelpModule_Companion_ProvidePasswordRecoveryServiceFactory.create(getApplicationContextProvider));
    // Not cached, so every get builds a new repository around the shared service; the use case and
    // view model providers below behave the same way.
    this.passwordRecoveryRepositoryProvider = PasswordRecoveryRepository_Factory.create(providePasswordRecoveryServiceProvider);
    this.checkWebPasswordRecoveryEnabledProvider = CheckWebPasswordRecoveryEnabled_Factory.create(passwordRecoveryRepositoryProvider);
    // Cached like the service, so all view models from this component share one ResourceProvider.
    this.resourceProvider = DoubleCheck.provider(ResourceProvider_Factory.create(getApplicationContextProvider));
    this.loginHelpViewModelProvider = LoginHelpViewModel_Factory.create(checkWebPasswordRecoveryEnabledProvider, resourceProvider);
  }

  @Override
  public void inject(LoginHelpActivity activity) {
    injectLoginHelpActivity(activity);
  }

  @Override
  public LoginHelpSubComponent.Factory getLoginHelpSubComponentFactory() {
    return new LoginHelpSubComponentFactory();
  }

  private LoginHelpActivity injectLoginHelpActivity(LoginHelpActivity instance) {
    LoginHelpActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  // Single-entry map, so the factory can only supply LoginHelpViewModel; the raw Provider cast
  // widens the typed provider to the map's Provider<ViewModel> value type.
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(LoginHelpViewModel.class, (Provider) loginHelpViewModelProvider);
  }

  // A new factory is built for each injection, but every one wraps the same providers.
  private ViewModelFactory getViewModelFactory() {
    return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  private static final class Factory implements LoginHelpComponent.Factory {
    @Override
    public LoginHelpComponent create(CoreComponent coreComponent) {
      Preconditions.checkNotNull(coreComponent);
      return new DaggerLoginHelpComponent(coreComponent);
    }
  }

  // Inner rather than static so the subcomponents it creates reach the outer instance's providers.
  private final class LoginHelpSubComponentFactory implements LoginHelpSubComponent.Factory {
    @Override
    public LoginHelpSubComponent create() {
      return new LoginHelpSubComponentImpl();
    }
  }

  private final class LoginHelpSubComponentImpl implements LoginHelpSubComponent {
    @Override
    public void inject(LoginHelpFragment fragment) {
      injectLoginHelpFragment(fragment);
    }

    private LoginHelpFragment injectLoginHelpFragment(LoginHelpFragment instance) {
      LoginHelpFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  private static class CoreComponentApplicationContextProvider implements Provider<Context> {
    private final CoreComponent coreComponent;

    CoreComponentApplicationContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      // Fails with NullPointerException when the context is first needed if the core component
      // returns none, instead of passing null into the service or resource factories.
      return Preconditions.checkNotNull(coreComponent.getApplicationContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
