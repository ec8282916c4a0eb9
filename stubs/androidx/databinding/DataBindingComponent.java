package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's component interface (databinding-runtime is not served).
 * Every binding adapter the app uses is static, so no component carries any.
 */
public interface DataBindingComponent {
}
