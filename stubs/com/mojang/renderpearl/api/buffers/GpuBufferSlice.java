// Stand-in for Mojang's com.mojang.renderpearl.api.buffers.GpuBufferSlice: a part of a GPU buffer; an empty shell, as
// nothing is drawn. Only what workling calls.
package com.mojang.renderpearl.api.buffers;

public class GpuBufferSlice {
}
