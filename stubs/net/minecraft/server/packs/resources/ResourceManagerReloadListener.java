// Stand-in for Minecraft's ResourceManagerReloadListener: called with the manager on each reload.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager resourceManager);
}
