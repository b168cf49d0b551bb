package com.yourname.thermalvision;

import com.yourname.thermalvision.example.ThermalVisionExample;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Loads the mod once, as the example does, and joins a fresh world for each test. */
public abstract class HostTestBase {
    protected Minecraft minecraft;

    @BeforeEach
    void joinWorld() throws Exception {
        // load reuses the process-wide client, so only the world is fresh for each test.
        minecraft = ThermalVisionExample.load();
        minecraft.joinWorld();
    }

    @AfterEach
    void leaveWorld() {
        // Some tests leave the world themselves, so this leaves only when a player is still
        // present.
        if (minecraft.f_91074_ != null) {
            minecraft.leaveWorld();
        }
    }

    /** One server tick, then one client tick, as the integrated game runs them. */
    protected void tick(int times) {
        for (int i = 0; i < times; i++) {
            minecraft.server.tick();
            minecraft.tick();
        }
    }
}
