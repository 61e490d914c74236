package app.collections;

import app.sets.SetsBase;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetUtilsKt extends SetsBase {

    /** Returns a set containing all elements of the original set and then all elements of the specified collection. */
    public static final Set plus(Set set, Iterable elements) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // If elements is a Collection, its size gives an exact capacity. Otherwise the capacity
        // assumes twice the original size.
        Integer size = elements instanceof Collection ? ((Collection)elements).size() : null;
        Collection result = new LinkedHashSet(MapsKt.mapCapacity(size != null ? set.size() + size.intValue() : set.size() * 2));
        // The original elements go in first, so LinkedHashSet keeps their order. Duplicates from
        // elements are not added again.
        result.addAll(set);
        CollectionsKt.addAll(result, elements);
        return (Set)result;
    }

    /** Returns a set containing all elements of the original set and then the given element. */
    public static final Set plusElement(Set set, Object element) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        // If element is already present, the result has the same contents as the input.
        Set result = new LinkedHashSet(MapsKt.mapCapacity(set.size() + 1));
        result.addAll(set);
        result.add(element);
        return result;
    }
}
