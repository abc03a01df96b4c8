package net.dorvario.dreamdimensions.etc;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "dreamdimensions", dist = Dist.CLIENT) // client-only entry point
public class ClientSetup {
    public ClientSetup(ModContainer container) { // passed in automatically by the mod loader
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new); // registers the config screen
    }
}
