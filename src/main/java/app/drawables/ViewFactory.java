/*
 * Creates each screen on its first request and returns the same instance afterwards, keyed by a
 * view ID. Every screen is constructed with the one GameBean handed to the factory, so they all
 * share that object.
 */
package app.drawables;

import android.util.SparseArray;

import com.game.core.GameBean;

import app.cards.table.CardGameScreen;
import app.cards.table.GameScreen;
import app.cards.table.LaunchScreen;
import app.cards.table.LevelScreen;
import app.cards.table.Listener;
import app.cards.table.LobbyScreen;
import app.cards.table.TitleScreen;
import app.core.Screen;

public class ViewFactory {
    
    public SparseArray<Screen> viewCache;
    
    public GameBean game;
    
    public ViewFactory(GameBean game) {
        this.game = game;
        viewCache = new SparseArray<>();
    }
    
    /**
     * Unlisted IDs fall to the default and get a LaunchScreen, but it is cached under the
     * requested ID. It is therefore a separate instance from the one held for ID 2.
     */
    public Screen getView(int viewId) {
        Screen view = viewCache.get(viewId);
        if (view == null) {
            switch (viewId) {
                case 1:
                    view = new TitleScreen(game);
                    break;
                case 2:
                    view = new LaunchScreen(game);
                    break;
                case 3:
                    view = new Listener(game);
                    break;
                case 4:
                    view = new LobbyScreen(game);
                    break;
                case 5:
                    view = new GameScreen(game);
                    break;
                case 6:
                    view = new CardGameScreen(game);
                    break;
                case 7:
                    view = new LevelScreen(game);
                    break;
                default:
                    view = new LaunchScreen(game);
                    break;
            }
            viewCache.put(viewId, view);
        }
        return view;
    }
}
