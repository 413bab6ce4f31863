/*
 * A filter item with no behaviour of its own, built through FilterItem.regular.
 */
package mod.workling.content.logistics.filter;

/**
 * Filters by a list of items.
 */
public class ListFilterItem extends FilterItem {

    protected ListFilterItem(Properties properties) {
        super(properties);
    }
}
