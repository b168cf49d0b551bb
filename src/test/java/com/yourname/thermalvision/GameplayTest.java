/*
 * Drives the server-side rules through the host. It covers the goggles' charge stored on the
 * stack, battery recharge, the V toggle round trip to the server and back, drain while active, and
 * how dimension change, logout, login, respawn and breaking the goggles reset the state. Helpers
 * equip goggles with a chosen charge, read the last chat message and build tooltips. They also
 * compare the server's ServerThermalVisionStates with the client's ClientThermalVisionState.
 * Charge is counted in ticks, 1200 when full, and shown to players as seconds rounded up.
 */
package com.yourname.thermalvision;

import static com.yourname.thermalvision.item.ThermalImagerAccessoryItem.getThermalUseTicks;
import static com.yourname.thermalvision.item.ThermalImagerAccessoryItem.setThermalUseTicks;
import static org.junit.jupiter.api.Assertions.*;

import com.yourname.thermalvision.client.ClientThermalVisionState;
import com.yourname.thermalvision.common.ServerThermalVisionStates;
import com.yourname.thermalvision.common.ThermalVisionState;
import com.yourname.thermalvision.item.ThermalImagerAccessoryItem;
import com.yourname.thermalvision.network.SetThermalVisionS2CPacket;
import com.yourname.thermalvision.registry.ModItems;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GameplayTest extends HostTestBase {
    /**
     * This is the refusal sent when V is pressed with no goggles or with empty ones.
     */
    static final String UNAVAILABLE = "You are not wearing charged thermal goggles.";

    /**
     * The worn stack is returned so a test can read or change its charge while it is on the head.
     */
    static ItemStack wear(Player p, int ticks) {
        ItemStack g = new ItemStack(ModItems.THERMAL_GOGGLES.get());
        setThermalUseTicks(g, ticks);
        p.setItemSlot(EquipmentSlot.HEAD, g);
        return g;
    }

    static String last(Player p) {
        return p.messages.get(p.messages.size() - 1).text().getString();
    }

    List<Component> tip(Item item, ItemStack s) {
        List<Component> l = new ArrayList<>();
        item.m_7373_(s, minecraft.f_91073_, l, TooltipFlag.NORMAL);
        return l;
    }

    /**
     * The use-time line is the third tooltip line, and its style must hold only the given color.
     */
    void useTime(ItemStack s, String text, ChatFormatting color) {
        MutableComponent c = (MutableComponent) tip(s.getItem(), s).get(2);
        assertEquals(text, c.getString());
        assertEquals(List.of(color), c.style);
    }

    static InteractionResult use(Level level, Player p) {
        return ModItems.THERMAL_BATTERY.get().m_7203_(level, p, InteractionHand.MAIN_HAND).result();
    }

    static void client(boolean active, int ticks) {
        assertEquals(active, ClientThermalVisionState.isActive());
        assertEquals(ticks, ClientThermalVisionState.remainingTicks());
    }

    static boolean serverActive(ServerPlayer p) {
        return ServerThermalVisionStates.get(p).active();
    }

    /**
     * pressKey alone changes nothing on the server; the tick that follows carries the toggle
     * through.
     */
    void pressV() {
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        tick(1);
    }

    @Test
    void gogglesStartFullAndTooltipShowsSecondsRoundedUp() {
        ItemStack g = new ItemStack(ModItems.THERMAL_GOGGLES.get());
        assertEquals(1200, getThermalUseTicks(g));
        assertEquals(List.of("Shows the heat of living things around you.", "Range: 6 chunks (96 blocks)"),
                tip(g.getItem(), g).subList(0, 2).stream().map(Component::getString).toList());
        // 1200 ticks shows as 60 s, 21 rounds up to 2 s and 1 to 1 s; the line is gold while any
        // charge remains and turns red only at 0.
        useTime(g, "Use time: 60s", ChatFormatting.GOLD);
        setThermalUseTicks(g, 21);
        useTime(g, "Use time: 2s", ChatFormatting.GOLD);
        setThermalUseTicks(g, 1);
        useTime(g, "Use time: 1s", ChatFormatting.GOLD);
        setThermalUseTicks(g, 0);
        useTime(g, "Use time: 0s", ChatFormatting.RED);
    }

    @Test
    void batteryRechargesWornGogglesOnTheServerOnly() {
        ServerPlayer p = minecraft.serverPlayer;
        Level level = p.m_9236_();
        ItemStack b = new ItemStack(ModItems.THERMAL_BATTERY.get(), 3);
        p.setItemSlot(EquipmentSlot.MAINHAND, b);
        // Without goggles the battery fails with a hint. With goggles at 100 it returns CONSUME,
        // refills them to 1200 and spends one of the three batteries.
        assertEquals(InteractionResult.FAIL, use(level, p));
        assertEquals("Wear thermal goggles to recharge them.", last(p));
        ItemStack g = wear(p, 100);
        assertEquals(InteractionResult.CONSUME, use(level, p));
        assertEquals(1200, getThermalUseTicks(g));
        assertEquals(2, b.getCount());
        assertEquals("Thermal goggles recharged.", last(p));
        // Full goggles are refused, and no battery is spent.
        assertEquals(InteractionResult.FAIL, use(level, p));
        assertEquals(2, b.getCount());
        assertEquals("Your thermal goggles are already fully charged.", last(p));
        // With f_35937_ set on m_150110_(), a recharge still refills 5 ticks to 1200, but the
        // battery count stays at 2.
        p.m_150110_().f_35937_ = true;
        setThermalUseTicks(g, 5);
        use(level, p);
        assertEquals(1200, getThermalUseTicks(g));
        assertEquals(2, b.getCount());

        // On the client player the battery does nothing, whether goggles are worn or not: the
        // charge is unchanged, no battery is spent and no message is sent.
        LocalPlayer c = minecraft.f_91074_;
        ItemStack cb = new ItemStack(ModItems.THERMAL_BATTERY.get(), 1);
        c.setItemSlot(EquipmentSlot.MAINHAND, cb);
        use(minecraft.f_91073_, c);
        ItemStack cg = wear(c, 100);
        use(minecraft.f_91073_, c);
        assertEquals(100, getThermalUseTicks(cg));
        assertEquals(1, cb.getCount());
        assertTrue(c.messages.isEmpty());
        assertEquals(List.of("Recharges the thermal goggles worn on your head."),
                tip(b.getItem(), b).stream().map(Component::getString).toList());
    }

    @Test
    void pressingVTogglesThroughTheServerAndSyncsTheClient() {
        ServerPlayer p = minecraft.serverPlayer;
        wear(p, 600);
        // The server stays off until the next client tick, which carries the toggle; the reply
        // then syncs the client to 600.
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        assertFalse(serverActive(p));
        minecraft.tick();
        assertTrue(serverActive(p));
        client(true, 600);
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        minecraft.tick();
        assertFalse(serverActive(p));
        // Turning off keeps the client's remaining ticks at 600 and sends no chat message.
        client(false, 600);
        assertTrue(p.messages.isEmpty());
        // With no goggles, V leaves the client off at 0 and sends UNAVAILABLE. Empty goggles get
        // the same refusal, which makes two messages.
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.f_41583_);
        pressV();
        client(false, 0);
        assertEquals(UNAVAILABLE, last(p));
        wear(p, 0);
        pressV();
        assertFalse(serverActive(p));
        assertEquals(2, p.messages.size());
        assertEquals(UNAVAILABLE, last(p));
    }

    @Test
    void activeVisionDrainsTheGogglesUntilEmptyOrRemoved() {
        ServerPlayer p = minecraft.serverPlayer;
        p.setPos(5, 70, -3);
        List<Level.PlayedSound> sounds = minecraft.server.level.playedSounds;
        sounds.clear();
        ItemStack g = wear(p, 1200);
        pressV();
        // The charge is set after vision is on. The server drains one charge per tick, 500 down to
        // 481 after 19 ticks, while the client keeps counting down from the 1200 it was sent,
        // reaching 1181.
        setThermalUseTicks(g, 500);
        tick(19);
        assertEquals(481, getThermalUseTicks(g));
        client(true, 1181);
        // On the 20th tick the client is back in line with the server, at 479, one below the
        // server's 480.
        tick(1);
        assertEquals(480, getThermalUseTicks(g));
        client(true, 479);
        // Draining to 0 switches vision off on both sides and sends the out-of-charge message. It
        // also plays one break sound at the player's x of 5 and z of -3.
        setThermalUseTicks(g, 1);
        tick(1);
        assertFalse(serverActive(p));
        client(false, 0);
        assertEquals("Your thermal goggles are out of charge.", last(p));
        assertEquals(1, sounds.size());
        assertEquals("thermal_vision:thermal_goggles_break", sounds.get(0).sound().location().toString());
        assertEquals(5, sounds.get(0).x());
        assertEquals(-3, sounds.get(0).z());

        wear(p, 1200);
        pressV();
        client(true, 1200);
        // Taking the goggles off while active turns vision off within one tick.
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.f_41583_);
        tick(1);
        assertFalse(serverActive(p));
        client(false, 0);
    }

    @Test
    void lifecycleEventsSyncResetAndForgetTheState() {
        MinecraftServer server = minecraft.server;
        ServerPlayer p = minecraft.serverPlayer;
        ItemStack g = wear(p, 345);
        // A dimension change syncs the client, off, with the goggles' 345 ticks.
        server.changeDimension(p);
        client(false, 345);
        pressV();
        client(true, 345);
        // Logout drops the server state. On login the client is synced with the charge at that
        // moment, 200.
        server.logout(p);
        assertFalse(serverActive(p));
        setThermalUseTicks(g, 200);
        server.login(p);
        client(false, 200);
        pressV();
        // Respawn turns vision off but leaves the client's remaining ticks at 200.
        minecraft.respawn();
        assertFalse(serverActive(p));
        client(false, 200);

        server.level.playedSounds.clear();
        pressV();
        // Breaking the worn goggles plays the break sound, resets the server state to INACTIVE and
        // sets the client to 0.
        server.destroyItem(p, EquipmentSlot.HEAD);
        assertEquals("thermal_vision:thermal_goggles_break",
                server.level.playedSounds.get(0).sound().location().toString());
        assertEquals(ThermalVisionState.INACTIVE, ServerThermalVisionStates.get(p));
        client(false, 0);
    }

    @Test
    void chargeIsClampedAndTaglessGogglesAreFull() {
        ItemStack g = new ItemStack(ModItems.THERMAL_GOGGLES.get());
        // A new stack has no tag, since m_41783_() is null, yet it reads as full. Writes are
        // clamped into 0 to 1200, and consuming at 0 returns 0.
        assertNull(g.m_41783_());
        assertEquals(1200, getThermalUseTicks(g));
        setThermalUseTicks(g, 5000);
        assertEquals(1200, getThermalUseTicks(g));
        setThermalUseTicks(g, -5);
        assertEquals(0, getThermalUseTicks(g));
        assertEquals(0, ThermalImagerAccessoryItem.consumeThermalUseTick(g));
    }

    @Test
    void toggleRefusesNoChargeAndSwitchesAnActivePlayerOffFirst() {
        ServerPlayer p = minecraft.serverPlayer;
        ItemStack g = wear(p, 0);
        // toggle returns the new state: with no charge it stays off with 0 ticks, and with 50 it
        // turns on carrying 50.
        assertEquals(new ThermalVisionState(false, 0, 0), ServerThermalVisionStates.toggle(p));
        assertFalse(serverActive(p));
        setThermalUseTicks(g, 50);
        assertEquals(new ThermalVisionState(true, 50, 0), ServerThermalVisionStates.toggle(p));
        // A player who is already on and presses V with empty goggles is switched off rather than
        // refused, so no message is sent.
        setThermalUseTicks(g, 0);
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        minecraft.tick();
        assertFalse(serverActive(p));
        assertTrue(p.messages.isEmpty());
    }

    @Test
    void stateMessageRoundTripsThroughTheBuffer() {
        SetThermalVisionS2CPacket m = new SetThermalVisionS2CPacket(true, 1150, 7);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SetThermalVisionS2CPacket.encode(m, buf);
        // The values true, 1150 and 7 encode to exactly 4 bytes, and decoding consumes all of them
        // and yields an equal packet.
        assertEquals(4, buf.readableBytes());
        assertEquals(m, SetThermalVisionS2CPacket.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
