// Stand-in for the data-binding runtime (android.databinding, not served): the component interface that
// generated code passes around. This app declares no binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
