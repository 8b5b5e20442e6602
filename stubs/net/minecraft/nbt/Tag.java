// Stand-in for Minecraft 1.20.1's Tag (SRG names): a node of the saved-data tree.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int f_178203_ = 10; // TAG_COMPOUND

    Tag m_6426_();
}
