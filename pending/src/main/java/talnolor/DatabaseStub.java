/*
 * SqlOpenHelper and DelegatingHelper in which every method except getDelegate throws a
 * NullPointerException through throw null, as does close on the nested Transaction. getDelegate
 * returns null, so there is no wrapped helper.
 */
package talnolor;

public final class DatabaseStub implements SqlOpenHelper, DelegatingHelper {

 public static final class Transaction implements SqlDatabase {
  @Override
  public final void close() {
   throw null;
  }
 }

 @Override
 public final String getDatabaseName() {
  throw null;
 }

 @Override
 public final SqlDatabase getReadableDatabase() {
  throw null;
 }

 @Override
 public final SqlDatabase getWritableDatabase() {
  throw null;
 }

 @Override
 public final void setWriteAheadLoggingEnabled(boolean z) {
  throw null;
 }

 @Override
 public final void close() {
  throw null;
 }

 @Override
 public final SqlOpenHelper getDelegate() {
  return null;
 }
}
