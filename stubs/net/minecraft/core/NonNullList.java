// Stand-in for Minecraft's net.minecraft.core.NonNullList: a list of fixed size, or one that grows; only what workling
// calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    /** An empty list that grows as it is added to. */
    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        // This list grows and takes null; Minecraft's list of this size is fixed and rejects null.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        // No null check here, unlike Minecraft, which rejects null.
        return list.set(index, value);
    }

    @Override
    public void add(int index, E value) {
        list.add(index, value);
    }

    @Override
    public int size() {
        return list.size();
    }
}
