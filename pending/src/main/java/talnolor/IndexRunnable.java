/*
 * Runnable that, when run, passes the index fixed at construction to the owner's handleIndex.
 */
package talnolor;

public final class IndexRunnable implements Runnable {
    public final Owner owner;
    public final int index;

    public IndexRunnable(Owner owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        this.owner.handleIndex(this.index);
    }
}
