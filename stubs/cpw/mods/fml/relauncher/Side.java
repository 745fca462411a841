// Stand-in for FML's Side (host, not served by any registry here).
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT,
    SERVER
}
