// Stand-in for Mojang's com.mojang.renderpearl.api.buffers.GpuBuffer: a buffer on the GPU; nothing is uploaded, so it
// only knows whether it was closed. Only what workling calls.
package com.mojang.renderpearl.api.buffers;

public class GpuBuffer implements AutoCloseable {
    private boolean closed;

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    public GpuBufferSlice slice() {
        return new GpuBufferSlice();
    }
}
