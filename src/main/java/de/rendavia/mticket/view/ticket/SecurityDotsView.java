/*
 * Draws a row of dots into a bitmap, with one dot in the active color and size, and moves the
 * highlight on a Timer, wrapping at the ends, forward or in reverse. configure starts the timer.
 * Each tick posts to the UI thread through the Activity, draws the current index, then advances
 * it. Detaching cancels the timer. The Context must be an Activity, or the cast in the tick fails.
 */
package de.rendavia.mticket.view.ticket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.model.ticket.TicketHeaderContentSecurityDots;

import java.util.Timer;
import java.util.TimerTask;

public class SecurityDotsView extends AppCompatImageView{

    private Timer mTimer;
    /**
     * 1-based index of the highlighted dot, drawn first and then advanced by each tick.
     */
    int activeNumber = 1;

    public SecurityDotsView(Context context, TicketHeaderContentSecurityDots content, int height) {
        super(context);

        configure(context, content, height);
    }

    private void createBitmap(TicketHeaderContentSecurityDots content, int height, int activeNum){
        // The height and every content size pass through GraphicUtils.convertPixToDip before
        // drawing.
        int widthHeight = height; int widthHeightPX = GraphicUtils.convertPixToDip(widthHeight, getContext());
        int distancePX = GraphicUtils.convertPixToDip(content.getDistance(), getContext());
        int sizeOfDotPX = GraphicUtils.convertPixToDip(content.getDefaultSize(), getContext());
        int sizeOfActiveDotPX = GraphicUtils.convertPixToDip(content.getActiveSize(), getContext());

        // Example: 5 dots with a distance of 20 give a width of 120 and dot centers at 10, 30, 50,
        // 70 and 90, computed as (i-0.5)*distance.
        Bitmap bitmap = Bitmap.createBitmap(distancePX*(content.getCount()+1), widthHeightPX, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        for (int i = 1; i <= content.getCount(); i++) {
            if(i == activeNum){
                paint.setColor(GraphicUtils.parseColor(content.getActiveColor()));
                paint.setAntiAlias(true);
                canvas.drawCircle(Math.round((i-0.5)*distancePX),
                        widthHeightPX/2,
                        sizeOfActiveDotPX/2,
                        paint);
            }else{
                paint.setColor(GraphicUtils.parseColor(content.getDefaultColor()));
                paint.setAntiAlias(true);
                canvas.drawCircle(Math.round((i-0.5)*distancePX),
                        widthHeightPX/2,
                        sizeOfDotPX/2,
                        paint);
            }
        }

        this.setImageBitmap(bitmap);
    }

    public void configure(Context context, TicketHeaderContentSecurityDots content, int height) {

        // Reversed rows start at the last dot. Otherwise the index is not reset, so a repeated
        // configure continues from the current dot.
        if(content.getDirectionReversed()){
            activeNumber = content.getCount();
        }

        // Cancels any earlier timer so that two timers never advance the same index.
        if(mTimer!=null){
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = new Timer();
        // Fires at once, then every speed seconds, for example 0.5 gives 500 ms. A speed that
        // rounds to 0 ms or less makes Timer.schedule throw IllegalArgumentException.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(() -> {
                    // Wraps after drawing. Example with 5 dots: forward goes 5 then 1, and
                    // reversed goes 1 then 5.
                    createBitmap(content, height, activeNumber);
                    if(content.getDirectionReversed()){
                        //reverse count
                        if(activeNumber>1){
                            activeNumber--;
                        }else{
                            activeNumber = content.getCount();
                        }
                    }else{
                        if(content.getCount()>activeNumber){
                            activeNumber++;
                        }else{
                            activeNumber = 1;
                        }
                    }
                });
            }
        }, 0, Math.round(content.getSpeed() * 1000.0f));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops all further ticks. Nothing here restarts the timer on reattach, so configure must
        // be called again.
        if(mTimer!=null){
            mTimer.cancel();
            mTimer.purge();
        }
    }
}
