/*
 * When the animation ends, closes the given drawer view and then sets the drawer's scrim color.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerCloseListener extends AnimatorListenerAdapter {
    public final DrawerLayout drawerLayout;
    public final View view;

    public DrawerCloseListener(DrawerLayout drawerLayout, View view) {
        this.drawerLayout = drawerLayout;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // false closes the drawer at once, with no slide animation of its own.
        this.drawerLayout.closeDrawer(this.view, false);
        this.drawerLayout.setScrimColor(-1728053248);
    }
}
