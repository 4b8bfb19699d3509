// Stand-in for the game engine's host interface: what the engine asks of the app that hosts it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    // Folder where the engine keeps the game's downloaded files.
    String getCachePath();
}
