package i.toolbox.full.clean.leftover;

/**
 * Version of the leftover database shipped in asset leftover/filepath.7z. Raising it makes
 * CleanBootstrap extract the asset again.
 */
public class LeftoverConfig {
    public static int version = 1;
}
