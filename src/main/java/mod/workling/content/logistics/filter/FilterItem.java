/*
 * Base of the filter items. The constructors are protected, so the three kinds are made through
 * these factory methods, one for each kind.
 */
package mod.workling.content.logistics.filter;

import net.minecraft.world.item.Item;

/**
 * The filters: a list of items, a set of attributes, or a package address.
 */
public abstract class FilterItem extends Item {

    protected FilterItem(Properties properties) {
        super(properties);
    }

    /**
     * The regular filter is the list filter.
     */
    public static ListFilterItem regular(Properties properties) {
        return new ListFilterItem(properties);
    }

    public static AttributeFilterItem attribute(Properties properties) {
        return new AttributeFilterItem(properties);
    }

    public static PackageFilterItem address(Properties properties) {
        return new PackageFilterItem(properties);
    }
}
