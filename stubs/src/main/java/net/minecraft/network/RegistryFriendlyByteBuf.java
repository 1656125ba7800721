// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer play payloads are written to.
package net.minecraft.network;

/**
 * Holds no registry access here, unlike the game's class, which carries one for registry-aware
 * codecs.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
