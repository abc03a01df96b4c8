// Stand-in, not the real NeoForge class: plain, with only what the mod and its runs call.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
