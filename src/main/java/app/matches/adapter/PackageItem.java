package app.matches.adapter;

/**
 * A credit package; the one without an id is the watch-a-video row.
 */
public class PackageItem {
    private String packageId;
    private String title, price, description;
    private boolean fetched;

    /** The placeholder has nothing to fetch. */
    public PackageItem() {
        fetched = true;
    }

    public PackageItem(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageId() {
        return packageId;
    }

    public boolean isFetched() {
        return fetched;
    }

    public void updateDetails(String title, String price, String description) {
        this.title = title;
        this.price = price;
        this.description = description;
        this.fetched = true;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
