// Stand-in for Minecraft 1.20.1's Tag (SRG names): a node of the saved-data tree.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    Tag m_6426_();
}
