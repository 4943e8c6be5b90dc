// Stand-in for Minecraft 1.21.1's Options.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    /** Host: the sliders' values. */
    public final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    public float getSoundSourceVolume(SoundSource source) { return this.volumes.getOrDefault(source, 1.0F); }
}
