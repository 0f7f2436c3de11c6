// Stand-in for the billing library's product details (the library is not served here; see k).
package d.e.a;

public class l {
    private final String id, title, price, description;

    l(String id, String title, String price, String description) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.description = description;
    }

    public String c() {
        return id;
    }

    public String b() {
        return title;
    }

    public String d() {
        return price;
    }

    public String a() {
        return description;
    }
}
