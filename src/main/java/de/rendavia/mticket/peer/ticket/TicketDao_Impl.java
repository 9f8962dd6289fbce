/*
 * Implements TicketDao on a RoomDatabase for the ticket table. It upserts one ticket, looks one up
 * by purchase id either once or as a Flow, deletes by a list of purchase ids (matching or
 * non-matching), and clears a ticket's Aztec content or template in place. Every write runs
 * through CoroutinesRoom.execute inside an explicit transaction. The two list-based deletes build
 * their SQL on each call because the placeholder count follows the list size, while the two
 * column-clearing updates reuse statements compiled once in the constructor. Both lookups share
 * the same row-to-BaseTicketEntity mapping and yield null when no row matches.
 */
package de.rendavia.mticket.peer.ticket;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.rendavia.mticket.model.ticket.BaseTicketEntity;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TicketDao_Impl implements TicketDao {
    /**
     * Database used by every statement, query and transaction of this instance.
     */
    private final RoomDatabase __db;

    /**
     * Compiles the upsert once and binds one BaseTicketEntity per call.
     */
    private final EntityInsertionAdapter<BaseTicketEntity> __insertionAdapterOfBaseTicketEntity;

    /**
     * Shared compiled UPDATE that nulls aztec_content; deleteAztecContent acquires and releases
     * it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAztecContent;

    /**
     * Shared compiled UPDATE that nulls template and template_signature together; deleteTemplate
     * acquires and releases it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTemplate;

    public TicketDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBaseTicketEntity = new EntityInsertionAdapter<BaseTicketEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a ticket that conflicts with a stored row on a unique or primary key
                // deletes the old row and writes this one, so insert also serves as an update.
                return "INSERT OR REPLACE INTO `ticket` (`ticket_id`,`purchase_id`,`meta`,`meta_signature`,`template`,`template_signature`,`certificate`,`aztec_content`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseTicketEntity value) {
                // ticket_id, purchase_id and meta are bound without null checks, so the entity
                // must provide them; the five later columns bind SQL NULL when their getter
                // returns null.
                stmt.bindString(1, value.getTicketId());
                stmt.bindString(2, value.getPurchaseId());
                stmt.bindString(3, value.getMeta());
                if (value.getMetaSignature() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMetaSignature());
                }
                if (value.getTemplate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTemplate());
                }
                if (value.getTemplateSignature() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTemplateSignature());
                }
                if (value.getCertificate() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCertificate());
                }
                if (value.getAztecContent() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAztecContent());
                }
            }
        };
        this.__preparedStmtOfDeleteAztecContent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE ticket SET aztec_content = NULL WHERE purchase_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTemplate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE ticket SET template = NULL, template_signature = NULL WHERE purchase_id = ?";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final BaseTicketEntity ticket, Continuation<? super Unit> continuation) {
        // The true flag selects the transactional path; the returned Object is the Unit result or
        // the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit transaction makes the upsert atomic: if insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the replace,
                // delete and insert alike.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfBaseTicketEntity.insert(ticket);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getTicketById(final String purchaseId,
            Continuation<? super BaseTicketEntity> continuation) {
        // LIMIT 1 together with moveToFirst below means at most one row is read, even if several
        // rows match.
        final String _sql = "SELECT * FROM ticket WHERE purchase_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The purchase id is bound to placeholder 1 on the calling thread, before the work is
        // dispatched.
        _statement.bindString(_argIndex, purchaseId);
        // Handed to Room so that cancelling the calling coroutine can interrupt a running query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag makes this a plain read, outside any transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BaseTicketEntity>() {
            @Override
            public BaseTicketEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_id");
                    final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
                    final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
                    final int _cursorIndexOfMetaSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_signature");
                    final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                    final int _cursorIndexOfTemplateSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "template_signature");
                    final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "certificate");
                    final int _cursorIndexOfAztecContent = CursorUtil.getColumnIndexOrThrow(_cursor, "aztec_content");
                    final BaseTicketEntity _result;
                    // With no matching row, _result stays null, so the caller's continuation
                    // resumes with null rather than with an exception.
                    if (_cursor.moveToFirst()) {
                        final String _tmpTicketId;
                        _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
                        final String _tmpPurchaseId;
                        _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
                        final String _tmpMeta;
                        _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
                        final String _tmpMetaSignature;
                        if (_cursor.isNull(_cursorIndexOfMetaSignature)) {
                            _tmpMetaSignature = null;
                        } else {
                            _tmpMetaSignature = _cursor.getString(_cursorIndexOfMetaSignature);
                        }
                        final String _tmpTemplate;
                        if (_cursor.isNull(_cursorIndexOfTemplate)) {
                            _tmpTemplate = null;
                        } else {
                            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
                        }
                        final String _tmpTemplateSignature;
                        if (_cursor.isNull(_cursorIndexOfTemplateSignature)) {
                            _tmpTemplateSignature = null;
                        } else {
                            _tmpTemplateSignature = _cursor.getString(_cursorIndexOfTemplateSignature);
                        }
                        final String _tmpCertificate;
                        if (_cursor.isNull(_cursorIndexOfCertificate)) {
                            _tmpCertificate = null;
                        } else {
                            _tmpCertificate = _cursor.getString(_cursorIndexOfCertificate);
                        }
                        final String _tmpAztecContent;
                        if (_cursor.isNull(_cursorIndexOfAztecContent)) {
                            _tmpAztecContent = null;
                        } else {
                            _tmpAztecContent = _cursor.getString(_cursorIndexOfAztecContent);
                        }
                        _result = new BaseTicketEntity(_tmpTicketId, _tmpPurchaseId, _tmpMeta, _tmpMetaSignature, _tmpTemplate, _tmpTemplateSignature, _tmpCertificate, _tmpAztecContent);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released right after the single run, unlike getTicketByIdAsFlow, whose query
                    // must survive repeated runs.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<BaseTicketEntity> getTicketByIdAsFlow(final String purchaseId) {
        final String _sql = "SELECT * FROM ticket WHERE purchase_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, purchaseId);
        // Room reruns the query whenever it marks the ticket table changed. Collectors therefore
        // get a fresh ticket, or null once it is deleted, after any write to that table, including
        // writes that touch other tickets.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ticket"}, new Callable<BaseTicketEntity>() {
            @Override
            public BaseTicketEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_id");
                    final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
                    final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
                    final int _cursorIndexOfMetaSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_signature");
                    final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                    final int _cursorIndexOfTemplateSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "template_signature");
                    final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "certificate");
                    final int _cursorIndexOfAztecContent = CursorUtil.getColumnIndexOrThrow(_cursor, "aztec_content");
                    final BaseTicketEntity _result;
                    // Same mapping as getTicketById; when nothing matches, the Flow emits null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpTicketId;
                        _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
                        final String _tmpPurchaseId;
                        _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
                        final String _tmpMeta;
                        _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
                        final String _tmpMetaSignature;
                        if (_cursor.isNull(_cursorIndexOfMetaSignature)) {
                            _tmpMetaSignature = null;
                        } else {
                            _tmpMetaSignature = _cursor.getString(_cursorIndexOfMetaSignature);
                        }
                        final String _tmpTemplate;
                        if (_cursor.isNull(_cursorIndexOfTemplate)) {
                            _tmpTemplate = null;
                        } else {
                            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
                        }
                        final String _tmpTemplateSignature;
                        if (_cursor.isNull(_cursorIndexOfTemplateSignature)) {
                            _tmpTemplateSignature = null;
                        } else {
                            _tmpTemplateSignature = _cursor.getString(_cursorIndexOfTemplateSignature);
                        }
                        final String _tmpCertificate;
                        if (_cursor.isNull(_cursorIndexOfCertificate)) {
                            _tmpCertificate = null;
                        } else {
                            _tmpCertificate = _cursor.getString(_cursorIndexOfCertificate);
                        }
                        final String _tmpAztecContent;
                        if (_cursor.isNull(_cursorIndexOfAztecContent)) {
                            _tmpAztecContent = null;
                        } else {
                            _tmpAztecContent = _cursor.getString(_cursorIndexOfAztecContent);
                        }
                        _result = new BaseTicketEntity(_tmpTicketId, _tmpPurchaseId, _tmpMeta, _tmpMetaSignature, _tmpTemplate, _tmpTemplateSignature, _tmpCertificate, _tmpAztecContent);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the query to Room's pool only when the callable is collected, because
                // the Flow may execute it again until then.
                _statement.release();
            }
        });
    }

    @Override
    public Object deleteByPurchaseIds(final List<String> purchaseIds,
            Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // The SQL is built on each call because the placeholder count follows the list.
                // Three ids give "DELETE FROM ticket WHERE purchase_id IN (?,?,?)"; an empty list
                // gives "IN ()", which SQLite accepts and which matches nothing.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM ticket WHERE purchase_id IN (");
                final int _inputSize = purchaseIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // Compiled fresh on each call rather than shared, since its text changes with the
                // list size.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // Binds the ids in list order to placeholders 1 through n; a duplicate id simply
                // fills one more placeholder.
                for (String _item : purchaseIds) {
                    _stmt.bindString(_argIndex, _item);
                    _argIndex++;
                }
                __db.beginTransaction();
                try {
                    // Returns the number of rows removed. Ids with no stored ticket add nothing,
                    // so the count can be lower than the list size.
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final List<String> purchaseIds,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // NOT IN removes every ticket whose purchase id is missing from the list: given
                // ids a and b, stored tickets a and b stay and ticket c is deleted. An empty list
                // gives "NOT IN ()", which SQLite treats as true for every row, so all tickets are
                // removed.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM ticket WHERE purchase_id NOT IN (");
                final int _inputSize = purchaseIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (String _item : purchaseIds) {
                    _stmt.bindString(_argIndex, _item);
                    _argIndex++;
                }
                __db.beginTransaction();
                try {
                    // The affected-row count is dropped; the method reports only completion, as
                    // Unit.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAztecContent(final String purchaseId,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired and bound before the transaction begins; the
                // outer finally returns it for reuse even if the update throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAztecContent.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, purchaseId);
                try {
                    __db.beginTransaction();
                    try {
                        // Only aztec_content becomes NULL: the ticket row and its other columns
                        // stay, and an unknown purchase id updates nothing.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAztecContent.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteTemplate(final String purchaseId,
            Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // Same acquire, bind and release pattern as deleteAztecContent, over the statement
                // that clears the template pair.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplate.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, purchaseId);
                try {
                    __db.beginTransaction();
                    try {
                        // Returns how many rows had their template and template signature cleared;
                        // 0 means no ticket has that purchase id.
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteTemplate.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Empty because every ticket column is bound and read as a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
