// Stand-in for Minecraft's IResource (host).
package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;

public interface IResource {

    InputStream func_110527_b();

    IMetadataSection func_110526_a(String section);
}
