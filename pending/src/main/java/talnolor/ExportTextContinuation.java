/*
 * Coroutine continuation for HciExporter.getExportText. On resumption it stores the incoming
 * result and re-enters getExportText with itself. It passes the suspension marker straight through
 * and otherwise wraps the returned text in Result2.
 */
package talnolor;

@DebugMetadata(c = "de.talnolor.net.hci.HciExporter", f = "HciExporter.kt", l = {65, 68}, m = "getExportText-gIAlu-s")
public final class ExportTextContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final HciExporter exporter;

    public ExportTextContinuation(HciExporter exporter, Continuation<? super ExportTextContinuation> continuation) {
        super((Continuation) continuation);
        this.exporter = exporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so the re-entered function reuses this
        // continuation instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        Object exportText = HciExporter.getExportText(this.exporter, null, this);
        if (exportText == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return exportText;
        }
        return new Result2<>(exportText);
    }
}
