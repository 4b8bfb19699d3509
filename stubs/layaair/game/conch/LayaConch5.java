// Stand-in for the game engine's runtime: holds the device-id object the host hands it.
package layaair.game.conch;

import demo.MyDevID;

public class LayaConch5 {
    public MyDevID m_pDevID;
}
