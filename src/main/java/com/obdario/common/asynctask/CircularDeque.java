/*
 * Array-backed double-ended queue of non-null elements. The array length is kept a power of two so
 * indexes wrap with a mask of length minus one. head points at the first element and tail at the
 * slot after the last, so equal indexes mean empty. An add that makes them meet doubles the array
 * at once. Removing from an empty deque returns null instead of throwing.
 */
package com.obdario.common.asynctask;

public class CircularDeque<E> {
    private static final int MIN_CAPACITY = 8;
    private transient E[] elements;
    private transient int head;
    private transient int tail;

    /**
     * Rounds up to the next power of two above numElements, or 8 for fewer than 8: 10 smears to 15
     * and becomes 16, and 16 becomes 32. If the sum overflows to negative, the shift brings it
     * back to 2^30.
     */
    private void allocateElements(int numElements) {
        int initialCapacity = 8;
        if (numElements >= initialCapacity) {
            initialCapacity = numElements | (numElements >>> 1);
            initialCapacity |= initialCapacity >>> 2;
            initialCapacity |= initialCapacity >>> 4;
            initialCapacity |= initialCapacity >>> 8;
            initialCapacity = (initialCapacity | (initialCapacity >>> 16)) + 1;
            if (initialCapacity < 0) {
                initialCapacity >>>= 1;
            }
        }
        this.elements = (E[]) new Object[initialCapacity];
    }

    /**
     * Unrolls the full ring into an array twice as long. With n = 8 and head = 3, slots 3..7 move
     * to 0..4 and slots 0..2 move to 5..7, then head is 0 and tail is 8.
     */
    private void doubleCapacity() {
        int p = this.head;
        int n = this.elements.length;
        int r = n - p;
        int newCapacity = n << 1;
        if (newCapacity < 0) {
            throw new IllegalStateException("Sorry, deque too big");
        }
        Object[] a = new Object[newCapacity];
        System.arraycopy(this.elements, p, a, 0, r);
        System.arraycopy(this.elements, 0, a, r, p);
        this.elements = (E[]) a;
        this.head = 0;
        this.tail = n;
    }

    public void addLast(E e) {
        // Nulls are rejected because a null slot is how the remove methods detect an empty deque.
        if (e == null) {
            throw new NullPointerException("e == null");
        }
        this.elements[this.tail] = e;
        this.tail = (this.tail + 1) & (this.elements.length - 1);
        if (this.tail == this.head) {
            doubleCapacity();
        }
    }

    public boolean add(E e) {
        return offerLast(e);
    }

    public boolean offerFirst(E e) {
        addFirst(e);
        return true;
    }

    public void addFirst(E e) {
        if (e == null) {
            throw new NullPointerException("e == null");
        }
        this.elements[this.head = (this.head - 1) & (this.elements.length - 1)] = e;
        if (this.head == this.tail) {
            doubleCapacity();
        }
    }

    public E removeLast() {
        int t = (this.tail - 1) & (this.elements.length - 1);
        E result = this.elements[t];
        if (result == null) {
            return null;
        }
        this.elements[t] = null;
        this.tail = t;
        return result;
    }

    public int size() {
        // The mask keeps a wrapped span positive: with length 16, head 14 and tail 2, -12 & 15
        // gives 4.
        return (this.tail - this.head) & (this.elements.length - 1);
    }

    public CircularDeque(int numElements) {
        allocateElements(numElements);
    }

    public CircularDeque() {
        this.elements = (E[]) new Object[16];
    }

    public E removeFirst() {
        int h = this.head;
        E result = this.elements[h];
        if (result == null) {
            return null;
        }
        this.elements[h] = null;
        this.head = (h + 1) & (this.elements.length - 1);
        return result;
    }

    public E pop() {
        return removeFirst();
    }

    public boolean offerLast(E e) {
        addLast(e);
        return true;
    }
}
