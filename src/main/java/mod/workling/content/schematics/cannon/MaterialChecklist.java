/*
 * Collects what a schematic needs and what has been gathered, and writes this out as a book or
 * clipboard. require and collect add counts per item, so a duplicate item adds to its existing
 * count. lines joins consumed and worn-down needs, sorts them and caps the shown counts. pages
 * cuts the lines into pages of ten, and content wraps them as written-book content. Each created
 * book or clipboard is built from the maps as they stand at that moment.
 */
package mod.workling.content.schematics.cannon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.content.schematics.requirement.ItemRequirement;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * What a schematic still needs against what was gathered, and the written lists made from it: one line per item,
 * those still missing first, most missing first.
 */
public class MaterialChecklist {

    public static final int LINES_PER_PAGE = 10;

    public final Map<Item, Integer> gathered = new LinkedHashMap<>();
    public final Map<Item, Integer> required = new LinkedHashMap<>();
    /** Uses of an item that wears down rather than being used up. */
    public final Map<Item, Integer> damageRequired = new LinkedHashMap<>();
    public boolean blocksNotLoaded;

    public void require(ItemRequirement requirement) {
        // A DAMAGE requirement counts as one use whatever its stack count; a CONSUME requirement
        // adds its full stack count.
        for (ItemRequirement.StackRequirement stack : requirement.getRequiredItems())
            if (stack.usage == ItemRequirement.ItemUseType.DAMAGE)
                damageRequired.merge(stack.stack.getItem(), 1, Integer::sum);
            else
                required.merge(stack.stack.getItem(), stack.stack.getCount(), Integer::sum);
    }

    public void collect(ItemStack stack) {
        gathered.merge(stack.getItem(), stack.getCount(), Integer::sum);
    }

    private List<Component> lines() {
        // The copy leaves required unchanged. An item needed both ways gets one line with the
        // counts added, for example 4 consumed plus 2 uses gives 6.
        Map<Item, Integer> needed = new LinkedHashMap<>(required);
        damageRequired.forEach((item, uses) -> needed.merge(item, uses, Integer::sum));
        List<Map.Entry<Item, Integer>> entries = new ArrayList<>(needed.entrySet());
        // The key is gathered minus needed, so the biggest shortfall sorts first: stone needing 64
        // with 10 gathered (-54) comes before dirt needing 5 with 5 gathered (0). List.sort is
        // stable, so ties keep map order, with required items ahead of damage-only ones.
        entries.sort(Comparator.comparingInt(
            (Map.Entry<Item, Integer> e) -> gathered.getOrDefault(e.getKey(), 0) - e.getValue()));
        List<Component> lines = new ArrayList<>();
        // The not-loaded notice always takes the first line of the first page.
        if (blocksNotLoaded)
            lines.add(Component.translatable("workling.materialChecklist.blocksNotLoaded"));
        // Only needed items get a line. The gathered figure is capped at the need, so 70 gathered
        // against 64 reads 64 of 64.
        for (Map.Entry<Item, Integer> e : entries)
            lines.add(Component.translatable("workling.materialChecklist.entry",
                new ItemStack(e.getKey()).getHoverName(), Math.min(gathered.getOrDefault(e.getKey(), 0), e.getValue()),
                e.getValue()));
        return lines;
    }

    private List<Filterable<Component>> pages() {
        List<Component> lines = lines();
        List<Filterable<Component>> pages = new ArrayList<>();
        // For 23 lines, i is 0, 10 and 20, giving pages of 10, 10 and 3 lines. With no lines there
        // are no pages.
        for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
            StringBuilder page = new StringBuilder();
            for (Component line : lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)))
                page.append(line.getString()).append('\n');
            pages.add(Filterable.passThrough(Component.literal(page.toString())));
        }
        return pages;
    }

    public ItemStack createWrittenBook() {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // content() is rebuilt on each call, so the book shows the counts as they stand now.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, content());
        return book;
    }

    public ItemStack createWrittenClipboard() {
        ItemStack clipboard = AllBlocks.CLIPBOARD.asStack();
        clipboard.set(DataComponents.WRITTEN_BOOK_CONTENT, content());
        return clipboard;
    }

    private WrittenBookContent content() {
        // The title is resolved to a plain string. The author is fixed, the generation is 0, and
        // the pages are marked as resolved.
        return new WrittenBookContent(
            Filterable.passThrough(Component.translatable("workling.materialChecklist").getString()),
            "Workling", 0, pages(), true);
    }
}
