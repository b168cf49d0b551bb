// Stand-in for Minecraft's Options: GUI hidden flag, camera type and key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_;
    public CameraType cameraType = CameraType.FIRST_PERSON;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public CameraType m_92176_() {
        return cameraType;
    }
}
