// Stand-in for Forge 1.20.1's eventbus Event: base class of every event.
package net.minecraftforge.eventbus.api;

public class Event {
}
