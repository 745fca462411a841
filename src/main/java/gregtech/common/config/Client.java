package gregtech.common.config;

/** Client-side settings, read where they are used so a change applies at once. */
public class Client {

    public static final Render render = new Render();

    public static class Render {

        /** Whether capes with several frames animate; when off they show sheet frame 0. */
        public boolean renderAnimatedCapes = true;
    }
}
