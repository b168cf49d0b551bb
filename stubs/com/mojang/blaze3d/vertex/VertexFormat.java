// Stand-in for Blaze3D's VertexFormat: the names of its elements, and the draw modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(List<String> elementNames) {
    /**
     * Only two of the game's draw modes.
     */
    public enum Mode {
        TRIANGLES, QUADS
    }
}
