/*
 * Holds the suspended state of the service's defaultHeaders call so that the call can resume
 * later. The service and the request builder are kept in the L$ fields, and label tracks progress.
 * Resuming re-enters defaultHeaders with this object as its continuation.
 */
package talnolor;

import io.ktor.client.request.HttpRequestBuilder;

@DebugMetadata(c = "de.talnolor.spf.service.SpfService", f = "SpfService.kt", l = 311, m = "defaultHeaders")
public final class DefaultHeadersContinuation extends ContinuationImpl {

    public SpfService L$0;

    public HttpRequestBuilder L$1;
    public int label;

    public Object result;
    public final SpfService outerService;

    public DefaultHeadersContinuation(SpfService spfService, Continuation<? super DefaultHeadersContinuation> continuation) {
        super(continuation);
        this.outerService = spfService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Set the sign bit of label before re-entering, while result carries the value that
        // resumed this continuation.
        this.label |= Integer.MIN_VALUE;
        return SpfService.defaultHeaders(this.outerService, (HttpRequestBuilder) null, this);
    }
}
