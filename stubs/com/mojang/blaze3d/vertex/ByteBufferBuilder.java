// Stand-in for Mojang's com.mojang.blaze3d.vertex.ByteBufferBuilder: the memory a buffer builder writes into; nothing
// is written here, so it is an empty shell. Only what workling calls.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {

    public ByteBufferBuilder(int capacity) {
    }

    @Override
    public void close() {
    }
}
