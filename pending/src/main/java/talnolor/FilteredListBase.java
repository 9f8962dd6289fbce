package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the messages of a {@link Connection2}, filtered by the configs of a {@link Context2}.
 * Messages whose config has a value other than 1 are removed.
 */
public abstract class FilteredListBase<T extends Connection2> {
    public final ArrayList items;
    public final Context context;

    public FilteredListBase(Context context, Context2 connectionFilter, T connection) {
        this.context = context;
        // items is filtered once in the constructor. Later config changes do not alter it.
        items = new FilteringTransformer(connectionFilter).filter(connection);
    }

    public abstract CharSequence getText();

    public abstract ArrayList getList();

    public static final class FilteringTransformer extends ListFilter {
        protected FilteringTransformer() {
            super(null);
        }

        FilteringTransformer(Context2 connectionFilter) {
            super(connectionFilter);
        }

        @Override
        public final synchronized ArrayList filter(Connection2 connection) {
            ArrayList messages = super.filter(connection);

            // Both the filter context and the connection are needed to remove anything.
            if (filterContext == null || connection == null) {
                // without a filter or connection all messages are kept
                return messages;
            }

            Iterator<HafMessage> iterator = messages.iterator();
            while(iterator.hasNext()) {
                HafMessage message = iterator.next();

                // get the config for the current message
                Config config = filterContext.getConfig(message.getKey());

                // Only a config value of exactly 1 keeps a configured message. For example, 0 or 2
                // removes it.
                if (config == null || config.value == 1) {
                    // message has no config or its config keeps it
                    continue;
                }

                // Removing through the iterator lets the list change while it is being walked.
                iterator.remove();
            }

            return messages;
        }
    }
}
