/*
 * Station board result list with indexed items, a size, a more-available flag, an error and the
 * profile.
 */
package talnolor;

public interface ListItems2 extends Connection2 {
    boolean isAvailable();

    ErrorMessage getError();

    StboardProfile getProfile();

    StationBoardItem get(int index);

    boolean hasMore();

    int size();
}
