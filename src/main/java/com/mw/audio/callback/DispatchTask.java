/*
 * Runnable that passes its one request to the owning queue's sendRequest on whatever thread
 * executes it.
 */
package com.mw.audio.callback;

/* sends a single request through its queue */
final class DispatchTask implements Runnable{
    private RequestQueue owner;
    private final Request2 request;
    
    DispatchTask(RequestQueue queue, Request2 evt)
    {
        owner = queue;
        this.request = evt;
    }
    
    @Override
    public final void run()
    {
        owner.sendRequest(this.request);
    }
}
