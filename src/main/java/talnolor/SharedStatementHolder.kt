/*
 * Lends one lazily compiled statement to one caller at a time, and compiles a fresh statement for
 * any caller while it is lent out.
 */
package talnolor

import java.util.concurrent.atomic.AtomicBoolean
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

abstract class SharedStatementHolder(val database: RoomDatabase) {
  val statementInUse = AtomicBoolean(false)
  val sharedStatement = lazy { database.compileStatement(createSql()) }

  fun acquire(): SupportSQLiteStatement {
    database.assertNotMainThread()
    return if (statementInUse.compareAndSet(false, true)) sharedStatement.value
      else database.compileStatement(createSql())
  }

  fun release(statement: SupportSQLiteStatement) {
    // Only the shared statement clears the in-use flag.
    if (statement === sharedStatement.value) {
      statementInUse.set(false)
    }
  }

  abstract fun createSql(): String
}
