/*
 * A listed player's fields; Listener stores a host address in name.
 */
package app.net;

import app.core.Image;

public class PlayerInfo {
    public int id;
    public int seat;
    public String name;
    public int color;
    public Image paint;
}
