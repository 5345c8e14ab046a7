// Stand-in for the androidx data-binding runtime (not served by any registry): the component
// interface. The app uses only static binding adapters, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
