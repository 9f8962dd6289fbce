/*
 * Fetches a ResultFlow of FetchResult for an integer query; Factories keeps one shared
 * PrimaryFactory and one SecondaryFactory.
 */
package talnolor;

public interface Fetcher {
    ResultFlow<FetchResult> fetch(Query<Integer> query);

    public static final class Factories {
        public static final PrimaryFactory primaryFactory = new PrimaryFactory();
        public static final SecondaryFactory secondaryFactory = new SecondaryFactory();
    }
}
