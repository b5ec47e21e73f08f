package net.neoforged.fml;

import java.util.List;

/** Stand-in for NeoForge's ModList: the mods that the loader made containers for. */
public class ModList {
    private static ModList instance = new ModList(List.of());
    private final List<ModContainer> mods;

    private ModList(List<ModContainer> mods) {
        this.mods = mods;
    }

    /** The loader's step once it has made the containers. */
    public static ModList of(List<ModContainer> mods) {
        instance = new ModList(List.copyOf(mods));
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.stream().anyMatch(mod -> mod.getModId().equals(modId));
    }
}
