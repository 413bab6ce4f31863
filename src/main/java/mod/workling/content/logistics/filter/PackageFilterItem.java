/*
 * A filter item with no behaviour of its own, built through FilterItem.address.
 */
package mod.workling.content.logistics.filter;

/**
 * Filters packages by their address.
 */
public class PackageFilterItem extends FilterItem {

    protected PackageFilterItem(Properties properties) {
        super(properties);
    }
}
