/*
 * Checks that flow data reaches the client for one river chunk and one dry corner chunk. For each
 * chunk, the client's chunk-load event sends a request and the server's reply task is run. Then
 * FlowLookup.flowAt must give equal vectors on the server level and on the client level at every
 * block of the chunk. The river chunk must also yield some flowing blocks and mark its wet section
 * dirty.
 */
package dev.selnora.mod.flow;

import static org.junit.jupiter.api.Assertions.*;

import dev.selnora.mod.client.SelnoraClient;
import dev.selnora.mod.gen.SelnoraChunkGenerator;
import dev.selnora.mod.world.SmallWorld;
import dev.selnora.mod.world.WorldGenData;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FlowNetTest {

    /**
     * Vectors become lists so that assertEquals compares their components; null stays null for a
     * block with no flow.
     */
    private static List<Double> v(Vec3 v) {
        return v == null ? null : List.of(v.x, v.y, v.z);
    }

    /** A river chunk and a dry corner chunk, each requested by the client on load. */
    @Test
    void clientFlowMatchesServerFlowAfterTheChunkReply() throws Exception {
        SelnoraChunkGenerator gen = SmallWorld.generator();
        WorldGenData d = gen.dataOrNull();
        int[] river = SmallWorld.riverColumns().get(0);
        // The chunk coordinate of the map's negative edge is half the map in blocks, negated, then
        // shifted right by 4; with a half of 1536 blocks this gives chunk -96.
        int corner = -(d.mapCells / 2 * d.blocksPerCell) >> 4;
        int[][] chunks = {{river[0] >> 4, river[1] >> 4}, {corner, corner}};
        // The river chunk must have a non-empty flow blob and the corner an empty one, so both
        // kinds of reply are covered.
        assertNotEquals(0, ServerFlow.chunkBlob(d, chunks[0][0], chunks[0][1]).length);
        assertEquals(0, ServerFlow.chunkBlob(d, corner, corner).length);

        FlowNet.register();
        new SelnoraClient().onInitializeClient();
        MinecraftServer server = new MinecraftServer(new PlayerList(8));
        ServerLevel level = new ServerLevel(server, gen, -64, 384);
        ServerPlayer player = new ServerPlayer(level);
        Minecraft client = new Minecraft(320, 240);
        client.level = new ClientLevel(-64, 384);
        client.connection = player.connection = new ClientPacketListener(client, player);

        int flowing = 0;
        for (int[] c : chunks) {
            player.setPos(c[0] * 16 + 8, 100, c[1] * 16 + 8);
            ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(client.level, client.level.getChunk(c[0], c[1]));
            long deadline = System.nanoTime() + 10_000_000_000L;
            // Runs queued server tasks until at least one has run, which stands for the reply, and
            // fails after 10 seconds.
            while (server.runAllTasks() == 0) {
                assertTrue(System.nanoTime() < deadline, "no reply for chunk " + c[0] + "," + c[1]);
                Thread.sleep(1);
            }
            for (int x = c[0] * 16; x < c[0] * 16 + 16; x++) {
                for (int z = c[1] * 16; z < c[1] * 16 + 16; z++) {
                    // Covers the whole build height, from -64 up to -64 + 384.
                    for (int y = -64; y < 320; y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        Vec3 s = FlowLookup.flowAt(level, pos);
                        assertEquals(v(s), v(FlowLookup.flowAt(client.level, pos)), pos.toString());
                        if (s != null) flowing++;
                    }
                }
            }
        }
        assertTrue(flowing > 0);
        // One block above the river column's terrain top is expected to carry flow on the client.
        int wetY = d.terrainTop(river[0], river[1]) + 1;
        assertNotNull(FlowLookup.flowAt(client.level, new BlockPos(river[0], wetY, river[1])));
        assertTrue(client.level.isSectionDirty(chunks[0][0], SectionPos.blockToSectionCoord(wetY), chunks[0][1]));
    }
}
