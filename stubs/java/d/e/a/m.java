// Stand-in for the billing library's listener (the library is not served here; see k).
package d.e.a;

import java.util.Map;

public interface m {
    void a(Map<String, String> packageDetails);

    /** A paid purchase: the product id and its signed receipt. */
    void e(String productId, String receipt);

    /** The product details are ready. */
    void f();

    /** A purchase did not go through. */
    void d(String message);
}
