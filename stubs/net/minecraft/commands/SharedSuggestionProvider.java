// Stand-in for Minecraft 1.20.1's SharedSuggestionProvider (SRG names): only the permission check Skyfall calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);
}
