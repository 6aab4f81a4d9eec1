package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler would generate. The app's
 * binding adapters (local.ui.util.BindingAdapters) are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
