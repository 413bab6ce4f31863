/*
 * A filter item with no behaviour of its own, built through FilterItem.attribute.
 */
package mod.workling.content.logistics.filter;

/**
 * Filters by item attributes.
 */
public class AttributeFilterItem extends FilterItem {

    protected AttributeFilterItem(Properties properties) {
        super(properties);
    }
}
