// Stand-in for WaterMedia's OpenGL.
package org.watermedia.api.media.engines;

public class GLEngine {
}
