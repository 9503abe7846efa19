// Stand-in for the effects helper of the jazzy list library: hands out the effect of the
// message list.
package lib.effects.util;

import com.solnovel.jazzylistview.effects.GridItemEffect;

public class TransitionEffects {
    public static GridItemEffect create() {
        return new GridItemEffect();
    }
}
