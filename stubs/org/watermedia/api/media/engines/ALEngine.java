// Stand-in for WaterMedia's OpenAL.
package org.watermedia.api.media.engines;

public class ALEngine {
}
