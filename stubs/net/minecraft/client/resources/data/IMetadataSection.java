// Stand-in for Minecraft's IMetadataSection (host): one section of a .mcmeta file.
package net.minecraft.client.resources.data;

public interface IMetadataSection {}
