// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.data;

import java.nio.file.Path;

public record PackOutput(Path getOutputFolder) {}
