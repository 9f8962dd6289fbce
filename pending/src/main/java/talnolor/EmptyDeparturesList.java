/*
 * Builds the list shown in place of station board rows. It contains a header, at most one message
 * and a footer.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public final class EmptyDeparturesList extends StationBoardListBuilder {
    @Override
    public final List<ListItem> getItems(boolean reload) {
        ArrayList<ListItem> arrayList = new ArrayList<>();
        arrayList.add(headerItem);
        BoardData boardData = this.boardData;
        DepartureResult entries = boardData.entries;
        // With null entries, only the header and footer appear. Zero entries give a no-departures
        // or no-arrivals text, depending on isDepartures. Any other count shows the
        // no-filter-match text.
        if (entries != null) {
            int size = entries.size();
            Context context = this.context;
            if (size == 0) {
                CharSequence text = boardData.entries.isDepartures() ? context.getText(R.string.haf_no_departures) : context.getText(R.string.haf_no_arrivals);
                MessageItem messageItem = new MessageItem(text);
                arrayList.add(messageItem);
            } else {
                MessageItem messageItem2 = new MessageItem(context.getText(R.string.haf_no_filter_match));
                arrayList.add(messageItem2);
            }
        }
        arrayList.add(footerItem);
        return arrayList;
    }

    /**
     * The cast holds because getItems always builds an ArrayList.
     */
    @Override
    public final ArrayList getItemList(boolean reload) {
        return (ArrayList) getItems(reload);
    }

    protected EmptyDeparturesList() {
        super(null, null, null, null);
    }
}
