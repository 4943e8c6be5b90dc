// Stand-in for NeoForge 21.1's SoundEngineLoadEvent.
package net.neoforged.neoforge.client.event.sound;

import net.neoforged.bus.api.Event;

public class SoundEngineLoadEvent extends Event {
}
