/*
 * Intercepts moves that pass the slop only when net vertical travel is larger than net horizontal
 * travel.
 */
package de.fenmenia.app.widget;

import android.content.Context;

public class VerticalTouchInterceptor extends SlopTouchInterceptor {

    public VerticalTouchInterceptor(Context context) {
        super(context);
    }

    @Override
    public boolean shouldInterceptDistanceMove(float absDistanceX,
                                        float absDistanceY) {
        // heuristic to determine the direction of the movement
        return absDistanceX < absDistanceY;
    }
    
}
