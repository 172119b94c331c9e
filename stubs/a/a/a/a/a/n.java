package a.a.a.a.a;

/**
 * Stand-in for the in-app billing helper's purchase record: the item type and SKU bought.
 */
public class n {
    final String itemType;
    final String sku;

    public n(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }
}
