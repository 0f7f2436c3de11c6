// Stand-in for the billing library, which is not served here. Product details come from
// stubs/data/billing.json. Every purchase answers unpaid, unless a test's own call to setPaid says
// otherwise.
package d.e.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class k {
    private static boolean paid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<l> products = new ArrayList<>();
    private m listener;
    private boolean ready;

    public k(Activity activity, List<String> inAppHeaders, List<String> productIds, List<String> subscriptionHeaders,
             String licenceKey, boolean debug) {
        try (InputStream in = k.class.getResourceAsStream("/billing.json")) {
            JSONObject catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String id : productIds) {
                JSONObject product = catalogue.optJSONObject(id);
                if (product != null) {
                    products.add(new l(id, product.getString("title"), product.getString("price"), product.getString("description")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/billing.json cannot be read", e);
        }
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.f();
        });
    }

    /** For tests only: whether purchases are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void a(m listener) {
        this.listener = listener;
    }

    public boolean e() {
        return ready;
    }

    public ArrayList<l> d() {
        return products;
    }

    public void f(Activity activity, String productId) {
        handler.post(() -> {
            if (paid) listener.e(productId, UUID.randomUUID().toString());
            else listener.d("The purchase was not paid.");
        });
    }

    public void b() {
        ready = false;
    }
}
