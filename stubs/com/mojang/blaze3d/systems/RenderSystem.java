// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: the render device and its samplers; nothing is on a
// GPU here. Only what workling calls.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;

public final class RenderSystem {
    private static final Device DEVICE = new Device(new DeviceInfo(false));
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {}

    public static Device getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    public record Device(DeviceInfo getDeviceInfo) {}

    /** Whether the device's depth runs from 0 to 1 rather than from -1 to 1. */
    public record DeviceInfo(boolean isZZeroToOne) {}

    public static final class SamplerCache {
        public GpuSampler getClampToEdge(FilterMode filter) {
            return new GpuSampler(filter);
        }
    }
}
