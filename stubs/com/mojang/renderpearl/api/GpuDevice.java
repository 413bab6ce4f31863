// Stand-in for Mojang's com.mojang.renderpearl.api.GpuDevice: makes buffers and command encoders; nothing reaches a
// GPU here. Only what workling calls.
package com.mojang.renderpearl.api;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.CommandEncoder;

public class GpuDevice {
    private final DeviceInfo deviceInfo = new DeviceInfo(false);

    /** Whether the device's depth runs from 0 to 1 rather than from -1 to 1. */
    public record DeviceInfo(boolean isZZeroToOne) {}

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        return new GpuBuffer();
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
