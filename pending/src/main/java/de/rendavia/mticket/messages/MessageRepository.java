package de.rendavia.mticket.messages;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageHistory;

import haf.MessageDto;
import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

/**
 * Message storage as the rest of the app sees it, in terms of Message and MessageHistory rather
 * than table rows.
 */
public interface MessageRepository {
    @NonNull
    Object deleteAll(@NonNull g01<? super xy9> continuation);

    @NonNull
    ih2<List<Message>> getAll();

    @NonNull
    Object replaceAndUpsert(@NonNull List<? extends Message> entries,
            @NonNull g01<? super xy9> continuation);

    @NonNull
    Object replaceAndUpsertDto(@NonNull List<MessageDto> entries,
            @NonNull g01<? super xy9> continuation);

    @NonNull
    Object updateHistory(@NonNull MessageHistory entry, @NonNull g01<? super xy9> continuation);
}
