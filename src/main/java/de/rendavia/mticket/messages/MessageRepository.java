/*
 * Contract for storing messages and their display history. Each Object-returning method with a
 * trailing Continuation is a Kotlin suspend function seen from Java and returns its result or a
 * suspension marker. getAll returns a Flow of the stored messages.
 */
package de.rendavia.mticket.messages;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageHistory;

import haf.MessageDto;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface MessageRepository {
    @NonNull
    Object deleteAll(@NonNull Continuation<? super Unit> continuation);

    @NonNull
    Flow<List<Message>> getAll();

    @NonNull
    Object replaceAndUpsert(@NonNull List<? extends Message> entries,
            @NonNull Continuation<? super Unit> continuation);

    @NonNull
    Object replaceAndUpsertDto(@NonNull List<MessageDto> entries,
            @NonNull Continuation<? super Unit> continuation);

    @NonNull
    Object updateHistory(@NonNull MessageHistory entry, @NonNull Continuation<? super Unit> continuation);
}
