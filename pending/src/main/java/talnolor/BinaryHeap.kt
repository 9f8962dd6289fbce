/*
 * Keeps HeapNode elements in a 0-based array min-heap ordered by compareTo, where slot i has
 * children 2i+1 and 2i+2 and parent (i-1)/2. add and removeAt change the count, then restore order
 * with moveUp or a sift-down loop, and every move goes through swap so each node's index names its
 * slot. The count lives in the volatile _size, read and written only through sizeUpdater.
 */
package talnolor

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

public open class BinaryHeap<T>() where T : HeapNode, T : Comparable<T> {

    public var heap: Array<T?>? = null

    @Volatile
    private var _size = 0

    @Suppress("UNCHECKED_CAST")
    public fun add(element: TaskLoop.ScheduledTask) {
        element.setHeap(this as TaskLoop.ScheduledTaskQueue)
        var heap = this.heap
        if (heap == null) {
            heap = arrayOfNulls<HeapNode>(4) as Array<T?>
            this.heap = heap
        } else if (size() >= heap.size) {
            heap = heap.copyOf(size() * 2)
            this.heap = heap
        }
        val index = size()
        sizeUpdater.set(this, index + 1)

        heap[index] = element as T
        element.index = index
        moveUp(index)
    }

    public fun size(): Int {
        return sizeUpdater.get(this)
    }

    public fun removeAt(index: Int): T {
        val arr = heap!!
        // Shrinking first makes size() the last occupied slot. Removing slot 1 of 5 sets the size
        // to 4, swaps slots 1 and 4, re-sifts the moved node and leaves the removed node in slot 4
        // to be cleared.
        sizeUpdater.set(this, size() - 1)
        if (index < size()) {
            swap(index, size())
            val parent = (index - 1) / 2
            if (index > 0 && arr[index]!! < arr[parent]!!) {
                swap(index, parent)
                moveUp(parent)
            } else {
                var index2 = index
                while (true) {
                    val left = 2 * index2 + 1
                    if (left >= size()) {
                        break
                    }
                    // right ends up as the smaller child, which may be left itself.
                    var right = left
                    if ((left + 1) < size() && arr[left + 1]!! < arr[left]!!) {
                        right = left + 1
                    }
                    if (arr[index2]!! <= arr[right]!!) {
                        break
                    }
                    swap(index2, right)
                    index2 = right
                }
            }
        }

        val removed = arr[size()]!!
        removed.setHeap(null)
        removed.index = -1
        arr[size()] = null

        return removed
    }

    public fun moveUp(index: Int) {
        var index = index
        while (index > 0) {
            val arr = heap!!
            val parent = (index - 1) / 2
            // Equal keys stop the climb.
            if (arr[parent]!! <= arr[index]!!) {
                return
            }
            swap(index, parent)
            index = parent
        }
    }

    public fun swap(i: Int, j: Int) {
        val arr = heap!!
        val first = arr[j]!!
        val second = arr[i]!!
        arr[i] = first
        arr[j] = second
        first.index = i
        second.index = j
    }

    public companion object {

        @JvmField
        public val sizeUpdater: AtomicIntegerFieldUpdater<BinaryHeap<*>> = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap::class.java, "_size")
    }
}
