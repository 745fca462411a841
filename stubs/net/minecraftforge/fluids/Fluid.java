// Stand-in for Forge's Fluid (host): a named fluid.
package net.minecraftforge.fluids;

public class Fluid {

    private final String name;

    public Fluid(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
