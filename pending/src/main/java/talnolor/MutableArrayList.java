/*
 * Array-backed list that grows its storage to about one and a half times plus one when full. It
 * supports insertion, appending, replacement, removal and a copy with larger capacity. Every write
 * first checks that the list is still mutable and bumps modCount.
 */
package talnolor;

import java.util.Arrays;
import java.util.RandomAccess;

public final class MutableArrayList<E> extends BaseMutableList<E> implements RandomAccess {

    /**
     * Shared empty list that the static block marks immutable, so any write to it fails the
     * mutability check.
     */
    public static final MutableArrayList<Object> EMPTY = new MutableArrayList<>(0, new Object[0]);
    static {
        EMPTY.isMutable = false;
    }

    public E[] elements;
    public int size;

    /**
     * size counts the valid entries and may be smaller than elements.length; the passed array
     * becomes the backing store directly.
     */
    public MutableArrayList(int size, Object[] elements) {
        this.elements = (E[]) elements;
        this.size = size;
    }

    @Override
    public final void add(int index, E e) {
        ensureIsMutable();
        // index == size is allowed, which appends at the end.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
        }

        // With spare capacity the tail shifts right by one in place; otherwise a new array of
        // size*3/2+1 receives the head and the shifted tail, so size 4 grows to 7.
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            E[] newElements = (E[]) new Object[(size * 3 / 2) + 1];
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, index + 1, size - index);
            elements = newElements;
        }
        elements[index] = e;
        size++;
        modCount++;
    }

    @Override
    public final boolean add(E element) {
        ensureIsMutable();
        if (size == elements.length) {
            // increase to 1.5 the original size, add 1 because integer division can round down,
            // so for example 1 * 3 / 2 returns 1
            E[] newElements = Arrays.copyOf(elements, ((size * 3) / 2) + 1);
            elements = newElements;
        }
        elements[size++] = element;
        modCount++;
        return true;
    }


    @Override
    public final E set(int index, E element) {
        ensureIsMutable();
        checkIndex(index);
        E value = elements[index];
        elements[index] = element;
        modCount++;
        return value;
    }

    @Override
    public final E get(int index) {
        checkIndex(index);
        return elements[index];
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final ProtoLists.CopyableList truncate(int newSize) {
        // This only grows capacity, so a newSize below size throws. The copy keeps the same size,
        // and the extra slots up to newSize are null.
        if (newSize < size) {
            throw new IllegalArgumentException();
        }
        Object[] newElements = Arrays.copyOf(elements, newSize);
        return new MutableArrayList<E>(size, newElements);
    }

    @Override
    public final E remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        E value = elements[index];
        // numMoved counts the entries after index, e.g. size 5 and index 1 move 3, while removing
        // the last entry moves none.
        int numMoved = size - index - 1;
        if (numMoved > 0) {
            System.arraycopy(elements, index + 1, elements, index, numMoved);
        }
        --size;
        ++modCount;
        return value;
    }

    /**
     * Valid indexes run from 0 to size - 1, and spare capacity beyond size is out of range.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
        }
    }
}
