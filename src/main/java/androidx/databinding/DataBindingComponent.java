package androidx.databinding;

/**
 * The component that data binding generates for an app's binding adapters. The app declares no
 * adapters that need one, so it has no members.
 */
public interface DataBindingComponent {
}
