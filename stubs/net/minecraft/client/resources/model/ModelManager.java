// Stand-in for Minecraft 1.20.1's ModelManager (+ Forge's getModel): extra models whose JSON exists under assets/.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final BakedModel missing = new BakedModel(new ResourceLocation("minecraft", "builtin/missing"), true);
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();

    // Host: ModelEvent.RegisterAdditional; the model is baked only if its JSON is on the classpath.
    public void registerAdditional(ResourceLocation id) {
        String json = "/assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        if (ModelManager.class.getResource(json) != null) models.put(id, new BakedModel(id, false));
        else System.out.println("Missing model JSON " + json + " for " + id);
    }

    public BakedModel getModel(ResourceLocation id) { return models.getOrDefault(id, missing); }
}
